/*
 * Full-screen recommendation guide that plays an animation taken from its layout and closes when
 * the root layout is tapped. The callback is fired from the dismiss listener, so it receives null
 * whenever the popup is dismissed, whether by that tap or by another dismiss call.
 */
package com.prinovik.activity.view;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.galnebex.talverex.R;

import org.ellaria.app.callback.ItemActionCallback;

public class RecommendGuidePopup extends BasePopupWindow implements
		View.OnClickListener {

	private ImageView recommendImage;
	private View rootLayout;

	private ItemActionCallback callback;
	private Activity activity;

	public RecommendGuidePopup(Activity activity, ItemActionCallback callback) {
		super(LayoutInflater.from(activity).inflate(
				R.layout.popup_recommend_guide, null), LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		this.callback = callback;
		this.activity = activity;
		setBackgroundDrawable(null);
		setFocusable(true);
		setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if (RecommendGuidePopup.this.callback != null) {
					RecommendGuidePopup.this.callback.onAction(null);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lilayout_popup_guide:
			Log.d("tag", "popup...onclick.....");
			// Closing is enough here; the dismiss listener set in the constructor reports to the
			// callback.
			dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void findViews() {
		recommendImage = ((ImageView) findView(R.id.iv_popup_guide_recommend));
		rootLayout = findView(R.id.lilayout_popup_guide);
		// No image resource is set here, so the drawable declared in the layout must be an
		// animation list for this cast to succeed.
		AnimationDrawable frameAnim = (AnimationDrawable) recommendImage.getDrawable();
		frameAnim.start();
	}

	@Override
	public void bindListeners() {
		rootLayout.setOnClickListener(this);
	}

}
