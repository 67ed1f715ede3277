/*
 * Plays one video path through a MediaPlayer that renders to this TextureView's surface, and
 * exposes the player to a MediaController. Opening needs both a path and a live surface, so
 * setVideoPath and onSurfaceTextureAvailable each try openVideo, and whichever arrives second
 * builds the player. The prepared flag guards every player call: until preparation finishes, start
 * only records startWhenPrepared and the queries return defaults. Losing the surface frees the
 * player but keeps the path, so a new surface reopens the same video.
 */
package com.prinovik.activity.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.widget.MediaController;

import java.io.IOException;

/**
 * Video player on a TextureView, so it scrolls and fades inside lists like any other view.
 * setVideoPath prepares the video asynchronously once the surface exists; the prepared
 * listener typically calls {@link #start()}.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener,
		MediaController.MediaPlayerControl {

	private static final String TAG = "TextureVideoView";

	/**
	 * Kept across surface loss so openVideo can run again; only stopPlayback clears it.
	 */
	private String videoPath;
	private MediaPlayer mediaPlayer;
	private Surface surface;
	/**
	 * True from onPrepared until the next releasePlayer; mediaPlayer is non-null whenever it is
	 * true.
	 */
	private boolean prepared;
	/**
	 * Set by start before preparation finishes and cleared by setVideoPath and pause, so only a
	 * start requested for the current path takes effect.
	 */
	private boolean startWhenPrepared;
	private MediaController mediaController;
	private MediaPlayer.OnPreparedListener onPreparedListener;
	private MediaPlayer.OnCompletionListener onCompletionListener;

	public TextureVideoView(Context context) {
		this(context, null);
	}

	public TextureVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TextureVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setSurfaceTextureListener(this);
	}

	public void setVideoPath(String path) {
		videoPath = path;
		// A new path drops any pending start, so start must be called again after this.
		startWhenPrepared = false;
		openVideo();
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		onPreparedListener = listener;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		onCompletionListener = listener;
	}

	/** Controller shown on touch; null detaches the current one. */
	public void setMediaController(MediaController controller) {
		if (mediaController != null) {
			mediaController.hide();
		}
		mediaController = controller;
		if (controller != null) {
			controller.setMediaPlayer(this);
			controller.setAnchorView(this);
			// Stays disabled until onPrepared enables it.
			controller.setEnabled(prepared);
		}
	}

	/**
	 * Builds a fresh player for videoPath, replacing any existing one. If setDataSource fails, the
	 * error is logged and the player released, leaving prepared false so the control methods stay
	 * no-ops.
	 */
	private void openVideo() {
		if (videoPath == null || surface == null) {
			return;
		}
		releasePlayer();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				prepared = true;
				if (mediaController != null) {
					mediaController.setEnabled(true);
				}
				if (onPreparedListener != null) {
					onPreparedListener.onPrepared(mp);
				}
				// Honours a start() made before preparation finished; it runs after the caller's
				// prepared listener.
				if (startWhenPrepared) {
					start();
				}
			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (mediaController != null) {
					// show(0) keeps the controller on screen until it is hidden, so the user can
					// replay.
					mediaController.show(0);
				}
				if (onCompletionListener != null) {
					onCompletionListener.onCompletion(mp);
				}
			}
		});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Log.w(TAG, "playback error " + what + "/" + extra + " for " + videoPath);
				// Returning false lets MediaPlayer go on to call the completion listener as well.
				return false;
			}
		});
		try {
			mediaPlayer.setDataSource(videoPath);
			mediaPlayer.setSurface(surface);
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			Log.w(TAG, "cannot open " + videoPath, e);
			releasePlayer();
		} catch (IllegalArgumentException e) {
			Log.w(TAG, "cannot open " + videoPath, e);
			releasePlayer();
		}
	}

	/** Stops playback and frees the player; setVideoPath starts over. */
	public void releasePlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		prepared = false;
	}

	public void stopPlayback() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
		}
		releasePlayer();
		// Clearing the path stops a later surface from reopening this video.
		videoPath = null;
	}

	@Override
	public void start() {
		if (prepared) {
			mediaPlayer.start();
		} else {
			startWhenPrepared = true;
		}
	}

	@Override
	public void pause() {
		if (prepared && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
		// Also cancels a start that was queued before preparation finished.
		startWhenPrepared = false;
	}

	@Override
	public int getDuration() {
		return prepared ? mediaPlayer.getDuration() : -1;
	}

	@Override
	public int getCurrentPosition() {
		return prepared ? mediaPlayer.getCurrentPosition() : 0;
	}

	@Override
	public void seekTo(int pos) {
		if (prepared) {
			mediaPlayer.seekTo(pos);
		}
	}

	@Override
	public boolean isPlaying() {
		return prepared && mediaPlayer.isPlaying();
	}

	@Override
	public int getBufferPercentage() {
		return 0;
	}

	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public boolean canSeekForward() {
		return true;
	}

	@Override
	public int getAudioSessionId() {
		return mediaPlayer != null ? mediaPlayer.getAudioSessionId() : 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_UP && prepared && mediaController != null) {
			if (mediaController.isShowing()) {
				mediaController.hide();
			} else {
				mediaController.show();
			}
		}
		// Consumes every touch; only ACTION_UP on a prepared video that has a controller toggles
		// the controller.
		return true;
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
		surface = new Surface(texture);
		openVideo();
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
		// The player renders into this surface, so it is freed first; the path stays for a later
		// surface.
		releasePlayer();
		if (surface != null) {
			surface.release();
			surface = null;
		}
		// Returning true leaves releasing the SurfaceTexture to TextureView.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture texture) {
	}
}
