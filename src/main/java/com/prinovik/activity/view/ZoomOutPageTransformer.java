package com.prinovik.activity.view;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
	/**
	 * Pages shrink to at most this scale. It is reached once |position| is 0.15 or more, so most
	 * of a swipe shows the page at full shrink.
	 */
	private static final float MIN_SCALE = 0.85f;
	private static final float ALPHA_FACTOR = 0.5f;

	@SuppressLint("NewApi")
	@Override
	public void transformPage(View view, float position) {
		int pageWidth = view.getWidth();
		int pageHeight = view.getHeight();
		Log.e("TAG", view + " , " + position);

		if (position < -1) { // [-Infinity,-1)
			// This page is way off-screen to the left.
			view.setAlpha(0f);

		} else if (position <= 1) { // [-1,1]
			// Modify the default slide transition to shrink the page as well
			float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
			// Example: position 0.5 gives scale 0.85. On a 600x1000 page, horzMargin is 45 and
			// vertMargin is 75.
			float vertMargin = pageHeight * (1 - scaleFactor) / 2;
			float horzMargin = pageWidth * (1 - scaleFactor) / 2;
			if (position < 0) {
				view.setTranslationX(horzMargin - vertMargin / 2);
			} else {
				view.setTranslationX(-horzMargin + vertMargin / 2);
			}

			// Scale the page down (between MIN_SCALE and 1)
			view.setScaleX(scaleFactor);
			// Alpha runs from 0.5 at MIN_SCALE to 1 at full size.
			view.setScaleY(scaleFactor);

			// Fade the page relative to its size.
			view.setAlpha(ALPHA_FACTOR + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - ALPHA_FACTOR));

		} else { // (1,+Infinity]
			// This page is way off-screen to the right.
			view.setAlpha(0f);
		}
	}
}
