/*
 * Carries only a status and a message; the class declares no data field, so no rank value is held
 * here.
 */
package com.prinovik.api.dto;

/**
 * 财富榜名次 (rich/rank/v/2).
 */
public class ApiJsonResponseRichRank {
	private String status;
	private String message;

	public ApiJsonResponseRichRank() {
	}

	/**
	 * Sets both fields at once.
	 */
	public ApiJsonResponseRichRank(String status, String message) {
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
