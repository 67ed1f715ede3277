/*
 * Builds every file URL the same way, through one private helper that joins a fixed host, a
 * directory and the file name, then adds the size query. The public methods only pick the
 * directory, and several are aliases for the same one. Head, photo, dynamic, chat and feed URLs
 * therefore differ only in that directory segment.
 */
package com.prinovik.api.request;

import android.content.Context;

/**
 * 文件地址
 * URLs of the files the app shows, on the app's file host: heads, photos, dynamic media (images,
 * video thumbs, sounds), chat media and feed/ad images. A file is named by the name the server
 * gave it; size 1 asks for the file itself, any other size code (2, 3, 4, 5, 10, 100 at the call
 * sites) asks the host for that variant of it, as http://files.media-store.example/head/NAME?size=5.
 */
public class ApiUrls {
	private static final String FILE_HOST = "http://files.media-store.example/";

	/**
	 * Every public method funnels through here, so changing the host or the query format here
	 * changes all URLs at once.
	 */
	private static String fileUrl(String dir, String fileName, int size) {
		// Plain concatenation: a null fileName puts the text null into the path, and nothing is
		// URL-encoded, so names with spaces or reserved characters pass through raw.
		String url = FILE_HOST + dir + "/" + fileName;
		if (size != 1) {
			url += "?size=" + size;
		}
		return url;
	}

	/** 头像 */
	public static String headImageUrl(Context context, String fileName, int size) {
		return fileUrl("head", fileName, size);
	}

	public static String getHeadUrl(Context context, String fileName, int size) {
		return headImageUrl(context, fileName, size);
	}

	public static String headUrl(Context context, String fileName, int size) {
		return headImageUrl(context, fileName, size);
	}

	public static String getImageUrl(Context context, String fileName, int size) {
		// Resolves to the head directory, not photo, because it delegates to headImageUrl.
		return headImageUrl(context, fileName, size);
	}

	/** 相片 */
	public static String photoImageUrl(Context context, String fileName, int size) {
		return fileUrl("photo", fileName, size);
	}

	public static String getPhotoUrl(Context context, String fileName, int size) {
		return photoImageUrl(context, fileName, size);
	}

	/** 动态的图片和视频缩略图 */
	public static String dynamicImageUrl(Context context, String fileName, int size) {
		return fileUrl("dynamic", fileName, size);
	}

	public static String getThumbUrl(Context context, String fileName, int size) {
		return dynamicImageUrl(context, fileName, size);
	}

	public static String videoThumbUrl(Context context, String fileName, int size) {
		return dynamicImageUrl(context, fileName, size);
	}

	/** 聊天图片 */
	public static String chatImageUrl(Context context, String fileName, int size) {
		return fileUrl("chat", fileName, size);
	}

	/** 聊天声音文件 */
	public static String chatFileUrl(String fileName) {
		// Always uses size 1, so chat sound files are fetched whole, with no size query.
		return fileUrl("chat", fileName, 1);
	}

	/** 推广图片 */
	public static String feedImageUrl(Context context, String fileName, int size) {
		return fileUrl("feed", fileName, size);
	}

	public static String adImageUrl(Context context, String fileName, int size) {
		return feedImageUrl(context, fileName, size);
	}

	public static String adImageUrl(Context context, String fileName) {
		return adImageUrl(context, fileName, 1);
	}
}
