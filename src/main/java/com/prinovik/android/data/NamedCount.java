/*
 * Serializable pair of a title and an int count, kept in private fields behind plain getters and
 * setters, with count starting at 0.
 */
package com.prinovik.android.data;

import java.io.Serializable;

public class NamedCount implements Serializable {

	private static final long serialVersionUID = 5580204536536241116L;
	
	private String title;
	
	private int count;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
