/*
 * Wraps a single Rich object under the rich field.
 */
package com.prinovik.api.dto;

public class ApiJsonResponseRichListDataCDetail {
    private Rich rich;
   
	public Rich getRich() {
		return rich;
	}
	public void setRich(Rich rich) {
		this.rich = rich;
	}

	
}
