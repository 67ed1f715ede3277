/*
 * Stand-in for the Qupai video SDK's record page, which is not served (a camera and a renderer are
 * not rebuilt). The page shows one button, 完成, and a tap ends the recording: it writes a short
 * real MP4 of the time the page was open (with VideoRecorder's MP4 writing) and one thumbnail JPEG
 * (a plain solid frame), and answers RESULT_OK with the extras RecordResultData reads.
 * Back answers RESULT_CANCELED.
 */
package com.duanqu.qupai.sdk.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.jmolsmobile.landscapevideocapture.recorder.VideoRecorder;
import com.talverex.activity.video.RecordResultData;

import org.ellaria.view.image.BitmapUtil2;

import java.io.File;
import java.io.IOException;

public class RecordPageActivity extends Activity {

	private long openedAt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		openedAt = SystemClock.elapsedRealtime();
		FrameLayout page = new FrameLayout(this);
		page.setBackgroundColor(Color.BLACK);
		Button done = new Button(this);
		done.setText("完成");
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishRecording();
			}
		});
		page.addView(done, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		setContentView(page);
	}

	private void finishRecording() {
		File dir = new File(getCacheDir(), "qupai");
		String name = "record_" + System.currentTimeMillis();
		File video = new File(dir, name + ".mp4");
		File thumbnail = new File(dir, name + ".jpg");
		try {
			if (!dir.isDirectory() && !dir.mkdirs()) {
				throw new IOException("cannot create " + dir);
			}
			VideoRecorder.writeMovie(video, SystemClock.elapsedRealtime() - openedAt);
			Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
			frame.eraseColor(Color.DKGRAY);
			if (!BitmapUtil2.saveToFile(frame, thumbnail)) {
				throw new IOException("cannot write " + thumbnail);
			}
		} catch (IOException e) {
			Toast.makeText(this, "录制失败", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra(RecordResultData.EXTRA_VIDEO_PATH, video.getPath())
				.putExtra(RecordResultData.EXTRA_THUMBNAIL_PATHS, new String[] { thumbnail.getPath() }));
		finish();
	}
}
