/*
 * Carries a status, a message and an ApiJsonResponseHashData payload holding the list of Payment
 * prices; all three start null.
 */
package com.prinovik.api.dto;

/**
 * 充值价格 (payment/price).
 */
public class ApiJsonResponseHash {
	private String status;
	private String message;
	private ApiJsonResponseHashData data;

	public ApiJsonResponseHash() {
	}

	/**
	 * Only status and message are set; data stays null until setData is called.
	 */
	public ApiJsonResponseHash(String status, String message) {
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

	public ApiJsonResponseHashData getData() {
		return data;
	}

	public void setData(ApiJsonResponseHashData data) {
		this.data = data;
	}
}
