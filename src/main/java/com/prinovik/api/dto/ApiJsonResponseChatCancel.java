/*
 * An envelope with status and message only. The outcome of the refusal is read from the status,
 * because the class holds no data.
 */
package com.prinovik.api.dto;

/**
 * 拒绝聊天礼物 (chat/cancel).
 */
public class ApiJsonResponseChatCancel {
	private String status;
	private String message;

	public ApiJsonResponseChatCancel() {
	}

	public ApiJsonResponseChatCancel(String status, String message) {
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
