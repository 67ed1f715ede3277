/*
 * Bean for one push message: five strings for body, head, jump info, model and nick. Each is
 * stored and returned as given with no parsing, so the format of jumpinfo is left to whoever reads
 * it.
 */
package com.prinovik.api.dto;

/**
 * 推送消息.
 */
public class PushClass {
	private String body;
	private String head;
	private String jumpinfo;
	private String model;
	private String nick;

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getJumpinfo() {
		return jumpinfo;
	}

	public void setJumpinfo(String jumpinfo) {
		this.jumpinfo = jumpinfo;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}
}
