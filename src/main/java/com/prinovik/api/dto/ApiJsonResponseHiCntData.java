/*
 * Carries cnt as a String, unlike the integer cnt in ApiJsonResponseHiCancelData.
 */
package com.prinovik.api.dto;

public class ApiJsonResponseHiCntData {
	String cnt;

	public String getCnt() {
		return cnt;
	}

	public void setCnt(String cnt) {
		this.cnt = cnt;
	}
	
}
