/*
 * Touch events are only watched, never consumed, and scroll state comes from the list's own scroll
 * listener. A refresh needs a tracked pull and a release while still at the top. A load-more needs
 * the scroll to come to rest on the last row.
 */
package com.prinovik.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView of chat messages with pull-down refresh (older messages) and load-more at the end.
 * Pulling down by {@link #getPullDistance()} pixels while the list shows its first row and
 * letting go calls {@link ListRefreshListener#onRefresh()}; scrolling to the last row calls
 * {@link ListRefreshListener#onLoadMore()}. Each fires once until {@link #stopRefresh()} or
 * {@link #stopLoadMore()}.
 */
public class MsgListView extends ListView implements AbsListView.OnScrollListener {

	public interface ListRefreshListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * 60dp in pixels, fixed at construction: 120px at density 2.
	 */
	private final int pullDistance;
	private ListRefreshListener listener;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable = true;
	private boolean refreshing;
	private boolean loadingMore;
	/**
	 * Y where the current pull began, or -1 while no pull is tracked.
	 */
	private float downY = -1;

	public MsgListView(Context context) {
		this(context, null);
	}

	public MsgListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public MsgListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		pullDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
				getResources().getDisplayMetrics());
		// The list listens to its own scrolling; a later setOnScrollListener call from outside
		// replaces this listener and stops load-more.
		super.setOnScrollListener(this);
	}

	public void setXListViewListener(ListRefreshListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
	}

	public int getPullDistance() {
		return pullDistance;
	}

	public void stopRefresh() {
		refreshing = false;
	}

	public void stopLoadMore() {
		loadingMore = false;
	}

	private boolean atTop() {
		// An empty list counts as at the top. Otherwise the first row must be visible with its top
		// not above the top padding.
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = atTop() ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// A gesture that starts below the top begins the pull once the list reaches the top
			// mid-drag, so the distance is measured from there.
			if (downY < 0 && atTop()) {
				downY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
			// Example at density 2: a down at y 200 and an up at y 330 move 130px, at least 120.
			// onRefresh then fires if the list is still at the top, refresh is enabled, none is
			// running and a listener is set.
			if (downY >= 0 && ev.getY() - downY >= pullDistance && atTop()
					&& pullRefreshEnable && !refreshing && listener != null) {
				refreshing = true;
				listener.onRefresh();
			}
			downY = -1;
			break;
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			break;
		default:
			break;
		}
		// Every event still goes to ListView, so the pull check never blocks scrolling.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// This fires only when scrolling comes to rest with the last row in view; getCount
		// includes any header and footer rows.
		if (scrollState == SCROLL_STATE_IDLE && pullLoadEnable && !loadingMore && listener != null
				&& getCount() > 0 && getLastVisiblePosition() == getCount() - 1) {
			loadingMore = true;
			listener.onLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
