package com.talverex.activity.video;

import java.io.File;

/**
 * One recording of the video recorder: its parts all go into the one file at the session's path.
 */
public class RecordSession extends MediaObject {

	private final String videoPath;

	RecordSession(String path) {
		this.videoPath = path + ".mp4";
	}

	String getVideoPath() {
		return videoPath;
	}

	/** The part recorded last; its videoPath is the session's video file. */
	public MediaPart getCurrentRecord() {
		return getCurrentPart();
	}

	/** Drops the session: deletes its video file and thumbnail. */
	public void release() {
		MediaPart part = getCurrentPart();
		if (part != null && part.thumbPath != null) {
			new File(part.thumbPath).delete();
		}
		new File(videoPath).delete();
		getMedias().clear();
	}
}
