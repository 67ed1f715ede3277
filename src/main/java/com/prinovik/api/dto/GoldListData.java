/*
 * Carries a list of GoldInfo entries together with a single integer gold value returned alongside
 * them.
 */
package com.prinovik.api.dto;

import java.util.List;

public class GoldListData {
	private List<GoldInfo> list;
	private int gold;

	public List<GoldInfo> getList() {
		return list;
	}

	public void setList(List<GoldInfo> list) {
		this.list = list;
	}

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}
	
	
}
