/*
 * An envelope whose data is an ApiJsonResponseG2DData, which holds the diamond and gold balances.
 * A response built with the two-argument constructor has null data, so no balances can be read
 * from it.
 */
package com.prinovik.api.dto;

/**
 * 钻石换金币 (home/g2d): the balances after the exchange.
 */
public class ApiJsonResponseG2D {
	private String status;
	private String message;
	private ApiJsonResponseG2DData data;

	public ApiJsonResponseG2D() {
	}

	public ApiJsonResponseG2D(String status, String message) {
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

	public ApiJsonResponseG2DData getData() {
		return data;
	}

	public void setData(ApiJsonResponseG2DData data) {
		this.data = data;
	}
}
