/*
 * Serializable bean for one rich-list entry: the User, a content string, several int counters, a
 * created time, its comments, its dynamics and an ad activity. Everything is stored as given; the
 * lists start null and are kept by reference.
 */
package com.prinovik.api.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 土豪榜的一条.
 */
public class Rich implements Serializable {
	private static final long serialVersionUID = 1L;

	private User user;
	private String content;
	private int cnt;
	private int onlynew;
	/**
	 * Holds a count apart from commentlist, so the two may disagree; nothing here reconciles them.
	 */
	private int comment;
	private int members;
	private int unused;
	private long created;
	private List<TuhaoComment> commentlist;
	private List<DynamicInfo> dynamics;
	/**
	 * Serialized along with the rest of the entry. When a Rich is written with Java serialization,
	 * every non-null AdActivity, User, TuhaoComment and DynamicInfo it reaches must itself be
	 * Serializable, or the write fails.
	 */
	private AdActivity adActivity;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getCnt() {
		return cnt;
	}

	public void setCnt(int cnt) {
		this.cnt = cnt;
	}

	public int getOnlynew() {
		return onlynew;
	}

	public void setOnlynew(int onlynew) {
		this.onlynew = onlynew;
	}

	public int getComment() {
		return comment;
	}

	public void setComment(int comment) {
		this.comment = comment;
	}

	public int getMembers() {
		return members;
	}

	public void setMembers(int members) {
		this.members = members;
	}

	public int getUnused() {
		return unused;
	}

	public void setUnused(int unused) {
		this.unused = unused;
	}

	public long getCreated() {
		return created;
	}

	public void setCreated(long created) {
		this.created = created;
	}

	public List<TuhaoComment> getCommentlist() {
		return commentlist;
	}

	public void setCommentlist(List<TuhaoComment> commentlist) {
		this.commentlist = commentlist;
	}

	public List<DynamicInfo> getDynamics() {
		return dynamics;
	}

	public void setDynamics(List<DynamicInfo> dynamics) {
		this.dynamics = dynamics;
	}

	public AdActivity getAdActivity() {
		return adActivity;
	}

	public void setAdActivity(AdActivity adActivity) {
		this.adActivity = adActivity;
	}
}
