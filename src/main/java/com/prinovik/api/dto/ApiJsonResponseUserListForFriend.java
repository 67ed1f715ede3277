/*
 * Carries a status, a message and the same ApiJsonResponseUserListData payload as
 * ApiJsonResponseUserList, so friend lists also hold feeds and btnstatus fields.
 */
package com.prinovik.api.dto;

/**
 * 好友、关注、喜欢的人.
 */
public class ApiJsonResponseUserListForFriend {
	private String status;
	private String message;
	private ApiJsonResponseUserListData data;

	public ApiJsonResponseUserListForFriend() {
	}

	/**
	 * Data stays null after this constructor until setData is called.
	 */
	public ApiJsonResponseUserListForFriend(String status, String message) {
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
