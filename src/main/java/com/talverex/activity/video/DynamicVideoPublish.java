/*
 * Records a short square camera clip of up to 15 seconds, lets the user replay it, then uploads it
 * with a thumbnail. After view injection, setupRecording picks a save directory and wires the
 * controls, and onResume creates the recorder and its session or restarts the preview. The record
 * and stop buttons drive startRecording, pauseRecording and stopRecording. A Handler redraws the
 * progress view every 30 ms and posts a stop for the time still left. When the recorder reports it
 * has finished, the camera preview is swapped for a video view whose seek bar a Timer task
 * refreshes every 10 ms. The session's total duration is the shared state: it gates the record
 * button, the Next buttons and the seconds sent with the upload.
 */
package com.talverex.activity.video;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talverex.activity.BaseActivity;
import com.talverex.activity.MeActivity;
import com.galnebex.talverex.R;
import com.prinovik.activity.fragment.DynamicMeFragment;
import com.prinovik.activity.view.ProgressView;
import com.prinovik.android.dialog.LoadingDialog;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.api.dto.ApiJsonResponsePhotoUploadV2;
import com.prinovik.api.request.ApiClient;

import org.ellaria.app.callback.ItemActionCallback;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.view.activity.DisplayUtils;
import org.ellaria.view.dialog.AlertDialogs;
import org.ellaria.view.image.BitmapUtil2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.dynamicvideoview)
public class DynamicVideoPublish extends BaseActivity implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, View.OnClickListener,
		SurfaceVideoView.PlayStateListener, VideoRecorder.RecordListener, VideoRecorder.SegmentListener,
		VideoRecorder.TranscodeListener
{

	private static final int STATE_IDLE = 0;
	private static final int STATE_RECORDING = 1;
	private static final int STATE_PAUSED = 2;
	private static final int STATE_DONE = 3;
	/**
	 * Static, so it is shared by every instance of the activity. setSavePath fills it after
	 * creating the directory, and initRecorder appends a key directly to it, so it must end with a
	 * slash.
	 */
	private static String savePath;
	/**
	 * Cap on the whole session's duration. Recording is refused once it is reached, and
	 * startRecording schedules a stop for whatever is left of it.
	 */
	public static final int MAX_DURATION_MS = 15 * 1000;
	/**
	 * Below this many milliseconds the Next buttons stay hidden, so a clip must reach 5000 ms
	 * before it can be uploaded.
	 */
	public static final int SHORT_DURATION_MS = 5 * 1000;
	private static final String TAG = DynamicVideoPublish.class.getSimpleName();
	@ViewById
	ImageView ivRecordAgain;
	@ViewById
	Button btnNext;
	@ViewById
	ImageView ivDurationHint;
	@ViewById
	TextView tvCurrentTime;
	@ViewById
	TextView tvTotalTime;
	@ViewById
	SeekBar seekBar;
	@ViewById
	SurfaceVideoView videoView;
	@ViewById
	ImageView ivPlay;
	@ViewById
	ImageView ivPause;
	@ViewById
	ProgressBar pbLoading;
	/**
	 * The one live playback-progress task on timer. startProgressTimer replaces it, and back
	 * navigation and onDestroy cancel it.
	 */
	TimerTask progressTask;
	int currentPosition;
	int totalDuration;
	Timer timer = new Timer();
	/**
	 * Makes onVideoResume read the clip's total duration only on the first play.
	 */
	boolean firstPlay = true;


	private ImageView btnTitleNext;
	private CheckBox cbCameraSwitch;
	private CheckBox cbFlash;
	private SurfaceView surfacePreview;
	private ImageView btnRecord;
	private ImageView btnStop;
	private VideoRecorder recorder;
	private ProgressView progressView;
	private RecordSession recordSession;
	private boolean recorderReady;
	private int focusSize;
	private int screenSize;
	private ImageView ivFocus;
	private String videoPath;
	private LoadingDialog loadingDialog;
	/**
	 * Set by startRecording and cleared by pauseRecording. The handler's redraw loop keeps
	 * rescheduling itself only while it is true.
	 */
	private volatile boolean recording;
	/**
	 * When true, onPause keeps the recorder alive for that one pause. It is reset to false after
	 * every pause.
	 */
	private volatile boolean keepRecorder;
	/**
	 * Becomes true only after setupRecording found storage and built the views. Until then,
	 * touches on the preview are not consumed.
	 */
	private boolean storageReady;

	private View.OnTouchListener previewTouchListener = new View.OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			// Returning false leaves the event unconsumed while there is no recorder or the views
			// are not ready yet.
			if (recorder == null || !storageReady)
			{
				return false;
			}

			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					focusAt(event);
					break;
			}

			// Returning true consumes the gesture, so only ACTION_DOWN triggers a focus and the
			// later events of the same touch are swallowed.
			return true;
		}
	};
	private View.OnClickListener recordClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// Ignores taps once the session holds 15000 ms, so a full session cannot be extended.
			// initRecorder sets recorder and recordSession together.
			if (recorder != null && recordSession.getDuration() < MAX_DURATION_MS)
			{
				startRecording();
			}
		}
	};
	private View.OnClickListener stopClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			stopRecording();
		}
	};

	@org.androidannotations.annotations.Click
	void onNextClicked()
	{
		// Takes the same upload path as the title-bar Next button.
		uploadVideo();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		loadingDialog = new LoadingDialog(this);
		// Keeps the display on during recording and playback.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// focusAt needs these metrics, so they are computed before any touch can arrive.
		initScreenMetrics();

	}

	@org.androidannotations.annotations.AfterViews
	void setupRecording()
	{
		// Without mounted external storage the activity shows a toast and finishes, never calling
		// initViews, so storageReady stays false.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			AlertDialogs.makeText(this, "\u6ca1\u6709SDCard,\u65e0\u6cd5\u5f55\u5236\u89c6\u9891", Toast.LENGTH_SHORT).show();
			finish();
		} else
		{
			File sdcardPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
			if (DeviceUtils.hasExtSdCard())
			{
				if (sdcardPath.exists())
				{
					setSavePath(sdcardPath + "/leyuan/");
				} else
				{
					// When the DCIM folder does not exist on a device with an extra SD card, the
					// path is rewritten from "/sdcard/" to "/sdcard-ext/".
					setSavePath(sdcardPath.getPath().replace("/sdcard/", "/sdcard-ext/") + "/leyuan/");
				}
			} else
			{
				setSavePath(sdcardPath + "/leyuan/");
			}
			initViews();
			storageReady = true;
		}
	}

	@org.androidannotations.annotations.Click
	void onBackClicked()
	{
		onBackPressed();
	}

	private void initScreenMetrics()
	{
		screenSize = DisplayUtils.getScreenWidth((Context) this);
		focusSize = DisplayUtils.dipToPx(this, 64);
	}

	/**
	 * Looks up the recording widgets by id and attaches listeners only for features the device
	 * has: touch focus, a front camera and a flash. Toggles for missing features are hidden.
	 */
	private void initViews()
	{
		surfacePreview = (SurfaceView) findViewById(R.id.record_preview);
		cbCameraSwitch = (CheckBox) findViewById(R.id.record_camera_switcher);
		btnTitleNext = (ImageView) findViewById(R.id.title_next);
		ivFocus = (ImageView) findViewById(R.id.record_focusing);
		progressView = (ProgressView) findViewById(R.id.pv_record_progress);
		btnRecord = (ImageView) findViewById(R.id.record_controller);
		btnStop = (ImageView) findViewById(R.id.record_controller_stop);
		cbFlash = (CheckBox) findViewById(R.id.record_camera_led);
		if (DeviceUtils.hasTouchFocus())
		{
			surfacePreview.setOnTouchListener(previewTouchListener);
		}
		btnTitleNext.setOnClickListener(this);

		btnRecord.setOnClickListener(recordClickListener);

		btnStop.setOnClickListener(stopClickListener);

		if (VideoRecorder.supportsFrontCamera())
		{
			cbCameraSwitch.setOnClickListener(this);
		} else
		{
			cbCameraSwitch.setVisibility(View.GONE);
		}

		if (DeviceUtils.hasCameraFlash(getPackageManager()))
		{
			cbFlash.setOnClickListener(this);
		} else
		{
			cbFlash.setVisibility(View.GONE);
		}
		// If loading the focus drawable runs out of memory, the error is only logged and the
		// indicator stays without an image.
		try
		{
			ivFocus.setImageResource(R.drawable.video_focus);
		} catch (OutOfMemoryError e)
		{
			Log.e("tag", e + "");
		}
		progressView.setMaxDuration(MAX_DURATION_MS);
		// The progress view reports a map holding "show_red" and "duration". Each report disables
		// the record button, and only show_red == 1 re-enables it and switches the hint image. A
		// duration of 15000 or more stops recording and is clamped, so a report of 15030 is shown
		// as 15000.
		progressView.setListenerEvent(new ItemActionCallback()
		{
			@Override
			public void onAction(Object param)
			{
				if (param != null)
				{
					btnRecord.setEnabled(false);
					HashMap<String, Object> reslult = (HashMap<String, Object>) param;
					int show_red = (Integer) reslult.get("show_red");
					int duration = (Integer) reslult.get("duration");
					if (show_red == 1)
					{
						btnRecord.setEnabled(true);
						ivDurationHint.setEnabled(true);
						ivDurationHint.setImageResource(R.drawable.dynamic_video_publish_recoding_access_5_seconds);
					}
					if (duration >= MAX_DURATION_MS)
					{
						// stop once the maximum duration is reached
						stopRecording();
						duration = MAX_DURATION_MS;
					}
					showDuration(duration);
				}
			}
		});
		adjustPreviewSize();
		// The record button starts enabled, while the hint stays disabled until the progress view
		// reports show_red.
		btnRecord.setEnabled(true);
		ivDurationHint.setEnabled(false);
	}

	private void showDuration(int duration)
	{
		tvCurrentTime.setText(AppUtils.formatDuration(duration));
	}

	// preview 이미지 크기 조정
	private void adjustPreviewSize()
	{
		// Height is set equal to width, so the preview is a full-width square; a 1080 px wide
		// screen gives a 1080×1080 preview. focusAt relies on this when it uses the width as both
		// bounds.
		int width = DeviceUtils.getScreenWidth(this);
		int height = width;
		RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) surfacePreview
				.getLayoutParams();
		lp.width = width;
		lp.height = height;
		surfacePreview.setLayoutParams(lp);
	}

	public static String getSavePath()
	{
		return savePath;
	}

	public static void setSavePath(String savePath)
	{
		File f = new File(savePath);
		if (!f.exists())
		{
			f.mkdirs();
		}
		DynamicVideoPublish.savePath = savePath;
	}

	/**
	 * Creates the camera recorder and registers this activity for its segment and state events. It
	 * opens a session keyed by the current time in milliseconds and starts the preview on the
	 * surface.
	 */
	private void initRecorder()
	{
		recorder = new CameraRecorder(this);
		recorderReady = true;
		recorder.setSegmentListener(this);
		recorder.setRecordStateListener(this);

		// record session 설정
		File saveDir = new File(getSavePath());
		if (!FileUtils.exists(saveDir))
		{
			saveDir.mkdirs();
		}

		String key = String.valueOf(System.currentTimeMillis());
		// With save path "/x/" and key "12345", the session's path is "/x/12345".
		recordSession = recorder.createSession(key, getSavePath() + key);
		recorder.setPreviewDisplay(surfacePreview.getHolder()); // surfaceview
																// 설정
		recorder.startPreview(); // preview 시작
	}

	/**
	 * Brings the recording UI back and hides the player. The session itself is untouched, so its
	 * accumulated duration still counts toward the 15000 ms check on the record button.
	 */
	@org.androidannotations.annotations.Click
	void onRecordAgainClicked()
	{
		ivRecordAgain.setVisibility(View.INVISIBLE);
		btnRecord.setVisibility(View.VISIBLE);
		btnStop.setVisibility(View.INVISIBLE);
		ivPlay.setVisibility(View.GONE);
		cbCameraSwitch.setVisibility(View.VISIBLE);
		btnTitleNext.setVisibility(View.INVISIBLE);
		btnNext.setVisibility(View.INVISIBLE);
		btnRecord.setEnabled(true);
		surfacePreview.setVisibility(View.VISIBLE);
		videoView.setVisibility(View.GONE);
		progressView.setVisibility(View.VISIBLE);
		seekBar.setVisibility(View.GONE);
	}

	private void stopRecording()
	{
		if (null != recorder)
		{
			// Pausing first clears the recording flag and the scheduled stop message before the
			// recorder is finished. The recorder's onRecordFinished callback then opens the
			// player.
			if (recording)
			{
				pauseRecording();
			}

			recorder.finishRecording();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// The first resume builds the recorder. Later resumes reuse it: the flash box is
		// unchecked, the preview is restarted and the progress view is re-bound to the same
		// session.
		if (recorder == null)
		{
			initRecorder();
		} else
		{
			cbFlash.setChecked(false);
			recorder.startPreview(); // preview 시작
			progressView.setData(recordSession);
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// An active recording is paused so that no segment keeps running while the activity is in
		// the background.
		if (recording)
		{
			pauseRecording();
		}
		// The recorder is released but stays non-null, so the next onResume restarts its preview
		// instead of creating a new session.
		if (!keepRecorder)
		{
			if (recorder != null)
			{
				recorder.release();
			}
		}
		keepRecorder = false;
		if (videoView != null && videoView.isPlaying())
		{
			videoView.pause();
		}

	}

	/**
	 * Turns the touch ellipse into a rectangle clamped to 0..1000, asks the recorder to focus
	 * there with weight 1000, and places the indicator centred on the rectangle's top-left corner.
	 * For a touch at (500,500) with both axes 40, the rectangle is (480,480,520,520). With
	 * focusSize 192 px, the indicator's left margin is 384.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private boolean focusAt(MotionEvent event)
	{
		// Hides any earlier indicator before a new focus starts.
		ivFocus.setVisibility(View.GONE);
		float x = event.getX();
		float y = event.getY();
		float touchMajor = event.getTouchMajor();
		float touchMinor = event.getTouchMinor();
		Rect touchRect = new Rect((int) (x - touchMajor / 2), (int) (y - touchMinor / 2), (int) (x + touchMajor / 2),
				(int) (y + touchMinor / 2));
		if (touchRect.right > 1000)
		{
			touchRect.right = 1000;
		}
		if (touchRect.bottom > 1000)
		{
			touchRect.bottom = 1000;
		}
		if (touchRect.left < 0)
		{
			touchRect.left = 0;
		}
		if (touchRect.right < 0)
		{
			touchRect.right = 0;
		}

		// Focuses only when the clamped rectangle still has a positive width and height.
		if (touchRect.left < touchRect.right && touchRect.top < touchRect.bottom)
		{
			List<Camera.Area> areas = new ArrayList<Camera.Area>();
			areas.add(new Camera.Area(touchRect, 1000));

			// The indicator is hidden when the autofocus completes, or at once if the recorder
			// rejects the focus request.
			if (!recorder.focusAreas(new Camera.AutoFocusCallback()
			{
				@Override
				public void onAutoFocus(boolean success, Camera camera)
				{
					ivFocus.setVisibility(View.GONE);
				}
			}, areas))
			{
				ivFocus.setVisibility(View.GONE);
			}

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivFocus.getLayoutParams();

			int focusLeft = touchRect.left - focusSize / 2;
			int focusTop = touchRect.top - focusSize / 2;

			// Keeps the indicator inside the square preview. With screenSize 1080, focusSize 192
			// and focusLeft 950, the margin becomes 888. If the indicator is wider than the screen
			// it is pinned to 0.
			if (focusLeft + focusSize > screenSize)
			{
				if (focusLeft < 0)
				{
					focusLeft = 0;
				} else
				{
					focusLeft = screenSize - focusSize;
				}
			} else if (focusLeft < 0)
			{
				focusLeft = 0;
			}

			if (focusTop + focusSize > screenSize)
			{
				focusTop = screenSize - focusSize;
			}

			params.leftMargin = focusLeft;
			params.topMargin = focusTop;

			ivFocus.setLayoutParams(params);
			ivFocus.setVisibility(View.VISIBLE);
			handler.sendEmptyMessageDelayed(2, 3500);

			return true;
		}
		return false;
	}

	/**
	 * Needs an open camera, otherwise it returns before changing any state. It swaps the record
	 * button for stop, binds the progress view and starts the recorder.
	 */
	private void startRecording()
	{
		if (null != recorder)
		{
			if (recorder.getCamera() == null)
			{
				return;
			}
			btnRecord.setVisibility(View.INVISIBLE);
			btnStop.setVisibility(View.VISIBLE);
			progressView.setData(recordSession);
			recorder.record();
		}

		recorderReady = true;
		recording = true;

		if (handler != null)
		{
			// Removing before sending ensures only one 30 ms redraw loop runs.
			handler.removeMessages(0);
			handler.sendEmptyMessage(0);

			handler.removeMessages(1);
			// Schedules the automatic stop for the remaining time. After 6000 ms already recorded,
			// message 1 fires in 9000 ms.
			int remainTime = (int) (MAX_DURATION_MS - recordSession.getDuration());
			handler.sendEmptyMessageDelayed(1, remainTime);
		}

		// Camera and flash cannot be changed while a segment is being recorded.
		cbCameraSwitch.setEnabled(false);
		cbFlash.setEnabled(false);
	}

	@Override
	public void onBackPressed()
	{
		// Stops the playback timer and releases the session before closing. The success path of
		// uploadVideo also ends here through onBackClicked.
		if (progressTask != null)
		{
			progressTask.cancel();
		}
		if (recordSession != null && recordSession.getDuration() > 1)
		{
		}

		if (recordSession != null)
		{
			recordSession.release();
		}
		finish();
	}

	private void pauseRecording()
	{
		// Clearing the flag first ends the redraw loop at its next tick.
		recording = false;
		btnRecord.setVisibility(View.INVISIBLE);
		btnStop.setVisibility(View.GONE);

		if (recorder != null)
		{
			recorder.pause();
		}

		// Drops the pending automatic stop so it cannot fire after a manual pause.
		handler.removeMessages(1);

		updateButtonVisibility();
	}

	@Override
	public void onClick(View v)
	{
		final int id = v.getId();
		// Any click handled here cancels a pending automatic stop before dispatching. Clicks on
		// the video view also arrive here and fall to the default case.
		if (handler.hasMessages(1))
		{
			handler.removeMessages(1);
		}
		switch (id)
		{
		case R.id.record_camera_switcher: // 전환 카메라
			// Turns the flash off before switching cameras. The flash toggle is then enabled only
			// for the back camera.
			if (cbFlash.isChecked())
			{
				if (recorder != null)
				{
					recorder.toggleFlash(); // flash
				}
				cbFlash.setChecked(false);
			}

			if (recorder != null)
			{
				recorder.switchCamera();
			}
			if (recorder.isFrontCamera())
			{
				cbFlash.setEnabled(false);
			} else
			{
				cbFlash.setEnabled(true);
			}
			break;
		case R.id.record_camera_led: // 카메라 flash
			// The flash is not toggled while the front camera is active.
			if (recorder != null && recorder.isFrontCamera())
			{
				break;
			}
			if (recorder != null)
			{
				recorder.toggleFlash(); // flash
			}
			break;
		case R.id.title_next: // 비디오 upload
			uploadVideo();
			break;
		default:
			break;
		}

	}

	/**
	 * Returns the session duration, or 0 when finishing or without a session. At 4200 ms the Next
	 * buttons are hidden, while at 5000 ms they and the record-again button are shown. The isShown
	 * checks avoid repeating a visibility change.
	 */
	private int updateButtonVisibility()
	{
		int duration = 0;
		if (!isFinishing() && null != recordSession)
		{
			duration = recordSession.getDuration();
			if (duration < SHORT_DURATION_MS)
			{
				if (duration == 0)
				{
					cbCameraSwitch.setVisibility(View.VISIBLE);
				}
				if (btnTitleNext.isShown())
				{
					btnTitleNext.setVisibility(View.INVISIBLE);
					btnNext.setVisibility(View.INVISIBLE);
				}
			} else
			{
				if (!btnTitleNext.isShown())
				{
					btnTitleNext.setVisibility(View.VISIBLE);
					btnNext.setVisibility(View.VISIBLE);
					ivRecordAgain.setVisibility(View.VISIBLE);
				}
			}
		}
		return duration;
	}

	// 0: redraw the progress while recording, 1: stop recording
	private Handler handler = new Handler()
	{

		@Override
		public void handleMessage(android.os.Message msg)
		{
			// The handler is built on the thread that creates the activity, so these cases run on
			// the UI thread.
			switch (msg.what)
			{
			case 0:
				// Redraws the progress view and re-posts itself every 30 ms only while recording
				// is true, so pauseRecording ends the loop.
				if (null != recorder && !isFinishing())
				{
					Message message = obtainMessage(0);

					if (progressView != null)
						progressView.invalidate();

					if (recording)
						sendMessageDelayed(message, 30);
				}
				break;
			// Posted by startRecording for the moment the session would reach 15000 ms.
			case 1:

				Log.e(TAG, "HANDLE_STOP_RECORD");
				stopRecording(); // 녹화 멈춤
				break;
			}

		};
	};

	// 녹화 영상에 대하여 preview show
	private void showPreviewPlayer()
	{
		// Swaps the camera preview for the player and loads the session's current record. The
		// loading spinner stays until onPrepared.
		btnStop.setVisibility(View.GONE);
		cbCameraSwitch.setVisibility(View.GONE);
		surfacePreview.setVisibility(View.GONE);
		videoView.setVisibility(View.VISIBLE);
		pbLoading.setVisibility(View.VISIBLE);
		ivPlay.setVisibility(View.VISIBLE);
		ivPause.setVisibility(View.GONE);
		videoPath = recordSession.getCurrentRecord().videoPath;
		videoView.setVideoPath(videoPath);
		progressView.setVisibility(View.GONE);
		seekBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRecordReady()
	{
	}

	@Override
	public void onRecordFinished()
	{
		showPreviewPlayer();
	}

	@Override
	public void onRecordTick(int duration)
	{

	}

	@Override
	public void onSegmentProgress(int segment, int duration)
	{

	}

	@Override
	public void onSegmentSaved(int segment, String savePath)
	{

	}

	@Override
	public void onTranscodeFailed()
	{
		Toast.makeText(this,
				"\u8f6c\u7801\u5931\u8d25 \u68c0\u67e5sdcard\u662f\u5426\u53ef\u7528\uff0c\u68c0\u67e5\u5206\u5757\u662f\u5426\u5b58\u5728",
				Toast.LENGTH_SHORT).show();
	}

	private Bitmap createThumbnail(String filePath)
	{
		if (null == filePath)
		{
			return null;
		}
		// kind 2: full-screen thumbnail
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath, 2);
		return bitmap;
	}

	/**
	 * Shows the loading dialog and pauses playback, then saves a thumbnail of the current record's
	 * first frame internally as "dynamic_photo.jpg" and stores its path on the record. Only files
	 * that exist are added, so either list may be empty when sent.
	 */
	private void uploadVideo()
	{
		if (loadingDialog != null)
		{
			loadingDialog.show();
		}

		if (videoView != null)
		{
			videoView.pause();
		}
		String videoPath = recordSession.getCurrentRecord().videoPath;
		Bitmap thumbBitmap = createThumbnail(videoPath);
		String thumb = BitmapUtil2.saveBitmapInternal(this, thumbBitmap, "dynamic_photo.jpg");
		recordSession.getCurrentRecord().thumbPath = thumb;
		thumb = recordSession.getCurrentRecord().thumbPath;
		// Integer division drops the fraction, so 14850 ms is sent as 14 seconds.
		int secs = recordSession.getDuration() / 1000;
		List<File> files = new ArrayList<File>();
		List<File> thumbs = new ArrayList<File>();
		File videoFile = new File(videoPath);
		if (videoFile.exists())
		{
			files.add(new File(videoPath));
		}

		File thumbFile = new File(thumb);
		if (thumbFile.exists())
		{
			thumbs.add(new File(thumb));
		}

		ApiClient client = new ApiClient();
		client.publishDynamicWithMedia(secs, "video", files, thumbs, new ResultCallback()
		{

			@Override
			public void onResult(Object response)
			{
				if (loadingDialog != null)
				{
					loadingDialog.dismiss();
				}
				ApiJsonResponsePhotoUploadV2 result = (ApiJsonResponsePhotoUploadV2) response;
				// A status of "success", compared without case, sets RESULT_OK, sends two refresh
				// broadcasts named after other screens' classes and closes the activity. Any other
				// non-null result only shows its message. A null result just dismisses the dialog.
				if (result != null && "success".equalsIgnoreCase(result.getStatus()))
				{
					AlertDialogs.makeText(DynamicVideoPublish.this, result.getMessage(), Toast.LENGTH_SHORT).show();
					setResult(RESULT_OK);
					Intent intent = new Intent(DynamicMeFragment.class.getName());
					sendBroadcast(intent);
					Intent userIntent = new Intent(MeActivity.class.getName() + "updateuser");
					userIntent.putExtra("refresh", true);
					sendBroadcast(userIntent);
					onBackClicked();
				} else if (result != null)
				{
					AlertDialogs.makeText(DynamicVideoPublish.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onSegmentReady()
	{

	}

	@org.androidannotations.annotations.Click
	void onVideoResume()
	{
		// The total duration is read once and sets both the total-time label and the seek bar's
		// maximum.
		if (firstPlay)
		{
			firstPlay = false;
			if (videoView != null)
			{
				totalDuration = videoView.getDuration();
				tvTotalTime.setText(AppUtils.formatDuration(totalDuration));
				seekBar.setMax(totalDuration);
			}
		}
		startProgressTimer();
		videoView.start();
	}

	@org.androidannotations.annotations.Click
	void onVideoPause()
	{
		videoView.pause();
	}

	@org.androidannotations.annotations.AfterViews
	void bindVideoListeners()
	{
		// Routes every video view event to this activity's listener methods.
		videoView.setOnPreparedListener(this);
		videoView.setOnPlayStateListener(this);
		videoView.setOnErrorListener(this);
		videoView.setOnClickListener(this);
		videoView.setOnInfoListener(this);
		videoView.setOnCompletionListener(this);
	}

	@Override
	protected void onDestroy()
	{
		if (videoView != null)
		{
			videoView.release();
			// Nulling the view makes the progress runnable's null check skip any tick that is
			// still queued.
			videoView = null;
		}

		if (progressTask != null)
		{
			progressTask.cancel();
		}

		super.onDestroy();
	}

	@Override
	public void onPrepared(MediaPlayer mp)
	{
		// Applies the stored volume, hides the spinner and rewinds to the start.
		videoView.setVolume(SurfaceVideoView.getVolume(this));
		pbLoading.setVisibility(View.GONE);
		videoView.seekTo(0);
	}

	private void startProgressTimer()
	{
		// Cancels the previous task so only one progress task runs at a time.
		if (progressTask != null)
		{
			progressTask.cancel();
		}

		progressTask = new TimerTask()
		{

			@Override
			public void run()
			{
				runOnUiThread(new Runnable()
				{

					@Override
					public void run()
					{
						// Updates only while playing. At 3200 ms, the seek bar is set to 3200 out
						// of totalDuration and the current-time label shows the same value.
						if (seekBar != null && videoView != null && videoView.isPlaying())
						{
							currentPosition = videoView.getCurrentPosition();
							seekBar.setProgress(currentPosition);
							showDuration(currentPosition);
						}

					}
				});

			}
		};
		// Runs every 10 ms on the timer thread and hands each update to the UI thread.
		timer.schedule(progressTask, 0, 10);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		switch (event.getKeyCode())
		{
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			// Volume keys adjust the player, and the event still goes to super for default
			// handling.
			videoView.handleVolumeKey(this, event);
			break;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void setPlaying(boolean isPlaying)
	{
		ivPlay.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
		ivPause.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		if (!this.isFinishing())
		{
			AlertDialogs.makeText(this, "\u64ad\u653e\u5931\u8d25", Toast.LENGTH_SHORT).show();
		}

		// Returning false makes MediaPlayer go on to call onCompletion.
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		if (!this.isFinishing())
		{
			ivPlay.setVisibility(View.VISIBLE);
			ivPause.setVisibility(View.GONE);

			// The player is stopped and the current-time label shows the full duration.
			videoView.stop();
			showDuration(totalDuration);
		}
	}

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public boolean onInfo(MediaPlayer mp, int what, int extra)
	{
		switch (what)
		{
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			if (!this.isFinishing())
			{
				// The player pauses when buffering starts, and is left paused with the play icon
				// shown when buffering ends, so the user resumes by hand.
				videoView.pause();
			}
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			if (!this.isFinishing())
			{
				videoView.pause();
				ivPlay.setVisibility(View.VISIBLE);
				ivPause.setVisibility(View.GONE);
			}
			break;
		}
		// Returning false marks the event as not handled.
		return false;
	}
}
