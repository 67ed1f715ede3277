/*
 * Holds a list of User entries alongside two int counts, cnt and todaycnt, both 0 until set;
 * nothing here computes either count from the list.
 */
package com.prinovik.api.dto;

import java.util.List;

/**
 * A page of users, their count and today's count.
 */
public class ApiJsonResponsePageUserListData {
	private List<User> list;
	private int cnt;
	private int todaycnt;

	public List<User> getList() {
		return list;
	}

	public void setList(List<User> list) {
		this.list = list;
	}

	public int getCnt() {
		return cnt;
	}

	public void setCnt(int cnt) {
		this.cnt = cnt;
	}

	public int getTodaycnt() {
		return todaycnt;
	}

	public void setTodaycnt(int todaycnt) {
		this.todaycnt = todaycnt;
	}
}
