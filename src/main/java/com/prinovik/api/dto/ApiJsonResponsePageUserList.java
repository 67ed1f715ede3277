/*
 * Carries a status, a message and an ApiJsonResponsePageUserListData payload holding a page of
 * User entries and two int counts; all three fields start null.
 */
package com.prinovik.api.dto;

/**
 * 一页用户 with the counts (visitors, praisers, the nearby board).
 */
public class ApiJsonResponsePageUserList {
	private String status;
	private String message;
	private ApiJsonResponsePageUserListData data;

	public ApiJsonResponsePageUserList() {
	}

	/**
	 * Data is not set here and stays null until setData is called.
	 */
	public ApiJsonResponsePageUserList(String status, String message) {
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

	public ApiJsonResponsePageUserListData getData() {
		return data;
	}

	public void setData(ApiJsonResponsePageUserListData data) {
		this.data = data;
	}
}
