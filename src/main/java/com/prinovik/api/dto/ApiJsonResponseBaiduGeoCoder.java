/*
 * Keeps only the integer status of the reply; the class has no field for anything else.
 */
package com.prinovik.api.dto;

/**
 * 百度逆地理编码的返回: status 0 for success.
 */
public class ApiJsonResponseBaiduGeoCoder {
	private int status;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
