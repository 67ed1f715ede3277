/*
 * Serializable bean holding only a photo id, mid, which is 0 until set.
 */
package com.prinovik.api.dto;

import java.io.Serializable;

/**
 * 推荐的照片.
 */
public class PhotoRecom implements Serializable {
	private static final long serialVersionUID = 1L;

	private long mid;

	public long getMid() {
		return mid;
	}

	public void setMid(long mid) {
		this.mid = mid;
	}
}
