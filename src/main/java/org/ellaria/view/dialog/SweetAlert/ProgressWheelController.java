/*
 * Keeps a set of spinner display settings (spin state, speed, bar and rim width and color,
 * progress and circle radius) and pushes them onto a ProgressWheel. Every setter stores its value
 * and then calls applySettings, which copies to the attached wheel only the values that differ
 * from what the wheel reports. Values set before setProgressWheel are held and applied all at once
 * when a wheel is attached. Getters return these stored values, not the wheel's.
 */
package org.ellaria.view.dialog.SweetAlert;

import android.content.Context;

import com.galnebex.talverex.R;

public class ProgressWheelController {
	private int barWidth;
	private int barColor;
	private int rimWidth;
	private int rimColor;
	private float progress;
	private boolean instantProgress;
	private boolean spinning = true;
	private float spinSpeed = 0.75f;
	private int circleRadius;
	private ProgressWheel progressWheel;

	public ProgressWheelController(Context context) {
		// Bar width is the common circle width dimension plus one pixel; the rim is zero wide and
		// fully transparent, so by default only the bar shows.
		barWidth = context.getResources().getDimensionPixelSize(
				R.dimen.common_circle_width) + 1;
		barColor = context.getResources().getColor(
				R.color.success_stroke_color);
		rimWidth = 0;
		rimColor = 0x00000000;
		instantProgress = false;
		// Progress starts at -1 with instantProgress false, so the first applySettings call passes
		// -1 to the wheel's animated setProgress unless the wheel already reports -1.
		progress = -1;
		circleRadius = context.getResources().getDimensionPixelOffset(
				R.dimen.progress_circle_radius);
	}

	public ProgressWheel getProgressWheel() {
		return progressWheel;
	}

	public void setProgressWheel(ProgressWheel progressWheel) {
		// Attaching a wheel applies every stored setting at once; passing null detaches it, and
		// later setters then only store their values.
		this.progressWheel = progressWheel;
		applySettings();
	}

	private void applySettings() {
		if (progressWheel != null) {
			// Starts or stops the wheel only when its state disagrees with the stored flag, so
			// repeated calls do not restart a running spin.
			if (!spinning && progressWheel.isSpinning()) {
				progressWheel.stopSpinning();
			} else if (spinning && !progressWheel.isSpinning()) {
				progressWheel.spin();
			}

			if (spinSpeed != progressWheel.getSpinSpeed()) {
				progressWheel.setSpinSpeed(spinSpeed);
			}
			if (barWidth != progressWheel.getBarWidth()) {
				progressWheel.setBarWidth(barWidth);
			}
			if (barColor != progressWheel.getBarColor()) {
				progressWheel.setBarColor(barColor);
			}
			if (rimWidth != progressWheel.getRimWidth()) {
				progressWheel.setRimWidth(rimWidth);
			}
			if (rimColor != progressWheel.getRimColor()) {
				progressWheel.setRimColor(rimColor);
			}
			if (progress != progressWheel.getProgress()) {
				// The most recent call to setProgress or setInstantProgress sets this flag, which
				// decides whether the wheel jumps to the value or animates to it.
				if (instantProgress) {
					progressWheel.setInstantProgress(progress);
				} else {
					progressWheel.setProgress(progress);
				}
			}
			if (circleRadius != progressWheel.getCircleRadius()) {
				progressWheel.setCircleRadius(circleRadius);
			}
		}
	}

	public void resetWheel() {
		// Does nothing until a wheel has been attached.
		if (progressWheel != null) {
			progressWheel.reset();
		}
	}

	public boolean isSpinning() {
		return spinning;
	}

	public void startSpinning() {
		this.spinning = true;
		applySettings();
	}

	public void stopSpinning() {
		this.spinning = false;
		applySettings();
	}

	public float getProgress() {
		return progress;
	}

	public void setProgress(float progress) {
		this.instantProgress = false;
		this.progress = progress;
		applySettings();
	}

	public void setInstantProgress(float progress) {
		this.progress = progress;
		this.instantProgress = true;
		applySettings();
	}

	public int getCircleRadius() {
		return circleRadius;
	}

	public void setCircleRadius(int circleRadius) {
		this.circleRadius = circleRadius;
		applySettings();
	}

	public int getBarWidth() {
		return barWidth;
	}

	public void setBarWidth(int barWidth) {
		this.barWidth = barWidth;
		applySettings();
	}

	public int getBarColor() {
		return barColor;
	}

	public void setBarColor(int barColor) {
		this.barColor = barColor;
		applySettings();
	}

	public int getRimWidth() {
		return rimWidth;
	}

	public void setRimWidth(int rimWidth) {
		this.rimWidth = rimWidth;
		applySettings();
	}

	public int getRimColor() {
		return rimColor;
	}

	public void setRimColor(int rimColor) {
		this.rimColor = rimColor;
		applySettings();
	}

	public float getSpinSpeed() {
		return spinSpeed;
	}

	public void setSpinSpeed(float spinSpeed) {
		this.spinSpeed = spinSpeed;
		applySettings();
	}
}
