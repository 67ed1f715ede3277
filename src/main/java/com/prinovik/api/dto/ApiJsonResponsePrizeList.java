/*
 * Carries only a status and a message; with no data field, the prize entries are not held by this
 * class.
 */
package com.prinovik.api.dto;

/**
 * 奖品列表 (prize/index).
 */
public class ApiJsonResponsePrizeList {
	private String status;
	private String message;

	public ApiJsonResponsePrizeList() {
	}

	/**
	 * Assigns both fields in one call.
	 */
	public ApiJsonResponsePrizeList(String status, String message) {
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
