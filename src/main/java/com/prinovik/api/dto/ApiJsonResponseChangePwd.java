/*
 * An envelope that reuses ApiJsonResponseLoginData as its data. The change-password reply is
 * therefore read with the same shape as the login reply. The two-argument constructor leaves data
 * null.
 */
package com.prinovik.api.dto;

/**
 * 修改密码的返回: data.user carries the new password.
 */
public class ApiJsonResponseChangePwd {
	private String status;
	private String message;
	private ApiJsonResponseLoginData data;

	public ApiJsonResponseChangePwd() {
	}

	public ApiJsonResponseChangePwd(String status, String message) {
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

	public ApiJsonResponseLoginData getData() {
		return data;
	}

	public void setData(ApiJsonResponseLoginData data) {
		this.data = data;
	}
}
