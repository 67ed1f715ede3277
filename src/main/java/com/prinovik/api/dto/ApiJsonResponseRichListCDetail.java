/*
 * Carries a status, a message and an ApiJsonResponseRichListDataCDetail payload; all three fields
 * start null and are filled through setters or the two-argument constructor.
 */
package com.prinovik.api.dto;

/**
 * 土豪评论详情 (rich/cdetail).
 */
public class ApiJsonResponseRichListCDetail {
	private String status;
	private String message;
	private ApiJsonResponseRichListDataCDetail data;

	public ApiJsonResponseRichListCDetail() {
	}

	/**
	 * Leaves data null, so getData returns null until setData assigns a payload.
	 */
	public ApiJsonResponseRichListCDetail(String status, String message) {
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

	public ApiJsonResponseRichListDataCDetail getData() {
		return data;
	}

	public void setData(ApiJsonResponseRichListDataCDetail data) {
		this.data = data;
	}
}
