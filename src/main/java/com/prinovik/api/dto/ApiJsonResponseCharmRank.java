/*
 * An envelope whose data is a primitive int. A reply without data leaves it at 0, which cannot be
 * told apart from a real value of 0.
 */
package com.prinovik.api.dto;

/**
 * 魅力榜名次 (charm/rank/v/2): data is the rank the given amount reaches.
 */
public class ApiJsonResponseCharmRank {
	private String status;
	private String message;
	private int data;

	public ApiJsonResponseCharmRank() {
	}

	public ApiJsonResponseCharmRank(String status, String message) {
		this.status = status;
		this.message = message;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getData() {
		return data;
	}

	public void setData(int data) {
		this.data = data;
	}
}
