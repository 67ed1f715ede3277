/*
 * Stand-in for the Sina Weibo Android SDK, which is not served: the Weibo sign-in button.
 * Neither the Weibo client nor the Weibo sign-in page can be reached here, so a tap ends the
 * sign-in the way an unfinished one ends: the WeiboAuthListener is told onCancel().
 */
package com.sina.weibo.sdk.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class LoginButton extends Button implements View.OnClickListener {

	private WeiboAuth.AuthInfo authInfo;
	private WeiboAuthListener authListener;
	private View.OnClickListener externalOnClickListener;

	public LoginButton(Context context) {
		this(context, null);
	}

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setWeiboAuthInfo(WeiboAuth.AuthInfo authInfo, WeiboAuthListener authListener) {
		this.authInfo = authInfo;
		this.authListener = authListener;
	}

	public void setExternalOnClickListener(View.OnClickListener listener) {
		externalOnClickListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (externalOnClickListener != null) {
			externalOnClickListener.onClick(v);
		}
		if (authInfo == null || authListener == null) {
			return;
		}
		final WeiboAuthListener listener = authListener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onCancel();
			}
		});
	}

	/** The result of a sign-in activity; no such activity is started here. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
