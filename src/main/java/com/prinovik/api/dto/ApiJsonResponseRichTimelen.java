/*
 * Carries a status, a message and an ApiJsonResponseRichTimelenData payload; all three start null
 * and are filled through setters or the two-argument constructor.
 */
package com.prinovik.api.dto;

/**
 * 财富榜时长 (rich/timelen/v/2).
 */
public class ApiJsonResponseRichTimelen {
	private String status;
	private String message;
	private ApiJsonResponseRichTimelenData data;

	public ApiJsonResponseRichTimelen() {
	}

	/**
	 * Only status and message are set; data remains null until setData is called.
	 */
	public ApiJsonResponseRichTimelen(String status, String message) {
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

	public ApiJsonResponseRichTimelenData getData() {
		return data;
	}

	public void setData(ApiJsonResponseRichTimelenData data) {
		this.data = data;
	}
}
