/*
 * Animates the tick with an Animation used only for its clock. applyTransformation stores the
 * progress in drawn and invalidates the view. onDraw then turns that fraction into a length
 * measured along the two strokes in order.
 */
package org.ellaria.view.dialog.SweetAlert;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * The success dialog's tick: a check mark whose short stroke and then long stroke are drawn in
 * over the tick animation.
 */
public class SuccessTickView extends View {

	private static final long TICK_DURATION = 750;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** how much of the tick is drawn, 0 to 1 */
	private float drawn = 1f;

	public SuccessTickView(Context context) {
		super(context);
		init();
	}

	public SuccessTickView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		paint.setColor(Color.parseColor("#A5DC86"));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float w = getWidth();
		float h = getHeight();
		paint.setStrokeWidth(Math.max(2f, Math.min(w, h) / 12f));
		// short stroke from (0.25, 0.55) down to (0.42, 0.72), then long stroke up to (0.78, 0.32)
		float sx = w * 0.25f, sy = h * 0.55f;
		float mx = w * 0.42f, my = h * 0.72f;
		float ex = w * 0.78f, ey = h * 0.32f;
		float shortLen = (float) Math.hypot(mx - sx, my - sy);
		float longLen = (float) Math.hypot(ex - mx, ey - my);
		// For a 100 px square the strokes are about 24 and 54 px long, so drawn 0.2 gives 15.6 px,
		// roughly two thirds of the short stroke.
		float length = drawn * (shortLen + longLen);
		// Nothing is drawn at the start; this also returns before dividing by a zero-length stroke
		// when the view has no size.
		if (length <= 0) {
			return;
		}
		if (length <= shortLen) {
			float f = length / shortLen;
			canvas.drawLine(sx, sy, sx + (mx - sx) * f, sy + (my - sy) * f, paint);
			return;
		}
		canvas.drawLine(sx, sy, mx, my, paint);
		float f = (length - shortLen) / longLen;
		canvas.drawLine(mx, my, mx + (ex - mx) * f, my + (ey - my) * f, paint);
	}

	/** Draws the tick in from nothing. */
	public void startTickAnimation() {
		// Clearing drawn first hides the tick at once, before the animation's first frame.
		drawn = 0f;
		invalidate();
		Animation tick = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				drawn = interpolatedTime;
				invalidate();
			}
		};
		tick.setDuration(TICK_DURATION);
		tick.setStartOffset(100);
		startAnimation(tick);
	}
}
