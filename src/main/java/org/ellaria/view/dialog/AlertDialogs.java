/*
 * Builds a Toast through makeText, which folds any duration into Toast's two lengths; the other
 * factories are aliases that pass straight through. Nothing is shown here: callers must call show
 * on the result.
 */
package org.ellaria.view.dialog;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's short messages: every factory returns a Toast for the caller to show. The duration is
 * Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1); a value in milliseconds above two seconds also
 * gives the long toast.
 */
public class AlertDialogs {

	private static final int LONG_MILLIS = 2000;

	public static Toast makeText(Context context, CharSequence text, int duration) {
		// Any other value gives the short toast: 1500 is short, 3500 is long, and LENGTH_SHORT
		// stays short.
		int length = duration == Toast.LENGTH_LONG || duration > LONG_MILLIS ? Toast.LENGTH_LONG
				: Toast.LENGTH_SHORT;
		// A null text is passed on as an empty string.
		return Toast.makeText(context, text == null ? "" : text, length);
	}

	/**
	 * The aliases below behave exactly like makeText.
	 */
	public static Toast create(Context context, CharSequence text, int duration) {
		return makeText(context, text, duration);
	}

	public static Toast createAlert(Context context, CharSequence text, int duration) {
		return makeText(context, text, duration);
	}

	public static Toast createDialog(Context context, CharSequence text, int duration) {
		return makeText(context, text, duration);
	}

	public static Toast createMessageDialog(Context context, CharSequence text, int duration) {
		return makeText(context, text, duration);
	}

	public static Toast createTips(Context context, CharSequence text, int duration) {
		return makeText(context, text, duration);
	}

	public static Toast createToast(Context context, CharSequence text, int duration) {
		return makeText(context, text, duration);
	}

	public static Toast make(Context context, CharSequence text, int duration) {
		return makeText(context, text, duration);
	}

	public static Toast toastL(Context context, CharSequence text, int duration) {
		return makeText(context, text, duration);
	}
}
