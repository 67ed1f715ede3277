/*
 * An EditText whose right compound drawable acts as a clear button. updateClearButton shows or
 * removes that drawable whenever the text or the focus changes, and onTouchEvent empties the text
 * when a touch ends over the drawable's area.
 */
package org.ellaria.view.text;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear button at its right end, shown while it has focus and text. Tapping the
 * button empties the field. The button is the right compound drawable, or the platform's clear
 * icon when none is set.
 */
public class ClearEditText extends EditText {

	private Drawable clearDrawable;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Index 2 is the right drawable; updateClearButton leaves the other three as they are.
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) {
			clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		}
		int size = (int) getTextSize();
		// setCompoundDrawables draws with the drawable's own bounds, so empty bounds are set to a
		// square the size of the text.
		if (clearDrawable.getBounds().isEmpty()) {
			clearDrawable.setBounds(0, 0, size, size);
		}
		updateClearButton();
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateClearButton();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClearButton();
	}

	private void updateClearButton() {
		// Guards against a call before the constructor has set clearDrawable.
		if (clearDrawable == null) {
			return;
		}
		boolean visible = hasFocus() && getText().length() > 0;
		Drawable[] drawables = getCompoundDrawables();
		setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// The button area runs from the start of the total right padding, which holds the
			// drawable, to the inner edge of the plain padding.
			int buttonLeft = getWidth() - getTotalPaddingRight();
			if (event.getX() >= buttonLeft && event.getX() <= getWidth() - getPaddingRight()) {
				setText("");
			}
		}
		// The event still goes to the superclass, so normal cursor and focus handling continues.
		return super.onTouchEvent(event);
	}
}
