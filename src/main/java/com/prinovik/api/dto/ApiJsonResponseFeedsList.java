/*
 * An envelope whose data is an ApiJsonResponseFeedsListData. The data wraps the list of AdActivity
 * entries one level down. A status-only response leaves that data null.
 */
package com.prinovik.api.dto;

/**
 * 推广列表 (board/feeds).
 */
public class ApiJsonResponseFeedsList {
	private String status;
	private String message;
	private ApiJsonResponseFeedsListData data;

	public ApiJsonResponseFeedsList() {
	}

	public ApiJsonResponseFeedsList(String status, String message) {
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

	public ApiJsonResponseFeedsListData getData() {
		return data;
	}

	public void setData(ApiJsonResponseFeedsListData data) {
		this.data = data;
	}
}
