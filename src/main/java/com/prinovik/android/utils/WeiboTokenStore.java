/*
 * Writes the uid and access token of a Weibo sign-in into private preferences, replacing whatever
 * the previous sign-in stored under the same keys.
 */
package com.prinovik.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the token of the last Weibo sign-in (uid and access token) in the preferences
 * "weibo_token".
 */
public class WeiboTokenStore {

	public static void saveToken(Context context, Oauth2AccessToken token) {
		SharedPreferences.Editor editor = context.getSharedPreferences("weibo_token", Context.MODE_PRIVATE).edit();
		editor.putString("uid", token.getUid());
		editor.putString("access_token", token.getToken());
		// commit() writes synchronously, so the values are already stored when saveToken returns.
		editor.commit();
	}
}
