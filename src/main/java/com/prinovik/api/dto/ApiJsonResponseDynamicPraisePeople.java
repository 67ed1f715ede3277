/*
 * An envelope whose data is a list of DynamicPraisePeople. The one list type serves all three
 * kinds of people. The two-argument constructor leaves the list null, so it must be checked before
 * iterating.
 */
package com.prinovik.api.dto;

import java.util.List;

/**
 * 看过、赞过或打赏过的人.
 */
public class ApiJsonResponseDynamicPraisePeople {
	private String status;
	private String message;
	private List<DynamicPraisePeople> data;

	public ApiJsonResponseDynamicPraisePeople() {
	}

	public ApiJsonResponseDynamicPraisePeople(String status, String message) {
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

	public List<DynamicPraisePeople> getData() {
		return data;
	}

	public void setData(List<DynamicPraisePeople> data) {
		this.data = data;
	}
}
