/*
 * Stand-in for the Umeng online-config SDK, which is not served: the Umeng server cannot be
 * reached here, so there is no online configuration to fetch.
 */
package com.umeng.onlineconfig;

import android.content.Context;

public class OnlineConfigAgent {

	private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();

	public static OnlineConfigAgent getInstance() {
		return INSTANCE;
	}

	public void updateOnlineConfig(Context context) {
	}
}
