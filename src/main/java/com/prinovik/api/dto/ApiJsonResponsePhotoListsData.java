/*
 * Holds the Photo list, which stays null until setList is called.
 */
package com.prinovik.api.dto;

import java.util.List;

/**
 * The photos.
 */
public class ApiJsonResponsePhotoListsData {
	private List<Photo> list;

	public List<Photo> getList() {
		return list;
	}

	public void setList(List<Photo> list) {
		this.list = list;
	}
}
