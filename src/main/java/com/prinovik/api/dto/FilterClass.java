/*
 * Bean wrapping one image URL string, which is null until set.
 */
package com.prinovik.api.dto;

/**
 * 滤镜.
 */
public class FilterClass {
	private String imageUrl;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
