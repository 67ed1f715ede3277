/*
 * Stand-in for the Baidu location SDK, which is not served: a location, read from a setting (Java
 * system properties) since there is no positioning here:
 *   baidu.location.latitude, baidu.location.longitude (degrees),
 *   baidu.location.province, .city, .citycode, .district, .street, .addr (the address).
 * Without latitude and longitude the location has failed: both are 4.9E-324, as the Baidu SDK
 * reports a failed fix, and there is no address.
 */
package com.baidu.location;

public class BDLocation {

	static final String PREFIX = "baidu.location.";

	private double latitude = Double.MIN_VALUE;
	private double longitude = Double.MIN_VALUE;
	private String province;
	private String city;
	private String cityCode;
	private String district;
	private String street;
	private String addrStr;

	/** The location the settings give now; the address only when withAddress. */
	static BDLocation fromSettings(boolean withAddress) {
		BDLocation location = new BDLocation();
		try {
			String lat = System.getProperty(PREFIX + "latitude");
			String lng = System.getProperty(PREFIX + "longitude");
			if (lat == null || lng == null) {
				return location;
			}
			location.latitude = Double.parseDouble(lat.trim());
			location.longitude = Double.parseDouble(lng.trim());
		} catch (NumberFormatException e) {
			location.latitude = Double.MIN_VALUE;
			location.longitude = Double.MIN_VALUE;
			return location;
		}
		if (withAddress) {
			location.province = System.getProperty(PREFIX + "province");
			location.city = System.getProperty(PREFIX + "city");
			location.cityCode = System.getProperty(PREFIX + "citycode");
			location.district = System.getProperty(PREFIX + "district");
			location.street = System.getProperty(PREFIX + "street");
			location.addrStr = System.getProperty(PREFIX + "addr");
		}
		return location;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getDistrict() {
		return district;
	}

	public String getStreet() {
		return street;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
