/*
 * Serializable bundle of a sender User, a receiver User, a title and a body, all public fields set
 * by the constructor.
 */
package com.prinovik.android.data;

import com.prinovik.api.dto.User;

import java.io.Serializable;

public class UserPair implements Serializable {

	public User sender;

	public User receiver;

	public String title;

	public String body;

	public UserPair(User sender, User receiver, String title, String body) {
		super();
		this.sender = sender;
		this.receiver = receiver;
		this.title = title;
		this.body = body;
	}
}
