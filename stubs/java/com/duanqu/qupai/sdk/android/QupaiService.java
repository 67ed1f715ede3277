/*
 * Stand-in for the Qupai video SDK's service (handed out by AlibabaSDK), which is not served.
 * It keeps the session settings and the music list the app gives it; the Qupai recorder screen
 * is not here, so showing it fails (FailureCallback) and there are no drafts to delete.
 */
package com.duanqu.qupai.sdk.android;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.alibaba.sdk.android.callback.FailureCallback;
import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;

public class QupaiService {

	public static final int ERROR_RECORDER_UNAVAILABLE = -1;

	private VideoSessionCreateInfo createInfo;
	private String moreMusicUrl;
	private final SparseArray<String[]> music = new SparseArray<String[]>();

	public void initRecord(VideoSessionCreateInfo createInfo) {
		this.createInfo = createInfo;
	}

	/** Where the recorder's "more music" link goes; null for none. */
	public void hasMroeMusic(String url) {
		moreMusicUrl = url;
	}

	public void addMusic(int index, String name, String path) {
		music.put(index, new String[] { name, path });
	}

	public void showRecordPage(Activity activity, int requestCode, boolean hasVideoInList, FailureCallback callback) {
		recorderUnavailable(callback);
	}

	public void showRecordPage(Fragment fragment, int requestCode, boolean hasVideoInList, FailureCallback callback) {
		recorderUnavailable(callback);
	}

	private void recorderUnavailable(FailureCallback callback) {
		if (callback != null) {
			callback.onFailure(ERROR_RECORDER_UNAVAILABLE, "录制组件不可用");
		}
	}

	/** Deletes the draft of the recording a record page answered with; there are none here. */
	public void deleteDraft(Context context, Intent data) {
	}
}
