/*
 * Shows a popup that plays a one-shot icon animation from its constructor and then closes itself.
 * The constructor passes the inflated layout and two dp sizes to the base, then starts the
 * animation. The animation's end callback posts dismiss(), so callers never have to close the
 * popup.
 */
package com.prinovik.activity.view;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.galnebex.talverex.R;

public class DiamondPopupWindow extends BasePopupWindow {

	private Activity activity;
	private ImageView iconView;

	public DiamondPopupWindow(Activity activity) {
		// Both dp sizes become whole pixels for the screen density, so at density 2.0 the base
		// gets 300 and 500.
		super(LayoutInflater.from(activity).inflate(R.layout.popup_anim_diamond_view, null), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, activity.getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, activity.getResources().getDisplayMetrics()));
		this.activity = activity;
		// iconView must already be set by findViews here, since the animation is started on it
		// directly.
		startIconAnimation();
		setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
	}

	@Override
	public void findViews() {
		iconView = (ImageView) findView(R.id.iv_popup_anim_diamond_view);
	}

	@Override
	public void initListeners() {
	}

	// plays the icon animation once and dismisses the popup when it ends
	private void startIconAnimation() {
		iconView.clearAnimation();
		final Animation animation = AnimationUtils.loadAnimation(activity, R.anim.blog_follow_icon_anim);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				Log.i("tag", "动画onstart()");
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				Log.i("tag", "动画onRepeat()");
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Log.i("tag", "动画onEnd()");
				// Posting runs dismiss() after the end callback returns rather than inside it.
				new Handler().post(new Runnable() {

					@Override
					public void run() {
						dismiss();

					}
				});

			}
		});
		iconView.startAnimation(animation);
	}
}
