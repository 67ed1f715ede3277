/*
 * An envelope with status and message only. Whether the acceptance succeeded is read from the
 * status alone, since there is no data field.
 */
package com.prinovik.api.dto;

/**
 * 接受聊天礼物 (chat/accept).
 */
public class ApiJsonResponseChatAccept {
	private String status;
	private String message;

	public ApiJsonResponseChatAccept() {
	}

	public ApiJsonResponseChatAccept(String status, String message) {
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
}
