/*
 * Carries only a status and a message; the class declares no data field, so no photos are held
 * here.
 */
package com.prinovik.api.dto;

/**
 * 相册首页 (photo/index).
 */
public class ApiJsonResponsePhotoIndex {
	private String status;
	private String message;

	public ApiJsonResponsePhotoIndex() {
	}

	/**
	 * Sets both fields in one call.
	 */
	public ApiJsonResponsePhotoIndex(String status, String message) {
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
