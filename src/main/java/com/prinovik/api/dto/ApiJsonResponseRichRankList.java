/*
 * Carries a status, a message and an ApiJsonResponseRichRankListData payload; all three fields
 * begin null and are filled through setters or the two-argument constructor.
 */
package com.prinovik.api.dto;

/**
 * 财富榜 (rich/ranklist/v/2).
 */
public class ApiJsonResponseRichRankList {
	private String status;
	private String message;
	private ApiJsonResponseRichRankListData data;

	public ApiJsonResponseRichRankList() {
	}

	/**
	 * Data is not assigned here and stays null until setData is called.
	 */
	public ApiJsonResponseRichRankList(String status, String message) {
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

	public ApiJsonResponseRichRankListData getData() {
		return data;
	}

	public void setData(ApiJsonResponseRichRankListData data) {
		this.data = data;
	}
}
