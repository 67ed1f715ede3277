/*
 * Holds only a status and a message; there is no data field, so nothing else of the response is
 * kept here.
 */
package com.prinovik.api.dto;

/**
 * 每日任务 (home/task).
 */
public class ApiJsonResponseHomeTask {
	private String status;
	private String message;

	public ApiJsonResponseHomeTask() {
	}

	/**
	 * Sets both fields in a single call.
	 */
	public ApiJsonResponseHomeTask(String status, String message) {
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
