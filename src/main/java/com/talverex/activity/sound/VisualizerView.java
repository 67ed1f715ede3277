/*
 * Keeps a bounded queue of volume readings and redraws it as filled bars from the right edge
 * leftward, each scaled against MAX_LEVEL up to baseY.
 */
package com.talverex.activity.sound;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedList;

/**
 * Draws the latest volume levels as bars standing on a base line, newest on the right.
 */
public class VisualizerView extends View {

	/** The level that fills the height above the base line. */
	private static final int MAX_LEVEL = 12;
	/**
	 * Each bar takes 6 px plus a 3 px gap, so bars start every 9 px.
	 */
	private static final int BAR_WIDTH = 6;
	private static final int BAR_GAP = 3;

	private final LinkedList<Integer> volumes = new LinkedList<Integer>();
	private final Paint paint = new Paint();
	private int baseY;

	public VisualizerView(Context context) {
		super(context);
		init();
	}

	public VisualizerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public VisualizerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paint.setColor(0xff45c01a);
		paint.setStyle(Paint.Style.FILL);
	}

	/** The y of the line the bars stand on. */
	public void setBaseY(int baseY) {
		this.baseY = baseY;
		invalidate();
	}

	public void addVolume(int volume) {
		volumes.addLast(volume);
		// Only as many readings are kept as bars fit. A 300 px wide view holds 300 / 9 = 33;
		// before layout the width is 0 and a single reading is kept.
		int max = Math.max(1, getWidth() / (BAR_WIDTH + BAR_GAP));
		while (volumes.size() > max) {
			volumes.removeFirst();
		}
		invalidate();
	}

	public void clear() {
		volumes.clear();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int x = getWidth() - BAR_WIDTH;
		// Walks from newest to oldest and stops once a bar would start left of the view.
		for (int i = volumes.size() - 1; i >= 0 && x >= 0; i--) {
			// Readings are clamped to 0..12, so louder input draws a full-height bar.
			int level = Math.min(MAX_LEVEL, Math.max(0, volumes.get(i)));
			// Level 6 with baseY 120 gives top = 120 - 6 / 12 * 120 = 60.
			int top = baseY - (int) (level * 1f / MAX_LEVEL * baseY);
			// The min keeps a 1 px bar for level 0, so silence still shows.
			canvas.drawRect(x, Math.min(top, baseY - 1), x + BAR_WIDTH, baseY, paint);
			x -= BAR_WIDTH + BAR_GAP;
		}
	}
}
