/*
 * Stand-in for JeroenMols' LandscapeVideoCamera library (com.jmolsmobile.landscapevideocapture),
 * which is not served: the file a recording goes to. A name without a directory goes to the
 * DCIM directory; no name gives video_<date>.mp4 there.
 */
package com.jmolsmobile.landscapevideocapture;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VideoFile {

	private final File file;

	public VideoFile(String filename) {
		if (filename == null || filename.trim().length() == 0) {
			filename = "video_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4";
		}
		File named = new File(filename);
		file = named.isAbsolute() ? named
				: new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), filename);
	}

	public String getFullPath() {
		return file.getAbsolutePath();
	}

	File getFile() {
		return file;
	}
}
