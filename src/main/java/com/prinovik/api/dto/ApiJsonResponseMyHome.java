/*
 * Carries a status, a message and a MyHome object as data, with no wrapper type between them; all
 * fields start null.
 */
package com.prinovik.api.dto;

/**
 * 我的主页 (home/info/v/2).
 */
public class ApiJsonResponseMyHome {
	private String status;
	private String message;
	private MyHome data;

	public ApiJsonResponseMyHome() {
	}

	/**
	 * Leaves data null, so getData returns null until setData is called.
	 */
	public ApiJsonResponseMyHome(String status, String message) {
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

	public MyHome getData() {
		return data;
	}

	public void setData(MyHome data) {
		this.data = data;
	}
}
