/*
 * Gathers everything one profile page shows into a single bean: the User, the chosen labels, three
 * counters, an oauth string, a private-photo count, and lists of photos, dynamics and visitors.
 * All list fields start null and are stored by reference, so callers must check them for null
 * before iterating.
 */
package com.prinovik.api.dto;

import java.util.List;

/**
 * 我的主页.
 */
public class MyHome {
	private User user;
	private List<LabelLikeModelChild> labels;
	private int follows;
	private int visitors;
	private int likes;
	private String oauth;
	/**
	 * Kept separately from privatephoto, so it can differ from that list's size; nothing here
	 * keeps the two in step.
	 */
	private int privatecount;
	/**
	 * Both photo lists hold Photo, whose isTruePrivate tells locked items apart.
	 */
	private List<Photo> privatephoto;
	private List<Photo> publicphoto;
	private List<DynamicInfo> dynamiclist;
	private List<User> visitorlist;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public List<LabelLikeModelChild> getLabels() {
		return labels;
	}

	public void setLabels(List<LabelLikeModelChild> labels) {
		this.labels = labels;
	}

	public int getFollows() {
		return follows;
	}

	public void setFollows(int follows) {
		this.follows = follows;
	}

	public int getVisitors() {
		return visitors;
	}

	public void setVisitors(int visitors) {
		this.visitors = visitors;
	}

	public int getLikes() {
		return likes;
	}

	public void setLikes(int likes) {
		this.likes = likes;
	}

	public String getOauth() {
		return oauth;
	}

	public void setOauth(String oauth) {
		this.oauth = oauth;
	}

	public int getPrivatecount() {
		return privatecount;
	}

	public void setPrivatecount(int privatecount) {
		this.privatecount = privatecount;
	}

	public List<Photo> getPrivatephoto() {
		return privatephoto;
	}

	public void setPrivatephoto(List<Photo> privatephoto) {
		this.privatephoto = privatephoto;
	}

	public List<Photo> getPublicphoto() {
		return publicphoto;
	}

	public void setPublicphoto(List<Photo> publicphoto) {
		this.publicphoto = publicphoto;
	}

	public List<DynamicInfo> getDynamiclist() {
		return dynamiclist;
	}

	public void setDynamiclist(List<DynamicInfo> dynamiclist) {
		this.dynamiclist = dynamiclist;
	}

	public List<User> getVisitorlist() {
		return visitorlist;
	}

	public void setVisitorlist(List<User> visitorlist) {
		this.visitorlist = visitorlist;
	}
}
