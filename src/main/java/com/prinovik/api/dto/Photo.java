/*
 * Serializable bean for one photo: its id, image name, price count, creation time, unlock and
 * report flags, a location kind and the people who viewed it. Its only logic, isTruePrivate, reads
 * cnt and real together, so both must be set before it is called.
 */
package com.prinovik.api.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 相片. cnt > 0 marks a private photo that costs that many diamonds; real is 1 once it is unlocked.
 */
public class Photo implements Serializable {
	private static final long serialVersionUID = 1L;

	private long mid;
	private String image;
	private int cnt;
	private long created;
	private int real;
	private int reported;
	private int locationType;
	private List<DynamicPraisePeople> views;

	public long getMid() {
		return mid;
	}

	public void setMid(long mid) {
		this.mid = mid;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getCnt() {
		return cnt;
	}

	public void setCnt(int cnt) {
		this.cnt = cnt;
	}

	public long getCreated() {
		return created;
	}

	public void setCreated(long created) {
		this.created = created;
	}

	public int getReal() {
		return real;
	}

	public void setReal(int real) {
		this.real = real;
	}

	public int getReported() {
		return reported;
	}

	public void setReported(int reported) {
		this.reported = reported;
	}

	public int getLocationType() {
		return locationType;
	}

	public void setLocationType(int locationType) {
		this.locationType = locationType;
	}

	public List<DynamicPraisePeople> getViews() {
		return views;
	}

	public void setViews(List<DynamicPraisePeople> views) {
		this.views = views;
	}

	/** 私密且尚未解锁 */
	public boolean isTruePrivate() {
		// cnt 5 with real 0 gives true; cnt 5 with real 1 gives false, and so does cnt 0 with any
		// value of real.
		return cnt > 0 && real == 0;
	}
}
