/*
 * Carries one count of new items as a long in newcnt.
 */
package com.prinovik.api.dto;

public class BoardNewCnt {
	private long newcnt;

	public long getNewcnt() {
		return newcnt;
	}

	public void setNewcnt(long newcnt) {
		this.newcnt = newcnt;
	}
	
}
