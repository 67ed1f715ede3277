/*
 * Carries a status, a message and a data object holding the users on the gold list with their
 * total; all three fields start null until a setter assigns them.
 */
package com.prinovik.api.dto;

/**
 * 金币榜 (gold/lists).
 */
public class ApiJsonResponseGoldStatList {
	private String status;
	private String message;
	private ApiJsonResponseGoldStatListData data;

	public ApiJsonResponseGoldStatList() {
	}

	/**
	 * Leaves data null, so check getData before reading it.
	 */
	public ApiJsonResponseGoldStatList(String status, String message) {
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

	public ApiJsonResponseGoldStatListData getData() {
		return data;
	}

	public void setData(ApiJsonResponseGoldStatListData data) {
		this.data = data;
	}
}
