/*
 * An envelope with only status and message. It has no field for any data the reply may hold. The
 * two-argument constructor builds one directly without parsing.
 */
package com.prinovik.api.dto;

/**
 * 活动信息 (home/active); only the status is read.
 */
public class ApiJsonResponseActive {
	private String status;
	private String message;

	public ApiJsonResponseActive() {
	}

	public ApiJsonResponseActive(String status, String message) {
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
