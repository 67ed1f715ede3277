/*
 * All three fields are ints, so any that the reply leaves out read as 0 instead of null.
 */
package com.prinovik.api.dto;

/**
 * The gift record id, the gold it gave and the diamonds it cost.
 */
public class ApiJsonResponseChatGiveData {
	private int id;
	private int gold;
	private int cnt;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public int getCnt() {
		return cnt;
	}

	public void setCnt(int cnt) {
		this.cnt = cnt;
	}
}
