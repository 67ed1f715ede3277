/*
 * Holds one scheduled image entry: an image path, a display text, and a start time and an end time
 * as Unix timestamps. All fields are plain values with no checks, so nothing enforces that
 * startdate comes before enddate.
 */
package com.prinovik.api.dto;

public class AdBootOnList {
	private String android;//图片路径
	private long enddate;//结束时间，unix时间戳
	private String holiday;//结束文字
	private long startdate;//开始时间，unix时间戳
	
	public String getAndroid() {
		return android;
	}
	public void setAndroid(String android) {
		this.android = android;
	}
	public long getEnddate() {
		return enddate;
	}
	public void setEnddate(long enddate) {
		this.enddate = enddate;
	}
	public String getHoliday() {
		return holiday;
	}
	public void setHoliday(String holiday) {
		this.holiday = holiday;
	}
	public long getStartdate() {
		return startdate;
	}
	public void setStartdate(long startdate) {
		this.startdate = startdate;
	}
	
	
}
