/*
 * Bean pairing an image path with a video path; each is null until set and is stored as given.
 */
package com.prinovik.api.dto;

/**
 * 认证视频.
 */
public class VideoClass {
	private String imagePath;
	private String videoPath;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}
}
