/*
 * Wraps AnimationUtils.loadAnimation so the dialog code loads its animation resources through one
 * call.
 */
package org.ellaria.view.dialog.SweetAlert;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Loads the dialog's animations from their anim resources.
 */
public class AnimationLoader {

	public static Animation load(Context context, int id) {
		return AnimationUtils.loadAnimation(context, id);
	}
}
