/*
 * Stand-in for the TalkingData analytics SDK, which is not served: start-up and session tracking
 * per screen. Nothing is collected or sent.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

public class TCAgent {

	public static void init(Context context) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}
}
