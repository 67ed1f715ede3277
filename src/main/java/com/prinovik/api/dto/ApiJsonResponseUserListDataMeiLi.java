/*
 * Carries two lists side by side, Charm entries in list and AdActivity entries in feeds; each is
 * set and read independently.
 */
package com.prinovik.api.dto;

import java.util.List;

public class ApiJsonResponseUserListDataMeiLi {
	

	private List<Charm> list;
	private List<AdActivity> feeds;//综合动态
	
	
	
	public List<Charm> getList() {
		return list;
	}

	public void setList(List<Charm> list) {
		this.list = list;
	}

	public List<AdActivity> getFeeds() {
		return feeds;
	}

	public void setFeeds(List<AdActivity> feeds) {
		this.feeds = feeds;
	}
	
	
	
	
}
