/*
 * Carries the parameters of one publish request as a serializable bean. The one-argument
 * constructor sets only type, and leaves the text, media and numeric options at null or 0 for the
 * setters to fill.
 */
package com.prinovik.api.dto;

import java.io.Serializable;

/**
 * 发布动态的参数: the type, the text, the image paths and the options of the post.
 */
public class DynamicPublishInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String type;
	private String text;
	private String thumb;
	/**
	 * Held by reference: setImage stores the caller's array and getImage returns that same array,
	 * so later edits to it show through.
	 */
	private String[] image;
	private int cnt;
	private int timelen;
	private int members;
	private int onlynew;

	/**
	 * Leaves every field at its default, type included.
	 */
	public DynamicPublishInfo() {
	}

	public DynamicPublishInfo(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String[] getImage() {
		return image;
	}

	public void setImage(String[] image) {
		this.image = image;
	}

	public int getCnt() {
		return cnt;
	}

	public void setCnt(int cnt) {
		this.cnt = cnt;
	}

	public int getTimelen() {
		return timelen;
	}

	public void setTimelen(int timelen) {
		this.timelen = timelen;
	}

	public int getMembers() {
		return members;
	}

	public void setMembers(int members) {
		this.members = members;
	}

	public int getOnlynew() {
		return onlynew;
	}

	public void setOnlynew(int onlynew) {
		this.onlynew = onlynew;
	}
}
