/*
 * Stand-in for JeroenMols' LandscapeVideoCamera library (com.jmolsmobile.landscapevideocapture),
 * which is not served, with the app's 8-argument constructor: a camera stand-in. There is no
 * camera here, so a recording writes a short real MP4 file (an empty movie of the recorded
 * duration, no tracks) to the VideoFile, and tells the VideoRecorderInterface as a real recording
 * does (started, success, stopped; failed when the file cannot be written).
 */
package com.jmolsmobile.landscapevideocapture.recorder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import com.jmolsmobile.landscapevideocapture.VideoFile;
import com.jmolsmobile.landscapevideocapture.camera.CameraWrapper;
import com.jmolsmobile.landscapevideocapture.configuration.CaptureConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class VideoRecorder {

	/** Seconds between 1904-01-01 (MP4 time) and 1970-01-01. */
	private static final long MP4_EPOCH_OFFSET = 2082844800L;

	private final VideoRecorderInterface recorderInterface;
	private final CaptureConfiguration captureConfiguration;
	private final VideoFile videoFile;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable durationLimit = new Runnable() {
		@Override
		public void run() {
			stopRecording("Capture duration limit reached");
		}
	};

	private boolean recording;
	private long startTime;

	public VideoRecorder(VideoRecorderInterface recorderInterface, CaptureConfiguration captureConfiguration,
			VideoFile videoFile, CameraWrapper cameraWrapper, SurfaceHolder previewHolder, SurfaceView previewView,
			ImageView thumbnailView, Context context) {
		this.recorderInterface = recorderInterface;
		this.captureConfiguration = captureConfiguration;
		this.videoFile = videoFile;
	}

	public void toggleRecording() {
		if (recording) {
			stopRecording(null);
		} else {
			startRecording();
		}
	}

	private void startRecording() {
		File file = new File(videoFile.getFullPath());
		File dir = file.getParentFile();
		if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
			recorderInterface.onRecordingFailed("Unable to record video");
			return;
		}
		recording = true;
		startTime = SystemClock.elapsedRealtime();
		int maxDuration = captureConfiguration.getMaxCaptureDuration();
		if (maxDuration > 0) {
			handler.postDelayed(durationLimit, maxDuration);
		}
		recorderInterface.onRecordingStarted();
	}

	public void stopRecording(String message) {
		if (!recording) {
			return;
		}
		recording = false;
		handler.removeCallbacks(durationLimit);
		try {
			writeMovie(new File(videoFile.getFullPath()), SystemClock.elapsedRealtime() - startTime);
			recorderInterface.onRecordingSuccess();
		} catch (IOException e) {
			recorderInterface.onRecordingFailed("Unable to record video: " + e.getMessage());
			return;
		}
		recorderInterface.onRecordingStopped(message);
	}

	public void releaseAllResources() {
		handler.removeCallbacks(durationLimit);
		recording = false;
	}

	/**
	 * An MP4 file holding a 'ftyp' box and a 'moov' box whose 'mvhd' gives the duration; the Qupai
	 * record page stand-in writes its recordings with it too.
	 */
	public static void writeMovie(File file, long durationMs) throws IOException {
		long now = System.currentTimeMillis() / 1000 + MP4_EPOCH_OFFSET;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(28);
		out.writeBytes("ftyp");
		out.writeBytes("isom");
		out.writeInt(0x200);
		out.writeBytes("isomiso2mp41");

		out.writeInt(8 + 108);
		out.writeBytes("moov");
		out.writeInt(108);
		out.writeBytes("mvhd");
		out.writeInt(0); // version, flags
		out.writeInt((int) now); // creation time
		out.writeInt((int) now); // modification time
		out.writeInt(1000); // time scale: milliseconds
		out.writeInt((int) durationMs);
		out.writeInt(0x00010000); // rate 1.0
		out.writeShort(0x0100); // volume 1.0
		out.write(new byte[10]); // reserved
		int[] matrix = { 0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000 };
		for (int value : matrix) {
			out.writeInt(value);
		}
		out.write(new byte[24]); // pre-defined
		out.writeInt(1); // next track id
		out.flush();

		FileOutputStream stream = new FileOutputStream(file);
		try {
			stream.write(bytes.toByteArray());
		} finally {
			stream.close();
		}
	}
}
