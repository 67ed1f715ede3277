/*
 * An envelope whose data is an ApiJsonResponseConsGetData. Both constructors leave data null. A
 * reader must check it before taking any setting from it.
 */
package com.prinovik.api.dto;

/**
 * 客户端配置 (const/get).
 */
public class ApiJsonResponseConsGet {
	private String status;
	private String message;
	private ApiJsonResponseConsGetData data;

	public ApiJsonResponseConsGet() {
	}

	public ApiJsonResponseConsGet(String status, String message) {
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

	public ApiJsonResponseConsGetData getData() {
		return data;
	}

	public void setData(ApiJsonResponseConsGetData data) {
		this.data = data;
	}
}
