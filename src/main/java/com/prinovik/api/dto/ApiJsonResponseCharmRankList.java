/*
 * An envelope whose data is an ApiJsonResponseCharmRankListData. The two-argument constructor
 * gives a response without data, so getData() returns null for it and must be checked before the
 * rows are read.
 */
package com.prinovik.api.dto;

/**
 * 魅力榜 (charm/ranklist/v/2).
 */
public class ApiJsonResponseCharmRankList {
	private String status;
	private String message;
	private ApiJsonResponseCharmRankListData data;

	public ApiJsonResponseCharmRankList() {
	}

	public ApiJsonResponseCharmRankList(String status, String message) {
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

	public ApiJsonResponseCharmRankListData getData() {
		return data;
	}

	public void setData(ApiJsonResponseCharmRankListData data) {
		this.data = data;
	}
}
