package com.prinovik.api.dto;

/**
 * 钻石换金币的一条.
 */
public class G2DInfo {
	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
