/*
 * Holds an int cnt, defaulting to 0, with a head string and a nick string that both stay null
 * until set.
 */
package com.prinovik.api.dto;

/**
 * One row of the rich list.
 */
public class ApiJsonResponseRichRankListDataModel {
	private int cnt;
	private String head;
	private String nick;

	public int getCnt() {
		return cnt;
	}

	public void setCnt(int cnt) {
		this.cnt = cnt;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}
}
