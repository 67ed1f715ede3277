package com.talverex.activity.video;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Plays one video file on a SurfaceView with a MediaPlayer, telling a PlayStateListener when it
 * starts or stops playing.
 */
public class SurfaceVideoView extends SurfaceView implements SurfaceHolder.Callback {

	public interface PlayStateListener {
		void setPlaying(boolean isPlaying);
	}

	private MediaPlayer player;
	private String videoPath;
	private boolean surfaceReady;
	private boolean prepared;
	private PlayStateListener playStateListener;
	private MediaPlayer.OnPreparedListener onPreparedListener;
	private MediaPlayer.OnErrorListener onErrorListener;
	private MediaPlayer.OnInfoListener onInfoListener;
	private MediaPlayer.OnCompletionListener onCompletionListener;

	public SurfaceVideoView(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public SurfaceVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public SurfaceVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		getHolder().addCallback(this);
	}

	/** The music stream's volume as a fraction of its maximum. */
	public static float getVolume(Context context) {
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		return max <= 0 ? 0f : am.getStreamVolume(AudioManager.STREAM_MUSIC) * 1f / max;
	}

	public void setOnPlayStateListener(PlayStateListener listener) {
		playStateListener = listener;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		onPreparedListener = listener;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
		onErrorListener = listener;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
		onInfoListener = listener;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		onCompletionListener = listener;
	}

	public void setVideoPath(String path) {
		videoPath = path;
		openVideo();
	}

	private void openVideo() {
		if (videoPath == null || !surfaceReady) {
			return;
		}
		releasePlayer();
		player = new MediaPlayer();
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				prepared = true;
				if (onPreparedListener != null) {
					onPreparedListener.onPrepared(mp);
				}
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				notifyPlaying(false);
				if (onCompletionListener != null) {
					onCompletionListener.onCompletion(mp);
				}
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				prepared = false;
				notifyPlaying(false);
				return onErrorListener != null && onErrorListener.onError(mp, what, extra);
			}
		});
		player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
			}
		});
		try {
			player.setDataSource(videoPath);
			player.setDisplay(getHolder());
			player.prepareAsync();
		} catch (IOException e) {
			Log.e("SurfaceVideoView", "open " + videoPath, e);
			if (onErrorListener != null) {
				onErrorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			}
		}
	}

	private void notifyPlaying(boolean playing) {
		if (playStateListener != null) {
			playStateListener.setPlaying(playing);
		}
	}

	public void start() {
		if (player != null && prepared) {
			player.start();
			notifyPlaying(true);
		}
	}

	public void pause() {
		if (player != null && prepared && player.isPlaying()) {
			player.pause();
			notifyPlaying(false);
		}
	}

	/** Stops playing and goes back to the start of the video. */
	public void stop() {
		if (player != null && prepared) {
			if (player.isPlaying()) {
				player.pause();
			}
			player.seekTo(0);
			notifyPlaying(false);
		}
	}

	public boolean isPlaying() {
		return player != null && prepared && player.isPlaying();
	}

	public void seekTo(int msec) {
		if (player != null && prepared) {
			player.seekTo(msec);
		}
	}

	public int getDuration() {
		return player != null && prepared ? player.getDuration() : 0;
	}

	public int getCurrentPosition() {
		return player != null && prepared ? player.getCurrentPosition() : 0;
	}

	public void setVolume(float volume) {
		if (player != null) {
			player.setVolume(volume, volume);
		}
	}

	/** Applies a volume key to the music stream and plays at the new volume. */
	public void handleVolumeKey(Activity activity, KeyEvent event) {
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return;
		}
		AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		int direction = event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP ? AudioManager.ADJUST_RAISE
				: AudioManager.ADJUST_LOWER;
		am.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, 0);
		setVolume(1f);
	}

	public void release() {
		releasePlayer();
		videoPath = null;
	}

	private void releasePlayer() {
		prepared = false;
		if (player != null) {
			player.release();
			player = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		openVideo();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
		releasePlayer();
	}
}
