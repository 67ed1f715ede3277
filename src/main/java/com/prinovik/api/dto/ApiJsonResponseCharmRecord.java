/*
 * An envelope that reuses ApiJsonResponseDynamicInfoListData. Its data therefore carries a list of
 * DynamicInfo and a list of AdActivity feeds, and either list may be null.
 */
package com.prinovik.api.dto;

/**
 * 魅力榜记录 (charm/record/v/2).
 */
public class ApiJsonResponseCharmRecord {
	private String status;
	private String message;
	private ApiJsonResponseDynamicInfoListData data;

	public ApiJsonResponseCharmRecord() {
	}

	public ApiJsonResponseCharmRecord(String status, String message) {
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
