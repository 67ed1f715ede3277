/*
 * Tracks each gesture itself: on down it records the start point and forbids the parent to
 * intercept, on a move beyond the touch slop it marks the gesture as moved and hands a mainly
 * vertical drag back to the parent, and on up without a move it reports a tap. Every event still
 * goes on to ViewPager for paging.
 */
package org.ellaria.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * ViewPager inside a scrolling list row. It keeps its touches from the list while the user
 * swipes pages, and reports a tap (down and up without a move) to its OnSingleTouchListener.
 */
public class ChildViewPager extends ViewPager {

	private OnSingleTouchListener onSingleTouchListener;
	private float downX;
	private float downY;
	private boolean moved;
	private final int touchSlop;

	public ChildViewPager(Context context) {
		this(context, null);
	}

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Taps must reach onTouchEvent even over page views that take clicks.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			super.onInterceptTouchEvent(ev);
			// Returning true on down sends the rest of the gesture to onTouchEvent and none of it
			// to the pages; super still runs so ViewPager records the down position it pages from.
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			moved = false;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - downX);
			float dy = Math.abs(ev.getY() - downY);
			// Example: with a slop of 16 px, a drag of dx 5 and dy 20 counts as moved and
			// vertical, so the list may scroll.
			if (dx > touchSlop || dy > touchSlop) {
				moved = true;
				// A mainly vertical drag goes back to the list.
				if (dy > dx && getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(false);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!moved && onSingleTouchListener != null) {
				onSingleTouchListener.onSingleTouch();
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}

	public interface OnSingleTouchListener {
		void onSingleTouch();
	}
}
