/*
 * An envelope whose data is a list of Ad. The list stays null when the reply has none, and the
 * two-argument constructor also leaves it null. A reader must check it before iterating.
 */
package com.prinovik.api.dto;

import java.util.List;

/**
 * 广告列表 (ad/lists).
 */
public class ApiJsonResponseAdList {
	private String status;
	private String message;
	private List<Ad> data;

	public ApiJsonResponseAdList() {
	}

	public ApiJsonResponseAdList(String status, String message) {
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

	public List<Ad> getData() {
		return data;
	}

	public void setData(List<Ad> data) {
		this.data = data;
	}
}
