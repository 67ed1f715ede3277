/*
 * Stand-in for the Qupai video SDK, which is not served: its global settings, kept in shared
 * preferences.
 */
package com.duanqu.qupai.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppGlobalSetting {

	private final SharedPreferences preferences;

	public AppGlobalSetting(Context context) {
		preferences = context.getSharedPreferences("qupai_global_setting", Context.MODE_PRIVATE);
	}

	public boolean getBooleanGlobalItem(String key, boolean defaultValue) {
		return preferences.getBoolean(key, defaultValue);
	}

	public void saveGlobalConfigItem(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}
}
