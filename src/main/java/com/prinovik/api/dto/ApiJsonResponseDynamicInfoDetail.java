/*
 * An envelope whose data is a single DynamicInfo. The two-argument constructor builds a
 * status-only response in which getData() returns null, so the detail must be checked before its
 * fields are read.
 */
package com.prinovik.api.dto;

/**
 * 动态详情 (dynamic/detail).
 */
public class ApiJsonResponseDynamicInfoDetail {
	private String status;
	private String message;
	private DynamicInfo data;

	public ApiJsonResponseDynamicInfoDetail() {
	}

	public ApiJsonResponseDynamicInfoDetail(String status, String message) {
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

	public DynamicInfo getData() {
		return data;
	}

	public void setData(DynamicInfo data) {
		this.data = data;
	}
}
