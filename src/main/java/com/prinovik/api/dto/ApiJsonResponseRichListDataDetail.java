/*
 * Pairs a list of Rich entries with one DynamicInfo post. The two fields are set independently,
 * and either may be null.
 */
package com.prinovik.api.dto;

import java.util.List;

public class ApiJsonResponseRichListDataDetail {
    private List<Rich> list;
    private DynamicInfo dynamic;
	public List<Rich> getList() {
		return list;
	}
	public void setList(List<Rich> list) {
		this.list = list;
	}
	public DynamicInfo getDynamic() {
		return dynamic;
	}
	public void setDynamic(DynamicInfo dynamic) {
		this.dynamic = dynamic;
	}

	
}
