/*
 * Stand-in for the QuickReturn scroll listener bundled into the app's copy of the handmark
 * PullToRefresh package (not served): a list scroll listener that slides a header view out of
 * sight (up to minHeaderTranslation) while the list scrolls down and back while it scrolls up.
 */
package com.handmark.pulltorefresh.library;

import android.view.View;
import android.widget.AbsListView;

public class QuickReturnListViewOnScrollListener implements AbsListView.OnScrollListener {

	private final View header;
	private final int minHeaderTranslation;

	private int lastFirstItem = -1;
	private int lastFirstTop;

	private QuickReturnListViewOnScrollListener(Builder builder) {
		header = builder.header;
		minHeaderTranslation = builder.minHeaderTranslation;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (header == null || view == null || view.getChildCount() == 0) {
			return;
		}
		View first = view.getChildAt(0);
		int top = first.getTop();
		int dy;
		if (firstVisibleItem == lastFirstItem) {
			dy = top - lastFirstTop;
		} else if (firstVisibleItem > lastFirstItem) {
			dy = -first.getHeight();
		} else {
			dy = first.getHeight();
		}
		if (lastFirstItem < 0) {
			dy = 0;
		}
		lastFirstItem = firstVisibleItem;
		lastFirstTop = top;

		float translation = header.getTranslationY() + dy;
		translation = Math.max(minHeaderTranslation, Math.min(0, translation));
		header.setTranslationY(translation);
	}

	public static class Builder {
		private final QuickReturnViewType quickReturnViewType;
		private View header;
		private int minHeaderTranslation;

		public Builder(QuickReturnViewType quickReturnViewType) {
			this.quickReturnViewType = quickReturnViewType;
		}

		public Builder header(View header) {
			this.header = header;
			return this;
		}

		public Builder minHeaderTranslation(int minHeaderTranslation) {
			this.minHeaderTranslation = minHeaderTranslation;
			return this;
		}

		public QuickReturnListViewOnScrollListener build() {
			return new QuickReturnListViewOnScrollListener(this);
		}
	}
}
