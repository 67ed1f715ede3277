/*
 * Runs the callback on the main thread through a Handler on the main Looper: the constructor
 * schedules the first run, each run posts itself again while period is positive, and stop sets a
 * flag and removes the pending run.
 */
package org.ellaria.app.helper;

import android.os.Handler;
import android.os.Looper;

import org.ellaria.app.callback.ItemActionCallback;

/**
 * Calls callback.onAction on the main thread after delay milliseconds and then every period
 * milliseconds, until stop.
 */
public class TimeoutTimer {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final long period;
	private final ItemActionCallback callback;
	private boolean stopped;

	private final Runnable task = new Runnable() {
		@Override
		public void run() {
			if (stopped) {
				return;
			}
			callback.onAction(null);
			// Checked again because onAction may itself call stop; a period of 0 or less makes the
			// timer fire only once.
			if (!stopped && period > 0) {
				handler.postDelayed(this, period);
			}
		}
	};

	public TimeoutTimer(int delay, int period, ItemActionCallback callback) {
		this.period = period;
		this.callback = callback;
		handler.postDelayed(task, Math.max(0, delay));
	}

	public void stop() {
		stopped = true;
		handler.removeCallbacks(task);
	}
}
