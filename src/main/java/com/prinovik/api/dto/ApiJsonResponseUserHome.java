/*
 * Carries a status, a message and an ApiJsonResponseUserHomeData payload with photo and label
 * lists; all three fields start null.
 */
package com.prinovik.api.dto;

/**
 * 用户主页 (user/visit/v/2).
 */
public class ApiJsonResponseUserHome {
	private String status;
	private String message;
	private ApiJsonResponseUserHomeData data;

	public ApiJsonResponseUserHome() {
	}

	/**
	 * Sets status and message only; data stays null until setData is called.
	 */
	public ApiJsonResponseUserHome(String status, String message) {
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

	public ApiJsonResponseUserHomeData getData() {
		return data;
	}

	public void setData(ApiJsonResponseUserHomeData data) {
		this.data = data;
	}
}
