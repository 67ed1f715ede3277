/*
 * Stand-in for the Getui push SDK, which is not served. The Getui push service cannot be reached
 * here, so no push messages arrive and no feedback can be sent for one.
 */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

	private static final PushManager INSTANCE = new PushManager();

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context) {
	}

	/** Reports what was done with a push message; false, as the push service is not connected. */
	public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
		return false;
	}
}
