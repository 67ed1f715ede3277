/*
 * Holds a User list, an AdActivity list and a btnstatus string; all three are null until set, and
 * nothing here relates the feeds to positions in the user list.
 */
package com.prinovik.api.dto;

import java.util.List;

/**
 * A list of users, the ad feeds and the state of the list button.
 */
public class ApiJsonResponseUserListData {
	private List<User> list;
	private List<AdActivity> feeds;
	private String btnstatus;

	public List<User> getList() {
		return list;
	}

	public void setList(List<User> list) {
		this.list = list;
	}

	public List<AdActivity> getFeeds() {
		return feeds;
	}

	public void setFeeds(List<AdActivity> feeds) {
		this.feeds = feeds;
	}

	public String getBtnstatus() {
		return btnstatus;
	}

	public void setBtnstatus(String btnstatus) {
		this.btnstatus = btnstatus;
	}
}
