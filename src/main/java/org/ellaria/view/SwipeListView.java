/*
 * Splits each gesture between list scrolling and sideways row dragging. onInterceptTouchEvent
 * records where a touch started and takes over once it turns horizontal; onTouchEvent then moves
 * the touched row's content with scrollTo and snaps it open or shut on release. The fields carry
 * the gesture from ACTION_DOWN to ACTION_UP, and openRow links one gesture to the next, so a touch
 * on another row or a vertical scroll closes it.
 */
package org.ellaria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * ListView whose rows slide left to uncover an action area of {@link #getRightViewWidth()}
 * pixels. A row is a horizontal layout: the front view as wide as the row, then the action
 * view of that width beyond its right edge. Swiping left past half the width opens the row;
 * one row is open at a time.
 */
public class SwipeListView extends ListView {

	private final int rightViewWidth;
	private final int touchSlop;

	private float downX;
	private float downY;
	private boolean swiping;
	/** The row being dragged, and the scroll it had when the drag began. */
	private View touchedRow;
	private int startScroll;
	/** The row currently showing its actions. */
	private View openRow;

	public SwipeListView(Context context) {
		this(context, null);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 80 dp in pixels, e.g. 160 at density 2.
		rightViewWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
				getResources().getDisplayMetrics());
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Width of the action area behind each row, in pixels. */
	public int getRightViewWidth() {
		return rightViewWidth;
	}

	/** Slides the open row back. */
	public void resetSwipe() {
		if (openRow != null) {
			openRow.scrollTo(0, 0);
			openRow = null;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			int position = pointToPosition((int) downX, (int) downY);
			// Children are indexed from the first visible row, so position 12 with row 10 at the
			// top is child 2.
			touchedRow = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
			if (openRow != null && openRow != touchedRow) {
				resetSwipe();
			}
			// Kept so a drag on a row that is already open continues from its open offset instead
			// of jumping back to zero.
			startScroll = touchedRow == null ? 0 : touchedRow.getScrollX();
			break;
		case MotionEvent.ACTION_MOVE:
			if (isHorizontalDrag(ev)) {
				swiping = true;
				// Returning true routes the rest of the gesture to onTouchEvent and sends the row
				// a cancel.
				return true;
			}
			if (Math.abs(ev.getY() - downY) > touchSlop) {
				resetSwipe();
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	private boolean isHorizontalDrag(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - downX);
		float dy = Math.abs(ev.getY() - downY);
		// A drag counts as horizontal only past the touch slop and when it is more sideways than
		// vertical; a touch that landed between rows never swipes.
		return touchedRow != null && dx > touchSlop && dx > dy;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (!swiping && action == MotionEvent.ACTION_MOVE && isHorizontalDrag(ev)) {
			swiping = true;
			// When no child claimed the down event, the list receives the moves directly; this
			// cancel ends the list's own scroll or press handling before the row takes over.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		if (!swiping) {
			// The list scrolls: close the open row before its view is reused for another item.
			if (action == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - downY) > touchSlop) {
				resetSwipe();
			}
			return super.onTouchEvent(ev);
		}
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			// Dragging left raises the scroll: starting at 0, down at x 300 and now at 250 gives
			// 50, clamped to 0..rightViewWidth.
			int scroll = (int) (startScroll + downX - ev.getX());
			touchedRow.scrollTo(Math.max(0, Math.min(rightViewWidth, scroll)), 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Snaps open past half the width, e.g. with 160 px a release at 81 opens and at 80
			// closes.
			if (touchedRow.getScrollX() > rightViewWidth / 2) {
				touchedRow.scrollTo(rightViewWidth, 0);
				openRow = touchedRow;
			} else {
				touchedRow.scrollTo(0, 0);
				if (openRow == touchedRow) {
					openRow = null;
				}
			}
			swiping = false;
			break;
		default:
			break;
		}
		return true;
	}
}
