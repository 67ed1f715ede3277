/*
 * Serializable bean for one recharge item keyed by a String id, pairing a float money value with
 * gold, diamond and urlFlower amounts.
 */
package com.prinovik.api.dto;

import java.io.Serializable;

/**
 * 充值项.
 */
public class Payment implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	/**
	 * Held as a float, so decimal amounts such as 0.1 are stored only approximately.
	 */
	private float money;
	private long gold;
	private int diamond;
	private int urlFlower;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public float getMoney() {
		return money;
	}

	public void setMoney(float money) {
		this.money = money;
	}

	public long getGold() {
		return gold;
	}

	public void setGold(long gold) {
		this.gold = gold;
	}

	public int getDiamond() {
		return diamond;
	}

	public void setDiamond(int diamond) {
		this.diamond = diamond;
	}

	public int getUrlFlower() {
		return urlFlower;
	}

	public void setUrlFlower(int urlFlower) {
		this.urlFlower = urlFlower;
	}
}
