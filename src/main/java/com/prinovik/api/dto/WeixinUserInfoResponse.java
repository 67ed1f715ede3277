/*
 * Bean for a WeChat user-info reply, holding only an int errcode and a nickname string.
 */
package com.prinovik.api.dto;

/**
 * 微信用户信息.
 */
public class WeixinUserInfoResponse {
	private int errcode;
	private String nickname;

	public int getErrcode() {
		return errcode;
	}

	public void setErrcode(int errcode) {
		this.errcode = errcode;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
