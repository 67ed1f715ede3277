/*
 * A page bean with two independent lists. list holds the DynamicInfo entries and feeds the
 * AdActivity entries, and each is read and set on its own.
 */
package com.prinovik.api.dto;

import java.util.List;

/**
 * One page of dynamics plus the ad feeds that come with it. Either list may be null.
 */
public class ApiJsonResponseDynamicInfoListData {
	private List<DynamicInfo> list;
	private List<AdActivity> feeds;

	public List<DynamicInfo> getList() {
		return list;
	}

	public void setList(List<DynamicInfo> list) {
		this.list = list;
	}

	public List<AdActivity> getFeeds() {
		return feeds;
	}

	public void setFeeds(List<AdActivity> feeds) {
		this.feeds = feeds;
	}
}
