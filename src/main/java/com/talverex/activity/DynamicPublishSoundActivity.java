/*
 * Records a voice clip of up to one minute, lets the user play it back and uploads it as an audio
 * dynamic post. The start button calls startRecording, which recreates the record and playback
 * files and hands off to beginRecording. That starts the shared recorder and two loops on
 * progressHandler: a 30 ms redraw of the progress view while recording is true, and a 10 ms tick
 * that updates the elapsed time. The tick runs until the stop button or the 60 s limit calls
 * finishRecording. After that, play, reset and publish all work on recordPath and
 * recordedDuration, and a successful upload sends refresh broadcasts and closes the screen.
 */
package com.talverex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talverex.activity.sound.SoundBuffer;
import com.talverex.activity.sound.VisualizerView;
import com.talverex.activity.sound.VolumeMonitor;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.activity.fragment.DynamicMeFragment;
import com.prinovik.activity.view.ProgressView;
import com.prinovik.android.dialog.LoadingDialog;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.api.dto.ApiJsonResponsePhotoUploadV2;
import com.prinovik.api.request.ApiClient;
import com.prinovik.api.request.ProfileOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.ellaria.core.audio.SoundPlayer;
import org.ellaria.core.audio.SoundRecorder;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.util.file.FileCopier;
import org.ellaria.view.activity.ActivityStack;
import org.ellaria.view.dialog.AlertDialogs;

/**
 * 发布音频动态
 */
public class DynamicPublishSoundActivity extends BaseActivity implements VolumeMonitor.VolumeListener
{
    /** 刷新录制进度的消息 */
    private static final int MSG_UPDATE_PROGRESS = 0;

    /** 最大录音时长 */
    public static final int MAX_RECORD_DURATION = 60000;

    /** 最小录音时长 */
    public static final int MIN_RECORD_DURATION = 5000;

    /** 音频播放进度指示器 */
    private SeekBar playProgressBar;

    /** 音频录制与播放时 当前时长 */
    private TextView currentDurationText;

    /** 音频总时长 */
    private TextView maxDurationText;

    /** 是否正在录制 */
    volatile private boolean recording;

    /**
     * Assigned in onCreate before initApi, which reads the current user's uid from it.
     */
    MyApplication app;
    /** 播放音频计时器 */
    private TimerTask progressTask;

    /** 录音器 */
    private SoundRecorder recorder;

    /** 录制的音频的文件名称前缀 */
    private String fileNamePrefix = "";

    /** 录制文件保存路径 */
    private String recordPath;

    /** 播放音频文件保存路径 */
    private String playbackPath;

    /** 录制开始时间 */
    private long recordStartTime;

    /** 录制结束时间 */
    private long recordStopTime;

    /** 是否已经播放过 */
    private boolean hasPlayed = false;

    /** 是否已经上传过 */
    private boolean hasUploaded = false;

    /** 音频录制的时长 */
    private int recordedDuration = 0;

    /** 播放音频的当前位置 */
    private int playPosition = 0;

    /** ImageView 开始录制 */
    ImageView startButton;

    /** ImageView 结束录制 */
    ImageView stopButton;

    /** ImageView 重新录制 */
    ImageView resetButton;

