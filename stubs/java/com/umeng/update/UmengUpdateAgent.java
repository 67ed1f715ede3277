/*
 * Stand-in for the Umeng update SDK, which is not served; the app calls some of its members by
 * their obfuscated names (b, c, d). The Umeng update server cannot be reached here, so an update
 * check ends as a timed-out one (status 3) and never offers an update.
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	private static final int STATUS_TIMEOUT = 3;

	private static UmengUpdateListener updateListener;

	/** An update-check switch (obfuscated name); it changes nothing without the update server. */
	public static void b(boolean on) {
	}

	/** An update-check switch (obfuscated name); it changes nothing without the update server. */
	public static void c(boolean on) {
	}

	/** An update-check switch (obfuscated name); it changes nothing without the update server. */
	public static void d(boolean on) {
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	/** Checks for an update (obfuscated name): answers the listener that the check timed out. */
	public static void b(Context context) {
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
