/*
 * Stand-in for the Tencent QQ connect SDK, which is not served. Keeps the QQ session the app
 * sets; neither the QQ client nor the QQ sign-in page can be reached here, so a login ends the
 * way an unfinished one ends: the IUiListener is told onCancel().
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

public class Tencent {

	private final QQToken qqToken;

	private Tencent(String appId) {
		qqToken = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public void login(Activity activity, String scope, final IUiListener listener) {
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onCancel();
			}
		});
	}

	/** Reads the result of the QQ sign-in activity; none is started here, so it is cancelled. */
	public void handleLoginData(Intent data, IUiListener listener) {
		if (listener != null) {
			listener.onCancel();
		}
	}

	/** Shares to QQ through the QQ client; there is none here, so the share is cancelled. */
	public void shareToQQ(Activity activity, android.os.Bundle params, final IUiListener listener) {
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onCancel();
			}
		});
	}

	/**
	 * Always false in this stub, since no QQ activity is ever started; the QQ SDK's version passes
	 * a login or share result on to the waiting IUiListener.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void logout(Context context) {
		qqToken.clear();
	}

	public boolean isSessionValid() {
		return qqToken.isSessionValid();
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		qqToken.setAccessToken(accessToken, expiresIn);
	}

	public void setOpenId(String openId) {
		qqToken.setOpenId(openId);
	}

	public QQToken getQQToken() {
		return qqToken;
	}
}
