/*
 * Stand-in for the bulletnoid StaggeredGridView library, which is not served: a small working
 * replacement. A vertical scroller with a header view, columns of the adapter's rows (each row goes
 * to the shortest column) and a footer view. Item clicks report the position counting the header
 * as position 0; reaching the bottom calls the OnLoadmoreListener; scrolling is reported to an
 * AbsListView.OnScrollListener (with a null view, as this is no AbsListView).
 */
package com.bulletnoid.android.widget.StaggeredGridView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class StaggeredGridView extends ScrollView {

	public interface OnItemClickListener {
		void onItemClick(StaggeredGridView parent, View view, int position, long id);
	}

	public interface OnLoadmoreListener {
		void onLoadmore();
	}

	private static final int COLUMN_COUNT = 2;

	private final FrameLayout headerContainer;
	private final LinearLayout columnsRow;
	private final FrameLayout footerContainer;
	private final LinearLayout[] columns = new LinearLayout[COLUMN_COUNT];
	/** One frame per adapter row, holding the row's view. */
	private final List<FrameLayout> rowFrames = new ArrayList<FrameLayout>();

	private ListAdapter adapter;
	private View headerView;
	private OnItemClickListener onItemClickListener;
	private OnLoadmoreListener onLoadmoreListener;
	private AbsListView.OnScrollListener onScrollListener;
	private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
	private boolean atBottom;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			populate();
		}

		@Override
		public void onInvalidated() {
			populate();
		}
	};

	public StaggeredGridView(Context context) {
		this(context, null);
	}

	public StaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		headerContainer = new FrameLayout(context);
		columnsRow = new LinearLayout(context);
		columnsRow.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < COLUMN_COUNT; i++) {
			columns[i] = new LinearLayout(context);
			columns[i].setOrientation(LinearLayout.VERTICAL);
			columnsRow.addView(columns[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		}
		footerContainer = new FrameLayout(context);
		content.addView(headerContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		content.addView(columnsRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		content.addView(footerContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(content, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		rowFrames.clear();
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		populate();
	}

	public void setHeaderView(View view) {
		headerContainer.removeAllViews();
		headerView = view;
		if (view != null) {
			headerContainer.addView(view);
		}
	}

	public void setFooterView(View view) {
		footerContainer.removeAllViews();
		if (view != null) {
			footerContainer.addView(view);
		}
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	public void setOnLoadmoreListener(OnLoadmoreListener listener) {
		onLoadmoreListener = listener;
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		onScrollListener = listener;
	}

	private int headerCount() {
		return headerView != null ? 1 : 0;
	}

	/** Lays the adapter's rows out again, giving each row's old view back to the adapter for reuse. */
	private void populate() {
		for (LinearLayout column : columns) {
			column.removeAllViews();
		}
		int count = adapter == null ? 0 : adapter.getCount();
		int columnWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / COLUMN_COUNT;
		int[] heights = new int[COLUMN_COUNT];
		for (int i = 0; i < count; i++) {
			FrameLayout frame;
			View convertView = null;
			if (i < rowFrames.size()) {
				frame = rowFrames.get(i);
				convertView = frame.getChildCount() > 0 ? frame.getChildAt(0) : null;
				frame.removeAllViews();
			} else {
				frame = new FrameLayout(getContext());
				rowFrames.add(frame);
			}
			int column = shortest(heights, i);
			View view = adapter.getView(i, convertView, columns[column]);
			frame.addView(view);
			final int position = i;
			frame.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null && adapter != null && position < adapter.getCount()) {
						View child = ((ViewGroup) v).getChildCount() > 0 ? ((ViewGroup) v).getChildAt(0) : v;
						onItemClickListener.onItemClick(StaggeredGridView.this, child, position + headerCount(),
								adapter.getItemId(position));
					}
				}
			});
			columns[column].addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			if (columnWidth > 0) {
				frame.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				heights[column] += frame.getMeasuredHeight();
			} else {
				heights[column] += 1;
			}
		}
		while (rowFrames.size() > count) {
			rowFrames.remove(rowFrames.size() - 1);
		}
		atBottom = false;
		requestLayout();
	}

	private static int shortest(int[] heights, int index) {
		int best = index % heights.length;
		for (int c = 0; c < heights.length; c++) {
			if (heights[c] < heights[best]) {
				best = c;
			}
		}
		return best;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = super.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			break;
		}
		return handled;
	}

	private void setScrollState(int state) {
		if (state != scrollState) {
			scrollState = state;
			if (onScrollListener != null) {
				onScrollListener.onScrollStateChanged(null, state);
			}
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		reportScroll();
		View content = getChildAt(0);
		boolean bottom = content != null && t + getHeight() >= content.getHeight() - getPaddingBottom();
		if (bottom && !atBottom && onLoadmoreListener != null) {
			atBottom = true;
			onLoadmoreListener.onLoadmore();
		} else if (!bottom) {
			atBottom = false;
		}
	}

	/** Tells the scroll listener which positions (the header counting as 0) are on screen. */
	private void reportScroll() {
		if (onScrollListener == null) {
			return;
		}
		int top = getScrollY();
		int bottom = top + getHeight();
		int first = -1;
		int visible = 0;
		if (headerView != null && headerContainer.getBottom() > top && headerContainer.getTop() < bottom) {
			first = 0;
			visible++;
		}
		int offset = columnsRow.getTop();
		for (int i = 0; i < rowFrames.size(); i++) {
			FrameLayout frame = rowFrames.get(i);
			View column = (View) frame.getParent();
			if (column == null) {
				continue;
			}
			int frameTop = offset + column.getTop() + frame.getTop();
			int frameBottom = frameTop + frame.getHeight();
			if (frameBottom > top && frameTop < bottom) {
				int position = i + headerCount();
				if (first < 0 || position < first) {
					first = position;
				}
				visible++;
			}
		}
		onScrollListener.onScroll(null, Math.max(first, 0), visible, rowFrames.size() + headerCount());
	}
}
