/*
 * Holds one entry: a User, a long created value, a DynamicMedia list and an AdActivity, each null
 * or 0 until set; being Serializable lets entries go through Java object serialization.
 */
package com.prinovik.api.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 魅力榜的一条.
 */
public class Charm implements Serializable {
	/**
	 * Kept fixed so changing fields does not by itself make earlier serialized entries fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private User user;
	private long created;
	private List<DynamicMedia> medias;
	private AdActivity adActivity;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public long getCreated() {
		return created;
	}

	public void setCreated(long created) {
		this.created = created;
	}

	public List<DynamicMedia> getMedias() {
		return medias;
	}

	public void setMedias(List<DynamicMedia> medias) {
		this.medias = medias;
	}

	public AdActivity getAdActivity() {
		return adActivity;
	}

	public void setAdActivity(AdActivity adActivity) {
		this.adActivity = adActivity;
	}
}
