/*
 * A rounded red TextView used as a count badge. Given a target, attachTo puts a new FrameLayout in
 * the target's slot with the target's layout params, then places the target and the badge inside
 * it. applyPosition sets the badge's FrameLayout gravity and margins. The position and margin
 * setters re-apply these; show and hide only change visibility.
 */
package org.ellaria.view.text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small red count badge pinned to a corner of a target view. The target is moved into a
 * FrameLayout that takes its place and also holds the badge. The badge starts hidden.
 */
public class BadgeView extends TextView {

	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_RIGHT = 2;
	public static final int POSITION_BOTTOM_LEFT = 3;
	public static final int POSITION_BOTTOM_RIGHT = 4;
	public static final int POSITION_CENTER = 5;

	private int badgePosition = POSITION_TOP_RIGHT;
	private int badgeMargin;

	public BadgeView(Context context, View target) {
		super(context);
		// badgeMargin is kept in pixels, so setBadgeMargin takes pixels too.
		badgeMargin = dp(5);
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.RED);
		background.setCornerRadius(dp(8));
		setBackgroundDrawable(background);
		setTextColor(Color.WHITE);
		setTypeface(Typeface.DEFAULT_BOLD);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		setGravity(Gravity.CENTER);
		setMinWidth(dp(16));
		setPadding(dp(5), 0, dp(5), 0);
		setVisibility(GONE);
		if (target != null) {
			attachTo(target);
		}
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	private void attachTo(View target) {
		ViewParent parent = target.getParent();
		FrameLayout container = new FrameLayout(getContext());
		if (parent instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) parent;
			// Index and params are read before removeView, so the container can take exactly the
			// target's place.
			int index = group.indexOfChild(target);
			ViewGroup.LayoutParams params = target.getLayoutParams();
			group.removeView(target);
			group.addView(container, index, params);
		}
		// The container is put into the hierarchy only when the target had a ViewGroup parent.
		container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		applyPosition();
	}

	/** One of the POSITION_ constants. */
	public void setBadgePosition(int position) {
		badgePosition = position;
		applyPosition();
	}

	/** Distance from the target's edges, in pixels. */
	public void setBadgeMargin(int margin) {
		badgeMargin = margin;
		applyPosition();
	}

	private void applyPosition() {
		// Until the badge sits in a FrameLayout (for example, with no target), there are no
		// gravity params to set, so position and margin are only stored.
		if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
			return;
		}
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		switch (badgePosition) {
		case POSITION_TOP_LEFT:
			params.gravity = Gravity.LEFT | Gravity.TOP;
			break;
		case POSITION_BOTTOM_LEFT:
			params.gravity = Gravity.LEFT | Gravity.BOTTOM;
			break;
		case POSITION_BOTTOM_RIGHT:
			params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			break;
		case POSITION_CENTER:
			params.gravity = Gravity.CENTER;
			break;
		// POSITION_TOP_RIGHT and any unknown value land here.
		default:
			params.gravity = Gravity.RIGHT | Gravity.TOP;
			break;
		}
		// All four margins are set; FrameLayout applies the ones on the sides the gravity aligns
		// to.
		params.setMargins(badgeMargin, badgeMargin, badgeMargin, badgeMargin);
		// Setting the params again makes the change take effect in the next layout.
		setLayoutParams(params);
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}
}
