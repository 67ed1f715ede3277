/*
 * Shows an image in matrix scale mode and hands the panning to a PanningController built with a
 * duration read from XML attributes. Each image change stops the controller, has it update for the
 * new image, and restarts it if it was panning. Detaching from the window releases it.
 */
package com.prinovik.activity.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galnebex.talverex.R;

public class PanningView extends ImageView {
	private final PanningController panController;
	private int panDuration;

	public PanningView(Context context) {
		this(context, null);
	}

	public PanningView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PanningView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Attributes are read before the controller is built because panDuration goes into its
		// constructor. The scale type is set through super because this class's override throws.
		readAttributes(context, attrs);
		super.setScaleType(ScaleType.MATRIX);
		panController = new PanningController(this, panDuration);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PanningView);
		try {
			// Reads index 0 of the PanningView styleable; 5000 is used when the attribute is
			// absent.
			panDuration = a.getInt(0, 5000);
		} finally {
			a.recycle();
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		refreshPanning();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		refreshPanning();
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		refreshPanning();
	}

	// Stops panning, updates for the new image and resumes if it was running.
	private void refreshPanning() {
		// ImageView's constructor can set an image from XML before panController is assigned, so
		// this method can run while the field is still null.
		if (panController != null) {
			final boolean panning = panController.isPanning();
			panController.stopPanning();
			panController.update();
			if (panning) {
				panController.startPanning();
			}
		}
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		throw new UnsupportedOperationException(
				"only matrix scaleType is supported");
	}

	@Override
	protected void onDetachedFromWindow() {
		// The controller is released before the superclass handles the detach.
		panController.release();
		super.onDetachedFromWindow();
	}

	/**
	 * Starts panning animation.
	 */
	public void startPanning() {
		panController.startPanning();
	}

	/**
	 * Stops panning animation.
	 */
	public void stopPanning() {
		panController.stopPanning();
	}
}
