/*
 * Marks when a take begins so getDuration can measure it, and resets it to zero length for the
 * next take.
 */
package com.talverex.activity.sound;

import android.os.SystemClock;

/**
 * The sound data of one take: started when recording begins, cleared for a new take.
 */
public class SoundBuffer extends SoundData {

	public void start() {
		startTime = SystemClock.uptimeMillis();
		started = true;
	}

	public void clear() {
		started = false;
		startTime = 0;
	}
}
