/*
 * cnt is an int, so a missing value reads as 0 rather than null; image is a string and reads as
 * null.
 */
package com.prinovik.api.dto;

/**
 * Carries the unlocked image and the diamonds it cost.
 */
public class ApiJsonResponseBuyInfoData {
	private int cnt;
	private String image;

	public int getCnt() {
		return cnt;
	}

	public void setCnt(int cnt) {
		this.cnt = cnt;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
