/*
 * Bean of device details reported as one event: channel, device id, model, OS and version, all
 * held as strings.
 */
package com.prinovik.api.dto;

/**
 * 上报的设备事件.
 */
public class UserEventPost {
	private String channel;
	private String deviceid;
	private String model;
	private String os;
	private String version;

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Overload for numeric versions that stores the decimal text, so 12 becomes the string 12.
	 * Both setters write the same field, so the last call wins.
	 */
	public void setVersion(int version) {
		this.version = String.valueOf(version);
	}
}
