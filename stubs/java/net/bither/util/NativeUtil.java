/*
 * Stand-in for bither's NativeUtil (libjpeg image compression, native; not served).
 * Compresses with android.graphics.Bitmap.compress instead.
 */
package net.bither.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class NativeUtil {

	private static final int QUALITY = 80;

	/**
	 * Writes bitmap to fileName as a JPEG; the optimize flag of libjpeg has no counterpart in
	 * Bitmap.compress.
	 */
	public static void compressBitmap(Bitmap bitmap, String fileName, boolean optimize) {
		if (bitmap == null || fileName == null) {
			return;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(fileName);
			bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
