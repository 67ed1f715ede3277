/*
 * A plain bean with an ad key and an android string, filled in through its setters.
 */
package com.prinovik.api.dto;

/**
 * 广告.
 */
public class Ad {
	private String adkey;
	private String android;

	public String getAdkey() {
		return adkey;
	}

	public void setAdkey(String adkey) {
		this.adkey = adkey;
	}

	public String getAndroid() {
		return android;
	}

	public void setAndroid(String android) {
		this.android = android;
	}
}
