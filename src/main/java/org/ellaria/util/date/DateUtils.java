/*
 * Each call builds a new SimpleDateFormat in the default locale, so no formatter is shared between
 * threads; a null or empty pattern falls back to DEFAULT_PATTERN, and a null date formats as "".
 */
package org.ellaria.util.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and parsing with SimpleDateFormat patterns.
 */
public class DateUtils {

	/** used when a caller gives no pattern */
	public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm";

	public static String format(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(pattern == null || pattern.length() == 0 ? DEFAULT_PATTERN
				: pattern, Locale.getDefault()).format(date);
	}

	public static String formatDateTime(Date date, String pattern) {
		return format(date, pattern);
	}

	/** The date the text stands for; ParseException when it does not match the pattern. */
	public static Date parse(String text, String pattern) throws ParseException {
		// DateFormat.parse may stop before the end of text, so characters after a match do not
		// cause ParseException.
		return new SimpleDateFormat(pattern == null || pattern.length() == 0 ? DEFAULT_PATTERN
				: pattern, Locale.getDefault()).parse(text);
	}
}
