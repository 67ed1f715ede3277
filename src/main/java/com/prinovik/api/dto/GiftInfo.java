/*
 * Serializable gift record that can be built empty, from name, count and gold, or from those three
 * plus gid. Score, image, uid and user are set only through their setters. The static helper maps
 * a raw gift name to the text shown for it.
 */
package com.prinovik.api.dto;

import java.io.Serializable;

/**
 * 礼物: which gift, the gift record id, how many, the gold and score it gave, and who gave it.
 */
public class GiftInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int gid;
	private String name;
	private int cnt;
	private int gold;
	private int score;
	private String image;
	private long uid;
	private User user;

	public GiftInfo() {
	}

	public GiftInfo(String name, int cnt, int gold) {
		this.name = name;
		this.cnt = cnt;
		this.gold = gold;
	}

	/**
	 * Chains to the three-argument constructor first and then sets gid, so both paths fill name,
	 * cnt and gold the same way.
	 */
	public GiftInfo(String name, int gid, int cnt, int gold) {
		this(name, cnt, gold);
		this.gid = gid;
	}

	public int getGid() {
		return gid;
	}

	public void setGid(int gid) {
		this.gid = gid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	/**
	 * 礼物的中文名: the gifts are flowers.
	 */
	public static String getGiftNameCn(String gift) {
		// Null, or flower in any case such as FLOWER, gives the flower phrase; any other name,
		// such as rose, comes back unchanged.
		if (gift == null || "flower".equalsIgnoreCase(gift)) {
			return "朵鲜花";
		}
		return gift;
	}
}
