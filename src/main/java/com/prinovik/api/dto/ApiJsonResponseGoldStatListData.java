/*
 * Pairs a list of User entries with a long total, which is 0 until set; the code keeps no link
 * between total and the list's size.
 */
package com.prinovik.api.dto;

import java.util.List;

/**
 * The users on the gold list and the total.
 */
public class ApiJsonResponseGoldStatListData {
	private List<User> list;
	private long total;

	public List<User> getList() {
		return list;
	}

	public void setList(List<User> list) {
		this.list = list;
	}

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}
}
