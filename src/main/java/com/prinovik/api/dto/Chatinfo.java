package com.prinovik.api.dto;

import java.io.Serializable;

/**
 * 即时聊天次数限制.
 */
public class Chatinfo implements Serializable {
	private static final long serialVersionUID = 1L;
}
