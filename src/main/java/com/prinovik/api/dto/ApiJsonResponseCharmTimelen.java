/*
 * An envelope whose data is an ApiJsonResponseCharmTimelenData. Like the other envelopes, the
 * two-argument constructor sets only status and message. getData() then returns null until setData
 * is called.
 */
package com.prinovik.api.dto;

/**
 * 魅力榜时长 (charm/timelen/v/2).
 */
public class ApiJsonResponseCharmTimelen {
	private String status;
	private String message;
	private ApiJsonResponseCharmTimelenData data;

	public ApiJsonResponseCharmTimelen() {
	}

	public ApiJsonResponseCharmTimelen(String status, String message) {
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

	public ApiJsonResponseCharmTimelenData getData() {
		return data;
	}

	public void setData(ApiJsonResponseCharmTimelenData data) {
		this.data = data;
	}
}
