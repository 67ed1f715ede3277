/*
 * Serializable bean for a chat server endpoint: an ip string and an int port, which is 0 until
 * setPort is called.
 */
package com.prinovik.api.dto;

import java.io.Serializable;

/**
 * 聊天服务器的地址.
 */
public class XmppIpPort implements Serializable {
	private static final long serialVersionUID = 1L;

	private String ip;
	private int port;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}
}
