/*
 * Decodes an image file in two passes: bounds first, then pixels at a power-of-two sample size
 * chosen from those bounds. All bitmaps are written out through one JPEG writer. compressAndSave
 * chains the two, sizing the decode to the screen. The rotate helpers return either the same
 * object or a new copy, and rotateAndRecycle relies on that to decide whether to recycle.
 */
package org.ellaria.view.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Decoding pictures at a bounded size, rotating them and saving them as JPEG.
 */
public class BitmapUtil2 {

	/**
	 * Decodes the file, subsampled by a power of two so that it is not much larger than
	 * maxWidth x maxHeight. Null when the file cannot be decoded.
	 */
	public static Bitmap decodeScaledBitmap(String path, int maxWidth, int maxHeight) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
		// allocated.
		BitmapFactory.decodeFile(path, options);
		// A file that cannot be read as an image leaves no positive size.
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sampleSize = 1;
		// A zero or negative bound decodes at full size.
		if (maxWidth > 0 && maxHeight > 0) {
			// Doubles only while both halved sides still reach their bounds: 4000x3000 with bounds
			// 1000x1000 stops at 2 and decodes to 2000x1500.
			while (options.outWidth / (sampleSize * 2) >= maxWidth && options.outHeight / (sampleSize * 2) >= maxHeight) {
				sampleSize *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		try {
			return BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	public static Bitmap decodeScaled(String path, int maxWidth, int maxHeight) {
		return decodeScaledBitmap(path, maxWidth, maxHeight);
	}

	public static Bitmap loadScaledFile(String path, int maxWidth, int maxHeight) {
		return decodeScaledBitmap(path, maxWidth, maxHeight);
	}

	public static Bitmap decodeFile(File file, int maxWidth, int maxHeight) {
		return file == null ? null : decodeScaledBitmap(file.getAbsolutePath(), maxWidth, maxHeight);
	}

	/** A copy of bitmap turned clockwise by degrees. */
	public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
		// A multiple of 360 returns the same object, not a copy.
		if (bitmap == null || degrees % 360 == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** Like {@link #rotateBitmap} and recycles the original, which must not be used afterwards. */
	public static Bitmap rotateAndRecycle(Bitmap bitmap, int degrees) {
		Bitmap rotated = rotateBitmap(bitmap, degrees);
		// Comparing identity keeps the original alive when no copy was made.
		if (rotated != bitmap && bitmap != null) {
			bitmap.recycle();
		}
		return rotated;
	}

	/** Writes the bitmap as JPEG (quality 90); false when it could not be written. */
	public static boolean saveToFile(Bitmap bitmap, File file) {
		return bitmap != null && writeJpeg(bitmap, file, 90);
	}

	private static boolean writeJpeg(Bitmap bitmap, File file, int quality) {
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// The result is compress's own success flag.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} catch (IOException e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** Saves the bitmap as fileName in the app's files directory; its path, or null on failure. */
	public static String saveBitmapInternal(Activity activity, Bitmap bitmap, String fileName) {
		File file = new File(activity.getFilesDir(), fileName);
		return saveToFile(bitmap, file) ? file.getAbsolutePath() : null;
	}

	/**
	 * Decodes srcPath at about screen size and saves it as JPEG of the given quality under
	 * dir/fileName; returns the saved path.
	 */
	public static String compressAndSave(Activity activity, String srcPath, String fileName, String dir, int quality)
			throws FileNotFoundException {
		android.util.DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		Bitmap bitmap = decodeScaledBitmap(srcPath, metrics.widthPixels, metrics.heightPixels);
		if (bitmap == null) {
			// Both an undecodable source and an out-of-memory decode are reported as
			// FileNotFoundException naming the source.
			throw new FileNotFoundException(srcPath);
		}
		File folder = new File(dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		File file = new File(folder, fileName);
		if (!writeJpeg(bitmap, file, quality)) {
			throw new FileNotFoundException(file.getAbsolutePath());
		}
		// The decoded copy exists only for writing, so it is recycled before the path is returned.
		bitmap.recycle();
		return file.getAbsolutePath();
	}
}
