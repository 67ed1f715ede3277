/*
 * Carries a single integer timelen value in a package-private field.
 */
package com.prinovik.api.dto;

public class ApiJsonResponseRichTimelenData {

    int timelen;

    public int getTimelen() {
		return timelen;
	}

	public void setTimelen(int timelen) {
		this.timelen = timelen;
	}

	
}
