/*
 * Carries a status, a message and an ApiJsonResponseHiCancelData payload; each field is null until
 * a setter or the two-argument constructor assigns it.
 */
package com.prinovik.api.dto;

/**
 * 取消打招呼 (hi/cancel).
 */
public class ApiJsonResponseHiCancel {
	private String status;
	private String message;
	private ApiJsonResponseHiCancelData data;

	public ApiJsonResponseHiCancel() {
	}

	/**
	 * Leaves data null, so getData returns null until setData runs.
	 */
	public ApiJsonResponseHiCancel(String status, String message) {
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

	public ApiJsonResponseHiCancelData getData() {
		return data;
	}

	public void setData(ApiJsonResponseHiCancelData data) {
		this.data = data;
	}
}
