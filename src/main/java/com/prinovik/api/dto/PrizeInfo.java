/*
 * Serializable bean for one prize: a name and an int gold amount, with plain getters and setters.
 */
package com.prinovik.api.dto;

import java.io.Serializable;

/**
 * 奖品.
 */
public class PrizeInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private int gold;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}
}
