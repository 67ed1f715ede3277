/*
 * Pairs a source kind with the string that locates it; both fields are public and mutable.
 */
package org.ellaria.view.image;

/**
 * Where an image comes from: type 0 = drawable resource id (path holds the id), 1 = file path
 * or URL, 2 = URI string.
 */
public class ImageSource {

	public int type;
	public String path;

	public ImageSource(int type, String path) {
		this.type = type;
		this.path = path;
	}
}
