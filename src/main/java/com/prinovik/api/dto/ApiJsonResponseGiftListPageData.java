/*
 * Holds a list of GiftInfo entries with the int page number p, which defaults to 0 until set.
 */
package com.prinovik.api.dto;

import java.util.List;

/**
 * A page of gifts and its page number.
 */
public class ApiJsonResponseGiftListPageData {
	private List<GiftInfo> list;
	private int p;

	public List<GiftInfo> getList() {
		return list;
	}

	public void setList(List<GiftInfo> list) {
		this.list = list;
	}

	public int getP() {
		return p;
	}

	public void setP(int p) {
		this.p = p;
	}
}
