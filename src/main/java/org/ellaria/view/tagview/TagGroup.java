/*
 * A ViewGroup of single-line TextView tags that flows them left to right and wraps onto new rows.
 * setTags rebuilds every child through newTagView, which subclasses override to add tap behaviour.
 * styleTag colours a tag from its selected flag, which serves as its checked state. onMeasure and
 * onLayout walk the children with the same wrapping rule, so the two must change together.
 */
package org.ellaria.view.tagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Tags laid out left to right, wrapping onto new rows. A tag shows on the bright colour with
 * text in the dim colour; a checked tag (in the choosing subclasses) shows the other way round
 * with white text.
 */
public class TagGroup extends ViewGroup {

	private int brightColor = Color.rgb(0xba, 0xd7, 0xfe);
	private int dimColor = Color.rgb(0x45, 0x8e, 0xff);

	/**
	 * Sizes are converted once, at construction, from dp or sp to pixels using the display
	 * metrics.
	 */
	private final float textSize = spToPx(13);
	private final float horizontalSpacing = dpToPx(8);
	private final float verticalSpacing = dpToPx(6);
	private final float horizontalPadding = dpToPx(10);
	private final float verticalPadding = dpToPx(3);

	public TagGroup(Context context) {
		this(context, null);
	}

	public TagGroup(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TagGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	protected float dpToPx(float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	protected float spToPx(float sp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
	}

	public void setTags(List<String> tags) {
		setTags(tags.toArray(new String[tags.size()]));
	}

	/** Replaces all tags; no argument clears the group. */
	public void setTags(String... tags) {
		// Old tags are removed first, so a null array leaves the group empty.
		removeAllViews();
		if (tags == null) {
			return;
		}
		for (String tag : tags) {
			TextView tagView = newTagView();
			tagView.setText(tag);
			// The size is already in pixels, hence the PX unit.
			tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tagView.setGravity(Gravity.CENTER);
			tagView.setSingleLine(true);
			tagView.setPadding((int) horizontalPadding, (int) verticalPadding, (int) horizontalPadding,
					(int) verticalPadding);
			styleTag(tagView);
			addView(tagView);
		}
	}

	public String[] getTags() {
		String[] tags = new String[getChildCount()];
		for (int i = 0; i < tags.length; i++) {
			tags[i] = ((TextView) getChildAt(i)).getText().toString();
		}
		return tags;
	}

	public void setBrightColor(int color) {
		brightColor = color;
		restyleTags();
	}

	public void setDimColor(int color) {
		dimColor = color;
		restyleTags();
	}

	/** The view for one tag; subclasses make their own kind. */
	protected TextView newTagView() {
		return new TextView(getContext());
	}

	/** Colours a tag from its selected (= checked) state. */
	protected void styleTag(TextView tag) {
		// A new drawable is made on every call, so tags never share one background.
		GradientDrawable background = new GradientDrawable();
		background.setCornerRadius(dpToPx(12));
		if (tag.isSelected()) {
			background.setColor(dimColor);
			tag.setTextColor(Color.WHITE);
		} else {
			background.setColor(brightColor);
			tag.setTextColor(dimColor);
		}
		tag.setBackgroundDrawable(background);
	}

	protected void restyleTags() {
		for (int i = 0; i < getChildCount(); i++) {
			styleTag((TextView) getChildAt(i));
		}
	}

	/** A tag's selected state is its checked state, so the group's own selection is not passed on. */
	@Override
	public void dispatchSetSelected(boolean selected) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// With no width limit, every tag fits on one row.
		int available = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		// Children are measured with unbounded height, so each takes its natural height.
		measureChildren(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int x = 0;
		int rowHeight = 0;
		int height = 0;
		int widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			// Wraps only when the row already holds a tag, so a tag wider than the space gets a
			// row of its own instead of leaving an empty row. With 100 available, tags 40 wide and
			// spacing 8: the first ends at 40, the second at 88, and the third would end at 136,
			// so it wraps.
			if (x > 0 && x + w > available) {
				height += rowHeight + (int) verticalSpacing;
				x = 0;
				rowHeight = 0;
			}
			x += w;
			// widest is taken before the trailing spacing, so the last gap in a row is not
			// counted.
			widest = Math.max(widest, x);
			x += (int) horizontalSpacing;
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
		// Adds the last row, which the loop never closes; with no children the height is 0.
		height += rowHeight;
		setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Same rule as onMeasure, offset by padding: a row starts at the left padding and may run
		// up to the right padding.
		int right = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x > getPaddingLeft() && x + w > right) {
				x = getPaddingLeft();
				y += rowHeight + (int) verticalSpacing;
				rowHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + (int) horizontalSpacing;
			rowHeight = Math.max(rowHeight, h);
		}
	}
}
