/*
 * An envelope whose data is an ApiJsonResponseCommentList. The two-argument constructor builds a
 * response with status and message only, leaving data null. The empty constructor allows
 * construction by reflection.
 */
package com.prinovik.api.dto;

/**
 * 动态评论列表 (dynamic/comments).
 */
public class ApiJsonRespneseCommentListData {
	private String status;
	private String message;
	private ApiJsonResponseCommentList data;

	public ApiJsonRespneseCommentListData() {
	}

	public ApiJsonRespneseCommentListData(String status, String message) {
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

	public ApiJsonResponseCommentList getData() {
		return data;
	}

	public void setData(ApiJsonResponseCommentList data) {
		this.data = data;
	}
}
