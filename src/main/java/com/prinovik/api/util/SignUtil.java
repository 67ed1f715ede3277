/*
 * Signs request text: the MD5 of its UTF-8 bytes as 32 lower-case hex digits. A null text throws
 * NullPointerException when its bytes are taken.
 */
package com.prinovik.api.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 接口签名: the MD5 of the UTF-8 text, as 32 lower-case hex digits.
 */
public class SignUtil {

	public static String sign(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns the signed byte into 0..255, so a byte of -1 prints as
				// "ff" and a byte of 10 as "0a".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5 and UTF-8, so this error is turned into an
			// unchecked exception.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
