/*
 * Drives the camera for segmented recording. startPreview opens the chosen camera and reports
 * ready, and the first record call unlocks it into a single MediaRecorder writing to the session's
 * video path. Later record and pause calls resume and pause that recorder while the session marks
 * each part. finishRecording stops and releases the recorder and locks the camera again; release
 * also frees the camera.
 */
package com.talverex.activity.video;

import android.app.Activity;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * VideoRecorder on the device camera and MediaRecorder: one MediaRecorder per session, paused and
 * resumed between parts.
 */
public class CameraRecorder extends VideoRecorder {

	private static final String TAG = "CameraRecorder";

	private final Activity activity;
	private Camera camera;
	private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
	private SurfaceHolder holder;
	private MediaRecorder mediaRecorder;
	private boolean recording;
	private boolean flashOn;

	public CameraRecorder(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void setPreviewDisplay(SurfaceHolder holder) {
		this.holder = holder;
	}

	@Override
	public void startPreview() {
		try {
			if (camera == null) {
				camera = Camera.open(cameraId);
				// The preview is turned 90 degrees; rotation is set only when the camera is first
				// opened.
				camera.setDisplayOrientation(90);
			}
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			if (recordListener != null) {
				recordListener.onRecordReady();
			}
		} catch (IOException e) {
			Log.e(TAG, "preview", e);
		} catch (RuntimeException e) {
			// A failed open or start leaves camera null, so record does nothing and the next
			// startPreview tries to open it again.
			Log.e(TAG, "camera", e);
			camera = null;
		}
	}

	@Override
	public Camera getCamera() {
		return camera;
	}

	@Override
	public void record() {
		// Needs an open camera and a session; a call while already recording is ignored.
		if (camera == null || session == null || recording) {
			return;
		}
		try {
			if (mediaRecorder == null) {
				// The camera must be unlocked before MediaRecorder can use it;
				// releaseMediaRecorder locks it again.
				camera.unlock();
				mediaRecorder = new MediaRecorder();
				mediaRecorder.setCamera(camera);
				// Sources must be set before setProfile, which then applies format, encoders and
				// size from this camera's 480p profile.
				mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
				mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
				mediaRecorder.setProfile(CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_480P));
				// The front camera gets a 270 degree hint and the back camera 90, matching the
				// sensor orientation each needs.
				mediaRecorder.setOrientationHint(isFrontCamera() ? 270 : 90);
				mediaRecorder.setOutputFile(session.getVideoPath());
				if (holder != null) {
					mediaRecorder.setPreviewDisplay(holder.getSurface());
				}
				mediaRecorder.prepare();
				mediaRecorder.start();
			} else {
				// Later parts continue the same file; MediaRecorder.resume needs API 24.
				mediaRecorder.resume();
			}
			recording = true;
			// Every part records the same path because all parts share one output file.
			session.startPart(session.getVideoPath());
			if (segmentListener != null) {
				segmentListener.onSegmentReady();
			}
		} catch (IOException e) {
			// A failure drops the recorder, so the next record call builds a fresh one.
			Log.e(TAG, "record", e);
			releaseMediaRecorder();
		} catch (RuntimeException e) {
			Log.e(TAG, "record", e);
			releaseMediaRecorder();
		}
	}

	@Override
	public void pause() {
		if (!recording) {
			return;
		}
		recording = false;
		try {
			mediaRecorder.pause();
		} catch (RuntimeException e) {
			Log.e(TAG, "pause", e);
		}
		// The part index reported is the last entry in the session's media list.
		session.endPart();
		if (segmentListener != null) {
			segmentListener.onSegmentSaved(session.getMedias().size() - 1, session.getVideoPath());
		}
	}

	@Override
	public void finishRecording() {
		if (mediaRecorder == null) {
			return;
		}
		boolean written = true;
		session.endPart();
		recording = false;
		try {
			mediaRecorder.stop();
		} catch (RuntimeException e) {
			// stop() fails when nothing was recorded
			written = false;
		}
		releaseMediaRecorder();
		// Only a recorder that actually wrote data reports a finished recording.
		if (!written) {
			Log.e(TAG, "nothing recorded");
		} else if (recordListener != null) {
			recordListener.onRecordFinished();
		}
	}

	private void releaseMediaRecorder() {
		recording = false;
		if (mediaRecorder != null) {
			// reset returns the recorder to idle before release, and lock hands the camera back to
			// this process for preview and switching.
			mediaRecorder.reset();
			mediaRecorder.release();
			mediaRecorder = null;
			if (camera != null) {
				camera.lock();
			}
		}
	}

	@Override
	public void release() {
		if (session != null) {
			session.endPart();
		}
		releaseMediaRecorder();
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		flashOn = false;
	}

	@Override
	public void toggleFlash() {
		if (camera == null) {
			return;
		}
		Camera.Parameters params = camera.getParameters();
		boolean on = !flashOn;
		params.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
		try {
			camera.setParameters(params);
			flashOn = on;
		} catch (RuntimeException e) {
			Log.e(TAG, "flash", e);
		}
	}

	@Override
	public void switchCamera() {
		// Switching is refused while a recorder exists, since that recorder holds the unlocked
		// camera.
		if (recording || mediaRecorder != null) {
			return;
		}
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		cameraId = isFrontCamera() ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
		// The flash flag returns to off along with the newly opened camera.
		flashOn = false;
		startPreview();
	}

	@Override
	public boolean isFrontCamera() {
		return cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT;
	}

	@Override
	public boolean focusAreas(Camera.AutoFocusCallback callback, List<Camera.Area> areas) {
		if (camera == null) {
			return false;
		}
		try {
			Camera.Parameters params = camera.getParameters();
			// Returns false without changing focus when the camera supports no focus areas.
			if (params.getMaxNumFocusAreas() <= 0) {
				return false;
			}
			// Cancels any focus in progress so the new areas take effect.
			camera.cancelAutoFocus();
			params.setFocusAreas(areas);
			params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
			camera.setParameters(params);
			camera.autoFocus(callback);
			return true;
		} catch (RuntimeException e) {
			Log.e(TAG, "focus", e);
			return false;
		}
	}
}
