/*
 * Pops up a small window that plays the like animation once when it is constructed and closes
 * itself when the animation finishes. The base receives the inflated like layout and two
 * density-scaled sizes. The constructor then starts the animation on likeIconView, and its end
 * callback posts dismiss(), so no caller action is needed.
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

public class LikePopupWindow extends BasePopupWindow {

	private Activity activity;
	private ImageView likeIconView;

	public LikePopupWindow(final Activity activity) {
		// 150 and 250 dp are converted to truncated pixel counts, for example 225 and 375 at
		// density 1.5.
		super(LayoutInflater.from(activity).inflate(R.layout.popup_anim_like_view, null), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, activity.getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, activity.getResources().getDisplayMetrics()));
		this.activity = activity;
		// Relies on likeIconView having been found by findViews already; if it is still null,
		// clearAnimation throws a NullPointerException.
		startLikeAnimation();
		setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
	}

	@Override
	public void findViews() {
		likeIconView = (ImageView) findView(R.id.iv_popup_anim_like_view);
	}

	@Override
	public void bindListeners() {
	}

	// plays the like animation once and dismisses the popup when it ends
	private void startLikeAnimation() {
		likeIconView.clearAnimation();
		final Animation animation = AnimationUtils.loadAnimation(activity, R.anim.dynamic_like_icon_anim);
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
				// dismiss() is deferred to a later looper message instead of running within
				// onAnimationEnd.
				new Handler().post(new Runnable() {

					@Override
					public void run() {
						dismiss();

					}
				});

			}
		});
		likeIconView.startAnimation(animation);
	}
}
