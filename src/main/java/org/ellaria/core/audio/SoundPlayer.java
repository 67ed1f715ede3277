/*
 * Keeps a lazily created singleton that owns at most one MediaPlayer; play releases the current
 * one through stop, then prepares a new one synchronously, and the field is set only after start
 * succeeds.
 */
package org.ellaria.core.audio;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one sound file at a time.
 */
public class SoundPlayer {

	private static SoundPlayer instance;

	private MediaPlayer player;

	public static synchronized SoundPlayer getInstance() {
		if (instance == null) {
			instance = new SoundPlayer();
		}
		return instance;
	}

	/** Plays the file at path from its start; what was playing before is stopped. */
	public synchronized void play(String path) {
		stop();
		final MediaPlayer p = new MediaPlayer();
		try {
			p.setDataSource(path);
			p.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					synchronized (SoundPlayer.this) {
						// A later play may already have replaced the field, so only a player that
						// is still current is cleared.
						if (player == mp) {
							player = null;
						}
					}
					mp.release();
				}
			});
			p.prepare();
			p.start();
			player = p;
		} catch (IOException e) {
			p.release();
		} catch (RuntimeException e) {
			p.release();
		}
	}

	public synchronized void stop() {
		if (player == null) {
			return;
		}
		try {
			player.stop();
		} catch (RuntimeException e) {
			// not started yet
		}
		player.release();
		player = null;
	}
}
