/*
 * Carries a status, a message and reuses ApiJsonResponseLoginData as data, the same payload type
 * as ApiJsonResponseLogin; all fields start null.
 */
package com.prinovik.api.dto;

/**
 * 注册和用户信息的返回: data.user.
 */
public class ApiJsonResponseUser {
	private String status;
	private String message;
	private ApiJsonResponseLoginData data;

	public ApiJsonResponseUser() {
	}

	/**
	 * Data stays null until setData runs, so the nested user is unavailable before then.
	 */
	public ApiJsonResponseUser(String status, String message) {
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

	public ApiJsonResponseLoginData getData() {
		return data;
	}

	public void setData(ApiJsonResponseLoginData data) {
		this.data = data;
	}
}
