/*
 * Carries a status, a message and an ApiJsonResponseTokenGetData payload with a single token
 * string; all three fields begin null.
 */
package com.prinovik.api.dto;

/**
 * 注册用的令牌 (token/get).
 */
public class ApiJsonResponseTokenGet {
	private String status;
	private String message;
	private ApiJsonResponseTokenGetData data;

	public ApiJsonResponseTokenGet() {
	}

	/**
	 * Leaves data null, so getData must be null-checked before reading the token.
	 */
	public ApiJsonResponseTokenGet(String status, String message) {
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

	public ApiJsonResponseTokenGetData getData() {
		return data;
	}

	public void setData(ApiJsonResponseTokenGetData data) {
		this.data = data;
	}
}
