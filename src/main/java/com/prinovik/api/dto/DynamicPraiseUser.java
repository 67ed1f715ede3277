/*
 * Serializable bean pairing a user id with a head image name, with no other state or logic.
 */
package com.prinovik.api.dto;

import java.io.Serializable;

/**
 * 赞过的人.
 */
public class DynamicPraiseUser implements Serializable {
	private static final long serialVersionUID = 1L;

	private long uid;
	private String head;

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}
}
