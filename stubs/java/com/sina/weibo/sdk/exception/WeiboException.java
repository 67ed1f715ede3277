/*
 * Stand-in for the Sina Weibo Android SDK, which is not served: an error of the SDK.
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

	public WeiboException(String message) {
		super(message);
	}
}
