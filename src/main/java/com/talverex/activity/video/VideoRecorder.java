package com.talverex.activity.video;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.util.List;

/**
 * A video recorder that records one session in parts (start, pause, start again, finish), with a
 * camera preview.
 */
public abstract class VideoRecorder {

	/** State of the recorder. */
	public interface RecordListener {
		void onRecordReady();

		void onRecordTick(int duration);

		void onRecordFinished();
	}

	/** Parts of the session. */
	public interface SegmentListener {
		void onSegmentReady();

		void onSegmentProgress(int segment, int duration);

		void onSegmentSaved(int segment, String savePath);
	}

	/** Writing the finished video. */
	public interface TranscodeListener {
		void onTranscodeFailed();
	}

	protected RecordListener recordListener;
	protected SegmentListener segmentListener;
	protected RecordSession session;

	public static boolean supportsFrontCamera() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				return true;
			}
		}
		return false;
	}

	public void setRecordStateListener(RecordListener listener) {
		recordListener = listener;
	}

	public void setSegmentListener(SegmentListener listener) {
		segmentListener = listener;
	}

	/** A new session whose video goes to path + ".mp4". */
	public RecordSession createSession(String key, String path) {
		session = new RecordSession(path);
		return session;
	}

	public abstract void setPreviewDisplay(SurfaceHolder holder);

	public abstract void startPreview();

	public abstract Camera getCamera();

	/** Starts recording a new part of the session. */
	public abstract void record();

	/** Ends the current part; record() goes on in the same file. */
	public abstract void pause();

	/** Ends the session's video file. */
	public abstract void finishRecording();

	public abstract void release();

	public abstract void toggleFlash();

	public abstract void switchCamera();

	public abstract boolean isFrontCamera();

	public abstract boolean focusAreas(Camera.AutoFocusCallback callback, List<Camera.Area> areas);
}
