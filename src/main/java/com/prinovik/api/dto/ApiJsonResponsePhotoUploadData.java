/*
 * Keeps the name in a field called head; null until set.
 */
package com.prinovik.api.dto;

/**
 * The stored file name.
 */
public class ApiJsonResponsePhotoUploadData {
	private String head;

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}
}
