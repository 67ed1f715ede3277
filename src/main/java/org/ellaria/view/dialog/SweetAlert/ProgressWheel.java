/*
 * Draws the wheel in onDraw and drives its own animation. Each frame measures the time since the
 * previous one and advances the bar angle by spinSpeed turns per second. It requests another frame
 * while spinning, or while the shown angle still trails the target. spin, setProgress and
 * setInstantProgress switch between the spinning and progress modes, and reset the frame clock
 * where needed.
 */
package org.ellaria.view.dialog.SweetAlert;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * The progress dialog's wheel: a rim circle with a bar arc that either spins (indeterminate) or
 * shows a progress from 0 to 1, moving towards a new value or jumping to it.
 */
public class ProgressWheel extends View {

	/** the spinning bar's length in degrees */
	private static final float SPIN_ARC = 90f;

	private int circleRadius;
	private int barWidth;
	private int rimWidth;
	/**
	 * Defaults: a translucent black bar over a fully transparent rim.
	 */
	private int barColor = 0xAA000000;
	private int rimColor = 0x00FFFFFF;
	/** full turns per second */
	private float spinSpeed = 230f / 360f;

	private boolean spinning;
	/** bar angle shown, and the one it moves towards, in degrees */
	private float progressAngle;
	private float targetAngle;
	/**
	 * uptimeMillis of the previous frame; 0 means the next frame advances by nothing.
	 */
	private long lastFrame;

	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();

	public ProgressWheel(Context context) {
		super(context);
		init();
	}

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		float density = getResources().getDisplayMetrics().density;
		circleRadius = (int) (28 * density);
		barWidth = (int) (4 * density);
		rimWidth = (int) (4 * density);
		barPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Shrinks the radius so the thicker stroke stays inside the view: at density 2 the radius
		// is 56, so a 100 px view with 8 px strokes gets min(56, 50 - 4) = 46.
		float r = Math.min(circleRadius, Math.min(cx, cy) - Math.max(barWidth, rimWidth) / 2f);
		bounds.set(cx - r, cy - r, cx + r, cy + r);
		rimPaint.setColor(rimColor);
		rimPaint.setStrokeWidth(rimWidth);
		barPaint.setColor(barColor);
		barPaint.setStrokeWidth(barWidth);
		canvas.drawArc(bounds, 0, 360, false, rimPaint);

		long now = SystemClock.uptimeMillis();
		// At the default speed the bar moves 230 degrees per second, about 3.7 degrees over a 16
		// ms frame.
		float seconds = lastFrame == 0 ? 0 : (now - lastFrame) / 1000f;
		lastFrame = now;
		float step = seconds * spinSpeed * 360f;
		if (spinning) {
			progressAngle = (progressAngle + step) % 360f;
			// Canvas angles start at three o'clock, so subtracting 90 starts the bar from twelve.
			canvas.drawArc(bounds, progressAngle - 90, SPIN_ARC, false, barPaint);
			postInvalidateOnAnimation();
		} else {
			if (progressAngle != targetAngle) {
				// Moves by at most one step and stops on the target, so the bar never overshoots
				// in either direction.
				progressAngle = progressAngle < targetAngle ? Math.min(targetAngle, progressAngle + step)
						: Math.max(targetAngle, progressAngle - step);
				postInvalidateOnAnimation();
			}
			canvas.drawArc(bounds, -90, progressAngle, false, barPaint);
		}
	}

	public boolean isSpinning() {
		return spinning;
	}

	public void spin() {
		lastFrame = 0;
		spinning = true;
		invalidate();
	}

	public void stopSpinning() {
		spinning = false;
		progressAngle = 0;
		targetAngle = 0;
		invalidate();
	}

	/** Back to an empty, still wheel. */
	public void reset() {
		stopSpinning();
	}

	/** progress from 0 to 1 */
	public float getProgress() {
		// Returns -1 while spinning, when there is no progress to report.
		return spinning ? -1 : targetAngle / 360f;
	}

	/** Moves the bar to the progress (0 to 1); stops spinning. */
	public void setProgress(float progress) {
		if (spinning) {
			// On leaving spin mode, the bar grows from zero towards the new target instead of from
			// wherever the spin left it.
			progressAngle = 0;
			spinning = false;
		}
		targetAngle = Math.max(0f, Math.min(1f, progress)) * 360f;
		// Without this, the time since the last drawn frame, possibly seconds, would move the bar
		// in one jump.
		lastFrame = 0;
		invalidate();
	}

	/** Shows the progress (0 to 1) at once; stops spinning. */
	public void setInstantProgress(float progress) {
		spinning = false;
		targetAngle = Math.max(0f, Math.min(1f, progress)) * 360f;
		progressAngle = targetAngle;
		invalidate();
	}

	public int getCircleRadius() {
		return circleRadius;
	}

	public void setCircleRadius(int circleRadius) {
		this.circleRadius = circleRadius;
		invalidate();
	}

	public int getBarWidth() {
		return barWidth;
	}

	public void setBarWidth(int barWidth) {
		this.barWidth = barWidth;
		invalidate();
	}

	public int getBarColor() {
		return barColor;
	}

	public void setBarColor(int barColor) {
		this.barColor = barColor;
		invalidate();
	}

	public int getRimWidth() {
		return rimWidth;
	}

	public void setRimWidth(int rimWidth) {
		this.rimWidth = rimWidth;
		invalidate();
	}

	public int getRimColor() {
		return rimColor;
	}

	public void setRimColor(int rimColor) {
		this.rimColor = rimColor;
		invalidate();
	}

	/** full turns per second */
	public float getSpinSpeed() {
		return spinSpeed;
	}

	public void setSpinSpeed(float spinSpeed) {
		this.spinSpeed = spinSpeed;
	}
}
