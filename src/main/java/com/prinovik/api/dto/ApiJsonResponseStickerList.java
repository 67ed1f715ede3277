/*
 * Carries a status, a message and an ApiJsonResponseStickerListData payload; each field is null
 * until a setter or the two-argument constructor assigns it.
 */
package com.prinovik.api.dto;

/**
 * 贴纸列表 (dynamic/sticker).
 */
public class ApiJsonResponseStickerList {
	private String status;
	private String message;
	private ApiJsonResponseStickerListData data;

	public ApiJsonResponseStickerList() {
	}

	/**
	 * Data stays null after this constructor until setData is called.
	 */
	public ApiJsonResponseStickerList(String status, String message) {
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

	public ApiJsonResponseStickerListData getData() {
		return data;
	}

	public void setData(ApiJsonResponseStickerListData data) {
		this.data = data;
	}
}
