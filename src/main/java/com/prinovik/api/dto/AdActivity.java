/*
 * A serializable bean for one promotion entry: image, title, subtitle and link target, all kept as
 * strings that stay null when absent.
 */
package com.prinovik.api.dto;

import java.io.Serializable;

/**
 * 推广活动: an image with a title that links to a page.
 */
public class AdActivity implements Serializable {
	/**
	 * Fixed so that serialized instances stay readable after compatible fields are added.
	 */
	private static final long serialVersionUID = 1L;

	private String image;
	private String title;
	private String subtitle;
	private String url;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
