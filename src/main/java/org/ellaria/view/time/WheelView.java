/*
 * A custom-drawn vertical wheel that keeps a current item index and a pixel offset of the rows
 * from rest. Drags and flings feed doScroll, which adds to scrollingOffset and steps currentItem
 * by whole rows as they cross the centre, notifying both listener lists through changeItem. A
 * Scroller drives flings and the final justify, and computeScroll turns its absolute positions
 * into deltas. When a fling ends the wheel justifies; when the justify ends it stops. onDraw
 * places the rows around the centre, shifted by scrollingOffset.
 */
package org.ellaria.view.time;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: five rows, the middle one is the current item. Drag or fling to move
 * it; it settles on the nearest item. Listeners hear every change of the current item.
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;

	/** Text size in pixels; 0 uses 18sp. */
	public int textSize;
	/** Height of one row in pixels; 0 takes the text size plus {@link #offset}. */
	public int itemSize;
	/** Space added to the text height to make a row, in pixels; 0 uses 15dp. */
	public int offset;

	private WheelAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	private String label;

	private final List<OnWheelChangedListener> changedListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener2> scrollListeners = new ArrayList<OnWheelScrollListener2>();

	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();

	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	/** How far the rows are drawn below their rest position, within about half a row. */
	private int scrollingOffset;
	/**
	 * Sub-pixel drag distance not yet applied, since doScroll takes whole pixels.
	 */
	private float scrollRemainder;
	/**
	 * The Scroller position already applied, so computeScroll passes on only the change.
	 */
	private int lastScrollY;
	/**
	 * True while the Scroller runs a justify rather than a fling, so that its end doesn't start
	 * another justify.
	 */
	private boolean justifying;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		itemPaint.setColor(0xFF999999);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		centerPaint.setColor(0xFF333333);
		centerPaint.setTextAlign(Paint.Align.CENTER);
		labelPaint.setColor(0xFF333333);
		labelPaint.setTextAlign(Paint.Align.LEFT);
		linePaint.setColor(0xFFDDDDDD);
		linePaint.setStrokeWidth(dp(1));
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				justifying = false;
				scrollRemainder = 0;
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceY is the previous minus the current position, so it is negated to make a
				// downward drag positive. Moves of 0.6 and 0.6 give deltas 0 then 1, with 0.2
				// kept.
				scrollRemainder -= distanceY;
				int delta = (int) scrollRemainder;
				scrollRemainder -= delta;
				doScroll(delta);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollY = 0;
				justifying = false;
				// The fling starts at 0, and computeScroll reads positions relative to that start,
				// hence lastScrollY is reset to 0.
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFF, 0x7FFFFFF);
				invalidate();
				return true;
			}
		});
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		scroller.forceFinished(true);
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Makes index the current item and tells the listeners when it changes. An index outside
	 * the items wraps round on a cyclic wheel and is ignored otherwise.
	 */
	public void setCurrentItem(int index) {
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		// On a cyclic wheel of 5 items, -1 becomes 4 and 7 becomes 2.
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			index = wrap(index, count);
		}
		// Any scroll is stopped so the wheel rests exactly on the new item; listeners hear only a
		// real change.
		scroller.forceFinished(true);
		scrollingOffset = 0;
		if (index != currentItem) {
			changeItem(index);
		}
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	/** Text drawn after the current item, e.g. a unit. */
	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changedListeners.add(listener);
	}

	public void addChangingListener(OnWheelScrollListener2 listener) {
		scrollListeners.add(listener);
	}

	private void changeItem(int index) {
		int old = currentItem;
		currentItem = index;
		// Iterates over copies so a listener may add listeners while being called.
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changedListeners)) {
			listener.onChanged(this, old, index);
		}
		for (OnWheelScrollListener2 listener : new ArrayList<OnWheelScrollListener2>(scrollListeners)) {
			listener.onChanged(this, old, index);
		}
	}

	private int itemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private static int wrap(int index, int count) {
		return ((index % count) + count) % count;
	}

	private float dp(float value) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	private float textPx() {
		return textSize > 0 ? textSize
				: TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
	}

	private int itemHeight() {
		if (itemSize > 0) {
			return itemSize;
		}
		// At least 1, since doScroll and onDraw divide by it.
		return Math.max(1, (int) (textPx() + (offset > 0 ? offset : dp(15))));
	}

	/** Moves the rows by delta pixels (down is positive), stepping the current item as rows pass the centre. */
	private void doScroll(int delta) {
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		int h = itemHeight();
		scrollingOffset += delta;
		// Whole rows the offset has passed, rounded so the item switches halfway. With rows 50
		// high, an offset of 30 is one step: the previous item becomes current and the offset
		// becomes -20.
		int steps = Math.round((float) scrollingOffset / h);
		if (steps != 0) {
			int target = currentItem - steps;
			if (cyclic) {
				target = wrap(target, count);
			} else {
				// At the ends the target is clamped and the steps recomputed, so the offset keeps
				// the part that could not be used.
				target = Math.max(0, Math.min(count - 1, target));
				steps = currentItem - target;
			}
			scrollingOffset -= steps * h;
			if (target != currentItem) {
				changeItem(target);
			}
		}
		if (!cyclic) {
			// Keeps a non-cyclic wheel from being dragged more than one row past its end.
			scrollingOffset = Math.max(-h, Math.min(h, scrollingOffset));
		}
		invalidate();
	}

	/** Scrolls back so the current item sits exactly in the middle. */
	private void justify() {
		if (scrollingOffset == 0) {
			return;
		}
		lastScrollY = 0;
		justifying = true;
		// Scrolls by -scrollingOffset over 300 ms, which brings the offset back to 0 through
		// doScroll.
		scroller.startScroll(0, 0, 0, -scrollingOffset, 300);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			// Scroller positions are absolute from the start, so only the change since the last
			// frame is scrolled.
			int delta = y - lastScrollY;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			// A finished fling is followed by a justify; a finished justify just ends.
			if (scroller.isFinished()) {
				if (justifying) {
					justifying = false;
				} else {
					justify();
				}
			}
			postInvalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || itemsCount() == 0) {
			return true;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		gestureDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		// Justifies only when this up event started no fling; otherwise computeScroll justifies
		// once the fling ends.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
			justify();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The paint must have the current size before item widths are measured.
		centerPaint.setTextSize(textPx());
		float widest = 0;
		for (int i = 0, n = itemsCount(); i < n; i++) {
			Object item = adapter.getItem(i);
			if (item != null) {
				widest = Math.max(widest, centerPaint.measureText(item.toString()));
			}
		}
		if (label != null) {
			// Items are drawn centred and the label to the right of the current one, so the label
			// and its gap are counted on both sides to leave room for it.
			widest += 2 * (dp(4) + centerPaint.measureText(label));
		}
		int width = (int) (widest + dp(20)) + getPaddingLeft() + getPaddingRight();
		int height = itemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int h = itemHeight();
		float centerY = getHeight() / 2f;
		canvas.drawLine(0, centerY - h / 2f, getWidth(), centerY - h / 2f, linePaint);
		canvas.drawLine(0, centerY + h / 2f, getWidth(), centerY + h / 2f, linePaint);
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		float size = textPx();
		itemPaint.setTextSize(size);
		centerPaint.setTextSize(size);
		labelPaint.setTextSize(size);
		float x = getWidth() / 2f;
		// Rows to draw on each side of the centre, plus one for rows sliding in: height 250 with
		// rows 50 gives 5 / 2 + 1 = 3, so i runs from -3 to 3.
		int half = getHeight() / h / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = wrap(index, count);
			} else if (index < 0 || index >= count) {
				continue;
			}
			Object item = adapter.getItem(index);
			if (item == null) {
				continue;
			}
			Paint paint = i == 0 ? centerPaint : itemPaint;
			// Shifted by scrollingOffset; ascent plus descent is halved to centre the text on its
			// row, since ascent is negative.
			float baseline = centerY + i * h + scrollingOffset - (paint.descent() + paint.ascent()) / 2;
			String text = item.toString();
			canvas.drawText(text, x, baseline, paint);
			if (i == 0 && label != null) {
				// The label starts 4dp past the right end of the centred item text.
				canvas.drawText(label, x + paint.measureText(text) / 2 + dp(4), baseline, labelPaint);
			}
		}
	}
}
