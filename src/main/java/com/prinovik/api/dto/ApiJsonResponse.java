/*
 * The general envelope: status, message and a plain string data. The two-argument constructor
 * leaves data null. A response built that way carries only a status and a message.
 */
package com.prinovik.api.dto;

/**
 * 通用的接口返回: status ("success" 为成功), message, and data as a plain string (a token, for example).
 */
public class ApiJsonResponse {
	private String status;
	private String message;
	/**
	 * A String rather than an object, so structured data cannot be read from this class.
	 */
	private String data;

	public ApiJsonResponse() {
	}

	public ApiJsonResponse(String status, String message) {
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

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
