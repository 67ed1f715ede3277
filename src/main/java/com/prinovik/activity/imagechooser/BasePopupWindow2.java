/*
 * An abstract PopupWindow base. Its shorter constructors chain to the fullest one, which passes
 * the anchor to PopupWindow as the content view and align2Left as PopupWindow's focusable flag. It
 * stores the anchor and its context, keeps a non-null item list, and hands any extra arguments to
 * applyArgs. Next it sets a background and closes the popup on outside touches. Last it calls
 * initLayout, initViews and bindEvents in that order. Because these hooks run inside the
 * superclass constructor, a subclass's own field initializers have not run yet when they execute.
 */
package com.prinovik.activity.imagechooser;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

public abstract class BasePopupWindow2<T> extends PopupWindow {

	protected Context context;
	protected View anchorView;
	protected List<T> items;

	public BasePopupWindow2(View anchor, int width, int height, boolean align2Left) {
		this(anchor, width, height, align2Left, null);
	}
	public BasePopupWindow2(View anchor, int width, int height, boolean align2Left,
			List<T> items) {
		// Passing an empty array means applyArgs is skipped.
		this(anchor, width, height, align2Left, items, new Object[0]);
	}
	public BasePopupWindow2(View anchor, int width, int height, boolean align2Left,
			List<T> items, Object... args) {
		super(anchor, width, height, align2Left);
		anchorView = anchor;
		context = anchor.getContext();
		// A null list leaves items null.
		if (items != null)
			this.items = items;
		if (args != null && args.length > 0)
			applyArgs(args);

		// Settings
		setBackgroundDrawable(new BitmapDrawable());
		setTouchable(true);
		// Touches flagged ACTION_OUTSIDE dismiss the popup and are consumed; every other touch
		// returns false and is handled normally.
		setOutsideTouchable(true);
		setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					dismiss();
					return true;
				}
				return false;
			}
		});

		// Initialization
		initLayout();
		// The subclass hooks run after the window settings, in this fixed order: layout, then
		// views, then events.
		initViews();
		bindEvents();
	}

	/** 可从anchor中直接引用Activity包含的任一View非常方便 */
	public View findView(int id) {
		// Searches the anchor's view tree, so it returns null for ids outside it.
		return anchorView.findViewById(id);
	}

	/** 将dp转换为pixel */
	protected static int dp2px(Context context, int dpValue) {
		// Adding 0.5 before truncation rounds to the nearest pixel, for example density 1.5 and
		// 11dp gives 16.5 + 0.5 = 17.
		return (int) (context.getResources().getDisplayMetrics().density
				* dpValue + 0.5f);
	}

	public abstract void initLayout();

	/**
	 * Called before initLayout, and only when at least one extra argument was passed.
	 */
	protected abstract void applyArgs(Object... args);

	public abstract void initViews();

	public abstract void bindEvents();
}
