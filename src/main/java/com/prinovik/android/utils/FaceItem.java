/*
 * One smiley: its text code, the code the matcher compares against, and a drawable resource.
 * getBitmap decodes the drawable on first use and keeps the result. loadBitmap decodes afresh on
 * every call.
 */
package com.prinovik.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * One smiley: the code that stands for it in text (such as 【微笑】) and its drawable.
 */
public class FaceItem {

	/** the code inserted into the text; "" for the delete key of a face page */
	public String text;
	/** the code the text matcher compares with */
	public String arg;
	/** drawable resource id */
	public int image;

	/**
	 * Cache for getBitmap; loadBitmap bypasses it.
	 */
	private Bitmap bitmap;

	public FaceItem(String text, int image) {
		this.text = text;
		// The match code starts equal to the inserted text; both are public fields and can be
		// changed separately.
		this.arg = text;
		this.image = image;
	}

	public int getResId() {
		return image;
	}

	/** The smiley's bitmap, decoded once and kept; null when the drawable cannot be decoded. */
	public Bitmap getBitmap(Context context) {
		// A null result is not cached, so a failed decode is tried again on the next call.
		if (bitmap == null) {
			bitmap = loadBitmap(context);
		}
		return bitmap;
	}

	/** Decodes the smiley's drawable; null when it cannot be decoded. */
	public Bitmap loadBitmap(Context context) {
		return BitmapFactory.decodeResource(context.getResources(), image);
	}
}
