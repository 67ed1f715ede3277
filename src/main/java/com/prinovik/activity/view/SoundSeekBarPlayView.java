/*
 * Plays one audio clip attached to a DynamicInfo item, with a play/pause button, a seek bar and a
 * label showing the clip's total length. bind must come first: it stores the item and activity,
 * reads the length from the first media entry and prepares a MediaPlayer from the item's local
 * file path. Tapping play starts that player, or, when the path is empty or the file is absent,
 * downloads the audio, writes it into ProfileOptions.dynamicFileDir, prepares again and starts.
 * While playing, a Handler copies the player position into the seek bar every 100 ms, and on
 * completion the player is recreated so the clip can be replayed.
 */
package com.prinovik.activity.view;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.api.dto.DynamicInfo;
import com.prinovik.api.dto.DynamicMedia;
import com.prinovik.api.request.ApiClient;
import com.prinovik.api.request.ProfileOptions;
import org.ellaria.util.file.FileCopier;
import org.ellaria.base.util.StringUtils;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.view.dialog.AlertDialogs;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 声音播放
 *
 */
public class SoundSeekBarPlayView extends RelativeLayout implements View.OnClickListener {

	private static final int MSG_PROGRESS = 1;
	
	private static final int MSG_HOLD = 2;
	
	private static final String logTag = SoundSeekBarPlayView.class
			.getSimpleName();

	
	private TextView timeText;
	private SeekBar seekBar;
	private ImageView playButton;
	private boolean playing = false;
	private MediaPlayer mediaPlayer = null;

	private DynamicInfo dynamicInfo;
	private Activity activity;
	/**
	 * Clip length in whole seconds; it is multiplied by 1000 before formatting, so a length of 15
	 * is passed to formatTime as 15000.
	 */
	private int durationSeconds;
	
	private long startTime;

	public SoundSeekBarPlayView(Context context) {
		super(context);
		inflateView(context);
	}

