/*
 * Shutter hook for the camera screen; it keeps a reference to its activity, but onShutter does
 * nothing.
 */
package com.prinovik.activity.ext;

import android.hardware.Camera;

/** Shutter callback of the camera screen: nothing to do at the shutter moment. */
public class ShutterCallbackImpl implements Camera.ShutterCallback {

	private final CameraActivity activity;

	public ShutterCallbackImpl(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onShutter() {
	}
}
