/*
 * RelativeLayout that builds its two TextViews in code. The title, read from the android:text
 * attribute in layout XML, is pinned left, and the value set by setTextViewTxt is pinned right.
 * Both are centred vertically with a 15dp margin from their edge.
 */
package com.prinovik.activity.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnebex.talverex.R;

/**
 * One row of the profile editor: the title (android:text) on the left, the current value on
 * the right.
 */
public class MeInfoItemLayout extends RelativeLayout {

	private final TextView titleView;
	private final TextView valueView;

	public MeInfoItemLayout(Context context) {
		this(context, null);
	}

	public MeInfoItemLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MeInfoItemLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MeInfoItemLayout);
		CharSequence title = a.getText(R.styleable.MeInfoItemLayout_android_text);
		// The TypedArray is recycled once the title is read, as obtainStyledAttributes requires.
		// Without android:text the title is null and shows nothing.
		a.recycle();
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
		titleView = new TextView(context);
		titleView.setText(title);
		titleView.setTextColor(0xFF333333);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(ALIGN_PARENT_LEFT);
		titleParams.addRule(CENTER_VERTICAL);
		titleParams.leftMargin = padding;
		addView(titleView, titleParams);
		valueView = new TextView(context);
		valueView.setTextColor(0xFF999999);
		valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		// Single-line with right gravity, so the value stays on one line that ends at the right
		// margin.
		valueView.setSingleLine(true);
		valueView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		LayoutParams valueParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		valueParams.addRule(ALIGN_PARENT_RIGHT);
		valueParams.addRule(CENTER_VERTICAL);
		valueParams.rightMargin = padding;
		addView(valueView, valueParams);
	}

	/** Shows the current value. */
	public void setTextViewTxt(String text) {
		// Each call replaces the previous value; the title can only come from XML, since titleView
		// has no setter.
		valueView.setText(text);
	}
}
