/*
 * Records a fixed-length verification video with the landscapevideocapture VideoRecorder and
 * uploads it. onCreate restores the recorded flag and output file, builds the recorder and shows a
 * VideoAuthDialog. Choosing "submit" simulates a record press and starts a six-second
 * RecordCountDown. When the countdown ends it simulates record and accept presses, and
 * onAcceptButtonClicked runs submitVideo. submitVideo saves a thumbnail and hands both paths to
 * uploadVideo, which retries network failures, deletes the video, broadcasts a refresh and
 * finishes. Recorder events come back through the VideoRecorderInterface callbacks, and
 * onSaveInstanceState keeps the recorded flag and output path across recreation.
 */
package com.talverex.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnebex.talverex.R;
import com.jmolsmobile.landscapevideocapture.configuration.CaptureConfiguration;
import com.jmolsmobile.landscapevideocapture.configuration.PredefinedCaptureConfigurations.CaptureQuality;
import com.jmolsmobile.landscapevideocapture.configuration.PredefinedCaptureConfigurations.CaptureResolution;
import com.jmolsmobile.landscapevideocapture.VideoFile;
import com.jmolsmobile.landscapevideocapture.view.VideoCaptureView;
import com.prinovik.android.dialog.LoadingDialog;
import com.prinovik.android.dialog.VideoAuthDialog;
import com.prinovik.api.dto.ApiJsonResponse;
import com.prinovik.api.dto.VideoClass;
import com.prinovik.api.request.ApiClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.ellaria.app.callback.ResultCallback;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.app.callback.ItemActionCallback;
import org.ellaria.util.file.FileCopier;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.dialog.AlertDialogs;
import org.ellaria.view.image.BitmapUtil2;

/**
 * 视频认证申请页面
 */
public class VideoAuthApplyActivity extends Activity implements com.jmolsmobile.landscapevideocapture.recorder.VideoRecorderInterface, com.jmolsmobile.landscapevideocapture.view.RecordingButtonInterface {
    public static final String EXTRA_CAPTURE_CONFIGURATION = "com.jmolsmobile.extracaptureconfiguration";
    /**
     * Intent extra that createOutputFile reads for the output path when there is no saved state.
     */
    public static final String EXTRA_OUTPUT_FILE_NAME = "com.jmolsmobile.extraoutputfilename";
    /**
     * Result extra that carries the recorder's error text, set together with RESULT_CAPTURE_ERROR
     * in showErrorAndFinish.
     */
    public static final String EXTRA_ERROR_MESSAGE = "com.jmolsmobile.extraerrormessage";
    public static final int RESULT_CAPTURE_ERROR = 753245;
    /**
     * Bundle keys written in onSaveInstanceState and read back by createOutputFile and
     * wasRecorded.
     */
    protected static final String SAVED_OUTPUT_FILE_NAME = "com.jmolsmobile.savedoutputfilename";
    private static final String SAVED_RECORDED_BOOLEAN = "com.jmolsmobile.savedrecordedboolean";
    /**
     * Passed to RecordCountDown; with its 1000 ms interval the countdown lasts about six seconds.
     */
    private final int recordDurationMillis = 6 * 1000;      //时长
    /**
     * Set only by onRecordingSuccess or by restored state; setupCapture uses it to choose between
     * the finished UI and the idle UI.
     */
    private boolean recorded = false;
    VideoFile outputFile = null;
    private CaptureConfiguration captureConfiguration;
    private com.jmolsmobile.landscapevideocapture.recorder.VideoRecorder captureController;
    private VideoCaptureView videoCaptureView;
    private ImageView faceView;
    private TextView countdownText;
    private String videoPath;
    private LoadingDialog loadingDialog;
    /**
     * Counts upload responses for the whole activity instance and is never reset, so the
     * three-attempt limit spans every submission.
     */
    private int submitAttempts;
    /**
     * Kept in a field so onPause can cancel it before the timer simulates clicks on a paused
     * activity.
     */
    private RecordCountDown recordCountDown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去除信号栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The window feature and flags above must be set before this call, or Android throws.
        setContentView(R.layout.activity_videocapture);

