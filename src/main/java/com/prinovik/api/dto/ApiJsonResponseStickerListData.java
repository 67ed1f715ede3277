/*
 * Wraps a list of StickerSingleClass entries under one list field and stores the list as given.
 */
package com.prinovik.api.dto;

import java.util.List;

public class ApiJsonResponseStickerListData {
	private List<StickerSingleClass> list;

	public List<StickerSingleClass> getList() {
		return list;
	}

	public void setList(List<StickerSingleClass> list) {
		this.list = list;
	}
	
	
	
}
