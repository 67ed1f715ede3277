/*
 * Groups several configuration sections that arrive together. The typed sections are recommend,
 * chatinfo, user and chatmonitor; the untyped sections are reg, dynamic, share, rich and hi. Each
 * untyped section is a LinkedHashMap, which keeps its keys in insertion order and holds arbitrary
 * values, so a caller must cast every value it reads. Fields and their accessors are interleaved
 * rather than grouped.
 */
package com.prinovik.api.dto;

import java.util.LinkedHashMap;

public class ApiJsonResponseConsGetData {
	  
    private RecommendClass recommend;//首页推荐
	public RecommendClass getRecommend() {
		return recommend;
	}
	public void setRecommend(RecommendClass recommend) {
		this.recommend = recommend;
	}
	private Chatinfo chatinfo;//即时聊天次数限制
	public Chatinfo getChatinfo() {
		return chatinfo;
	}
	public void setChatinfo(Chatinfo chatinfo) {
		this.chatinfo = chatinfo;
	}
	//注册
	private LinkedHashMap<String, Object> reg;
	public LinkedHashMap<String, Object> getReg() {
		return reg;
	}
	public void setReg(LinkedHashMap<String, Object> reg) {
		this.reg = reg;
	}
	
	/**
	 * Untyped section like reg; this class does not fix which keys it contains.
	 */
	private LinkedHashMap<String, Object> dynamic;
	
	public LinkedHashMap<String, Object> getDynamic() {
		return dynamic;
	}
	public void setDynamic(LinkedHashMap<String, Object> dynamic) {
		this.dynamic = dynamic;
	}
	//分享
	private LinkedHashMap<String, Object> share;
	public LinkedHashMap<String, Object> getShare() {
		return share;
	}
	public void setShare(LinkedHashMap<String, Object> share) {
		this.share = share;
	}
	
	//用余额发布土豪动态
	private LinkedHashMap<String, Object> rich;
	public LinkedHashMap<String, Object> getRich() {
		return rich;
	}
	public void setRich(LinkedHashMap<String, Object> rich) {
		this.rich = rich;
	}
//用户信息
	private UserConsGet user;
	
	
	
	public UserConsGet getUser() {
		return user;
	}
	public void setUser(UserConsGet user) {
		this.user = user;
	}
	/**
	 * Untyped section; its keys and value types are decided by whoever fills it.
	 */
	private LinkedHashMap<String, Object> hi;
	
	
	public LinkedHashMap<String, Object> getHi() {
		return hi;
	}
	public void setHi(LinkedHashMap<String, Object> hi) {
		this.hi = hi;
	}
	/**
	 * Typed section; a Chatmonitor can only be built with all five of its values.
	 */
	private Chatmonitor chatmonitor;
	
	public Chatmonitor getChatmonitor() {
		return chatmonitor;
	}
	public void setChatmonitor(Chatmonitor chatmonitor) {
		this.chatmonitor = chatmonitor;
	}
	
	
}
