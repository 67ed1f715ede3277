/*
 * Stand-in for the Sina Weibo Android SDK, which is not served: creates the share API. There is
 * no Weibo client here, so registering with it fails.
 */
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public class WeiboShareSDK {

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI() {
			@Override
			public boolean registerApp() {
				return false;
			}

			@Override
			public boolean isWeiboAppInstalled() {
				return false;
			}
		};
	}
}
