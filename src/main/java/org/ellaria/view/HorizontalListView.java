/*
 * Keeps its own offset scrollX instead of View scrolling: every scroll, fling step and layout
 * calls layoutItems, which rebuilds the row from position 0, skipping items whose cached width
 * puts them left of view and stopping at the right edge. The GestureDetector turns touches into
 * scrollTo calls, Scroller flings that computeScroll replays, and taps.
 */
package org.ellaria.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * A list that lays its items out in one row and scrolls sideways. Only the items in view are
 * attached; views that scroll off are handed back to the adapter as convertView. A tap on an
 * item goes to the OnItemClickListener, or else to the OnClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	/**
	 * Views taken out of layout; obtainView hands them back to the adapter as convertView in the
	 * order they were added.
	 */
	private final LinkedList<View> recycled = new LinkedList<View>();
	/** Measured item widths, -1 while unknown. */
	private int[] itemWidths = new int[0];
	private int scrollX;
	/** Largest scrollX, known once the last item has been laid out. */
	private int maxScrollX = Integer.MAX_VALUE;
	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	private OnClickListener clickListener;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Sizes may have changed with the data, so cached widths and the known end are
			// dropped; onInvalidated also returns to the start.
			resetWidths();
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			scrollX = 0;
			onChanged();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Stops a running fling on touch; returning true makes the detector follow the
				// rest of the gesture.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// A mainly sideways drag keeps the parent from taking the gesture; distanceX is
				// positive when the finger moves left, which raises scrollX.
				if (getParent() != null && Math.abs(distanceX) > Math.abs(distanceY)) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				scrollTo((int) (scrollX + distanceX));
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The velocity is negated because a finger moving right must lower scrollX; the
				// fling is bounded to 0 through maxScrollX.
				scroller.fling(scrollX, 0, (int) -velocityX, 0, 0, maxScrollX, 0, 0);
				invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				Rect hit = new Rect();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(hit);
					// A hit child counts only when an item listener is set; otherwise the loop
					// goes on and the tap falls through to clickListener.
					if (hit.contains((int) e.getX(), (int) e.getY()) && getOnItemClickListener() != null) {
						int position = getPositionForView(child);
						performItemClick(child, position, adapter.getItemId(position));
						return true;
					}
				}
				if (clickListener != null) {
					clickListener.onClick(HorizontalListView.this);
				}
				return true;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		scrollX = 0;
		scroller.forceFinished(true);
		removeAllViewsInLayout();
		recycled.clear();
		resetWidths();
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	public void setOnClickListener(OnClickListener listener) {
		// AdapterView's own setOnClickListener throws, so the listener is kept here and called
		// from onSingleTapConfirmed.
		clickListener = listener;
	}

	private void resetWidths() {
		int count = adapter == null ? 0 : adapter.getCount();
		itemWidths = new int[count];
		java.util.Arrays.fill(itemWidths, -1);
		maxScrollX = Integer.MAX_VALUE;
	}

	private void scrollTo(int x) {
		// Example: with maxScrollX 200, x of -30 gives 0 and x of 350 gives 200.
		scrollX = Math.max(0, Math.min(maxScrollX, x));
		layoutItems();
		invalidate();
	}

	@Override
	public boolean canScrollHorizontally(int direction) {
		return direction < 0 ? scrollX > 0 : scrollX < maxScrollX;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX());
			postInvalidate();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children get the event first; the detector then sees every event, even one a child
		// consumed, and either one handling it counts.
		boolean handled = super.dispatchTouchEvent(ev);
		return gestureDetector.onTouchEvent(ev) || handled;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null && adapter.getCount() > 0) {
			// Without a fixed height the row is as tall as its first item.
			View first = obtainView(0);
			// AT_MOST passes the height as a cap, UNSPECIFIED passes 0 so measureItem leaves the
			// height unlimited; the measured view is kept in recycled for the next layout.
			measureItem(first, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? height : 0);
			int wanted = first.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
			recycled.add(first);
			height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
		}
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		layoutItems();
	}

	private View obtainView(int position) {
		View view = adapter.getView(position, recycled.poll(), this);
		if (view.getLayoutParams() == null) {
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		return view;
	}

	private void measureItem(View view, int availableHeight) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		int widthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightSpec;
		// Only positive sizes are fixed, since MATCH_PARENT and WRAP_CONTENT are negative
		// constants; without an available height the item sizes itself.
		if (lp.height > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
		} else if (availableHeight <= 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		} else if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
			heightSpec = MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.EXACTLY);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.AT_MOST);
		}
		view.measure(widthSpec, heightSpec);
	}

	/** Attaches and positions the items that fall in view at the current scrollX. */
	private void layoutItems() {
		for (int i = getChildCount() - 1; i >= 0; i--) {
			recycled.add(getChildAt(i));
		}
		removeAllViewsInLayout();
		if (adapter == null) {
			return;
		}
		int count = adapter.getCount();
		// A count that changed without a notification also drops the cache, keeping itemWidths
		// indexed by position.
		if (itemWidths.length != count) {
			resetWidths();
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		int x = getPaddingLeft() - scrollX;
		int right = getPaddingLeft() + width;
		int position = 0;
		for (; position < count && x < right; position++) {
			if (itemWidths[position] >= 0 && x + itemWidths[position] <= getPaddingLeft()) {
				// Wholly left of view and measured before: skip without building it.
				x += itemWidths[position];
				continue;
			}
			View child = obtainView(position);
			measureItem(child, height);
			int w = child.getMeasuredWidth();
			itemWidths[position] = w;
			if (x + w > getPaddingLeft()) {
				addViewInLayout(child, -1, child.getLayoutParams(), true);
				child.layout(x, getPaddingTop(), x + w, getPaddingTop() + child.getMeasuredHeight());
			} else {
				// An item measured for the first time may still lie wholly left of view; it is not
				// attached and goes back to recycled.
				recycled.add(child);
			}
			x += w;
		}
		// Reached only when the walk passed the last item, so x less the start gives the full row
		// width. Example: five items 100 px wide in a 300 px view give 500 and maxScrollX 200; a
		// scrollX of 350 is clamped to 200 and one more pass, finding no excess, lays out the row.
		if (position == count) {
			int total = x + scrollX - getPaddingLeft();
			maxScrollX = Math.max(0, total - width);
			if (scrollX > maxScrollX) {
				scrollX = maxScrollX;
				layoutItems();
			}
		}
	}

	@Override
	public int getFirstVisiblePosition() {
		int x = getPaddingLeft() - scrollX;
		for (int i = 0; i < itemWidths.length; i++) {
			if (itemWidths[i] < 0 || x + itemWidths[i] > getPaddingLeft()) {
				return i;
			}
			x += itemWidths[i];
		}
		return 0;
	}

	@Override
	public int getPositionForView(View view) {
		int index = indexOfChild(view);
		// Children are added in position order starting with the first visible item, so the child
		// index is an offset from it.
		return index < 0 ? INVALID_POSITION : getFirstVisiblePosition() + index;
	}
}
