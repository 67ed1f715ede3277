/*
 * An envelope whose data is an ApiJsonResponseBuyInfoData. The data holds the unlocked image and
 * the diamond count. A status-only response from the two-argument constructor carries neither, so
 * getData() returns null.
 */
package com.prinovik.api.dto;

/**
 * 购买私密照片的返回: the unlocked image and the diamonds spent.
 */
public class ApiJsonResponseBuyInfo {
	private String status;
	private String message;
	private ApiJsonResponseBuyInfoData data;

	public ApiJsonResponseBuyInfo() {
	}

	public ApiJsonResponseBuyInfo(String status, String message) {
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

	public ApiJsonResponseBuyInfoData getData() {
		return data;
	}

	public void setData(ApiJsonResponseBuyInfoData data) {
		this.data = data;
	}
}
