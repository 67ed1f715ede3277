/*
 * Builds its own tree in the constructor: a ScrollView holding a vertical column of a header
 * container and a content container, which the setters fill. onInterceptTouchEvent watches every
 * gesture and takes it over once the user pulls down past the touch slop with the content at the
 * top; onTouchEvent then sets the header height from the pull, and on release a ValueAnimator
 * brings it back to headerHeight.
 */
package org.ellaria.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A scroll view with a header (the zoom view) above its content. Pulling down while the content
 * is scrolled to the top stretches the header by half the pull, so a centre-cropped image in it
 * zooms; on release the header springs back to its height.
 */
public class PullToZoomScrollViewEx extends LinearLayout {

	private final ScrollView scrollView;
	private final FrameLayout headerContainer;
	private final FrameLayout contentContainer;
	private final int touchSlop;

	/** Header height at rest; taken from the header when not given. */
	private int headerHeight;
	private float downY;
	private boolean zooming;
	private ValueAnimator springBack;

	public PullToZoomScrollViewEx(Context context) {
		this(context, null);
	}

	public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		scrollView = new ScrollView(context);
		// fillViewport stretches the column to the ScrollView's height when the content is short.
		scrollView.setFillViewport(true);
		LinearLayout column = new LinearLayout(context);
		column.setOrientation(VERTICAL);
		headerContainer = new FrameLayout(context);
		contentContainer = new FrameLayout(context);
		column.addView(headerContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		column.addView(contentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		scrollView.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** The header that zooms; replaces the previous one. */
	public void setZoomView(View zoomView) {
		putInto(headerContainer, zoomView, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/** The content below the header; replaces the previous one. */
	public void setScrollContentView(View contentView) {
		putInto(contentContainer, contentView, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	private static void putInto(FrameLayout container, View view, int height) {
		// A view already here is left alone; otherwise it is detached from any other parent, since
		// addView rejects a view that has one, and becomes the container's only child.
		if (view.getParent() == container) {
			return;
		}
		ViewParent parent = view.getParent();
		if (parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(view);
		}
		container.removeAllViews();
		container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
	}

	/** Size of the header at rest. */
	public void setHeaderLayoutParams(LinearLayout.LayoutParams params) {
		// A negative size such as WRAP_CONTENT is no rest height; headerHeight is then read from
		// the header's laid-out height on the first pull.
		headerHeight = params.height;
		headerContainer.setLayoutParams(params);
	}

	public void scrollContentTo(int x, int y) {
		scrollView.scrollTo(x, y);
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams params = headerContainer.getLayoutParams();
		params.height = height;
		// Setting the params back is what makes the container lay out again at the new height.
		headerContainer.setLayoutParams(params);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			zooming = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (ev.getY() - downY > touchSlop && scrollView.getScrollY() == 0 && headerContainer.getChildCount() > 0) {
				// A spring still running would overwrite the new stretch, so it is stopped.
				if (springBack != null) {
					springBack.cancel();
				}
				if (headerHeight <= 0) {
					headerHeight = headerContainer.getHeight();
				}
				// downY restarts at the point of capture, so the stretch begins at zero instead of
				// jumping by the slop.
				downY = ev.getY();
				zooming = true;
				// Returning true sends the rest of the gesture to onTouchEvent, and the ScrollView
				// gets a cancel.
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!zooming) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// The header grows by half the pull: 200 px down adds 100 px, and a finger back above
			// the capture point leaves the rest height.
			setHeaderHeight(headerHeight + (int) (Math.max(0, ev.getY() - downY) / 2));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			zooming = false;
			springBack = ValueAnimator.ofInt(headerContainer.getLayoutParams().height, headerHeight);
			springBack.setDuration(200);
			springBack.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					setHeaderHeight((Integer) animation.getAnimatedValue());
				}
			});
			springBack.start();
			break;
		default:
			break;
		}
		return true;
	}
}
