/*
 * Carries a status, a message and an ApiJsonResponsePaymentCreateData payload with an order id and
 * its Payment; every field starts null.
 */
package com.prinovik.api.dto;

/**
 * 创建订单 (payment/create).
 */
public class ApiJsonResponsePaymentCreate {
	private String status;
	private String message;
	private ApiJsonResponsePaymentCreateData data;

	public ApiJsonResponsePaymentCreate() {
	}

	/**
	 * Only status and message are assigned; data stays null, so getData must be checked before
	 * reading the order id.
	 */
	public ApiJsonResponsePaymentCreate(String status, String message) {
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

	public ApiJsonResponsePaymentCreateData getData() {
		return data;
	}

	public void setData(ApiJsonResponsePaymentCreateData data) {
		this.data = data;
	}
}
