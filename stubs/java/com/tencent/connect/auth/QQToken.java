/*
 * Stand-in for the Tencent QQ connect SDK, which is not served: the QQ session (app id, access
 * token, open id and when the token expires).
 */
package com.tencent.connect.auth;

import android.text.TextUtils;

public class QQToken {

	private final String appId;
	private String accessToken;
	private String openId;
	private long expireTimeInMillis;

	public QQToken(String appId) {
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAccessToken(String accessToken, String expiresInSeconds) {
		this.accessToken = accessToken;
		expireTimeInMillis = 0;
		if (!TextUtils.isEmpty(expiresInSeconds)) {
			try {
				expireTimeInMillis = System.currentTimeMillis() + Long.parseLong(expiresInSeconds) * 1000L;
			} catch (NumberFormatException e) {
				expireTimeInMillis = 0;
			}
		}
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openId)
				&& System.currentTimeMillis() < expireTimeInMillis;
	}

	public void clear() {
		accessToken = null;
		openId = null;
		expireTimeInMillis = 0;
	}
}
