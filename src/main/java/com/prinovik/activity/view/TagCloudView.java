/*
 * Extends TagGroup so that every tag it styles also gets this view's background resource and text
 * colour, once either has been set. Each setter stores its value and then calls restyleTags.
 */
package com.prinovik.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import org.ellaria.view.tagview.TagGroup;

/**
 * Read-only tag cloud whose tags all use one background drawable and one text colour.
 */
public class TagCloudView extends TagGroup {

	/**
	 * 0 means no background set, so the library's own style stays.
	 */
	private int tagBackground;
	/**
	 * Boxed so that null can mean unset, since every int is a valid colour and no sentinel would
	 * do.
	 */
	private Integer tagTextColor;

	public TagCloudView(Context context) {
		super(context);
	}

	public TagCloudView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TagCloudView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Background drawable resource for every tag. */
	public void setTcvBackground(int resId) {
		tagBackground = resId;
		restyleTags();
	}

	public void setTcvTextColor(int color) {
		tagTextColor = color;
		restyleTags();
	}

	@Override
	protected void styleTag(TextView tag) {
		// Library styling runs first so these two overrides win.
		super.styleTag(tag);
		if (tagBackground != 0) {
			tag.setBackgroundResource(tagBackground);
		}
		if (tagTextColor != null) {
			tag.setTextColor(tagTextColor);
		}
	}
}
