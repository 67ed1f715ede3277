/*
 * Receives the JPEG bytes from Camera.takePicture on the camera screen and stores them in the
 * message file directory under a timestamped name. After a successful write it stores the path in
 * the activity's imagePath, decodes the file into reviewImageView and switches the screen to
 * review.
 */
package com.prinovik.activity.ext;

import android.graphics.BitmapFactory;
import android.hardware.Camera;

import com.prinovik.api.request.ProfileOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes the JPEG of the camera screen: writes it to a file, keeps its path as the screen's
 * imagePath (returned on confirm) and shows it for review.
 */
public class PictureCallbackImpl implements Camera.PictureCallback {

	private final CameraActivity activity;

	public PictureCallbackImpl(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		File dir = new File(ProfileOptions.messageFileDir);
		if (!dir.exists()) dir.mkdirs();
		File file = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			out.write(data);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			// Returning here leaves the earlier imagePath and review state untouched, so a failed
			// write never puts an empty image up for review.
			return;
		}
		activity.imagePath = file.getAbsolutePath();
		activity.reviewImageView.setImageBitmap(BitmapFactory.decodeFile(activity.imagePath));
		activity.setReviewVisible(true);
	}
}
