/*
 * Holds one constant: the fixed file name that the code writing and the code reading that image
 * both use.
 */
package com.prinovik.api.client;

/**
 * 固定的文件名: the image of a dynamic being published, kept in the app's files directory.
 */
public class ApiConfig {
	public static final String DYNAMIC_IMAGE_NAME = "dynamic_publish_image.jpg";
}
