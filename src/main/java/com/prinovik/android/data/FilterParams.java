/*
 * Holds search filter values for sex, onboard, distance and sort order, plus a limit of 8 that the
 * constructor does not set. It implements Serializable.
 */
package com.prinovik.android.data;

import java.io.Serializable;

public class FilterParams implements Serializable {

	private static final long serialVersionUID = -2968132118130448383L;

	public int sex;
	
	public long onboard;
	
	public int distance;
	
	public String order;
	
	public int limit = 8;

	public FilterParams(int sex, long onboard, int distance, String order) {
		super();
		this.sex = sex;
		this.onboard = onboard;
		this.distance = distance;
		this.order = order;
	}
	
	@Override
	public String toString() {
		// Builds one "name--->value" line per field, with limit last and no newline after it.
		String params="";
		params+="sex--->"+sex+"\n";
		params+="distance--->"+distance+"\n";
		params+="onboard--->"+onboard+"\n";
		params+="order--->"+order+"\n";
		params+="limit--->"+limit;
		return params;
	}
}
