/*
 * An envelope whose data is a list of G2DInfo, one per exchange record. The two-argument
 * constructor leaves the list null, so a reader must check it before iterating.
 */
package com.prinovik.api.dto;

import java.util.List;

/**
 * 钻石换金币的记录 (home/g2dlist).
 */
public class ApiJsonResponseG2DList {
	private String status;
	private String message;
	private List<G2DInfo> data;

	public ApiJsonResponseG2DList() {
	}

	public ApiJsonResponseG2DList(String status, String message) {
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

	public List<G2DInfo> getData() {
		return data;
	}

	public void setData(List<G2DInfo> data) {
		this.data = data;
	}
}
