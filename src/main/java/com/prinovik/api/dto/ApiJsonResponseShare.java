/*
 * Holds only a status and a message; no data field exists, so those two strings are all this class
 * carries.
 */
package com.prinovik.api.dto;

/**
 * 分享的返回 (home/share).
 */
public class ApiJsonResponseShare {
	private String status;
	private String message;

	public ApiJsonResponseShare() {
	}

	/**
	 * Sets both fields in one call.
	 */
	public ApiJsonResponseShare(String status, String message) {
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
