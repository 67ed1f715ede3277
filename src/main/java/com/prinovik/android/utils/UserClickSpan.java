/*
 * Marks a nickname inside displayed text so that a tap opens that user's profile. The span keeps
 * only a user id, and onClick starts the profile screen with a User built from that id. The
 * drawing override keeps the paint's link colour and turns the underline off.
 */
package com.prinovik.android.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.prinovik.api.dto.User;
import com.talverex.activity.UserInfoActivity_;

import org.ellaria.app.helper.IntentHelper;

/**
 * A nickname in a comment or reply: tapping it opens that user's profile. Drawn in the link
 * colour without underline.
 */
public class UserClickSpan extends ClickableSpan {

	private final long uid;

	public UserClickSpan(long uid) {
		this.uid = uid;
	}

	@Override
	public void onClick(View widget) {
		// Only the id is filled in on the User passed under the key "user", so the profile screen
		// gets no other user fields from this span.
		IntentHelper.startActivityWithObject(widget.getContext(), UserInfoActivity_.class, "user",
				new User(uid));
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(ds.linkColor);
		ds.setUnderlineText(false);
	}
}
