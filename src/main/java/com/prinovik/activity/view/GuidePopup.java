/*
 * Full-screen guide overlay with no background that plays the finger animation. A tap anywhere on
 * the root layout is reported to the callback with a null argument, without dismissing.
 * adjustHeight lets the caller move content by growing or shrinking a spacer view.
 */
package com.prinovik.activity.view;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galnebex.talverex.R;

import org.ellaria.app.callback.ItemActionCallback;

public class GuidePopup extends BasePopupWindow implements
		View.OnClickListener {

	private ImageView flingerImage;
	private LinearLayout rootLayout;
	private View heightView;

	private ItemActionCallback callback;
	private Activity activity;

	public GuidePopup(Activity activity, ItemActionCallback callback) {
		super(LayoutInflater.from(activity).inflate(R.layout.popup_guide, null),
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.callback = callback;
		this.activity = activity;
		setBackgroundDrawable(null);
		setFocusable(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lilayout_popup_guide:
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
		flingerImage = ((ImageView) findView(R.id.iv_popup_guide_fliger));
		rootLayout = (LinearLayout) findView(R.id.lilayout_popup_guide);

		flingerImage.setImageResource(R.drawable.guide_fliger_animation);
		heightView = findView(R.id.popup_guide_height);
		AnimationDrawable frameAnim = (AnimationDrawable) flingerImage
				.getDrawable();
		frameAnim.start();

	}

	/**
	 * Adds offset to the spacer's current height, so 100 px with offset 40 becomes 140 and a
	 * negative offset shrinks it. findViews must have run first. The height must be a fixed pixel
	 * value, because MATCH_PARENT and WRAP_CONTENT are negative markers that the addition would
	 * turn into meaningless sizes.
	 */
	public void adjustHeight(int offset) {
		final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) heightView.getLayoutParams();
		//Pay attention to LinearLayout otherwise may be happen exception
		params.height += offset;
		// Setting the params again makes the view lay itself out anew; changing the height field
		// alone would not be applied.
		heightView.setLayoutParams(params);
	}

	@Override
	public void bindListeners() {
		rootLayout.setOnClickListener(this);
	}

}
