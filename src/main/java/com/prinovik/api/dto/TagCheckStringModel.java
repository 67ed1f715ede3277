/*
 * Bean pairing a tag name with a choose flag; the flag starts false until setChoose(true) marks
 * the tag as picked.
 */
package com.prinovik.api.dto;

/**
 * 可选的标签.
 */
public class TagCheckStringModel {
	private String name;
	private boolean choose;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isChoose() {
		return choose;
	}

	public void setChoose(boolean choose) {
		this.choose = choose;
	}
}
