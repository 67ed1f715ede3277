/*
 * An envelope whose data is an ApiJsonResponseDynamicInfoListData, the same data type that
 * ApiJsonResponseCharmRecord uses. Both the page of dynamics and the feeds come from that one
 * object.
 */
package com.prinovik.api.dto;

/**
 * 动态列表 with the ad feeds spliced into it.
 */
public class ApiJsonResponseDynamicInfoList {
	private String status;
	private String message;
	private ApiJsonResponseDynamicInfoListData data;

	public ApiJsonResponseDynamicInfoList() {
	}

	public ApiJsonResponseDynamicInfoList(String status, String message) {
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
