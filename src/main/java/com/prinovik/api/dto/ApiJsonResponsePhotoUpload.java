/*
 * Carries a status, a message and an ApiJsonResponsePhotoUploadData payload with one head string;
 * all three fields begin null until assigned.
 */
package com.prinovik.api.dto;

/**
 * 上传相片或头像的返回: the stored file name.
 */
public class ApiJsonResponsePhotoUpload {
	private String status;
	private String message;
	private ApiJsonResponsePhotoUploadData data;

	public ApiJsonResponsePhotoUpload() {
	}

	/**
	 * Data is left null, so getData must be null-checked before reading head.
	 */
	public ApiJsonResponsePhotoUpload(String status, String message) {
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

	public ApiJsonResponsePhotoUploadData getData() {
		return data;
	}

	public void setData(ApiJsonResponsePhotoUploadData data) {
		this.data = data;
	}
}
