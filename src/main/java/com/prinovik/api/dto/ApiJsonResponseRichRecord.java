/*
 * Carries a status, a message and reuses ApiJsonResponseDynamicInfoListData as its data type
 * rather than a type of its own; all fields start null.
 */
package com.prinovik.api.dto;

/**
 * 财富榜记录 (rich/record/v/2).
 */
public class ApiJsonResponseRichRecord {
	private String status;
	private String message;
	private ApiJsonResponseDynamicInfoListData data;

	public ApiJsonResponseRichRecord() {
	}

	/**
	 * Leaves data null, so getData must be checked before use.
	 */
	public ApiJsonResponseRichRecord(String status, String message) {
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

	public ApiJsonResponseDynamicInfoListData getData() {
		return data;
	}

	public void setData(ApiJsonResponseDynamicInfoListData data) {
		this.data = data;
	}
}
