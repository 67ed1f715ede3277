/*
 * Keeps just a status and a message; the class has no data field, so only those two values are
 * carried.
 */
package com.prinovik.api.dto;

/**
 * 今日数据 (home/today).
 */
public class ApiJsonResponseHomeToday {
	private String status;
	private String message;

	public ApiJsonResponseHomeToday() {
	}

	/**
	 * Assigns both fields in one call.
	 */
	public ApiJsonResponseHomeToday(String status, String message) {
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
}
