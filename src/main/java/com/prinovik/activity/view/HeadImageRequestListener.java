/*
 * A CircleTransform built from an Activity; it adds nothing to the circular crop.
 */
package com.prinovik.activity.view;

import android.app.Activity;

/**
 * Picasso transformation for a user's head image on the dynamics page: cut to a circle.
 */
public class HeadImageRequestListener extends CircleTransform {

	public HeadImageRequestListener(Activity activity) {
		super(activity);
	}
}
