/*
 * Copies the bitmap's pixels into an int array and runs pairs of box-blur passes between that
 * array and a scratch array. Each pair blurs the rows first and then the columns. A new ARGB_8888
 * bitmap is built from the result. Each pair ends back in pixels, so the number of rounds can
 * change without touching the copy-out.
 */
package com.prinovik.android.utils.blur;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a bitmap (the blurred backgrounds and the blurred previews of private photos), in plain
 * Java: three passes of a box blur approximate a Gaussian blur.
 */
public class BlurUtils {

	/**
	 * Half-width of the window, so each output averages 2*8+1 = 17 samples along its row or
	 * column.
	 */
	private static final int RADIUS = 8;
	private static final int PASSES = 3;

	/** A blurred copy of the bitmap; null for a null bitmap. The bitmap itself is left as it is. */
	public static Bitmap blur(Context context, Bitmap source) {
		if (source == null) {
			return null;
		}
		int w = source.getWidth();
		int h = source.getHeight();
		if (w <= 0 || h <= 0) {
			return null;
		}
		int[] pixels = new int[w * h];
		source.getPixels(pixels, 0, w, 0, 0, w, h);
		int[] tmp = new int[w * h];
		for (int i = 0; i < PASSES; i++) {
			boxBlur(pixels, tmp, w, h, RADIUS, true);
			// Reading tmp and writing pixels puts the data back in pixels, which the next round
			// and setPixels read.
			boxBlur(tmp, pixels, w, h, RADIUS, false);
		}
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, w, 0, 0, w, h);
		return result;
	}

	/** One box-blur pass along rows (horizontal) or columns, from src into dst. */
	private static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
		int lines = horizontal ? h : w;
		int len = horizontal ? w : h;
		int step = horizontal ? 1 : w;
		for (int line = 0; line < lines; line++) {
			int base = horizontal ? line * w : line;
			long a = 0, red = 0, g = 0, b = 0;
			int count = 0;
			for (int k = -r; k <= r; k++) {
				// Positions before the start or past the end of the line are clamped to the edge
				// pixel. The window therefore always holds 17 samples, and the edges are not
				// darkened by missing neighbours.
				int idx = Math.min(len - 1, Math.max(0, k));
				int c = src[base + idx * step];
				// The unsigned >>> keeps alpha positive; a signed shift would make sums negative
				// for alpha above 127.
				a += c >>> 24; red += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
				count++;
			}
			for (int i = 0; i < len; i++) {
				dst[base + i * step] = (int) ((a / count) << 24 | (red / count) << 16
						| (g / count) << 8 | (b / count));
				// Slides the window one step by dropping the clamped sample at i-r and adding the
				// clamped one at i+r+1. At i = 0 with r = 8 the dropped sample is index 0, one of
				// its nine clamped copies, and index 9 comes in.
				int out = src[base + Math.max(0, i - r) * step];
				int in = src[base + Math.min(len - 1, i + r + 1) * step];
				a += (in >>> 24) - (out >>> 24);
				red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
				g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
				b += (in & 0xff) - (out & 0xff);
			}
		}
	}
}
