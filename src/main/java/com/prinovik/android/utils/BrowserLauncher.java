/*
 * Opens web pages in the app's built-in web screen, passing the url and title as intent extras.
 * openUrl does the work, and the other methods route to it. The three-argument-string overload
 * refuses an empty link and reports whether it opened one.
 */
package com.prinovik.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talverex.activity.MeSettingHelpActivity_;

/**
 * Opens a web page (an ad, an activity page, a link in a chat message) in the app's own browser
 * screen, with a title; the page shows its own title when none is given.
 */
public class BrowserLauncher {

	/**
	 * Opens url with the title; when finishCaller is true the calling screen closes, so the new
	 * page takes its place (a page that jumps to another one).
	 */
	public static void openUrl(Context app, Activity activity, String url, String title,
			boolean finishCaller) {
		// The target screen reads the url and title extras.
		Intent intent = new Intent(activity, MeSettingHelpActivity_.class);
		intent.putExtra("url", url);
		// A null title is passed through as is.
		intent.putExtra("title", title);
		activity.startActivity(intent);
		// Finishes the caller only after the new screen has been started, so the caller is
		// replaced rather than stacked under it.
		if (finishCaller) {
			activity.finish();
		}
	}

	public static void open(Context app, Activity activity, String url, String title,
			boolean finishCaller) {
		openUrl(app, activity, url, title, finishCaller);
	}

	/** Opens the link of a chat message, titled with its host text; true when it was opened. */
	public static boolean open(Context app, Activity activity, String url, String host) {
		// A null or empty url returns false and starts nothing.
		if (url == null || url.length() == 0) {
			return false;
		}
		openUrl(app, activity, url, host, false);
		return true;
	}
}
