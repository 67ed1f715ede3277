/*
 * Stand-in for the Sina Weibo Android SDK, which is not served: the Weibo share API.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboShareAPI {

	/** Registers the app with the Weibo client; false when there is none. */
	boolean registerApp();

	/** Whether the Weibo client is installed. */
	boolean isWeiboAppInstalled();
}
