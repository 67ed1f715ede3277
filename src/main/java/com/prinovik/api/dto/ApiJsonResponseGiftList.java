/*
 * An envelope with status and message only. It has no field for the gifts themselves, so only the
 * status of the reply can be read from it.
 */
package com.prinovik.api.dto;

/**
 * 礼物列表 (gift/index).
 */
public class ApiJsonResponseGiftList {
	private String status;
	private String message;

	public ApiJsonResponseGiftList() {
	}

	public ApiJsonResponseGiftList(String status, String message) {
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
