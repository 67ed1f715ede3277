/*
 * Holds one pattern string, null until set, and is Serializable with a fixed serialVersionUID of
 * 1.
 */
package com.prinovik.api.dto;

import java.io.Serializable;

/**
 * 即时聊天次数限制.
 */
public class Chatinfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String pattern;//私聊中提示去完善资料的文字规则

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}
}
