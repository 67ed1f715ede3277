/*
 * Carries a status, a message and a GoldListData payload for one user's gold records; each starts
 * null until a setter or the two-argument constructor fills it.
 */
package com.prinovik.api.dto;

/**
 * 某人的金币记录 (gold/u).
 */
public class ApiJsonResponseGoldList {
	private String status;
	private String message;
	private GoldListData data;

	public ApiJsonResponseGoldList() {
	}

	/**
	 * Data is left null here until setData is called.
	 */
	public ApiJsonResponseGoldList(String status, String message) {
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

	public GoldListData getData() {
		return data;
	}

	public void setData(GoldListData data) {
		this.data = data;
	}
}
