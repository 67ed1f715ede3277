/*
 * Holds three integer counts: chat, say and forever. The forever field is declared after its
 * accessors, which Java allows.
 */
package com.prinovik.api.dto;

public class ApiJsonResponseHi {
    private int chat;
    private int say;
    
	public int getChat() {
		return chat;
	}
	public void setChat(int chat) {
		this.chat = chat;
	}
	public int getSay() {
		return say;
	}
	public void setSay(int say) {
		this.say = say;
	}
	public int getForever() {
		return forever;
	}
	public void setForever(int forever) {
		this.forever = forever;
	}
	private int forever;
	
    
}
