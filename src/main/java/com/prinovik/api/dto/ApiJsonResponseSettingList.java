/*
 * Carries only a status and a message; there is no data field, so no settings are held in this
 * class.
 */
package com.prinovik.api.dto;

/**
 * 设置列表 (setting/index).
 */
public class ApiJsonResponseSettingList {
	private String status;
	private String message;

	public ApiJsonResponseSettingList() {
	}

	/**
	 * Assigns both fields together.
	 */
	public ApiJsonResponseSettingList(String status, String message) {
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
