/*
 * Stand-in for the Tencent QQ connect SDK, which is not served: the get_user_info request. The
 * QQ service cannot be reached here, so the request ends in onError.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {

	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(final IUiListener listener) {
		if (listener == null) {
			return;
		}
		final UiError error = token == null || !token.isSessionValid()
				? new UiError(-1, "not signed in to QQ", null)
				: new UiError(-1, "the QQ service is not available", null);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onError(error);
			}
		});
	}
}
