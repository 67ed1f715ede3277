/*
 * Holds a reply: long id, cid and uid values, the content text, a long created value and a User
 * object; all numbers are 0 and references null until set.
 */
package com.prinovik.api.dto;

import java.io.Serializable;

/**
 * 评论的回复.
 */
public class CommentChildReply implements Serializable {
	/**
	 * Kept fixed so adding or removing fields does not by itself break deserialization of earlier
	 * serialized replies.
	 */
	private static final long serialVersionUID = 1L;

	private long id;
	private long cid;
	private long uid;
	private String content;
	private long created;
	private User user;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getCid() {
		return cid;
	}

	public void setCid(long cid) {
		this.cid = cid;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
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

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
