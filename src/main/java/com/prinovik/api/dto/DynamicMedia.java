/*
 * Describes one media file attached to a post and turns its file names into URLs through ApiUrls.
 * The two path helpers return a URL only for the post types "dynamic", "rich" and "charm", matched
 * case-insensitively. Any other type, including null, gives an empty string.
 */
package com.prinovik.api.dto;

import android.content.Context;

import com.prinovik.api.request.ApiUrls;

import java.io.Serializable;

public class DynamicMedia implements Serializable{
	
	private static final long serialVersionUID = -3394813609538214981L;
	private long mid;
	private long did;//动态id
	private String filetype;//文件类型 mp4, amr, jpeg
	private String image;//图片文件名
	private String thumb; //图片缩略图文件名
	
	
	private int cnt; //点赞数量
	private int timelen; //语音长度，秒为单位
	private int real; //真人认证，1是通过，不通过，图片必须手擦除

	private int delphoto;//是否从图片墙删除


	public int getDelphoto() {
		return delphoto;
	}

	public void setDelphoto(int delphoto) {
		this.delphoto = delphoto;
	}
	
	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public int getReal() {
		return real;
	}

	public void setReal(int real) {
		this.real = real;
	}
	

	public long getMid() {
		return mid;
	}

	public void setMid(long mid) {
		this.mid = mid;
	}

	public int getCnt() {
		return cnt;
	}

	public void setCnt(int cnt) {
		this.cnt = cnt;
	}

	public int getTimelen() {
		return timelen;
	}

	public void setTimelen(int timelen) {
		this.timelen = timelen;
	}
	/**
	 * isThumb passes size argument 2, otherwise 1. The post type comes from the caller, because
	 * the media itself stores only filetype, which this method ignores.
	 */
	public String getImagePath(Context context,String type,boolean isThumb){
		if("dynamic".equalsIgnoreCase(type) ||"rich".equalsIgnoreCase(type) ||"charm".equalsIgnoreCase(type) ){
			return isThumb ? ApiUrls.dynamicImageUrl(context, image, 2):ApiUrls.dynamicImageUrl(context, image, 1);
		}else{
			return "";
		}
	}
	/**
	 * Follows the same rule as getImagePath but builds from thumb. A full-size request, with
	 * isThumb false, therefore still uses the thumb file name with size 1.
	 */
	public String getImagePathPrivatePhoto(Context context,String type,boolean isThumb){
		if("dynamic".equalsIgnoreCase(type) ||"rich".equalsIgnoreCase(type) || "charm".equalsIgnoreCase(type)){
			return isThumb ? ApiUrls.dynamicImageUrl(context, thumb, 2):ApiUrls.dynamicImageUrl(context, thumb, 1);
		}else{
			return "";
		}
	}

	public long getDid() {
		return did;
	}

	public void setDid(long did) {
		this.did = did;
	}

	public String getFiletype() {
		return filetype;
	}

	public void setFiletype(String filetype) {
		this.filetype = filetype;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