	public SoundSeekBarPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateView(context);
	}

	public SoundSeekBarPlayView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		inflateView(context);
	}

	private void inflateView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		bindViews(inflater.inflate(R.layout.dynamic_item_sound_soundview, this));
	}

	private void bindViews(View view) {
		timeText = (TextView) view.findViewById(R.id.tv_dynamic_item_sound_time);
		seekBar = (SeekBar) view.findViewById(R.id.seekbar_dynamic_item_sound);
		playButton = (ImageView) view.findViewById(R.id.recordPlayIv_dynamic_item_sound);
		// The seek bar stays disabled until a player has been prepared or started.
		seekBar.setEnabled(false);
		playButton.setOnClickListener(this);
		seekBar.setOnSeekBarChangeListener(new SeekListener());
	}

	public void bind(final DynamicInfo dynamicInfo, Activity activity) {
		try {
			this.dynamicInfo = dynamicInfo;
			this.activity = activity;
			// Any failure from here on, such as an empty media list or an entry of another type,
			// is swallowed by the catch, keeping the fields already assigned and leaving the
			// button image unchanged.
			durationSeconds = ((DynamicMedia) dynamicInfo.getMedias().get(0)).getTimelen();
			timeText.setText(AppUtils.formatTime(durationSeconds*1000));
			preparePlayer(dynamicInfo);
			playing = false;
			updatePlayButton(playing);
		} catch (Exception ex) {
		}
	}

	private void registerPlayer() {
		MyApplication app = (MyApplication) activity.getApplication();
		app.addSoundPlayer(this);
	}

	@Override
	public void onClick(View v) { 
		switch (v.getId()) {
		case R.id.recordPlayIv_dynamic_item_sound:
			if (!playing) { 
				if (dynamicInfo != null) {
					// The download branch is taken when the stored path is empty or names a file
					// that does not exist; otherwise the player prepared in bind is started
					// directly.
					if (StringUtils.isEmpty(dynamicInfo.getFilePathUrl())
							|| !new File(dynamicInfo.getFilePathUrl()).exists()) {
						
						ApiClient api = new ApiClient();
						final String imageFileUrl = "http://files.media-store.example/dynamic/"
								+ ((DynamicMedia) dynamicInfo.getMedias().get(0)).getImage(); 
						api.downloadFile(imageFileUrl, new ResultCallback() {
							@Override
							public void onResult(Object data) {
								// A null result is treated as a failed download.
								if (data == null) {
									AlertDialogs.create(activity, "下载播放失败,请重试...",
											0).show();
								} else {
									byte[] bytes = (byte[]) data;
									try {
										if (Environment.getExternalStorageState()
												.equals(Environment.MEDIA_MOUNTED)) {// 存储卡可用
											// The file is named after the item's id with an .amr
											// extension; the player is then prepared again from
											// getFilePathUrl before it is registered and started.
											String filename = dynamicInfo.getDid() + ".amr";
											saveAudioFile(filename, bytes);
											preparePlayer(dynamicInfo);
											registerPlayer();
		                                	startPlayer();
										} else {
											AlertDialogs.create(activity, "SD卡不可用",
													0).show();
										}
									} catch (Exception ex) {
										// An exception while saving, preparing or starting only
										// shows this message instead of propagating.
										AlertDialogs.create(activity, "下载播放失败",
												0).show();
										ex.printStackTrace();
									}

								}
							}
						});
					}else{
		             	registerPlayer();
		             	startPlayer();
					} 
				}
			} else if (playing) {
				// The same player is kept, so the next tap starts it again and playback resumes
				// from the paused position.
				pausePlayer();
			}
			break;
		}
	}

	private void preparePlayer(final DynamicInfo dynamicInfo) {
		try {
			// MediaPlayer.create returns null when the source cannot be prepared; the next call
			// then throws, and the catch leaves the seek bar disabled.
			mediaPlayer = MediaPlayer.create(activity,
					Uri.parse(dynamicInfo.getFilePathUrl()));
			// The bar's maximum is the clip length in milliseconds, so progress values equal
			// player positions.
			seekBar.setMax(mediaPlayer.getDuration());
			seekBar.setEnabled(true);
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					Log.v("complete", "complete");
					// On the first completion resetPlayer swaps in a fresh player whose own
					// listener repeats the reset for later plays.
					timeText.setText(AppUtils.formatTime(durationSeconds*1000));
					resetPlayer(dynamicInfo);
				}
			});
			updatePlayButton(playing);
		} catch (Exception ex) {
			 ex.printStackTrace();
		} 
	}

	public void releasePlayer() {
		Log.e(logTag, "releasePlayer()");
		// Stops only if playing, releases the player and clears the field so later calls skip
		// player work until one is prepared again; progress polling is cancelled and the seek bar
		// disabled.
		if (mediaPlayer != null) {
			Log.e(logTag, "releasePlayer()");
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;

		}
		progressHandler.removeMessages(MSG_PROGRESS);
		playing = false;
		updatePlayButton(playing);
		if (seekBar != null) {
			seekBar.setEnabled(false);
		}
	}

	public void pausePlayer() {
		if (mediaPlayer != null) {
			Log.e(logTag, "pausePlayer");
			mediaPlayer.pause();
			// Removing the progress messages and clearing playing both end the 100 ms polling
			// loop.
			progressHandler.removeMessages(MSG_PROGRESS);
			playing = false;
			updatePlayButton(playing);

		}
		if (seekBar != null) {
			seekBar.setEnabled(false);
		}
	}

	private void resetPlayer(final DynamicInfo dynamicInfo) {
		if (mediaPlayer != null && dynamicInfo != null) {
			Log.e(logTag, "resetPlayer");
			// The old player is reset and replaced by one newly created from the same path, so the
			// next start begins from the beginning, and playing is cleared so the button shows
			// play.
			mediaPlayer.reset();
			mediaPlayer = MediaPlayer.create(activity,
					Uri.parse(dynamicInfo.getFilePathUrl()));
			durationSeconds = ((DynamicMedia) dynamicInfo.getMedias().get(0)).getTimelen();
			timeText.setText(AppUtils.formatTime(durationSeconds*1000));
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					progressHandler.removeMessages(MSG_PROGRESS);
					progressHandler.removeMessages(MSG_HOLD);
					Log.v("complete", "complete");
					resetPlayer(dynamicInfo);
				}
			});
			playing = false;
			updatePlayButton( playing);

		}
	}

	private void updatePlayButton(boolean playing) {
		if (playing) {
			com.squareup.picasso.Picasso.with(activity).load(R.drawable.dynamic_item_sound_pause_720)
					.into(playButton);
		} else {
			com.squareup.picasso.Picasso.with(activity).load(R.drawable.dynamic_item_sound_play_720)
					.into(playButton);
		}
	}

	class SeekListener implements SeekBar.OnSeekBarChangeListener {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (mediaPlayer != null) {
				// Maps the bar position back to a player position: progress 3000 on a bar of max
				// 10000 for a 10000 ms clip gives seekTo(3000), which is the progress itself
				// because the max is set to the clip length.
				float posp = SoundSeekBarPlayView.this.seekBar.getProgress();
				float maxp = mediaPlayer.getDuration();
				float per = SoundSeekBarPlayView.this.seekBar.getMax();
				mediaPlayer.seekTo((int) (posp * maxp / per));
				// The label keeps showing the total length, not the new position.
				timeText.setText(AppUtils.formatTime(durationSeconds*1000));
			}
		}
	}

	private void  startPlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
			// Pending MSG_HOLD messages are dropped and polling starts at once with MSG_PROGRESS.
			progressHandler.removeMessages(MSG_HOLD);
			progressHandler.sendEmptyMessage(MSG_PROGRESS);
			playing = true;
			updatePlayButton(playing);
		}
		if (seekBar != null) {
			seekBar.setEnabled(true);
		}
	}

	private Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PROGRESS:
				// The loop reschedules itself only while playing is true, so after a pause,
				// release or completion the next message ends it.
				if (playing) {
					if (seekBar != null && mediaPlayer != null) {
						float posp = seekBar.getProgress();
						float maxp = mediaPlayer.getDuration();
						float per = seekBar.getMax();
						// The position is copied as-is, which works because the bar's maximum
						// equals the clip duration.
						seekBar.setProgress(mediaPlayer.getCurrentPosition());
						timeText.setText(AppUtils.formatTime(durationSeconds*1000));
					}
					sendMessageDelayed(obtainMessage(MSG_PROGRESS), 100);
				}
				break;
			}
		}
	};

	public void saveAudioFile(String fileName, byte[] bytes) {
		try {
			// The directory is created before writing; failures are only printed, so the caller
			// goes on to prepare the player even if nothing was written.
			FileCopier.createDirs(ProfileOptions.dynamicFileDir);
			File tempFile = new File(ProfileOptions.dynamicFileDir, fileName);
			FileOutputStream fos = new FileOutputStream(tempFile);
			fos.write(bytes);
			fos.close();
		} catch (Exception ex) { 
			ex.printStackTrace();
		}
	}
 
}
