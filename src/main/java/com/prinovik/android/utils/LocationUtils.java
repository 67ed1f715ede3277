/*
 * Builds the single Baidu location request the screens use. The aliases all return a newly made
 * option.
 */
package com.prinovik.android.utils;

import com.baidu.location.LocationClientOption;

/**
 * The location request the screens make: one fix per request, GPS allowed, with the address
 * (city, district) filled in, in Baidu coordinates.
 */
public class LocationUtils {

	public static LocationClientOption getLocationOption() {
		LocationClientOption option = new LocationClientOption();
		// Allows a GPS fix in addition to network positioning.
		option.setOpenGps(true);
		// Results come in bd09ll, the SDK's Baidu latitude/longitude system.
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		// A scan span of 0 asks for one fix rather than repeated updates.
		option.setScanSpan(0);
		return option;
	}

	public static LocationClientOption getDefaultOption() {
		return getLocationOption();
	}

	public static LocationClientOption createOption() {
		return getLocationOption();
	}
}
