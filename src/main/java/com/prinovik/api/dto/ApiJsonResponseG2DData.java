/*
 * Both balances are ints, so either one that the reply leaves out reads as 0.
 */
package com.prinovik.api.dto;

/**
 * The balances after an exchange.
 */
public class ApiJsonResponseG2DData {
	private int diamond;
	private int gold;

	public int getDiamond() {
		return diamond;
	}

	public void setDiamond(int diamond) {
		this.diamond = diamond;
	}

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}
}
