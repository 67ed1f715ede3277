/*
 * Holds a single User reference, null until setUser is called.
 */
package com.prinovik.api.dto;

/**
 * Wraps the user under the key user.
 */
public class ApiJsonResponseLoginData {
	private User user;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
