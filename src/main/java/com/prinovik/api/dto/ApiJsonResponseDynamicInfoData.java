/*
 * Wraps a single DynamicInfo post under the dynamic field.
 */
package com.prinovik.api.dto;

public class ApiJsonResponseDynamicInfoData {
	  
	private DynamicInfo dynamic;

	public DynamicInfo getDynamic() {
		return dynamic;
	}

	public void setDynamic(DynamicInfo dynamic) {
		this.dynamic = dynamic;
	}
	
	
}
