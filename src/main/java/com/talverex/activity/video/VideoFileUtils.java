package com.talverex.activity.video;

import android.os.Environment;

import java.io.File;

/**
 * Where recorded videos are written.
 */
public class VideoFileUtils {

	/** The video output folder on external storage (without a trailing slash), created when missing. */
	public static String getOutputDir() {
		File dir = new File(Environment.getExternalStorageDirectory(), "talverex/video");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}
}
