/*
 * Carries a status, a message and an ApiJsonResponseHiCntData payload; all three start null and
 * are assigned individually through setters.
 */
package com.prinovik.api.dto;

/**
 * 剩余的打招呼次数 (hi/cnt).
 */
public class ApiJsonResponseHiCnt {
	private String status;
	private String message;
	private ApiJsonResponseHiCntData data;

	public ApiJsonResponseHiCnt() {
	}

	/**
	 * Fills status and message only; data remains null until setData is called, so check it first.
	 */
	public ApiJsonResponseHiCnt(String status, String message) {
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

	public ApiJsonResponseHiCntData getData() {
		return data;
	}

	public void setData(ApiJsonResponseHiCntData data) {
		this.data = data;
	}
}
