/*
 * Measures a recording's length against SystemClock.uptimeMillis, which wall-clock changes cannot
 * shift; subclasses set the start fields.
 */
package com.talverex.activity.sound;

import android.os.SystemClock;

/**
 * The length of a sound being recorded, measured from when it started.
 */
public class SoundData {

	protected long startTime;
	protected boolean started;

	/** Milliseconds since the recording started, 0 before it starts. */
	public int getDuration() {
		return started ? (int) (SystemClock.uptimeMillis() - startTime) : 0;
	}
}
