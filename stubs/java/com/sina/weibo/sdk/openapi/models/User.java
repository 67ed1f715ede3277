/*
 * Stand-in for the Sina Weibo Android SDK, which is not served: a Weibo user as read from the
 * JSON of users/show (the fields the app reads).
 */
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

public class User {

	public String screen_name;
	public String gender;
	public String avatar_hd;

	public static User parse(String jsonString) {
		try {
			JSONObject json = new JSONObject(jsonString);
			User user = new User();
			user.screen_name = json.optString("screen_name", "");
			user.gender = json.optString("gender", "");
			user.avatar_hd = json.optString("avatar_hd", "");
			return user;
		} catch (JSONException e) {
			return null;
		}
	}
}
