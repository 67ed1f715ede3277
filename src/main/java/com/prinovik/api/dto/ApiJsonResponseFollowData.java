/*
 * Holds the relation as a plain string, exactly as it arrives.
 */
package com.prinovik.api.dto;

/**
 * The relation after the change.
 */
public class ApiJsonResponseFollowData {
	private String relation;

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}
}
