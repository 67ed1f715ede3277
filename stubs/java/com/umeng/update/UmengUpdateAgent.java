/*
 * Stand-in for the Umeng update SDK, which is not served. The Umeng update server cannot be
 * reached here, so an update check ends as a timed-out one (status 3) and never offers an update.
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	private static final int STATUS_TIMEOUT = 3;

	private static UmengUpdateListener updateListener;

	/** Whether checks run on Wi-Fi only; without the update server it changes nothing. */
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	/** Whether a found update pops up by itself; no check finds one here. */
	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	/** Whether updates download as patches; nothing is downloaded here. */
	public static void setDeltaUpdate(boolean deltaUpdate) {
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	/** Checks for an update now: answers the listener that the check timed out. */
	public static void forceUpdate(Context context) {
		final UmengUpdateListener listener = updateListener;
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onUpdateReturned(STATUS_TIMEOUT, null);
			}
		});
	}

	/** Offers the update an update check found; no check finds one here. */
	public static void showUpdateDialog(Context context, UpdateResponse updateResponse) {
	}
}
