/*
 * EditText with a rounded pale-yellow background built in code and a label that onDraw paints
 * inside the left padding. setup sets the label, widens the left padding to make room for it, adds
 * an optional watcher and sets the hint.
 */
package com.prinovik.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

/**
 * Single-line input on a pale yellow rounded background, with a label drawn at its left end.
 */
public class EditViewYellowBg extends EditText {

	private String label;
	private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public EditViewYellowBg(Context context) {
		this(context, null);
	}

	public EditViewYellowBg(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public EditViewYellowBg(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		GradientDrawable background = new GradientDrawable();
		background.setColor(0xFFFFF6D5);
		background.setStroke(1, 0xFFF5D76E);
		// The 1-pixel stroke is in raw pixels, while the corner radius is converted from 4dp.
		background.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));
		setBackgroundDrawable(background);
		setSingleLine(true);
		labelPaint.setColor(0xFF333333);
	}

	/**
	 * label: text left of the input, in a column labelWidth pixels wide; watcher: told of edits
	 * when not null; hint: shown while the input is empty.
	 */
	public void setup(String label, int labelWidth, TextWatcher watcher, String hint) {
		this.label = label;
		// Typed text starts labelWidth pixels from the left, while the label is drawn 10dp in.
		// labelWidth must therefore exceed 10dp plus the label's width, or the two overlap.
		setPadding(labelWidth, getPaddingTop(), getPaddingRight(), getPaddingBottom());
		if (watcher != null) {
			// Each call adds another watcher, so calling setup again with a watcher leaves both
			// attached.
			addTextChangedListener(watcher);
		}
		setHint(hint);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (label != null) {
			// The label takes the input's current text size on every draw, so the two always
			// match.
			labelPaint.setTextSize(getTextSize());
			// View.draw shifts the canvas by the scroll offsets, so adding getScrollX and
			// getScrollY keeps the label in place while long single-line text scrolls.
			float x = getScrollX() + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
			// This centres the text box vertically. With height 100, ascent -30 and descent 8, the
			// baseline is (100 - 8 + 30) / 2 = 61, which puts the glyphs between 31 and 69.
			float baseline = getScrollY() + (getHeight() - labelPaint.descent() - labelPaint.ascent()) / 2;
			canvas.drawText(label, x, baseline, labelPaint);
		}
	}
}
