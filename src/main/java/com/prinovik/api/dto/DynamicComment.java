/*
 * Holds one comment on a dynamic as a mutable bean: ids of the comment, its author and its target,
 * text and media strings, counters, the replied-to user and a nested list of child replies. Every
 * field is set and read only through its plain getter and setter, and nothing is validated or
 * derived. Primitives stay 0 or false and references stay null until they are set.
 */
package com.prinovik.api.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态评论.
 */
public class DynamicComment implements Serializable {
	/**
	 * Fixed version id for Java serialization; because it is not recomputed, streams stay readable
	 * across compatible changes such as added fields.
	 */
	private static final long serialVersionUID = 1L;

	private long id;
	private long uid;
	private long did;
	private String type;
	private String content;
	private long created;
	private int cnt;
	private int gold;
	private String gift;
	private String image;
	private String head;
	private String nick;
	private String renick;
	private long reuid;
	/**
	 * Set apart from reuid and renick; no setter here keeps the three in step.
	 */
	private User reuser;
	private User user;
	/**
	 * Declared as ArrayList, so setReply accepts only an ArrayList; the field stays null, not
	 * empty, until it is set.
	 */
	private ArrayList<CommentChildReply> reply;
	/**
	 * False by default, as for any boolean field, until setNewAddComment(true) is called.
	 */
	private boolean newAddComment;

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

	public long getDid() {
		return did;
	}

	public void setDid(long did) {
		this.did = did;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public String getGift() {
		return gift;
	}

	public void setGift(String gift) {
		this.gift = gift;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getRenick() {
		return renick;
	}

	public void setRenick(String renick) {
		this.renick = renick;
	}

	public long getReuid() {
		return reuid;
	}

	public void setReuid(long reuid) {
		this.reuid = reuid;
	}

	public User getReuser() {
		return reuser;
	}

	public void setReuser(User reuser) {
		this.reuser = reuser;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public ArrayList<CommentChildReply> getReply() {
		return reply;
	}

	public void setReply(ArrayList<CommentChildReply> reply) {
		this.reply = reply;
	}

	public boolean isNewAddComment() {
		return newAddComment;
	}

	public void setNewAddComment(boolean newAddComment) {
		this.newAddComment = newAddComment;
	}
}
