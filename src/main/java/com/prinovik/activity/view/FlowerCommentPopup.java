/*
 * Small animated popup offering two choices, no flower or one flower. It passes the pick to the
 * callback as a GoldInfo whose count is 0 or 1, then closes.
 */
package com.prinovik.activity.view;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.api.dto.GoldInfo;

import org.ellaria.app.callback.ItemActionCallback;

public class FlowerCommentPopup extends BasePopupWindow implements
		View.OnClickListener {

	private TextView noFlowerText;
	private TextView oneFlowerText;
	private TextView flowerTitleText;
	private ItemActionCallback callback;
	Activity activity;
	MyApplication app;

	/**
	 * Size in dp, converted to pixels in the constructor; at a density of 2.0 the window is 200 by
	 * 240 pixels.
	 */
	private static int popupWidth = 100;
	private static int popupHeight = 120;

	public FlowerCommentPopup(Activity activity, ItemActionCallback callback) {
		super(LayoutInflater.from(activity).inflate(
				R.layout.popup_commentflower, null),
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, popupWidth, activity.getResources().getDisplayMetrics()),
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, popupHeight, activity.getResources().getDisplayMetrics()));
		setAnimationStyle(R.style.dialog_animation);

		this.callback = callback;
		this.activity = activity;
		this.app = (MyApplication) activity.getApplication();

	}

	@Override
	public void onClick(View v) {
		GoldInfo goldInfo = new GoldInfo();
		// For any view other than the two options, the count is not set before the callback runs.
		// The callback has no null check here, so it must be non-null when either option is
		// tapped.
		if (v == noFlowerText) {
			goldInfo.setCnt(0);
		} else if (v == oneFlowerText) {
			goldInfo.setCnt(1);
		}
		this.callback.onAction(goldInfo);
		dismiss();
	}

	@Override
	public void findViews() {
		noFlowerText = (TextView) findView(R.id.tv_popcomment_no_flower);
		oneFlowerText = (TextView) findView(R.id.tv_popcomment_1_flower);

	}

	@Override
	public void bindListeners() {
		noFlowerText.setOnClickListener(this);
		oneFlowerText.setOnClickListener(this);
	}
}
