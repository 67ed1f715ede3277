/*
 * Bean for one chat line in a report: the sender uid, the text, a long date and a model string. It
 * is not Serializable and has only the default constructor.
 */
package com.prinovik.api.dto;

/**
 * 举报的一条聊天记录.
 */
public class ReportChatJsonMode {
	private long uid;
	private String content;
	private long date;
	private String model;

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}
}
