/*
 * Returns the path of one image file, taken either from a gallery pick or from the camera app
 * writing to a file this activity names. onCreate chooses the route from the "data" extra or from
 * a two-item dialog, pickFromAlbum and takePhoto launch the outside activity, and onActivityResult
 * turns its reply into a result intent and finishes. The camera target path is chosen before the
 * capture starts and is kept in cameraPath, including across recreation, because the camera reply
 * is not read for a path. Album picks go through pathOf, which prefers an existing file path and
 * otherwise copies the content into the message file directory.
 */
package com.prinovik.activity.ext;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.prinovik.api.request.ProfileOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选择图片: takes one image from the album or the camera. The extra "data" says how: 1010 album,
 * 1011 camera, anything else (1000 head, 1015 dynamic) asks which. Returns "data" = the image
 * file's path and "fromCamert" = whether the camera took it.
 */
public class PhotoChooserActivity extends Activity {

	private static final int REQUEST_ALBUM = 1010;
	private static final int REQUEST_CAMERA = 1011;

	/**
	 * Target file handed to the camera app; takePhoto sets it and onActivityResult reads it back
	 * for a camera reply.
	 */
	private String cameraPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation the outside activity was already launched, so only the saved path is
		// restored and no second chooser opens; its reply still arrives in onActivityResult.
		if (savedInstanceState != null) {
			cameraPath = savedInstanceState.getString("cameraPath");
			return;
		}
		int mode = getIntent().getIntExtra("data", 0);
		if (mode == REQUEST_ALBUM) {
			pickFromAlbum();
		} else if (mode == REQUEST_CAMERA) {
			takePhoto();
		} else {
			// The first item (which == 0) picks from the album and any other picks the camera;
			// cancelling finishes without calling setResult, so the caller sees RESULT_CANCELED.
			new AlertDialog.Builder(this).setItems(new String[] { "从相册选择", "拍照" },
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								pickFromAlbum();
							} else {
								takePhoto();
							}
						}
					}).setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							finish();
						}
					}).show();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Without this, the camera path would be lost if the activity is destroyed while the
		// camera app is in front.
		outState.putString("cameraPath", cameraPath);
	}

	void pickFromAlbum() {
		startActivityForResult(new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
	}

	void takePhoto() {
		File dir = new File(ProfileOptions.messageFileDir);
		if (!dir.exists()) dir.mkdirs();
		// The millisecond timestamp gives each shot its own name, such as camera_<millis>.jpg
		// inside the message file directory.
		cameraPath = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPath)));
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String path = null;
		// A non-OK result, or an album reply without a Uri, leaves path null and is reported as
		// cancelled.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CAMERA) {
				// The camera reply intent is not read; the path chosen before the capture is
				// returned as it is, and whether the file exists is not checked here.
				path = cameraPath;
			} else if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
				path = pathOf(data.getData());
			}
		}
		if (path == null) {
			setResult(RESULT_CANCELED);
		} else {
			Intent result = new Intent();
			result.putExtra("data", path);
			// True only when the image came through the camera route, false for album picks.
			result.putExtra("fromCamert", requestCode == REQUEST_CAMERA);
			setResult(RESULT_OK, result);
		}
		finish();
	}

	/** The file behind a picked image: its media store path, else a copy of its content. */
	private String pathOf(Uri uri) {
		// A file Uri already names the file, so no lookup or copy is needed.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			try {
				// The DATA column may be null or name a file that no longer exists, so both are
				// checked; in either case control falls through to copying the content.
				if (cursor.moveToFirst() && cursor.getString(0) != null
						&& new File(cursor.getString(0)).exists()) {
					return cursor.getString(0);
				}
			} finally {
				cursor.close();
			}
		}
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			if (in == null) return null;
			File dir = new File(ProfileOptions.messageFileDir);
			if (!dir.exists()) dir.mkdirs();
			File copy = new File(dir, "pick_" + System.currentTimeMillis() + ".jpg");
			OutputStream out = new FileOutputStream(copy);
			byte[] buf = new byte[8192];
			// read returns -1 at the end of the stream, which stops the loop; each pass writes
			// exactly the n bytes just read from the 8 KB buffer.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			return copy.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
