/*
 * Serializable bean holding a single image string, which is null until setImage is called.
 */
package com.prinovik.api.dto;

import java.io.Serializable;

/**
 * 推荐用户的照片.
 */
public class RecommendImgClass implements Serializable {
	private static final long serialVersionUID = 1L;

	private String image;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
