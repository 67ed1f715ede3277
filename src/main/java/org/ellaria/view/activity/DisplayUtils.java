/*
 * Converts density-independent sizes to pixels using the display density, and reads the screen
 * width in pixels.
 */
package org.ellaria.view.activity;

import android.content.Context;

/**
 * Density conversions and screen size.
 */
public class DisplayUtils {

	/** dp to pixels, rounded */
	public static int dip2px(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds the result: 3 dp at density 1.5 is 4.5, giving 5.
		return (int) (dp * density + 0.5f);
	}

	public static int dipToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dpToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
