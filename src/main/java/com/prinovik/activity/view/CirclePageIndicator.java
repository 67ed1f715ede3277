/*
 * Custom view that draws one dot per adapter page of an attached ViewPager and fills the dot of
 * the selected page. setViewPager stores the pager, takes its page-change callback and triggers a
 * measure and a redraw. After that, onPageSelected moves the filled dot, while onMeasure and
 * onDraw read the page count from the adapter each time they run.
 */
package com.prinovik.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A row of dots, one per page of a ViewPager, with the current page's dot filled. Attaching
 * makes the indicator the pager's page change listener.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Dot radius, 3dp in pixels; the dot diameter and the gap between dots both equal 2 radii.
	 */
	private final float radius;
	private ViewPager viewPager;
	private int currentPage;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
		pagePaint.setColor(0x88FFFFFF);
		currentPaint.setColor(0xFFFFFFFF);
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		// setOnPageChangeListener keeps a single listener, so one set on the pager earlier is
		// replaced.
		viewPager.setOnPageChangeListener(this);
		currentPage = viewPager.getCurrentItem();
		requestLayout();
		invalidate();
	}

	private int pageCount() {
		return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = pageCount();
		// Example with radius 6px (3dp at density 2) and 3 pages: 3*12 + 2*12 = 60, plus padding
		// and 1. Math.max keeps the gap term at 0 when there are no pages.
		int width = (int) (count * 2 * radius + Math.max(0, count - 1) * 2 * radius) + getPaddingLeft() + getPaddingRight() + 1;
		int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom() + 1;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = pageCount();
		// A single page draws no dot, though onMeasure still reserves room for one.
		if (count <= 1) {
			return;
		}
		// Dots are 2 radii wide with 2 radii between them, centred in the view.
		float step = 4 * radius;
		float rowWidth = (count - 1) * step;
		// x is the centre of the first dot. With content width 61 and step 24, three dots give
		// rowWidth 48 and x = 6.5, so the centres fall at 6.5, 30.5 and 54.5.
		float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2;
		float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(x + i * step, y, radius, i == currentPage ? currentPaint : pagePaint);
		}
	}
}
