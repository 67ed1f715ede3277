/*
 * Serializable bean describing one label category: its id and name, its labels as one string, two
 * color strings and a second label string. No parsing happens here. The labels, the colors and
 * labelchildforalter are stored and returned as given, so any splitting or color decoding is left
 * to callers.
 */
package com.prinovik.api.dto;

import java.io.Serializable;

/**
 * 标签类别 with its child labels.
 */
public class LabelLikeModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String labels;
	private String ftcolor;
	private String bgcolor;
	private String labelchildforalter;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLabels() {
		return labels;
	}

	public void setLabels(String labels) {
		this.labels = labels;
	}

	public String getFtcolor() {
		return ftcolor;
	}

	public void setFtcolor(String ftcolor) {
		this.ftcolor = ftcolor;
	}

	public String getBgcolor() {
		return bgcolor;
	}

	public void setBgcolor(String bgcolor) {
		this.bgcolor = bgcolor;
	}

	public String getLabelchildforalter() {
		return labelchildforalter;
	}

	public void setLabelchildforalter(String labelchildforalter) {
		this.labelchildforalter = labelchildforalter;
	}
}
