/*
 * Stand-in for the Umeng social SDK, which is not served: the platforms (only Sina Weibo is used).
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA
}
