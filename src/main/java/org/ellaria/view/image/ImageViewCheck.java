/*
 * An ImageView that carries a checked flag with a getter and setter; setting it neither redraws
 * nor changes the image.
 */
package org.ellaria.view.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewCheck extends ImageView {

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/**
	 * Starts out false.
	 */
	private boolean checked;

	public ImageViewCheck(Context context) {
		super(context);
	}

	public ImageViewCheck(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ImageViewCheck(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
