/*
 * An envelope whose data is an ApiJsonResponseChatGiveData. The data carries the record id, gold
 * and diamond count. A status-only response built with the two-argument constructor has null data.
 */
package com.prinovik.api.dto;

/**
 * 送聊天礼物 (chat/give).
 */
public class ApiJsonResponseChatGive {
	private String status;
	private String message;
	private ApiJsonResponseChatGiveData data;

	public ApiJsonResponseChatGive() {
	}

	public ApiJsonResponseChatGive(String status, String message) {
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

	public ApiJsonResponseChatGiveData getData() {
		return data;
	}

	public void setData(ApiJsonResponseChatGiveData data) {
		this.data = data;
	}
}
