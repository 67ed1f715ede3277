/*
 * A bean holding only the text content of an answer.
 */
package com.prinovik.api.dto;

/**
 * 回答.
 */
public class Answer {
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
