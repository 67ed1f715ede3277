/*
 * Carries a status, a message and an ApiJsonResponseRewardData payload with four numeric results;
 * status, message and data all start null.
 */
package com.prinovik.api.dto;

/**
 * 奖励的返回: gold and diamonds spent or earned, the new item id, the score.
 */
public class ApiJsonResponseReward {
	private String status;
	private String message;
	private ApiJsonResponseRewardData data;

	public ApiJsonResponseReward() {
	}

	/**
	 * Sets status and message only; data stays null until setData, so check getData before reading
	 * gold or score.
	 */
	public ApiJsonResponseReward(String status, String message) {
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

	public ApiJsonResponseRewardData getData() {
		return data;
	}

	public void setData(ApiJsonResponseRewardData data) {
		this.data = data;
	}
}
