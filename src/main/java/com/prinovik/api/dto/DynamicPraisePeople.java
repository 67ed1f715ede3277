/*
 * Mutable serializable bean for one person in a viewed-or-praised list: a record id, a user id, a
 * head image name and an optional full User; each getter returns exactly what its setter stored.
 */
package com.prinovik.api.dto;

import java.io.Serializable;

/**
 * 看过或赞过的人.
 */
public class DynamicPraisePeople implements Serializable {
	private static final long serialVersionUID = 1L;

	private long id;
	private long uid;
	private String head;
	private User user;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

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

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
