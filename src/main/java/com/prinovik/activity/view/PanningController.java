/*
 * Drives a looping animation of a position from 0 to 1 and back. On every frame it rebuilds the
 * ImageView's matrix so the image covers the view and is shifted by that fraction of its overflow.
 * startPanning and stopPanning create and drop the animator, and whether the animator exists is
 * the panning state. update can also be called alone to redraw at the last position.
 */
package com.prinovik.activity.view;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Pans the image of an ImageView with the matrix scale type: the image is scaled to cover the view
 * and moved from one edge to the other and back, taking the duration each way.
 */
public class PanningController {

	private final ImageView view;
	private final int duration;
	private final Matrix matrix = new Matrix();
	/**
	 * Non-null exactly while panning, which is why a second startPanning call returns early.
	 */
	private ValueAnimator animator;
	/**
	 * Fraction 0..1 of the overflow to shift by; it keeps its last value after stopPanning.
	 */
	private float position;

	public PanningController(ImageView view, int duration) {
		this.view = view;
		this.duration = duration;
	}

	public boolean isPanning() {
		return animator != null;
	}

	public void startPanning() {
		if (animator != null) {
			return;
		}
		animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(duration);
		// REVERSE makes every other repeat run backwards, so the position rises 0 to 1 over
		// duration ms and falls back over the next duration, indefinitely.
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setRepeatMode(ValueAnimator.REVERSE);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				position = (Float) animation.getAnimatedValue();
				update();
			}
		});
		animator.start();
	}

	public void stopPanning() {
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
	}

	/** Lays the current image out again at the current position, e.g. after the image changed. */
	public void update() {
		Drawable drawable = view.getDrawable();
		int width = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
		int height = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
		// Leaves the matrix untouched while the view is not laid out or the drawable has no
		// intrinsic size, since the scale divides by these sizes.
		if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
				|| width <= 0 || height <= 0) {
			return;
		}
		// Takes the larger ratio so both sides cover the view; for example, a 200x100 image in a
		// 100x100 area gives max(0.5, 1) = 1, leaving 100 px of horizontal overflow and none
		// vertically.
		float scale = Math.max((float) width / drawable.getIntrinsicWidth(), (float) height / drawable.getIntrinsicHeight());
		matrix.setScale(scale, scale);
		// Shifts by overflow times position, so 0 shows the left/top edge and 1 the right/bottom
		// edge; in the example above, position 0.5 translates by -50 px horizontally and 0
		// vertically.
		matrix.postTranslate(-(drawable.getIntrinsicWidth() * scale - width) * position,
				-(drawable.getIntrinsicHeight() * scale - height) * position);
		view.setImageMatrix(matrix);
	}

	public void release() {
		stopPanning();
	}
}
