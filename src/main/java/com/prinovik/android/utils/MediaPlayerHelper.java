/*
 * Keeps one MediaPlayer in a lazily created singleton and drives it for local video playback onto
 * a SurfaceView. playVideo reuses the player, or makes a new one after release, then resets it,
 * sets the file and display, and prepares asynchronously; once prepared it starts and seeks to the
 * given position. release and restart act only while the player is playing.
 */
package com.prinovik.android.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.util.Log;
import android.view.SurfaceView;

import java.io.File;

public class MediaPlayerHelper  {
	
	/**
	 * The holder class is initialized on the first getInstance call, so the player is created
	 * lazily, and class initialization makes this thread-safe without locks.
	 */
	private static class InstanceHolder {
		static final MediaPlayerHelper INSTANCE = new MediaPlayerHelper();
	}
	
	public static MediaPlayerHelper getInstance() {
	    return InstanceHolder.INSTANCE;
	}
	
	/**
	 * Package-private and shared by every caller; release sets it to null and playVideo recreates
	 * it.
	 */
	MediaPlayer player;

	private MediaPlayerHelper() {

		player = new MediaPlayer();

	}

	/* 懒汉模式,只在调用到是才内部初始化instance */	

	/* Singleton模式的private构造方法,防止外部程序直接构造 */

	private Object getInstanceRef() {
		return MediaPlayerHelper.getInstance();
	}

	public MediaPlayer getPlayer() {
		return player;
	}

	/**
	 * 释放播放视频
	 */
	public void release() {
		// Releases only while playing. After release, player is null until the next playVideo
		// creates a new one.
		if (player != null && player.isPlaying()) {
			player.stop();
			player.release();
			player = null;
		}
	}
	/**
	 * 重新播放
	 */
	public void restart(){
		if (player != null && player.isPlaying()) {
			player.seekTo(0);
		}
	}

	/**
	 * 方法说明：通过本地文件路径播放视频
	 */
	public void playVideo(final int position,
			Context context, SurfaceView surfaceView,String uri) {
		// Returns silently if the path is not an existing file; the same string is then parsed as
		// a Uri.
		if (!new File(uri).exists()) {
			return;
		}
		try {
			if (player == null) {
				player = new MediaPlayer();
			} else {
				// reset returns a reused player to the idle state, which setDataSource requires.
				player.reset();
			}
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setDataSource(context, Uri.parse(uri));
			player.setDisplay(surfaceView.getHolder());
			// 设置监听
			Log.i("tag", "开始装载");
			player.prepareAsync();// 准备,(异步)
			player.setOnPreparedListener(new OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					Log.i("tag", "装载完成");
					/**
					 * 开始播放 使用异步方式prepare(),则应该在播放之前判断时候完成准备
					 **/
					player.start();
					// Playback starts first, then jumps to position, given in milliseconds.
					player.seekTo(position);
				}
			});
			player.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
				}
			});
			player.setOnErrorListener(new OnErrorListener(){
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// Returning false lets the platform follow an error with the completion
					// callback, which does nothing here.
					return false;
				}
				
			});
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

}
