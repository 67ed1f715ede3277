/*
 * Polls SoundRecorder.getAmplitude on the main looper. start posts the sample runnable, which
 * passes each rounded reading to the listener and the visualizer and reposts itself every interval
 * milliseconds until stop or release.
 */
package com.talverex.activity.sound;

import android.os.Handler;
import android.os.Looper;

import org.ellaria.core.audio.SoundRecorder;

/**
 * Reads the recorder's loudness at a fixed interval while started, and hands each level to the
 * listener and the visualizer.
 */
public class VolumeMonitor {

	public interface VolumeListener {
		void onCalculateVolume(int volume);
	}

	private SoundRecorder recorder;
	private VolumeListener volumeListener;
	private VisualizerView visualizerView;
	private int interval = 100;
	private boolean running;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable sample = new Runnable() {
		@Override
		public void run() {
			// Ends the chain once stopped or released, since a run that does not repost stops
			// polling.
			if (!running || recorder == null) {
				return;
			}
			int volume = (int) Math.round(recorder.getAmplitude());
			if (volumeListener != null) {
				volumeListener.onCalculateVolume(volume);
			}
			if (visualizerView != null) {
				visualizerView.addVolume(volume);
			}
			// Rescheduling from inside run sets the gap between readings, so a new interval takes
			// effect from the next reading.
			handler.postDelayed(this, interval);
		}
	};

	public VolumeMonitor(SoundRecorder recorder) {
		this.recorder = recorder;
	}

	public void setVolumeListener(VolumeListener listener) {
		volumeListener = listener;
	}

	/** Milliseconds between two readings. */
	public void setInterval(int interval) {
		this.interval = interval;
	}

	public void setVisualizerView(VisualizerView view) {
		visualizerView = view;
	}

	public void start() {
		// A second start would queue a second chain and double the sampling rate.
		if (running) {
			return;
		}
		running = true;
		if (visualizerView != null) {
			visualizerView.clear();
		}
		handler.postDelayed(sample, interval);
	}

	public void stop() {
		running = false;
		// Removing the queued runnable stops polling at once instead of after one more reading.
		handler.removeCallbacks(sample);
	}

	public void release() {
		stop();
		recorder = null;
		volumeListener = null;
		visualizerView = null;
	}
}
