/*
 * Bean for a WeChat token reply: an int errcode, an access token and an openid. errcode is 0
 * unless it is set, and the underscore names are kept as they stand.
 */
package com.prinovik.api.dto;

/**
 * 微信 access token.
 */
public class WeixinResponseToken {
	private int errcode;
	private String access_token;
	private String openid;

	public int getErrcode() {
		return errcode;
	}

	public void setErrcode(int errcode) {
		this.errcode = errcode;
	}

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}
}
