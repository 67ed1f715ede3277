package org.ellaria.android.device;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The phone's IMEI and SIM's IMSI, "" where the system does not give them (no permission, no SIM).
 */
public class TelephonyInfoManager {

	private final TelephonyManager telephonyManager;

	public TelephonyInfoManager(Context context) {
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	@SuppressWarnings("deprecation")
	public String getImei() {
		try {
			String imei = telephonyManager == null ? null : telephonyManager.getDeviceId();
			return imei == null ? "" : imei;
		} catch (RuntimeException e) {
			return "";
		}
	}

	public String getImsi() {
		try {
			String imsi = telephonyManager == null ? null : telephonyManager.getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (RuntimeException e) {
			return "";
		}
	}
}
