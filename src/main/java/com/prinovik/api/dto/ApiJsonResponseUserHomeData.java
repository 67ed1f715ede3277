package com.prinovik.api.dto;

import java.util.List;

/**
 * The photos of a user.
 */
public class ApiJsonResponseUserHomeData {
	private List<Photo> photo;

	public List<Photo> getPhoto() {
		return photo;
	}

	public void setPhoto(List<Photo> photo) {
		this.photo = photo;
	}
}
