/*
 * A lazily created singleton owns at most one MediaRecorder; start stops any current recording,
 * configures and starts a new one and stores it only once it runs, while stop and getAmplitude act
 * on whatever is stored. Every method locks the instance.
 */
package org.ellaria.core.audio;

import android.media.MediaRecorder;

import java.io.IOException;

/**
 * Records voice from the microphone to an AMR file, one recording at a time.
 */
public class SoundRecorder {

	/** getMaxAmplitude is divided by this to give the level callers show (0, 1, 2 ...) */
	private static final double LEVEL_STEP = 2700.0;

	private static SoundRecorder instance;

	private MediaRecorder recorder;

	public static synchronized SoundRecorder getInstance() {
		if (instance == null) {
			instance = new SoundRecorder();
		}
		return instance;
	}

	/** Starts recording to the file at path; a recording still running is stopped first. */
	public synchronized void start(String path) {
		stop();
		MediaRecorder r = new MediaRecorder();
		try {
			// MediaRecorder needs this order: source, then output format, then encoder and output
			// file, then prepare; a call out of order throws IllegalStateException, which the
			// catch below answers with release.
			r.setAudioSource(MediaRecorder.AudioSource.MIC);
			r.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			r.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			r.setOutputFile(path);
			r.prepare();
			r.start();
			recorder = r;
		} catch (IOException e) {
			r.release();
		} catch (RuntimeException e) {
			r.release();
		}
	}

	/** Stops and releases the recording, if one is running. */
	public synchronized void stop() {
		if (recorder == null) {
			return;
		}
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// stopped before any data was written; the file is left as it is
		}
		recorder.release();
		recorder = null;
	}

	/** The loudness since the last call as a level (0 when silent or not recording). */
	public synchronized double getAmplitude() {
		if (recorder == null) {
			return 0;
		}
		try {
			// Example: a peak of 8100 since the last call gives 3.0; the 16-bit maximum 32767
			// gives about 12.1.
			return recorder.getMaxAmplitude() / LEVEL_STEP;
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
