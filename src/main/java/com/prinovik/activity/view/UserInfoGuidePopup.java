/*
 * Guide overlay sized to match a given view. It dims the host window to half opacity while shown
 * and restores full opacity on dismiss. A tap on the finger animation reports null to the callback
 * and leaves the popup open.
 */
package com.prinovik.activity.view;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.galnebex.talverex.R;

import org.ellaria.app.callback.ItemActionCallback;

public class UserInfoGuidePopup extends BasePopupWindow implements
		View.OnClickListener {

	private ImageView flingerImage;

	private ItemActionCallback callback;
	private Activity activity;

	public UserInfoGuidePopup(Activity activity, ItemActionCallback callback,
			View view) {
		// Width and height are read from the view at construction time, so the view must already
		// be laid out; before layout both are 0.
		super(LayoutInflater.from(activity).inflate(
				R.layout.popup_guide_userinfo, null), view.getWidth(),
				view.getHeight());
		setFocusable(true);
		this.callback = callback;
		this.activity = activity;

		setBackgroundDrawable(null);

		WindowManager.LayoutParams wl = activity.getWindow().getAttributes();
		wl.alpha = 0.5f;
		activity.getWindow().setAttributes(wl);

		setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams wl = UserInfoGuidePopup.this.activity
						.getWindow().getAttributes();
				wl.alpha = 1.0f;
				UserInfoGuidePopup.this.activity.getWindow().setAttributes(wl);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_popup_guide_fliger:
			Log.d("tag", "popup...onclick.....");
			if (callback != null) {
				callback.onAction(null);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void findViews() {
		flingerImage = (ImageView) findView(R.id.iv_popup_guide_fliger);

		// The animation resource must be an animation list for the cast below, and it starts
		// playing as soon as the views are found.
		flingerImage.setImageResource(R.drawable.guide_fliger_animation);
		AnimationDrawable frameAnim = (AnimationDrawable) flingerImage
				.getDrawable();
		frameAnim.start();

	}

	@Override
	public void bindListeners() {
		flingerImage.setOnClickListener(this);
	}

}
