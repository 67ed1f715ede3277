/*
 * Wraps the list of AdActivity entries; the list stays null when absent.
 */
package com.prinovik.api.dto;

import java.util.List;

/**
 * The list of feeds.
 */
public class ApiJsonResponseFeedsListData {
	private List<AdActivity> list;

	public List<AdActivity> getList() {
		return list;
	}

	public void setList(List<AdActivity> list) {
		this.list = list;
	}
}
