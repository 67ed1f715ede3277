/*
 * A ScrollView that takes a touch gesture from its children only when its default intercept check
 * agrees and a gesture detector finds the scroll mainly vertical, leaving other drags to the child
 * views.
 */
package com.prinovik.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class VerticalScrollView extends ScrollView {
	private GestureDetector gestureDetector;

	public VerticalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new VerticalScrollListener());
	}

	// 拦截触摸事件
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// only intercept when the gesture is mainly vertical
		return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
	}

	class VerticalScrollListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

			// Compares the movement in each event, so distanceX 3 with distanceY 10 counts as
			// vertical, while equal values do not.
			if (Math.abs(distanceY) > Math.abs(distanceX))
				return true;
			else {
				return false;
			}
		}
	}
}
