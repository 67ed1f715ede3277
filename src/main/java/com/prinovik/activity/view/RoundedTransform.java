/*
 * Hands the radius to RoundedBitmapDisplayer, which draws the loaded bitmap with rounded corners
 * when Universal Image Loader displays it.
 */
package com.prinovik.activity.view;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Universal Image Loader displayer that shows the picture with rounded corners.
 */
public class RoundedTransform extends RoundedBitmapDisplayer {

	/** radius: corner radius in pixels. */
	public RoundedTransform(int radius) {
		super(radius);
	}
}
