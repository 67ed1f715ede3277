/*
 * Serializable bean for one comment on a rich-list entry: its id, text, creation time, a count and
 * the commenting User. Each value is stored and returned as given, with no validation and no
 * defaults beyond 0 and null.
 */
package com.prinovik.api.dto;

import java.io.Serializable;

/**
 * 土豪评论.
 */
public class TuhaoComment implements Serializable {
	private static final long serialVersionUID = 1L;

	private long id;
	private String content;
	private long created;
	private int cnt;
	private User user;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getCreated() {
		return created;
	}

	public void setCreated(long created) {
		this.created = created;
	}

	public int getCnt() {
		return cnt;
	}

	public void setCnt(int cnt) {
		this.cnt = cnt;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
