/*
 * Static checks on the device: removable storage, API level for touch focus, camera flash and
 * screen width.
 */
package com.talverex.activity.video;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import java.io.File;

/**
 * What the device offers the video recorder.
 */
public class DeviceUtils {

	/** True when a removable card is mounted besides the primary storage. */
	public static boolean hasExtSdCard() {
		String secondary = System.getenv("SECONDARY_STORAGE");
		if (secondary == null || secondary.length() == 0) {
			return false;
		}
		// SECONDARY_STORAGE may list several paths joined by colons, and only the first is tested;
		// "/storage/sdcard1:/storage/usb" checks "/storage/sdcard1".
		return new File(secondary.split(":")[0]).exists();
	}

	/** Focusing on a touched area (Camera.Area) needs API 14. */
	public static boolean hasTouchFocus() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	public static boolean hasCameraFlash(PackageManager pm) {
		return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
	}

	public static int getScreenWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Width in pixels of the default display, which follows the current orientation.
		return dm.widthPixels;
	}
}
