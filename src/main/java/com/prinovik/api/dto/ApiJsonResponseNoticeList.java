/*
 * Carries only a status and a message; there is no data field, so no list of notices is held by
 * this class.
 */
package com.prinovik.api.dto;

/**
 * 通知列表 (notice/index).
 */
public class ApiJsonResponseNoticeList {
	private String status;
	private String message;

	public ApiJsonResponseNoticeList() {
	}

	/**
	 * Sets both fields together.
	 */
	public ApiJsonResponseNoticeList(String status, String message) {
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
