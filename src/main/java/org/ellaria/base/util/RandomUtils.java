/*
 * Builds the string one character at a time, each picked uniformly from the 62 ASCII letters and
 * digits by a shared SecureRandom; a length of 0 gives "" and a negative one makes the
 * StringBuilder constructor throw.
 */
package org.ellaria.base.util;

import java.security.SecureRandom;

/**
 * Random strings (nonces).
 */
public class RandomUtils {

	private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	private static final SecureRandom RANDOM = new SecureRandom();

	/** length random letters and digits */
	public static String randomString(int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
		}
		return sb.toString();
	}
}
