/*
 * Holds four numbers, int gold, long id, int cnt and int score, each 0 until set; only id is a
 * long, the others are ints.
 */
package com.prinovik.api.dto;

/**
 * The result of a paid or rewarded action.
 */
public class ApiJsonResponseRewardData {
	private int gold;
	private long id;
	private int cnt;
	private int score;

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getCnt() {
		return cnt;
	}

	public void setCnt(int cnt) {
		this.cnt = cnt;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
