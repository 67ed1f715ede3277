/*
 * Carries a status, a message and an ApiJsonResponsePhotoListsData payload wrapping a list of
 * Photo entries; all three fields start null.
 */
package com.prinovik.api.dto;

/**
 * 相册列表 (photo/lists).
 */
public class ApiJsonResponsePhotoLists {
	private String status;
	private String message;
	private ApiJsonResponsePhotoListsData data;

	public ApiJsonResponsePhotoLists() {
	}

	/**
	 * Leaves data null; getData returns null until setData assigns a payload.
	 */
	public ApiJsonResponsePhotoLists(String status, String message) {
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

	public ApiJsonResponsePhotoListsData getData() {
		return data;
	}

	public void setData(ApiJsonResponsePhotoListsData data) {
		this.data = data;
	}
}
