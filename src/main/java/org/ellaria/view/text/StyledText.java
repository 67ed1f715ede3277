/*
 * Builds one spannable string from two pieces, giving each a TextAppearanceSpan over only its own
 * characters.
 */
package org.ellaria.view.text;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;

/**
 * Two pieces of text one after the other, each in its own TextAppearance style, e.g. a large
 * count followed by a small unit.
 */
public class StyledText {

	public static CharSequence build(Context context, CharSequence first, int firstStyle, CharSequence second,
			int secondStyle) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		append(context, builder, first, firstStyle);
		append(context, builder, second, secondStyle);
		return builder;
	}

	private static void append(Context context, SpannableStringBuilder builder, CharSequence text, int style) {
		// A null piece is skipped, and the other piece is still styled.
		if (text == null) {
			return;
		}
		int start = builder.length();
		builder.append(text);
		// "12" then " km" give spans 0..2 and 2..5; exclusive ends keep text added after a piece
		// outside its span.
		builder.setSpan(new TextAppearanceSpan(context, style), start, builder.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
}
