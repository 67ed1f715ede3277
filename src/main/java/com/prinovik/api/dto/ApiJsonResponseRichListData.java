/*
 * Holds the data part of a list response: one page of Rich entries and any ad feeds, each null
 * until set.
 */
package com.prinovik.api.dto;

import java.util.List;

public class ApiJsonResponseRichListData {
	private List<Rich> list;
	private List<AdActivity> feeds;

	public List<Rich> getList() {
		return list;
	}

	public void setList(List<Rich> list) {
		this.list = list;
	}

	public List<AdActivity> getFeeds() {
		return feeds;
	}

	public void setFeeds(List<AdActivity> feeds) {
		this.feeds = feeds;
	}

}
