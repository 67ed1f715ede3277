/*
 * Stand-in for the Qupai video SDK's service (handed out by AlibabaSDK), which is not served.
 * It keeps the session settings and the music list the app gives it. The record page is a plain
 * stand-in (RecordPageActivity), started for the request code it is given; it answers with a
 * recording draft, which deleteDraft removes once the app has taken it.
 */
package com.duanqu.qupai.sdk.android;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.alibaba.sdk.android.callback.FailureCallback;
import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;
import com.talverex.activity.video.RecordResultData;

import java.io.File;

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
		try {
			activity.startActivityForResult(new Intent(activity, RecordPageActivity.class), requestCode);
		} catch (ActivityNotFoundException e) {
			recorderUnavailable(callback);
		}
	}

	public void showRecordPage(Fragment fragment, int requestCode, boolean hasVideoInList, FailureCallback callback) {
		try {
			fragment.startActivityForResult(new Intent(fragment.getActivity(), RecordPageActivity.class), requestCode);
		} catch (ActivityNotFoundException e) {
			recorderUnavailable(callback);
		}
	}

	private void recorderUnavailable(FailureCallback callback) {
		if (callback != null) {
			callback.onFailure(ERROR_RECORDER_UNAVAILABLE, "录制组件不可用");
		}
	}

	/** Deletes what is left of the recording a record page answered with. */
	public void deleteDraft(Context context, Intent data) {
		RecordResultData draft = new RecordResultData(data);
		if (draft.getVideoPath() != null) {
			new File(draft.getVideoPath()).delete();
		}
		for (String thumbnail : draft.getThumbnailPaths()) {
			new File(thumbnail).delete();
		}
	}
}
