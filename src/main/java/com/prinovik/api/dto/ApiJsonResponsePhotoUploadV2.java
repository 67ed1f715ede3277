/*
 * Holds only a status and a message with no data field, unlike ApiJsonResponsePhotoUpload, which
 * also carries a head string.
 */
package com.prinovik.api.dto;

/**
 * 上传多张图片的返回; only status and message are read.
 */
public class ApiJsonResponsePhotoUploadV2 {
	private String status;
	private String message;

	public ApiJsonResponsePhotoUploadV2() {
	}

	/**
	 * Sets both fields at once.
	 */
	public ApiJsonResponsePhotoUploadV2(String status, String message) {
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
