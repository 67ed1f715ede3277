package com.prinovik.android.data;

/**
 * Plain holder for profile fields; every field may be null.
 */
public class ProfileInfo {

	public String nickname;
	
	public String avatar;
	
	public String city;
	
	public String signature;
	
	public String birthday;

	/** the same device values under the names the registration sends */
	public String imei;

	public String uuid;

	public String model;

	public String os;
}
