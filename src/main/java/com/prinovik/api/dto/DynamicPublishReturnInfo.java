/*
 * Single-field result bean whose cnt starts at 0 until it is set.
 */
package com.prinovik.api.dto;

/**
 * 发布的返回: the diamonds it cost.
 */
public class DynamicPublishReturnInfo {
	private int cnt;

	public int getCnt() {
		return cnt;
	}

	public void setCnt(int cnt) {
		this.cnt = cnt;
	}
}