    /** 结束录制 */
    private Runnable stopRunnable = new Runnable()
    {

        // Posting this on progressHandler stops the recorder; stopRecorder also removes any
        // pending post of it.
        public void run()
        {
            stopRecorder();
        }
    };
    /** http请求接口 */
    ApiClient api;
    /** 录制的音频的音量高低变化的数据 */
    SoundBuffer soundBuffer;
    /**
     * 上传音频请求回调
     */
    ResultCallback uploadCallback = new ResultCallback()
    {

        // Runs when the upload finishes and dismisses the loading dialog first, so the dialog
        // closes on success and on failure alike.
        @Override
        public void onResult(Object result) {
            if (loadingDialog != null) {
                loadingDialog.dismissDialog();
            }
            // A null result shows no message and leaves the screen open, because both branches
            // below need resultData to be non-null.
            ApiJsonResponsePhotoUploadV2 resultData = (ApiJsonResponsePhotoUploadV2) result;
            // The status is compared without regard to case, so "SUCCESS" also counts as success.
            if (resultData != null && "success".equalsIgnoreCase(resultData.getStatus())) {
                AlertDialogs.makeText(DynamicPublishSoundActivity.this, resultData.getMessage(), Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK);
                // On success, sends one broadcast whose action is DynamicMeFragment's class name
                // and another whose action is MeActivity's class name plus "updateuser" with
                // refresh=true, then finishes with RESULT_OK set.
                Intent dynamicIntent = new Intent(DynamicMeFragment.class.getName());
                DynamicPublishSoundActivity.this.sendBroadcast(dynamicIntent);

                Intent intent = new Intent(MeActivity.class.getName() + "updateuser");
                intent.putExtra("refresh", true);
                DynamicPublishSoundActivity.this.sendBroadcast(intent);

                DynamicPublishSoundActivity.this.finish();
            } else {
                if (resultData != null) {
                    AlertDialogs.makeText(DynamicPublishSoundActivity.this, resultData.getMessage(), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    };

    /** 更新录制的音频时长 */
    Runnable tickRunnable = new Runnable()
    {
        // Posted every 10 ms on progressHandler while recording; each run measures the elapsed
        // time and reposts itself until the limit is reached.
        public void run()
        {
            updateRecordingTime();
        }
    };

    /** 音量大小监听器 */
    private VolumeMonitor volumeMonitor;

    /** 发布录制的音频 */
    private ImageView publishButton2;

    /** 音量可视化视图 */
    private VisualizerView visualizerView;

    /** 音频播放 */
    private ImageView playButton;

    /** 暂停音频播放 */
    private ImageView pauseButton;

    /** 录制倒计时进度 */
    private ProgressView progressView;

    /**
     * A single Timer serves all playback progress; startPlayback cancels the previous TimerTask
     * before scheduling a new one, so only one task moves the seek bar.
     */
    Timer timer = new Timer();

    /**
     * 录制中定时刷新进度视图
     */
    private Handler progressHandler = new Handler()
    {
        // Each MSG_UPDATE_PROGRESS invalidates the progress view and, while the activity is not
        // finishing and recording is true, queues the next one 30 ms later. stopRecorder ends the
        // loop by clearing recording and removing pending messages.
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            case MSG_UPDATE_PROGRESS:
                if (!isFinishing())
                {
                    Message msgc = obtainMessage(MSG_UPDATE_PROGRESS);
                    if (progressView != null)
                    {
                        progressView.invalidate();
                    }
                    if (recording)
                    {
                        sendMessageDelayed(msgc, 30);
                    }
                }
            default:
                break;
            }
        }
    };
    /**
     * Created on the first upload and reused for later attempts.
     */
    private LoadingDialog loadingDialog;

    /**
     * 构造
     */
    public  DynamicPublishSoundActivity() {
        // The sound buffer exists from construction, so resetRecording and beginRecording can
        // clear or start it without a null check.
        soundBuffer = new SoundBuffer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The activity is pushed onto the shared ActivityStack before super.onCreate runs.
        ActivityStack.getInstance().push(this);
        super.onCreate(savedInstanceState);

        app = (MyApplication)getApplication();
        // initApi reads app, so app must be assigned first. app.getCurrentUser() must not be null here.
        initApi();
        setContentView(R.layout.paopao_task_sound);

        // initViews needs the layout set by setContentView, because every control is looked up by
        // id.
        initViews();

    }

    /**
     * 生成网络请求类
     */
    void initApi()
    {
        api = new ApiClient();
        // The prefix is "tsoundnew" plus the uid, so each user has one fixed recording name; uid
        // 42 gives tsoundnew42.amr, and each new take replaces the last.
        fileNamePrefix = "tsoundnew" + app.getCurrentUser().getUid();
    }

    /**
     * 初始化控件
     */
    private void initViews()
    {
        playButton = (ImageView)findViewById(R.id.iv_paopao_task_sound_icons_play);
        pauseButton = (ImageView)findViewById(R.id.iv_paopao_task_sound_icons_pause);
        progressView = (ProgressView)findViewById(R.id.record_progress);

        playProgressBar = (SeekBar)findViewById(R.id.sb_play_progress);
        currentDurationText = (TextView)findViewById(R.id.tv_current_duration);
        resetButton = (ImageView)findViewById(R.id.tv_paopao_task_sound_resetbtn);

        maxDurationText = (TextView)findViewById(R.id.tv_max_duration);
        publishButton2 = (ImageView)findViewById(R.id.tv_paopao_task_sound_publishbtn);
        
        startButton = (ImageView)findViewById(R.id.record_controller);
        stopButton = (ImageView)findViewById(R.id.record_controller_stop);
        visualizerView = (VisualizerView)findViewById(R.id.visualview_sound_publish_view);
        // The visualizer's baseline is its own height, which is known only after layout. A
        // one-shot global layout listener sets it and then removes itself, using the older remove
        // method below API 16.
        visualizerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                visualizerView.setBaseY(visualizerView.getHeight());
                if (Build.VERSION.SDK_INT >= 16) {
                    visualizerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    visualizerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
            
        });
        
        // Puts the progress view in sound mode with a 60 000 ms scale, the same limit at which
        // updateRecordingTime ends a recording.
        progressView.setIsSoundView(true);
        progressView.setMaxDuration(MAX_RECORD_DURATION);
        playButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Swaps in the pause icon and replaces the record progress view with the seek bar
                // before playback begins.
                pauseButton.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.INVISIBLE);
                progressView.setVisibility(View.GONE);
                playProgressBar.setVisibility(View.VISIBLE);
                // startPlayback sets up the progress timer and the volume monitor; SoundPlayer
                // then plays the file at recordPath.
                startPlayback();

                // 播放刚刚录制的
                SoundPlayer.getInstance().play(recordPath);
            }
        });

        pauseButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                pauseButton.setVisibility(View.INVISIBLE);
                playButton.setVisibility(View.VISIBLE);
                // Stops the player; stopPlayback then stops the monitor, the recorder and the
                // progress task, and resets the bar.
                SoundPlayer.getInstance().stop();
                stopPlayback();
            }
        });

        publishButton2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The publish icon and the title-bar submit button both lead to uploadRecording.
                uploadRecording();
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                resetRecording();
            }
        });

        startButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                /** 按下语音录制按钮时 */
                startRecording();
            }
        });

        stopButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                /** 松开语音录制按钮时 */
                finishRecording();
            }
        });
        // The title-bar left button finishes the screen without uploading.
        Button leftButton = (Button)findViewById(R.id.titile_bt_left);
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DynamicPublishSoundActivity.this.finish();

            }
        });
        submitButton = (Button)findViewById(R.id.btn_top_finish_submit);
        submitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                uploadRecording();
            }
        });

        getResources().getString(R.string.paopao_task_sound_t2);
        // The recorder singleton is kept in a field; beginRecording and stopRecorder drive it, and
        // initVolumeMonitor builds its monitor on the same instance.
        recorder = SoundRecorder.getInstance();
        initVolumeMonitor();
    }

    /**
     * 重置录音
     */
    private void resetRecording()
    {
        // Hides play, pause and every publish control, stops any playback and clears the sound
        // buffer. It then shows the start button and progress view again for a new take; the files
        // themselves are replaced only on the next startRecording.
        resetButton.setVisibility(View.INVISIBLE);
        publishButton2.setVisibility(View.INVISIBLE);
        submitButton.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.INVISIBLE);
        SoundPlayer.getInstance().stop();
        stopPlayback();
        pauseButton.setVisibility(View.INVISIBLE);
        startButton.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.VISIBLE);
        recording = true;
        soundBuffer.clear();
        progressView.setActivityStateTrue(true);
        playProgressBar.setVisibility(View.GONE);
    }

    /**
     * 开始播放刚录制的
     */
    private void startPlayback()
    {
        // Playback progress starts at 0 ms, and a new volume monitor replaces the previous one on
        // every play.
        playPosition = 0;
        volumeMonitor = null;
        initVolumeMonitor();
        if (volumeMonitor != null)
            volumeMonitor.start();
        // Starts the shared recorder on playbackPath, a file separate from recordPath, so the take
        // being played is not written over.
        SoundRecorder.getInstance().start(playbackPath);
        // Both the seek bar maximum and the total-time text use recordedDuration in milliseconds.
        maxDurationText.setText(AppUtils.formatDuration(recordedDuration));
        playProgressBar.setMax(recordedDuration);

        if (progressTask != null)
            progressTask.cancel();
        // Every 10 ms the task posts to the UI thread, clamps playPosition to recordedDuration,
        // shows it and adds 10, so playPosition follows elapsed milliseconds. For example, a 7 000
        // ms take reaches its end after about 700 ticks; there the icons revert and playback
        // stops, just as with the pause button.
        progressTask = new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (playProgressBar != null) {
                            if (playPosition > recordedDuration) {
                                playPosition = recordedDuration;
                            }
                            playProgressBar.setProgress(playPosition);
                            updateDurationText(playPosition);

                            if (playPosition >= recordedDuration) {
                                pauseButton.setVisibility(View.INVISIBLE);
                                playButton.setVisibility(View.VISIBLE);
                                SoundPlayer.getInstance().stop();
                                stopPlayback();
                            }
                            playPosition += 10;
                        }
                    }
                });
            }
        };
        timer.schedule(progressTask, 0, 10);
    }

    /**
     * 停止播放刚录制的
     */
    private void stopPlayback()
    {
        // The bar resets to 0, but the time text shows the total duration, which returns the view
        // to the state finishRecording left.
        if (volumeMonitor != null)
            volumeMonitor.stop();
        SoundRecorder.getInstance().stop();
        if (progressTask != null)
        {
            progressTask.cancel();
        }
        if (playProgressBar != null)
        {
            playProgressBar.setProgress(0);
            updateDurationText(recordedDuration);
        }
    }

    /**
     * 初始化 音量大小监听器
     */
    private void initVolumeMonitor()
    {
        // The monitor polls the recorder singleton every 100 ms, reports to onCalculateVolume and
        // is given the visualizer view.
        volumeMonitor = new VolumeMonitor(SoundRecorder.getInstance());
        volumeMonitor.setVolumeListener(this);
        volumeMonitor.setInterval(100);
        volumeMonitor.setVisualizerView(visualizerView);
    }

    /**
     * 上传已经录制的音频
     */
    private void uploadRecording()
    {
        // Stops any playback and restores the play icon before the upload starts.
        pauseButton.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.VISIBLE);
        SoundPlayer.getInstance().stop();
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, "努力上传中...");
        }
        loadingDialog.showDialog();
        List<File> upFiles = new ArrayList<File>();
      
        File soundFile = new File(recordPath);
        upFiles.add(soundFile);
        // The duration is sent in whole seconds by integer division, so 12 345 ms becomes 12. It
        // goes with the type "sound" and a one-file list, and uploadCallback receives the outcome.
        api.publishDynamicWithMedia(recordedDuration / 1000, "sound", upFiles, null, uploadCallback);
    }

    /**
     * 更新时间显示
     * 
     * @param p 要显示的时长（毫秒）
     */
    private void updateDurationText(final int p)
    {
        currentDurationText.setText(AppUtils.formatDuration(p));
    }

    @Override
    protected void onStop()
    {
        // Playback stops whenever the screen stops being visible.
        SoundPlayer.getInstance().stop();
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        // Stops a recording that is still running and releases the monitor; any exception is
        // swallowed, so super.onDestroy still runs.
        try
        {
            if (recording)
                stopRecorder();
            if (volumeMonitor != null)
                volumeMonitor.release();
        } catch (Exception ex)
        {

        }
        super.onDestroy();
    }

    /**
     * 开始录制音频
     */
    private void startRecording()
    {

        // Recording needs mounted external storage; without it a toast is shown and nothing
        // starts.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (!sdCardExist)
        {
            AlertDialogs.makeText(DynamicPublishSoundActivity.this, "没有SDCard,无法录制语音", Toast.LENGTH_SHORT).show();
            return;
        } else
        {
            Log.i("tag", "按下手势时执行");
            progressView.resumeDrawing();
            // The start time is what updateRecordingTime subtracts to get the elapsed duration.
            recordStartTime = System.currentTimeMillis();

            // Both files sit in ProfileOptions.dynamicFileDir; any old copy is deleted and created
            // empty again before the recorder writes to it.
            recordPath = ProfileOptions.dynamicFileDir + fileNamePrefix + ".amr";
            playbackPath = ProfileOptions.dynamicFileDir + "palyrecoed.amr";
            File f = new File(recordPath);
            if (f.exists())
            {
                f.delete();
            }
            FileCopier.createFile(recordPath);

            f = new File(playbackPath);
            if (f.exists())
            {
                f.delete();
            }
            FileCopier.createFile(playbackPath);
            beginRecording(recordPath);
        }
    }

    /**
     * The title-bar submit control, assigned in initViews; resetRecording hides it and
     * finishRecording shows it.
     */
    TextView submitButton;

    /**
     * 结束录制音频
     */
    private void finishRecording()
    {
        // recordedDuration is not recomputed here; it keeps the value from the last tick.
        recordStopTime = System.currentTimeMillis();
        stopRecorder();

        // Reveals play, publish, reset and submit, hides stop, and shows the last measured
        // duration as the total.
        playButton.setVisibility(View.VISIBLE);
        stopButton.setVisibility(View.GONE);
        publishButton2.setVisibility(View.VISIBLE);
        resetButton.setVisibility(View.VISIBLE);
        submitButton.setVisibility(View.VISIBLE);
        maxDurationText.setText(AppUtils.formatDuration(recordedDuration));
        
    }

    /**
     * 更新录制时间
     */
    void updateRecordingTime()
    {
        // Elapsed milliseconds since recordStartTime; within the 60 000 ms limit the value fits
        // easily in an int.
        recordedDuration = (int)(System.currentTimeMillis() - recordStartTime);

        // At 60 000 ms or more the take ends through finishRecording, which removes tickRunnable,
        // so the loop does not repost.
        if (recordedDuration >= MAX_RECORD_DURATION)
        {
            finishRecording();
        } else
        {
            currentDurationText.setText(AppUtils.formatDuration(recordedDuration));
            // The 5 000 ms threshold equals MIN_RECORD_DURATION. Below it the stop button shows
            // the under-five-seconds image and stays disabled; from it on, the button is enabled.
            // So at 3 200 ms the user cannot stop, and at 5 010 ms they can.
            if (recordedDuration > 0 && recordedDuration < 5000)
            {
                stopButton.setEnabled(false);
                stopButton.setVisibility(View.VISIBLE);
                stopButton.setImageResource(R.drawable.dynamic_video_publish_recording_in_5_seconds);
            } else if (recordedDuration >= 5000)
            {
                stopButton.setEnabled(true);
                stopButton.setVisibility(View.VISIBLE);
                stopButton.setImageResource(R.drawable.dynamic_video_publish_recoding_access_5_seconds);
            }
            progressHandler.postDelayed(tickRunnable, 10);
        }
    }

    /**
     * 开始录制工作
     * 
     * @param f 录音文件路径
     */
    private void beginRecording(String f)
    {
        // Hides the start button and shows the stop button disabled until the five-second mark.
        startButton.setVisibility(View.INVISIBLE);
        stopButton.setEnabled(false);
        stopButton.setVisibility(View.VISIBLE);

        if (volumeMonitor != null)
            volumeMonitor.start();

        // The buffer is started and given to the progress view. recording must be true before the
        // first redraw message, or the loop would not repost.
        soundBuffer.start();
        progressView.setDataSound(soundBuffer);
        recording = true;
        // Any pending redraw message is removed first, so only one loop runs.
        progressHandler.removeMessages(MSG_UPDATE_PROGRESS);
        progressHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);

        // The recorder starts on the given path, then the first tick is queued 10 ms later.
        recorder.start(f);
        progressHandler.postDelayed(tickRunnable, 10);

    }

    /**
     * 停止录制工作
     */
    private void stopRecorder()
    {
        // Clears recording and removes every pending redraw, stop and tick post before stopping
        // the recorder, so no loop reposts after it stops.
        if (volumeMonitor != null)
            volumeMonitor.stop();
        recording = false;
        progressView.pauseDrawing();
        progressHandler.removeMessages(MSG_UPDATE_PROGRESS);
        progressHandler.removeCallbacks(stopRunnable);
        progressHandler.removeCallbacks(tickRunnable);

        recorder.stop();
    }

    @Override
    public void onCalculateVolume(int volume)
    {
        // Volume values are only logged here.
        Log.d("oncalculatevolume:", volume + "");
    }
}
