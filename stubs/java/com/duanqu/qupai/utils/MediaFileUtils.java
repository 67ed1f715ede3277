/*
 * Stand-in for the Qupai video SDK, which is not served: reads a media file's duration.
 */
package com.duanqu.qupai.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;

public class MediaFileUtils {

	/** The duration of the media file in milliseconds; 0 when it cannot be read. */
	public static int getDuration(Context context, String path) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			return duration == null ? 0 : Integer.parseInt(duration);
		} catch (RuntimeException e) {
			return 0;
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
			}
		}
	}
}
