package com.talverex.activity.video;

import java.io.File;

/**
 * File checks of the video recorder.
 */
public class FileUtils {

	public static boolean exists(File file) {
		return file != null && file.exists();
	}
}
