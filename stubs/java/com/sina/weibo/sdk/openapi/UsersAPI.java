/*
 * Stand-in for the Sina Weibo Android SDK, which is not served: the users/show request of the
 * Weibo open API. The Weibo service cannot be reached here, so every request ends in
 * onWeiboException.
 */
package com.sina.weibo.sdk.openapi;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class UsersAPI {

	private final Oauth2AccessToken accessToken;

	public UsersAPI(Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	public void show(long uid, RequestListener listener) {
		if (listener == null) {
			return;
		}
		if (accessToken == null || !accessToken.isSessionValid()) {
			listener.onWeiboException(new WeiboException("not signed in to Weibo"));
		} else {
			listener.onWeiboException(new WeiboException("the Weibo service is not available"));
		}
	}
}
