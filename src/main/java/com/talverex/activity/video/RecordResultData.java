package com.talverex.activity.video;

import android.content.Intent;

/**
 * The result a video record page answers with: the path of the recorded video and the paths of
 * its thumbnails.
 */
public class RecordResultData {

	public static final String EXTRA_VIDEO_PATH = "video_path";
	public static final String EXTRA_THUMBNAIL_PATHS = "thumbnail_paths";

	private final String videoPath;
	private final String[] thumbnailPaths;

	public RecordResultData(Intent data) {
		videoPath = data.getStringExtra(EXTRA_VIDEO_PATH);
		String[] thumbs = data.getStringArrayExtra(EXTRA_THUMBNAIL_PATHS);
		thumbnailPaths = thumbs == null ? new String[0] : thumbs;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public String[] getThumbnailPaths() {
		return thumbnailPaths;
	}
}
