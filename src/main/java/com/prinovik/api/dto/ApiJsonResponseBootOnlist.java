/*
 * An envelope whose data is a list of AdBootOnList. Both constructors leave the list null until it
 * is set, so an empty reply and a missing list look the same to a reader.
 */
package com.prinovik.api.dto;

import java.util.List;

/**
 * 启动页广告 (booton/list).
 */
public class ApiJsonResponseBootOnlist {
	private String status;
	private String message;
	private List<AdBootOnList> data;

	public ApiJsonResponseBootOnlist() {
	}

	public ApiJsonResponseBootOnlist(String status, String message) {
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

	public List<AdBootOnList> getData() {
		return data;
	}

	public void setData(List<AdBootOnList> data) {
		this.data = data;
	}
}
