/*
 * Serializable bean for one report reason: an int id paired with its text, both plain fields with
 * getters and setters.
 */
package com.prinovik.api.dto;

import java.io.Serializable;

/**
 * 举报的一条理由.
 */
public class HomeReport implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String content;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
