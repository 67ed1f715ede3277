/*
 * Read-mostly bean for one exchange option. Only id has a setter; the other four fields have
 * getters alone, so nothing in this class changes them from their 0 or null defaults.
 */
package com.prinovik.api.dto;

/**
 * 钻石换金币的一条.
 */
public class G2DInfo {
	private int id;
	private String type;
	private int gold;
	private int diamond;
	private int money;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/** diamond (乐点换钻石), cash or phone */
	public String getType() {
		return type;
	}

	/** 乐点 spent */
	public int getGold() {
		return gold;
	}

	public int getDiamond() {
		return diamond;
	}

	/** 元, for cash and phone */
	public int getMoney() {
		return money;
	}
}
