/*
 * Stand-in for the Sina Weibo Android SDK, which is not served: the app key, redirect URL and
 * scope of a Weibo sign-in (AuthInfo), handed to the LoginButton.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {

	public static class AuthInfo {
		private final String appKey;
		private final String redirectUrl;
		private final String scope;

		/**
		 * This stub ignores context; the Weibo SDK's AuthInfo reads the app's package name and
		 * signing key hash from it.
		 */
		public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
			this.appKey = appKey;
			this.redirectUrl = redirectUrl;
			this.scope = scope;
		}
	}
}
