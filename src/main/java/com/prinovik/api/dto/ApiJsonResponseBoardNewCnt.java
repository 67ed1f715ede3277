/*
 * An envelope whose data is a BoardNewCnt. The two-argument constructor builds a status-only
 * response whose data is null, so the count must be null-checked before use.
 */
package com.prinovik.api.dto;

/**
 * 附近板块的新人数 (board/newcnt).
 */
public class ApiJsonResponseBoardNewCnt {
	private String status;
	private String message;
	private BoardNewCnt data;

	public ApiJsonResponseBoardNewCnt() {
	}

	public ApiJsonResponseBoardNewCnt(String status, String message) {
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

	public BoardNewCnt getData() {
		return data;
	}

	public void setData(BoardNewCnt data) {
		this.data = data;
	}
}
