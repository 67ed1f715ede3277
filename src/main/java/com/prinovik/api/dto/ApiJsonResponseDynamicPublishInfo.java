/*
 * An envelope whose data is an ApiJsonResponseDynamicPublishInfoData. That data is the result of
 * publishing. A response made with the two-argument constructor carries only a status and a
 * message, and getData() returns null.
 */
package com.prinovik.api.dto;

/**
 * 发布动态的返回 (dynamic/publish).
 */
public class ApiJsonResponseDynamicPublishInfo {
	private String status;
	private String message;
	private ApiJsonResponseDynamicPublishInfoData data;

	public ApiJsonResponseDynamicPublishInfo() {
	}

	public ApiJsonResponseDynamicPublishInfo(String status, String message) {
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

	public ApiJsonResponseDynamicPublishInfoData getData() {
		return data;
	}

	public void setData(ApiJsonResponseDynamicPublishInfoData data) {
		this.data = data;
	}
}
