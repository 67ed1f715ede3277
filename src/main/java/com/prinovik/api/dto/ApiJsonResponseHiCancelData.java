/*
 * Carries one integer cnt count in a package-private field.
 */
package com.prinovik.api.dto;

public class ApiJsonResponseHiCancelData {
	int cnt;

	public int getCnt() {
		return cnt;
	}

	public void setCnt(int cnt) {
		this.cnt = cnt;
	}
	
}
