package com.talverex.activity.video;

/**
 * The fixed paths a finished recording is moved to before it is uploaded.
 */
public class VideoPathConstants {

	public static final String VIDEO_FILE_PATH = VideoFileUtils.getOutputDir() + "/video.mp4";

	public static final String THUMBNAIL_FILE_PATH = VideoFileUtils.getOutputDir() + "/thumbnail.jpg";
}
