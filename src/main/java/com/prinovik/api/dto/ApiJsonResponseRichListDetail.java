/*
 * Carries a status, a message and an ApiJsonResponseRichListDataDetail payload; each field starts
 * null and is assigned through its setter or the constructor.
 */
package com.prinovik.api.dto;

/**
 * 土豪详情 (rich/detail/v/2).
 */
public class ApiJsonResponseRichListDetail {
	private String status;
	private String message;
	private ApiJsonResponseRichListDataDetail data;

	public ApiJsonResponseRichListDetail() {
	}

	/**
	 * Only status and message are set here; data stays null until setData runs.
	 */
	public ApiJsonResponseRichListDetail(String status, String message) {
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

	public ApiJsonResponseRichListDataDetail getData() {
		return data;
	}

	public void setData(ApiJsonResponseRichListDataDetail data) {
		this.data = data;
	}
}
