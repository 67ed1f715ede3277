/*
 * Carries a status, a message and an ApiJsonResponseUserListData payload with users, ad feeds and
 * a button status; all fields start null.
 */
package com.prinovik.api.dto;

/**
 * 用户列表 with the ad feeds.
 */
public class ApiJsonResponseUserList {
	private String status;
	private String message;
	private ApiJsonResponseUserListData data;

	public ApiJsonResponseUserList() {
	}

	/**
	 * Leaves data null until setData is called, so check getData first.
	 */
	public ApiJsonResponseUserList(String status, String message) {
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

	public ApiJsonResponseUserListData getData() {
		return data;
	}

	public void setData(ApiJsonResponseUserListData data) {
		this.data = data;
	}
}
