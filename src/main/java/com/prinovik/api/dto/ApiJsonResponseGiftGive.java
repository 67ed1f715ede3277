/*
 * An envelope with status and message only. Whether the gift went through is read from the status,
 * because the class has no data field.
 */
package com.prinovik.api.dto;

/**
 * 送礼物 (gift/give).
 */
public class ApiJsonResponseGiftGive {
	private String status;
	private String message;

	public ApiJsonResponseGiftGive() {
	}

	public ApiJsonResponseGiftGive(String status, String message) {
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
