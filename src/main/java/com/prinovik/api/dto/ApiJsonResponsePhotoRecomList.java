/*
 * Carries only a status and a message; the class has no data field, so no recommended photos are
 * kept in it.
 */
package com.prinovik.api.dto;

/**
 * 推荐照片 (photo/recom).
 */
public class ApiJsonResponsePhotoRecomList {
	private String status;
	private String message;

	public ApiJsonResponsePhotoRecomList() {
	}

	/**
	 * Assigns both fields together.
	 */
	public ApiJsonResponsePhotoRecomList(String status, String message) {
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
