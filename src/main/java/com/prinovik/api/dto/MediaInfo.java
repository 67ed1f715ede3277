/*
 * Bean wrapping one uploaded file's URL string, which is null until set.
 */
package com.prinovik.api.dto;

/**
 * 上传的媒体文件.
 */
public class MediaInfo {
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
