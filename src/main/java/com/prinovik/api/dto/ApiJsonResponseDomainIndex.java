/*
 * An envelope whose data is a loose map from key to value rather than a typed bean. The
 * two-argument constructor leaves the map null.
 */
package com.prinovik.api.dto;

import java.util.Map;

/**
 * 域名信息 (domain/index): data holds the server addresses, the chat server under "xmpp".
 */
public class ApiJsonResponseDomainIndex {
	private String status;
	private String message;
	/**
	 * Values are typed Object, so each entry has to be cast to whatever type the reply actually
	 * holds for that key.
	 */
	private Map<String, Object> data;

	public ApiJsonResponseDomainIndex() {
	}

	public ApiJsonResponseDomainIndex(String status, String message) {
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

	public Map<String, Object> getData() {
		return data;
	}

	public void setData(Map<String, Object> data) {
		this.data = data;
	}
}
