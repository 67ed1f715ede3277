/*
 * Holds five integer chat limits: minute_value, minute_times, day_value, day_times and
 * words_overlength. The only constructor takes all five, so no instance can exist without them.
 * Each setter can still change one value afterwards, and none of them checks ranges.
 */
package com.prinovik.api.dto;

import java.io.Serializable;

public class Chatmonitor implements Serializable{
	private int minute_value;
	private int minute_times;
	private int day_value;
	private int day_times;
	private int words_overlength;
	
	
	/**
	 * The arguments map onto the fields in declaration order. All five are int, so swapping two
	 * arguments still compiles and silently stores the wrong limit.
	 */
	public Chatmonitor(int minute_value, int minute_times, int day_value, int day_times, int words_overlength) {
		super();
		this.minute_value = minute_value;
		this.minute_times = minute_times;
		this.day_value = day_value;
		this.day_times = day_times;
		this.words_overlength = words_overlength;
	}
	public int getMinute_value() {
		return minute_value;
	}
	public void setMinute_value(int minute_value) {
		this.minute_value = minute_value;
	}
	public int getMinute_times() {
		return minute_times;
	}
	public void setMinute_times(int minute_times) {
		this.minute_times = minute_times;
	}
	public int getDay_value() {
		return day_value;
	}
	public void setDay_value(int day_value) {
		this.day_value = day_value;
	}
	public int getDay_times() {
		return day_times;
	}
	public void setDay_times(int day_times) {
		this.day_times = day_times;
	}
	public int getWords_overlength() {
		return words_overlength;
	}
	public void setWords_overlength(int words_overlength) {
		this.words_overlength = words_overlength;
	}
	
	
}