        loadingDialog=new LoadingDialog(this);
        // Runs before the views are looked up because setupCapture needs the configuration and
        // output file built here.
        restoreState(savedInstanceState);
        faceView= (ImageView) findViewById(R.id.iv_activity_videocapture_face);
        countdownText= (TextView) findViewById(R.id.tv_activity_videocapture_daojishi);
        videoCaptureView = (VideoCaptureView) findViewById(R.id.videocapture_videocaptureview_vcv);
        // If the layout has no capture view, no recorder is built and the submit dialog never
        // appears.
        if (videoCaptureView != null) {
            setupCapture();
        }
    }

    private void restoreState(Bundle savedInstanceState) {
        captureConfiguration = createCaptureConfiguration();
        recorded = wasRecorded(savedInstanceState);
        outputFile = createOutputFile(savedInstanceState);
    }

    private void setupCapture() {
        // The activity is passed as the recorder callback and, on the next line, as the button
        // listener, so recorder events and button presses return to the methods below.
        captureController = new com.jmolsmobile.landscapevideocapture.recorder.VideoRecorder(this, captureConfiguration, outputFile, new com.jmolsmobile.landscapevideocapture.camera.CameraWrapper(), videoCaptureView.getPreviewSurfaceHolder(), videoCaptureView.getPreviewSurfaceView(), videoCaptureView.getImageView(), this);
        videoCaptureView.setRecordingButtonInterface(this);
        // After recreation with a finished recording, the preview is rebuilt from the saved output
        // file's thumbnail.
        if (recorded) {
            videoCaptureView.updateUIRecordingFinished(getPreviewBitmap());
        } else {
            videoCaptureView.updateUINotRecording();
        }
        // Runs in both branches, so a restored activity that already recorded still gets the
        // dialog.
        showSubmitDialog();
    }

    private void showSubmitDialog(){
        // A hidden face overlay is what lets onBackPressed cancel, and it stays hidden until the
        // user chooses submit.
        faceView.setVisibility(View.GONE);
        // Skipped while finishing, so no dialog is attached to a closing window.
        if (!isFinishing()) {
            new VideoAuthDialog(VideoAuthApplyActivity.this,dialogCallback).show();
        }
    }

    /**
     * 对VideoAuthDialog的监听
     */
    private ItemActionCallback dialogCallback=new ItemActionCallback() {
        @Override
        public void onAction(Object obj) {
            // The dialog's value is cast to String, so it must pass a string. Only "submit" and
            // "close" match (case ignored), and any other value does nothing.
            if(obj!=null&& "submit".equalsIgnoreCase((String) obj)){
                // The overlay is shown before recording starts, so onBackPressed ignores back
                // presses for the rest of the recording.
                faceView.setVisibility(View.VISIBLE);
                // Simulates a record press. A new countdown is created each time submit is chosen.
                videoCaptureView.performRecordClick();
                recordCountDown = new RecordCountDown();
                recordCountDown.start();
            }
            if(obj!=null&& "close".equalsIgnoreCase((String) obj)){
                finish();
            }
        }
    };

    /**
     * 倒计时录视频
     */
    private class RecordCountDown extends CountDownTimer{

        private RecordCountDown() {
            super(recordDurationMillis,1000);
        }

        @Override
        public void onFinish() {
            this.cancel();
            countdownText.setText(String.format(getResources().getString(R.string.video_anth_apply_time_end),0+""));
            // The second record press ends the recording, and the accept press then leads to
            // onAcceptButtonClicked and the upload.
            videoCaptureView.performRecordClick();
            videoCaptureView.performAcceptClick();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, truncated: 5999 ms shows 5 and 999 ms shows 0.
            long l=millisUntilFinished/1000;
            countdownText.setText(String.format(getResources().getString(R.string.video_anth_apply_time_end),l+""));
        }
    }

    @Override
    protected void onPause() {
        // The timer is cancelled first so it cannot simulate clicks after the recorder is released
        // below.
        if (recordCountDown != null) {
            recordCountDown.cancel();
        }
        if (captureController != null) {
            // Recording is stopped before the recorder's resources are released.
            captureController.stopRecording(null);
        }
        releaseCapture();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back cancels only while the face overlay is not shown, that is, before a recording is
        // started from the dialog. Otherwise it is ignored.
        if (!faceView.isShown()){
            finishCancelled();
        }

    }

    @Override
    public void onRecordButtonClicked() {
        // One button both starts and stops recording, which is why RecordCountDown presses it
        // twice.
        captureController.toggleRecording();
    }

    @Override
    public void onAcceptButtonClicked() {
        submitVideo();
    }

    @Override
    public void onDeclineButtonClicked() {
        finishCancelled();
    }

    @Override
    public void onRecordingStarted() {
        videoCaptureView.updateUIRecordingOngoing();
    }

    @Override
    public void onRecordingStopped(String errorMessage) {
        if (errorMessage != null) {
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
        videoCaptureView.updateUIRecordingFinished(getPreviewBitmap());
        releaseCapture();
    }

    @Override
    public void onRecordingSuccess() {
        // The only place that marks the video as recorded, so onSaveInstanceState can preserve it.
        recorded = true;
    }

    @Override
    public void onRecordingFailed(String errorMessage) {
        showErrorAndFinish(errorMessage);
    }

    private void finishCancelled() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void showErrorAndFinish(String errorMsg) {
        // The dialog always shows a fixed camera-permission text, and errorMsg goes only into the
        // result Intent.
        AlertDialogs.createMessageDialog(getApplicationContext(), "不能够打开相机，请检查相机权限是否支持", Toast.LENGTH_SHORT).show();
        Intent returnData = new Intent();
        returnData.putExtra(EXTRA_ERROR_MESSAGE, errorMsg);
        // The caller receives RESULT_CAPTURE_ERROR with the message under EXTRA_ERROR_MESSAGE.
        setResult(RESULT_CAPTURE_ERROR, returnData);
        finish();
    }

    private void releaseCapture() {
        // Null until setupCapture runs, for example when the layout lacks the capture view.
        if (captureController != null) {
            captureController.releaseAllResources();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(SAVED_RECORDED_BOOLEAN, recorded);
        // The path is saved so createOutputFile reopens the same file after recreation.
        outState.putString(SAVED_OUTPUT_FILE_NAME, outputFile.getFullPath());
        super.onSaveInstanceState(outState);
    }

    private CaptureConfiguration createCaptureConfiguration() {
        return new CaptureConfiguration(CaptureResolution.RES_480P, CaptureQuality.LOW, -1, -1);
    }

    private Bitmap getVideoThumbnail(){
        // videoPath is set only in submitVideo, so any call before that returns null.
        if (videoPath==null){
            return null;
        }
        return ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
    }

    private boolean wasRecorded(Bundle savedInstanceState) {
        // A missing Bundle and a missing key both give false.
        return savedInstanceState != null ? savedInstanceState.getBoolean(SAVED_RECORDED_BOOLEAN, false) : false;
    }

    private void submitVideo(){
        videoPath=outputFile.getFullPath();
        Bitmap bitmap=getVideoThumbnail();
        // The thumbnail is saved under a fixed file name, and the returned path becomes the
        // VideoClass image path.
        String picPath= BitmapUtil2.saveBitmapInternal(this,bitmap,"auth_apply_pic.jpg");
        VideoClass videoClass=new VideoClass();
        videoClass.setImagePath(picPath);
        videoClass.setVideoPath(videoPath);
        // The loading dialog is skipped while finishing, but uploadVideo still runs.
        if (loadingDialog!=null&&!isFinishing()){
            loadingDialog.show();
        }
        uploadVideo(videoClass);

    }

    /**
     * 上传认证视频，网络失败时最多尝试三次
     */
    private void uploadVideo(final VideoClass videoClass){
        ApiClient apiClient=new ApiClient();
        apiClient.applyAuth(videoClass, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                // Example: three fail_network responses take the count to 1, 2 and 3. The third
                // fails the less-than-3 test, so at most three requests are sent.
                submitAttempts++;
                // A null result finishes at once, with no message, no broadcast and no deletion of
                // the video.
                if (result == null) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    finish();
                    return;
                }
                ApiJsonResponse jsonResponse = (ApiJsonResponse) result;
                if (submitAttempts < 3 && "fail_network".equalsIgnoreCase(jsonResponse.getStatus())) {
                    uploadVideo(videoClass);
                } else {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    if (jsonResponse != null) {
                        if (StringUtils.hasText(jsonResponse.getMessage())) {
                            AlertDialogs.createMessageDialog(VideoAuthApplyActivity.this, "" + jsonResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    try {
                        // The local video is deleted whatever the status, and any failure while
                        // deleting is ignored.
                        FileCopier.deleteFile(videoClass.getVideoPath());
                    }catch (Exception e){
                    }
                    Intent intent=new Intent();
                    intent.putExtra("refresh",true);
                    // The action is MeActivity's class name plus "updateuser", with refresh set to
                    // true, and it is sent on every non-null final response.
                    intent.setAction(MeActivity.class.getName()+"updateuser");
                    sendBroadcast(intent);
                    finish();
                    // The activity finishes in every case, and the next screen opens only when the
                    // status is "success", case ignored.
                    if (jsonResponse != null && "success".equalsIgnoreCase(jsonResponse.getStatus())) {
                        IntentHelper.startActivity(VideoAuthApplyActivity.this, AuthVideoAndCardIngActivity_.class);
                    }
                }
            }
        });
    }

    protected VideoFile createOutputFile(Bundle savedInstanceState) {
        // A saved path takes precedence over the intent extra, so recreation keeps the original
        // output file.
        if (savedInstanceState != null) {
            String fileName = savedInstanceState.getString(SAVED_OUTPUT_FILE_NAME);
            return new VideoFile(fileName);
        } else {
            String outputFileName = getIntent().getStringExtra(EXTRA_OUTPUT_FILE_NAME);
            return new VideoFile(outputFileName);
        }
    }
    public Bitmap getPreviewBitmap() {
        // Builds the thumbnail from the output file. It is used both for restored state and after
        // recording stops.
        return ThumbnailUtils.createVideoThumbnail(outputFile.getFullPath(), MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
    }

    /**
     * 读取文件字节
     * @param fileName 文件名
     */
    public static byte[] readFileBytes(String fileName) {
        byte[] filebytes = null;
        // Copies the file into memory through a 1024-byte buffer. Returns null when the file is
        // missing or a read fails.
        try {
            File file=new File(fileName);
            FileInputStream in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len = 0;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }

            in.close();
            out.close();
            // The bytes are taken after close, since closing a ByteArrayOutputStream does not
            // clear its contents.
            filebytes = out.toByteArray();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return filebytes;
    }

    /**
     * I420数据逆时针旋转90并镜像
     * @param dst yuv缓冲输出
     * @param src yuv缓冲输入
     * @param srcWidth 原数据的宽
     * @param srcHeight 原数据的高
     */
    private void rotateYuv420(byte[] dst, byte[] src, int srcWidth, int srcHeight) {
        int k = 0;
        // Expects I420 layout: Y takes wh bytes, U takes wh/4 bytes starting at wh, and V starts
        // at wh*5/4. dst needs wh*3/2 bytes, and the output is srcHeight wide and srcWidth high.
        int wh = srcWidth * srcHeight;
        //旋转Y
        for (int i = srcWidth - 1; i >= 0; i--) {
            for (int j = srcHeight - 1; j >= 0; j--) {
                // Columns are read right to left and rows bottom to top. For a 4x2 Y plane the
                // first outputs are src[7], src[3], src[6], src[2].
                dst[k] = src[j * srcWidth + i];
                k++;
            }
        }
        //旋转U
        for (int i = srcWidth / 2 - 1; i >= 0; i--) {
            for (int j = srcHeight / 2 - 1; j >= 0; j--) {
                // j*srcWidth/2 evaluates as (j*srcWidth)/2, which equals j times the half-width
                // row stride for even widths.
                dst[k] = src[j * srcWidth / 2 + wh + i];
                k++;
            }
        }
        //旋转V
        for (int i = srcWidth / 2 - 1; i >= 0; i--) {
            for (int j = srcHeight / 2 - 1; j >= 0; j--) {
                // The V plane begins at wh*5/4, right after the quarter-size U plane.
                dst[k] = src[wh * 5 / 4 + j * srcWidth / 2 + i];
                k++;
            }
        }
    }

    /**
     * NV21数据逆时针旋转90
     * @param dst yuv缓冲输出
     * @param src yuv缓冲输入
     * @param srcWidth 原数据的宽
     * @param srcHeight 原数据的高
     */
    void mirrorRotateYuv420(byte[] dst, byte[] src, int srcWidth, int srcHeight) {
        // Chroma is treated as interleaved byte pairs following the Y plane, with srcHeight/2
        // rows. dst needs wh*3/2 bytes.
        int wh = srcWidth * srcHeight;
        int uHeight = srcHeight >> 1; // uHeight = height / 2
        //旋转Y
        int k = 0;
        for (int i = 0; i < srcWidth; i++) {
            int nPos = srcWidth - 1;
            for (int j = 0; j < srcHeight; j++) {
                // The source index is j*srcWidth + (srcWidth-1-i), so output row i is source
                // column srcWidth-1-i read top to bottom. That is a plain 90-degree turn with no
                // mirroring.
                dst[k] = src[nPos - i];
                k++;
                nPos += srcWidth;
            }
        }
        for (int i = 0; i < srcWidth; i += 2) {
            int nPos = wh + srcWidth - 1;
            for (int j = 0; j < uHeight; j++) {
                // Pairs are copied whole and keep their byte order. With width 4, i=0 takes
                // columns 2 and 3 of each chroma row, and i=2 takes columns 0 and 1.
                dst[k] = src[nPos - i - 1];
                dst[k + 1] = src[nPos - i];
                k += 2;
                nPos += srcWidth;
            }
        }
    }
}
