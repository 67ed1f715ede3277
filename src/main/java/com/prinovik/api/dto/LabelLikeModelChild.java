/*
 * Serializable bean tying an int category type to the label string chosen under it; the string is
 * kept whole, not split.
 */
package com.prinovik.api.dto;

import java.io.Serializable;

/**
 * 用户在一类标签下选的标签, comma separated.
 */
public class LabelLikeModelChild implements Serializable {
	private static final long serialVersionUID = 1L;

	private int type;
	private String label;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
