/*
 * Bean pairing a gift name with a count; unlike most of the beans beside it, it is not
 * Serializable.
 */
package com.prinovik.api.dto;

/**
 * 送出的金币或鲜花: the gift and how many.
 */
public class GoldInfo {
	private String gift;
	private int cnt;

	public String getGift() {
		return gift;
	}

	public void setGift(String gift) {
		this.gift = gift;
	}

	public int getCnt() {
		return cnt;
	}

	public void setCnt(int cnt) {
		this.cnt = cnt;
	}
}
