/*
 * Shows a live camera preview on a SurfaceView, lets the user switch between the default camera
 * and a front-facing one, and takes pictures through a shared picture callback. The surface
 * callbacks drive the camera: surfaceCreated opens camera 0, surfaceChanged restarts the preview,
 * and surfaceDestroyed releases the camera. The single camera field belongs to this activity, and
 * every path that opens a camera goes through startCamera, which first releases the current one.
 * The confirm button returns imagePath to the caller under the key "data" with RESULT_OK.
 */
package com.prinovik.activity.ext;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnebex.talverex.R;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.ellaria.app.helper.IntentHelper;

@EActivity(R.layout.camera)
public class CameraActivity extends Activity implements Camera.AutoFocusCallback,
		SurfaceHolder.Callback {

	@ViewById
	SurfaceView surfaceView;
	@ViewById
	ImageView reviewImageView;

	SurfaceHolder surfaceHolder;
	Camera camera;
	@ViewById
	CheckBox faceFrontCheckBox;
	String imagePath;
	@ViewById
	TextView titleTextView;

	/**
	 * Id of the camera in use. surfaceCreated resets it to 0, switchCamera changes it, and
	 * onReshootClick reopens whatever id it holds.
	 */
	int cameraId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@AfterViews
	void initViews() {
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		// Older platform versions need the push-buffer type for a camera preview surface; newer
		// versions ignore this setting.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		titleTextView.setText("拍照");
	}

	/**
	 * @description: 重新设置预览窗口内容展示方向
	 */
	private void applyDisplayOrientation() {
		// Maps the display rotation constant to degrees, for example ROTATION_90 becomes 90. Any
		// other value leaves 0.
		int rotation = 0;

		switch (getWindowManager().getDefaultDisplay().getRotation()) {
		case Surface.ROTATION_0:
			rotation = 0;
			break;
		case Surface.ROTATION_90:
			rotation = 90;
			break;
		case Surface.ROTATION_180:
			rotation = 180;
			break;
		case Surface.ROTATION_270:
			rotation = 270;
			break;
		}
		int result = 0;
		CameraInfo info = new CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		// Front camera example: sensor orientation 270 and display rotation 90 give (360 - (90 +
		// 270) % 360) % 360 = 0.
		if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
			// front camera preview is mirrored
			result = (360 - (rotation + info.orientation) % 360) % 360;
		} else {
			// Back camera example: sensor orientation 90 and display rotation 0 give (90 - 0 +
			// 360) % 360 = 90.
			result = (info.orientation - rotation + 360) % 360;
		}
		camera.setDisplayOrientation(result);
	}

	void startCamera(int id) {
		// Releasing first leaves camera null, so the check below always opens a fresh camera. A
		// held camera must be released before another one can be opened.
		releaseCamera();
		if (camera == null) {
			camera = Camera.open(id);
			try {
				// The display orientation is set before the preview surface is attached. An
				// IOException from attaching is only printed, and startPreview still runs.
				applyDisplayOrientation();
				camera.setPreviewDisplay(surfaceHolder);
			} catch (IOException e) {
				e.printStackTrace();
			}
			camera.startPreview();
		}
	}

	@CheckedChange
	void switchCamera() {
		releaseCamera();
		if (faceFrontCheckBox.isChecked()) {
			if (Build.VERSION.SDK_INT >= 9) {
				// Every front-facing match reopens the camera. With several front cameras, the
				// last one found stays open and cameraId points at it.
				for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
					CameraInfo info = new CameraInfo();
					Camera.getCameraInfo(i, info);
					if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
						cameraId = i;
						startCamera(cameraId);
					}
				}
				// No front-facing camera was found, so fall back to camera id 0.
				if (camera == null) {
					cameraId = 0;
					startCamera(cameraId);
				}
			}
		} else {
			cameraId = 0;
			startCamera(cameraId);
		}
	}

	void setReviewVisible(boolean preview) {
		if (preview) {
			reviewImageView.setVisibility(View.VISIBLE);
			reviewImageView.setVisibility(View.GONE);
		} else {
			reviewImageView.setVisibility(View.GONE);
			reviewImageView.setVisibility(View.VISIBLE);
		}
	}

	@Click
	void onTakePhotoClick() {
		takePicture();
	}

	@Click
	void onReshootClick() {
		startCamera(cameraId);
	}

	@Click
	void onBackClick() {
		finish();
	}

	@Click
	void onConfirmClick() {
		IntentHelper.setResult(this, Activity.RESULT_OK, "data",
				imagePath);
		finish();
	}

	/**
	 * Needs an open camera. The captured image is delivered to pictureCallback.
	 */
	public void takePicture() {
		this.camera.takePicture(null, null, pictureCallback);
	}

	public void restartPreview() {
		camera.startPreview();
	}

	/**
	 * Stops the preview before releasing and then nulls the field, so a second call, or a call
	 * with no camera open, does nothing.
	 */
	public void releaseCamera() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	// 释放资源
	@Override
	protected void onDestroy() {
		releaseCamera();
		super.onDestroy();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Restarts the preview on the camera that is already open. The new width, height and
		// format are not applied to the camera.
		camera.startPreview();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		cameraId = 0;
		startCamera(cameraId);
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		if (success) {
			configurePictureFormat();
			this.camera.takePicture(null, null, pictureCallback);
		}
	}

	public void configurePictureFormat() {
		Camera.Parameters parameters = camera.getParameters();
		parameters.setPictureFormat(ImageFormat.JPEG);
	}

	/**
	 * Both callbacks are built when the activity is constructed and hold a reference to it.
	 * takePicture and onAutoFocus both pass pictureCallback.
	 */
	private Camera.ShutterCallback shutterCallback = new ShutterCallbackImpl(this);
	private Camera.PictureCallback pictureCallback = new PictureCallbackImpl(this);

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseCamera();
	}
}
