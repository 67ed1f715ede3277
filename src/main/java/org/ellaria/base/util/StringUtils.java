/*
 * Static helpers in three groups: emptiness and blank checks, regex format checks for e-mail,
 * mobile numbers and digits, and null-safe display helpers, several of them aliases routed to
 * safeText, pad and clean.
 */
package org.ellaria.base.util;

import java.util.regex.Pattern;

/**
 * String checks and the small text normalisers the app uses on server and chat values.
 */
public class StringUtils {

	/** pad side: characters go after the value */
	public static final int PAD_RIGHT = 1;
	/** pad side: characters go before the value */
	public static final int PAD_LEFT = 2;

	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
	/**
	 * A 1 followed by exactly ten digits; isEmail and isMobileNumber trim before matching,
	 * isNumeric does not.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
	/**
	 * Java's \d matches only ASCII 0 to 9 here, and + rejects the empty string.
	 */
	private static final Pattern DIGITS = Pattern.compile("^\\d+$");

	public static boolean isEmpty(CharSequence text) {
		return text == null || text.length() == 0;
	}

	public static boolean isNotEmpty(CharSequence text) {
		return !isEmpty(text);
	}

	/** true when the text holds at least one character that is not white space */
	public static boolean hasText(CharSequence text) {
		if (text == null) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			// Character.isWhitespace does not count the no-break space U+00A0, so text made only
			// of it has text.
			if (!Character.isWhitespace(text.charAt(i))) {
				return true;
			}
		}
		return false;
	}

	public static boolean isBlank(CharSequence text) {
		return !hasText(text);
	}

	public static boolean isEmail(String text) {
		return text != null && EMAIL.matcher(text.trim()).matches();
	}

	/** an 11-digit mainland mobile number */
	public static boolean isMobileNumber(String text) {
		return text != null && MOBILE.matcher(text.trim()).matches();
	}

	public static boolean isValidPhone(String text) {
		return isMobileNumber(text);
	}

	public static boolean isNumeric(String text) {
		return text != null && DIGITS.matcher(text).matches();
	}

	/** null becomes "", for display */
	public static String safeText(String text) {
		return text == null ? "" : text;
	}

	public static String safeString(String text) {
		return safeText(text);
	}

	public static String toDisplayText(String text) {
		return safeText(text);
	}

	/**
	 * Pads value with '0' up to length, before it (side PAD_LEFT) or after it (PAD_RIGHT). A value
	 * already that long is returned unchanged; null counts as "".
	 */
	public static String pad(String value, int length, int side) {
		String s = value == null ? "" : value;
		if (s.length() >= length) {
			return s;
		}
		StringBuilder zeros = new StringBuilder();
		for (int i = s.length(); i < length; i++) {
			zeros.append('0');
		}
		// Any side other than PAD_RIGHT pads before the value; pad("7", 3, PAD_LEFT) gives "007"
		// and pad("7", 3, PAD_RIGHT) gives "700".
		return side == PAD_RIGHT ? s + zeros : zeros + s;
	}

	public static String padLeft(String value, int length, int side) {
		// Passes side through unchanged, so this pads on whichever side the caller gives.
		return pad(value, length, side);
	}

	/** Decodes the XML character entities of a text taken from a chat stanza; null stays null. */
	public static String clean(String text) {
		if (text == null || text.indexOf('&') < 0) {
			return text;
		}
		// &amp; is replaced last so each entity is decoded only once: "&amp;lt;" becomes "&lt;",
		// not "<".
		return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&apos;", "'").replace("&#39;", "'").replace("&amp;", "&");
	}

	/** A user text prepared for display: null becomes "", entities are decoded. */
	public static String format(String text) {
		return text == null ? "" : clean(text);
	}
}
