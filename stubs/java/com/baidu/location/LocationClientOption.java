/*
 * Stand-in for the Baidu location SDK, which is not served: the options of a LocationClient
 * (the coordinate type is kept as given; the stand-in's locations come from a setting).
 */
package com.baidu.location;

public class LocationClientOption {

	String coorType = "gcj02";
	int scanSpan;
	boolean needAddress;
	boolean openGps;

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** Milliseconds between locations after start(); under 1000 gives one location per request. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}
}
