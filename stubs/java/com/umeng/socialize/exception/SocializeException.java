/*
 * Stand-in for the Umeng social SDK, which is not served: an error of the SDK.
 */
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {

	public SocializeException(String message) {
		super(message);
	}
}
