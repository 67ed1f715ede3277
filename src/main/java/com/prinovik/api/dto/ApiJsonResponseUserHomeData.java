/*
 * Holds a Photo list and a LabelLikeModelChild list, both null until assigned; photo is set
 * through setPhoto.
 */
package com.prinovik.api.dto;

import java.util.List;

/**
 * The photos and label groups of a user.
 */
public class ApiJsonResponseUserHomeData {
	private List<Photo> photo;
	private List<LabelLikeModelChild> labels;

	public List<Photo> getPhoto() {
		return photo;
	}

	public void setPhoto(List<Photo> photo) {
		this.photo = photo;
	}

	public List<LabelLikeModelChild> getLabels() {
		return labels;
	}
}
