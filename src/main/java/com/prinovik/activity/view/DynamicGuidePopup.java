/*
 * Full-screen, focusable guide overlay with no background that plays a frame animation on one
 * image. A tap on that image is reported to the callback with a null argument; the popup does not
 * close itself on tap, leaving dismissal to the caller.
 */
package com.prinovik.activity.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.galnebex.talverex.R;

import org.ellaria.app.callback.ItemActionCallback;

public class DynamicGuidePopup extends BasePopupWindow implements
		View.OnClickListener {

	private ImageView flingerImage;

	private ItemActionCallback callback;
	private Context context;

	public DynamicGuidePopup(Context context, ItemActionCallback callback) {
		super(LayoutInflater.from(context).inflate(
				R.layout.popup_guide_dynamic_view, null),
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.callback = callback;
		this.context = context;

		setBackgroundDrawable(null);
		setFocusable(true);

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
		flingerImage = ((ImageView) findView(R.id.iv_popup_guide_fliger));

		// The cast below only works if this drawable resource is an animation list. The animation
		// starts as soon as the views are found.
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
