/*
 * Wraps a single DynamicPublishReturnInfo in a package-private dynamic field with public
 * accessors.
 */
package com.prinovik.api.dto;

public class ApiJsonResponseDynamicPublishInfoData {
  
	DynamicPublishReturnInfo dynamic;

	public DynamicPublishReturnInfo getDynamic() {
		return dynamic;
	}

	public void setDynamic(DynamicPublishReturnInfo dynamic) {
		this.dynamic = dynamic;
	}
	
}
