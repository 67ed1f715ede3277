/*
 * Carries a status string, a message string and a data object with one page of gifts; all three
 * start null and are filled through the setters.
 */
package com.prinovik.api.dto;

/**
 * 一页收到的礼物 (gift/receiver, hi/lists).
 */
public class ApiJsonResponseGiftListPage {
	private String status;
	private String message;
	private ApiJsonResponseGiftListPageData data;

	public ApiJsonResponseGiftListPage() {
	}

	/**
	 * Leaves data null, so check getData before reading it.
	 */
	public ApiJsonResponseGiftListPage(String status, String message) {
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

	public ApiJsonResponseGiftListPageData getData() {
		return data;
	}

	public void setData(ApiJsonResponseGiftListPageData data) {
		this.data = data;
	}
}
