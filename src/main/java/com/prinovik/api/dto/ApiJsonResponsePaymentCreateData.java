/*
 * Pairs a String id with a Payment object; both are null until their setters run, and the id is
 * kept as text rather than a number.
 */
package com.prinovik.api.dto;

/**
 * The order id and the payment it is for.
 */
public class ApiJsonResponsePaymentCreateData {
	private String id;
	private Payment payment;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Payment getPayment() {
		return payment;
	}

	public void setPayment(Payment payment) {
		this.payment = payment;
	}
}
