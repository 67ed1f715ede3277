/*
 * Link span that opens its URL in the app's own web screen instead of the default browser, and
 * draws without an underline.
 */
package com.prinovik.android.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.talverex.activity.MeSettingHelpActivity_;

/**
 * A link in a text that opens in the app's own browser screen, drawn without underline.
 */
public class MyURLSpan extends URLSpan {

	public MyURLSpan(String url) {
		super(url);
	}

	@Override
	public void onClick(View widget) {
		Context context = widget.getContext();
		Intent intent = new Intent(context, MeSettingHelpActivity_.class);
		// Trimmed so stray spaces around the link text do not break the page URL.
		intent.putExtra("url", getURL().trim());
		// A non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// super sets the link colour and underline; the underline is then turned off.
		super.updateDrawState(ds);
		ds.setUnderlineText(false);
	}
}
