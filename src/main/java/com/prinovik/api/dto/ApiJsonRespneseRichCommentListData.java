/*
 * An envelope whose data is an ApiJsonResponseRichCommentList. A response built with the
 * two-argument constructor has no data. Readers must therefore check getData() for null even when
 * a status is present.
 */
package com.prinovik.api.dto;

/**
 * 土豪评论列表 (rich/comments).
 */
public class ApiJsonRespneseRichCommentListData {
	private String status;
	private String message;
	private ApiJsonResponseRichCommentList data;

	public ApiJsonRespneseRichCommentListData() {
	}

	public ApiJsonRespneseRichCommentListData(String status, String message) {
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

	public ApiJsonResponseRichCommentList getData() {
		return data;
	}

	public void setData(ApiJsonResponseRichCommentList data) {
		this.data = data;
	}
}
