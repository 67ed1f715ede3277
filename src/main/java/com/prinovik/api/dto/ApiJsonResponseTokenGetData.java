/*
 * Holds one token string, null until setToken is called.
 */
package com.prinovik.api.dto;

/**
 * The token.
 */
public class ApiJsonResponseTokenGetData {
	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
