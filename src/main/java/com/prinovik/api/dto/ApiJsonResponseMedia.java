/*
 * Carries a status, a message and a MediaInfo payload directly as data, with no intermediate
 * wrapper; all three start null.
 */
package com.prinovik.api.dto;

/**
 * 上传聊天图片或声音的返回.
 */
public class ApiJsonResponseMedia {
	private String status;
	private String message;
	private MediaInfo data;

	public ApiJsonResponseMedia() {
	}

	/**
	 * Sets status and message; data stays null until setData runs.
	 */
	public ApiJsonResponseMedia(String status, String message) {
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

	public MediaInfo getData() {
		return data;
	}

	public void setData(MediaInfo data) {
		this.data = data;
	}
}
