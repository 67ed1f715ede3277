/*
 * Counts down against the elapsedRealtime clock. start fixes an end time; the tick runnable
 * recomputes the time left from that end time on each run and then reposts itself. pause and
 * cancel remove the pending tick. State changes and callbacks all run under the timer's lock, so
 * onTick and onFinish are called while it is held.
 */
package org.ellaria.view.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown that can be paused, resumed and reset. It ticks every interval on the main thread
 * with the time left and the percentage of the total time that has passed, and calls onFinish when
 * no time is left.
 */
public abstract class CountdownTimer {

	private final long totalTime;
	private final long interval;
	private long remainTime;
	/** when the current run reaches zero, in elapsedRealtime; valid while running */
	private long stopTimeInFuture;
	private boolean running;

	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			synchronized (CountdownTimer.this) {
				if (!running) {
					return;
				}
				// Computed from the end time rather than by subtracting intervals, so late ticks
				// don't accumulate drift.
				remainTime = stopTimeInFuture - SystemClock.elapsedRealtime();
				if (remainTime <= 0) {
					remainTime = 0;
					running = false;
					onFinish();
					return;
				}
				onTick(remainTime, percentPassed());
				// Never waits past the end: with 300 ms left and a 1000 ms interval, the next run
				// lands at zero and finishes.
				handler.postDelayed(this, Math.min(interval, remainTime));
			}
		}
	};

	public CountdownTimer(long millisInFuture, long countDownInterval) {
		this.totalTime = millisInFuture;
		this.interval = countDownInterval;
		this.remainTime = millisInFuture;
	}

	/** Starts (or continues) counting down from the time left. */
	public synchronized CountdownTimer start() {
		// A timer with no time left finishes at once instead of ticking.
		if (remainTime <= 0) {
			onFinish();
			return this;
		}
		// Drops any tick already posted, so a second start doesn't run two chains.
		handler.removeCallbacks(tick);
		running = true;
		stopTimeInFuture = SystemClock.elapsedRealtime() + remainTime;
		handler.postDelayed(tick, Math.min(interval, remainTime));
		return this;
	}

	/** Stops counting and keeps the time left. */
	public synchronized void pause() {
		if (running) {
			remainTime = Math.max(0, stopTimeInFuture - SystemClock.elapsedRealtime());
		}
		running = false;
		handler.removeCallbacks(tick);
	}

	/** Stops counting; the next start begins with the whole time again. */
	public synchronized void cancel() {
		running = false;
		handler.removeCallbacks(tick);
		remainTime = totalTime;
	}

	/** Sets the time left and counts down from it. */
	public synchronized void setRemainTime(long millis) {
		pause();
		remainTime = millis;
		start();
	}

	private int percentPassed() {
		if (totalTime <= 0) {
			return 100;
		}
		// E.g. a total of 10000 with 2500 left gives 75.
		return (int) Math.max(0, Math.min(100, (totalTime - remainTime) * 100 / totalTime));
	}

	public abstract void onTick(long millisUntilFinished, int percent);

	public abstract void onFinish();
}
