/*
 * Shows a full-screen guide image over part of an activity the first time that activity class
 * reaches this call. Dismissal is remembered in the named SharedPreferences file under the
 * activity's class name plus "_firstLogin". Each activity class therefore has its own flag.
 * Tapping the image removes it and stores false, so it is not shown again.
 */
package com.prinovik.android.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 显示引导的工作函数
 */
public class GuideHelper {

	/**
	 * 显示首次登录的引导
	 */
	public static void showFirstLoginGuide(final Activity activity,
			int targetViewId, int resId, String sharedPreferencesKey) {
		SharedPreferences sharePreferrenceForFirstLogin = activity
				.getSharedPreferences(sharedPreferencesKey,
						Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharePreferrenceForFirstLogin.edit();
		// For an activity class named a.b.MainActivity, the key is "a.b.MainActivity_firstLogin".
		String key = activity.getClass().getName() + "_firstLogin";
		if (!sharePreferrenceForFirstLogin.contains(key)) {
			// 如果不存在该key，则将key设为true
			editor.putBoolean(key, true);
			editor.commit();
		}

		// A missing key counts as true, so this holds both on the first run and whenever the guide
		// was never tapped.
		if (sharePreferrenceForFirstLogin.getBoolean(key, true)) {
			View decorView = activity.getWindow().getDecorView();
			View mContainor = decorView.findViewById(targetViewId);
			ViewParent parent = mContainor.getParent();
			// The overlay is added only when the target's parent is a FrameLayout. Otherwise
			// nothing is shown and the flag stays true, so the guide is tried again on the next
			// call.
			if (parent instanceof FrameLayout) {
				final FrameLayout frame = (FrameLayout) parent;
				final ImageView imageGuide = new ImageView(
						activity.getApplication());
				imageGuide.setLayoutParams(new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
				// MATCH_PARENT plus FIT_XY stretches the image over the whole frame, ignoring its
				// aspect ratio.
				imageGuide.setScaleType(ImageView.ScaleType.FIT_XY);
				imageGuide.setImageResource(resId);

				imageGuide.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The flag becomes false only here. Leaving the activity without tapping
						// keeps the guide pending.
						frame.removeView(imageGuide);
						// 将该activity的登录记录的值改为false
						editor.putBoolean(key, false);
						editor.commit();
					}
				});

				// Added last, so it is drawn above the frame's existing children.
				frame.addView(imageGuide);
			}
		}
	}
}
