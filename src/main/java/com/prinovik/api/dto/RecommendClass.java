/*
 * Serializable bean holding a single int interval, which is 0 until setInterval is called.
 */
package com.prinovik.api.dto;

import java.io.Serializable;

/**
 * 首页推荐的间隔.
 */
public class RecommendClass implements Serializable {
	private static final long serialVersionUID = 1L;

	private int interval;

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}
}
