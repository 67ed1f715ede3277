/*
 * An envelope with status and message only. No cover content can be read from this class, because
 * it has no data field.
 */
package com.prinovik.api.dto;

/**
 * 封面信息 (cover/index).
 */
public class ApiJsonResponseCoverInfo {
	private String status;
	private String message;

	public ApiJsonResponseCoverInfo() {
	}

	public ApiJsonResponseCoverInfo(String status, String message) {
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
