/*
 * An envelope whose data is an ApiJsonResponseFollowData. The same class serves both following and
 * unfollowing. The two-argument constructor leaves the relation unset, as null data.
 */
package com.prinovik.api.dto;

/**
 * 关注和取消关注的返回: the new relation.
 */
public class ApiJsonResponseFollow {
	private String status;
	private String message;
	private ApiJsonResponseFollowData data;

	public ApiJsonResponseFollow() {
	}

	public ApiJsonResponseFollow(String status, String message) {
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

	public ApiJsonResponseFollowData getData() {
		return data;
	}

	public void setData(ApiJsonResponseFollowData data) {
		this.data = data;
	}
}
