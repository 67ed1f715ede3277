package com.talverex.activity.video;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * A recording made of parts: each part is one stretch between starting and pausing the recorder.
 */
public class MediaObject {

	private final List<MediaPart> medias = new ArrayList<MediaPart>();

	public List<MediaPart> getMedias() {
		return medias;
	}

	/** The last part, or null while nothing has been recorded. */
	public MediaPart getCurrentPart() {
		return medias.isEmpty() ? null : medias.get(medias.size() - 1);
	}

	/** The recorded time of all parts in milliseconds. */
	public int getDuration() {
		int duration = 0;
		for (MediaPart part : medias) {
			duration += part.getDuration();
		}
		return duration;
	}

	MediaPart startPart(String videoPath) {
		MediaPart part = new MediaPart();
		part.videoPath = videoPath;
		part.startTime = SystemClock.uptimeMillis();
		part.recording = true;
		medias.add(part);
		return part;
	}

	void endPart() {
		MediaPart part = getCurrentPart();
		if (part != null && part.recording) {
			part.endTime = SystemClock.uptimeMillis();
			part.recording = false;
		}
	}

	public static class MediaPart {
		/** The file the part is recorded into. */
		public String videoPath;
		/** The thumbnail made of the recording, once there is one. */
		public String thumbPath;
		long startTime;
		long endTime;
		boolean recording;

		public int getDuration() {
			return (int) ((recording ? SystemClock.uptimeMillis() : endTime) - startTime);
		}
	}
}
