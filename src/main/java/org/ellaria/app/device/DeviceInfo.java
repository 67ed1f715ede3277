package org.ellaria.app.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * This device's identity as the app reports it to its server.
 */
public class DeviceInfo {

	private static final String PREFS = "device_info";
	private static final String KEY_UUID = "uuid";

	private final Context context;

	public DeviceInfo(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext()
				: context;
	}

	/**
	 * A UUID that stays the same for this installation on this device: derived from ANDROID_ID
	 * where the system has one, else random; kept in the app's preferences once made.
	 */
	public String readSignature() {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String uuid = prefs.getString(KEY_UUID, null);
		if (uuid != null) {
			return uuid;
		}
		String androidId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		if (androidId != null && androidId.length() > 0) {
			uuid = UUID.nameUUIDFromBytes(androidId.getBytes(Charset.forName("UTF-8"))).toString();
		} else {
			uuid = UUID.randomUUID().toString();
		}
		prefs.edit().putString(KEY_UUID, uuid).commit();
		return uuid;
	}
}
