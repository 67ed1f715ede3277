/*
 * Bean describing what is reported. Its only constructor takes all three values, so there is no
 * no-argument constructor, and the setters can change each value afterwards.
 */
package com.prinovik.api.dto;

/**
 * 举报的对象: the dynamic or photo id, its kind and the reported content.
 */
public class ReportClassModel {
	private long did;
	private String rtype;
	private String content;

	public ReportClassModel(long did, String rtype, String content) {
		this.did = did;
		this.rtype = rtype;
		this.content = content;
	}

	public long getDid() {
		return did;
	}

	public void setDid(long did) {
		this.did = did;
	}

	public String getRtype() {
		return rtype;
	}

	public void setRtype(String rtype) {
		this.rtype = rtype;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
