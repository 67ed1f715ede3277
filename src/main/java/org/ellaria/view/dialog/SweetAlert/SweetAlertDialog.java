/*
 * A Dialog that shows a title, a message, a confirm button, an optional cancel button and one of
 * several icon frames chosen by an alert type, with enter and exit animations. Setters called
 * before onCreate only store their values. onCreate finds the views in the layout and applies the
 * stored texts and type, and from then on setters update the views directly. onStart plays the
 * modal-in animation and the type's icon animation. Closing through cancel or dismissWithAnimation
 * plays the fade and modal-out animations first and only cancels or dismisses the underlying
 * dialog when modal-out ends.
 */
package org.ellaria.view.dialog.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnebex.talverex.R;

import java.util.List;

public class SweetAlertDialog extends Dialog implements View.OnClickListener {

	/**
	 * Type values read by changeAlertType; TYPE_NORMAL matches no case there, so it shows no icon
	 * frame, and any unknown value behaves the same way.
	 */
	public static final int TYPE_NORMAL = 0;
	public static final int TYPE_ERROR = 1;
	public static final int TYPE_SUCCESS = 2;
	public static final int TYPE_WARNING = 3;
	public static final int TYPE_CUSTOM_IMAGE = 4;
	public static final int TYPE_PROGRESS = 5;

	private Drawable customDrawable;

	private int alertType;
	private FrameLayout errorFrame;
	private FrameLayout successFrame;
	private FrameLayout progressFrame;
	private FrameLayout warningFrame;
	private SuccessTickView successTick;
	private ImageView errorX;
	private View maskLeft;
	private View maskRight;
	private ImageView customImage;

	private TextView titleView;
	private TextView contentView2;
	private String titleText;
	private String contentText;
	private boolean showCancelButton;
	private boolean showContentText;
	private String cancelText;
	private String confirmText;
	private OnSweetClickListener cancelClickListener;
	private OnSweetClickListener confirmClickListener;
	private Button confirmButton;
	private Button cancelButton;
	private ProgressWheelController progressHelper;
	private AnimationSet errorXInAnim;
	private AnimationSet successMaskAnim;
	private Animation successBowAnim;
	private AnimationSet modalInAnim;
	private AnimationSet modalOutAnim;
	private Animation overlayOutAnim;
	private Animation errorFrameInAnim;

	private View contentView;
	/**
	 * Set by playCloseAnimation and read once modalOutAnim ends, to choose between cancelling and
	 * dismissing the underlying Dialog.
	 */
	private boolean cancelOnClose;

	public SweetAlertDialog(Context context) {
		this(context, TYPE_NORMAL);
	}

	public SweetAlertDialog(Context context, int alertType) {
		super(context, R.style.alert_dialog);
		setCancelable(true);
		// Being cancelable lets the back key close the dialog, and that path goes through the
		// overridden cancel, so it is animated; touches outside do not close it.
		setCanceledOnTouchOutside(false);
		progressHelper = new ProgressWheelController(context);
		this.alertType = alertType;
		errorFrameInAnim = AnimationLoader.load(getContext(),
				R.anim.error_frame_in);
		errorXInAnim = (AnimationSet) AnimationLoader.load(getContext(),
				R.anim.error_x_in);
		// on API level 10 and below, remove the alpha animation from the set
		if (Build.VERSION.SDK_INT <= 10) {
			// Finds the first AlphaAnimation child of the error-X set and removes only that one;
			// if there is none, idx ends equal to the size and nothing is removed.
			List<Animation> childAnims = errorXInAnim.getAnimations();
			int idx = 0;
			for (; idx < childAnims.size(); idx++) {
				if (childAnims.get(idx) instanceof AlphaAnimation) {
					break;
				}
			}
			if (idx < childAnims.size()) {
				childAnims.remove(idx);
			}
		}
		successBowAnim = AnimationLoader.load(getContext(),
				R.anim.success_bow_roate);
		successMaskAnim = (AnimationSet) AnimationLoader.load(getContext(),
				R.anim.success_mask_layout);
		modalInAnim = (AnimationSet) AnimationLoader.load(getContext(),
				R.anim.modal_in);
		modalOutAnim = (AnimationSet) AnimationLoader.load(getContext(),
				R.anim.modal_out);
		modalOutAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Hides the content root, then posts the close so it runs on a later pass of the
				// message loop instead of inside this animation callback.
				contentView.setVisibility(View.GONE);
				contentView.post(new Runnable() {
					@Override
					public void run() {
						if (cancelOnClose) {
							// Must reach Dialog.cancel directly: this class overrides cancel to
							// start the close animation, so calling it here would start the
							// animation again instead of closing.
							SweetAlertDialog.super.cancel();
						} else {
							SweetAlertDialog.super.dismiss();
						}
					}
				});
			}
		});
		// dialog overlay fade out
		overlayOutAnim = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime,
					Transformation t) {
				// Fades the whole window: alpha is 1 minus interpolatedTime over 120 ms, so an
				// interpolated time of 0.25 gives alpha 0.75 and the end gives 0.
				WindowManager.LayoutParams wlp = getWindow().getAttributes();
				wlp.alpha = 1 - interpolatedTime;
				getWindow().setAttributes(wlp);
			}
		};
		overlayOutAnim.setDuration(120);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog);

		// contentView is the window's content root, which the modal in and out animations move;
		// contentView2 is the message text view.
		contentView = getWindow().getDecorView().findViewById(
				android.R.id.content);
		titleView = (TextView) findViewById(R.id.title_text);
		contentView2 = (TextView) findViewById(R.id.content_text);
		errorFrame = (FrameLayout) findViewById(R.id.error_frame);
		errorX = (ImageView) errorFrame.findViewById(R.id.error_x);
		successFrame = (FrameLayout) findViewById(R.id.success_frame);
		progressFrame = (FrameLayout) findViewById(R.id.progress_dialog);
		successTick = (SuccessTickView) successFrame
				.findViewById(R.id.success_tick);
		maskLeft = successFrame.findViewById(R.id.mask_left);
		maskRight = successFrame.findViewById(R.id.mask_right);
		customImage = (ImageView) findViewById(R.id.custom_image);
		warningFrame = (FrameLayout) findViewById(R.id.warning_frame);
		confirmButton = (Button) findViewById(R.id.confirm_button);
		cancelButton = (Button) findViewById(R.id.cancel_button);
		// The wheel receives every spinner setting stored in progressHelper so far.
		progressHelper.setProgressWheel((ProgressWheel) findViewById(R.id.progressWheel));

		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		// Reapplies texts stored before the views existed; null values leave the layout's own
		// defaults in place.
		setTitleText(titleText);
		setContentText(contentText);
		setCancelText(cancelText);
		setConfirmText(confirmText);
		// fromCreate true skips restore and the icon animations, because onStart plays those once
		// the dialog is shown.
		changeAlertType(alertType, true);
	}

	/**
	 * Hides every icon frame, shows the confirm button with its blue background and stops running
	 * icon animations, so a new type starts from a clean state.
	 */
	private void restore() {
		customImage.setVisibility(View.GONE);
		errorFrame.setVisibility(View.GONE);
		successFrame.setVisibility(View.GONE);
		warningFrame.setVisibility(View.GONE);
		progressFrame.setVisibility(View.GONE);
		confirmButton.setVisibility(View.VISIBLE);
		confirmButton.setBackgroundResource(R.drawable.blue_button_background);

		// 防止动画冲突
		errorFrame.clearAnimation();
		errorX.clearAnimation();
		successTick.clearAnimation();
		maskLeft.clearAnimation();
		maskRight.clearAnimation();
	}

	private void playAnimations() {
		// Only the error and success types have icon animations; the success bow rotation runs on
		// the right mask.
		if (alertType == TYPE_ERROR) {
			errorFrame.startAnimation(errorFrameInAnim);
			errorX.startAnimation(errorXInAnim);
		} else if (alertType == TYPE_SUCCESS) {
			successTick.startTickAnimation();
			maskRight.startAnimation(successBowAnim);
		}
	}

	private void changeAlertType(int alertType, boolean fromCreate) {
		this.alertType = alertType;
		// call after created views
		if (contentView != null) {
			if (!fromCreate) {
				// restore all of views state before switching alert type
				restore();
			}
			switch (this.alertType) {
			case TYPE_ERROR:
				errorFrame.setVisibility(View.VISIBLE);
				break;
			case TYPE_SUCCESS:
				successFrame.setVisibility(View.VISIBLE);
				// initial rotate layout of success mask
				maskLeft.startAnimation(successMaskAnim.getAnimations().get(0));
				maskRight.startAnimation(successMaskAnim.getAnimations().get(1));
				break;
			case TYPE_WARNING:
				confirmButton
						.setBackgroundResource(R.drawable.red_button_background);
				warningFrame.setVisibility(View.VISIBLE);
				break;
			case TYPE_CUSTOM_IMAGE:
				// Shows the custom image only if a drawable has already been set; otherwise it
				// stays hidden.
				setCustomImage(customDrawable);
				break;
			case TYPE_PROGRESS:
				progressFrame.setVisibility(View.VISIBLE);
				// The progress type hides the confirm button, leaving the cancel button, if shown,
				// as the only button.
				confirmButton.setVisibility(View.GONE);
				break;
			}
			if (!fromCreate) {
				playAnimations();
			}
		}
	}

	public int getAlertType() {
		return alertType;
	}

	public void setAlertType(int alertType) {
		changeAlertType(alertType, false);
	}

	public String getTitleText() {
		return titleText;
	}

	public SweetAlertDialog setTitleText(String text) {
		titleText = text;
		// A null text is stored but does not clear the view; the other text setters behave the
		// same way.
		if (titleView != null && titleText != null) {
			titleView.setText(titleText);
		}
		return this;
	}

	public SweetAlertDialog setCustomImage(Drawable drawable) {
		customDrawable = drawable;
		if (customImage != null && customDrawable != null) {
			customImage.setVisibility(View.VISIBLE);
			customImage.setImageDrawable(customDrawable);
		}
		return this;
	}

	public SweetAlertDialog setCustomImageResource(int resId) {
		return setCustomImage(getContext().getResources()
				.getDrawable(resId));
	}

	public void showCustomImage() {
		// Requires onCreate to have run, because customImage is only found there.
		customImage.setVisibility(View.VISIBLE);
	}

	public ImageView getCustomImage() {
		return customImage;
	}

	public String getContentText() {
		return contentText;
	}

	public SweetAlertDialog setContentText(String text) {
		contentText = text;
		if (contentView2 != null && contentText != null) {
			// Setting non-null content text also makes the message view visible.
			setShowContentText(true);
			contentView2.setText(contentText);
		}
		return this;
	}

	public boolean isShowCancelButton() {
		return showCancelButton;
	}

	public SweetAlertDialog setShowCancelButton(boolean isShow) {
		showCancelButton = isShow;
		if (cancelButton != null) {
			cancelButton
					.setVisibility(showCancelButton ? View.VISIBLE : View.GONE);
		}
		return this;
	}

	public boolean isShowContentText() {
		return showContentText;
	}

	public SweetAlertDialog setShowContentText(boolean isShow) {
		showContentText = isShow;
		if (contentView2 != null) {
			contentView2.setVisibility(showContentText ? View.VISIBLE
					: View.GONE);
		}
		return this;
	}

	public String getCancelText() {
		return cancelText;
	}

	public SweetAlertDialog setCancelText(String text) {
		cancelText = text;
		if (cancelButton != null && cancelText != null) {
			// Setting non-null cancel text also makes the cancel button visible.
			setShowCancelButton(true);
			cancelButton.setText(cancelText);
		}
		return this;
	}

	public String getConfirmText() {
		return confirmText;
	}

	public SweetAlertDialog setConfirmText(String text) {
		confirmText = text;
		if (confirmButton != null && confirmText != null) {
			confirmButton.setText(confirmText);
		}
		return this;
	}

	public SweetAlertDialog setCancelClickListener(
			OnSweetClickListener listener) {
		cancelClickListener = listener;
		return this;
	}

	public SweetAlertDialog setConfirmClickListener(
			OnSweetClickListener listener) {
		confirmClickListener = listener;
		return this;
	}

	@Override
	protected void onStart() {
		// Runs each time the dialog is shown; playAnimations replays the icon animation for the
		// current type.
		contentView.startAnimation(modalInAnim);
		playAnimations();
	}

	@Override
	public void cancel() {
		playCloseAnimation(true);
	}

	public void dismissWithAnimation() {
		playCloseAnimation(false);
	}

	private void playCloseAnimation(boolean cancel) {
		cancelOnClose = cancel;
		// overlayOutAnim is started on the confirm button only to get its applyTransformation
		// calls; it changes the window alpha, not the button.
		confirmButton.startAnimation(overlayOutAnim);
		contentView.startAnimation(modalOutAnim);
	}

	@Override
	public void onClick(View v) {
		// A registered listener replaces the default close, so it must close the dialog itself,
		// for example through dismissWithAnimation.
		if (v.getId() == R.id.cancel_button) {
			if (cancelClickListener != null) {
				cancelClickListener.onClick(SweetAlertDialog.this);
			} else {
				dismissWithAnimation();
			}
		} else if (v.getId() == R.id.confirm_button) {
			if (confirmClickListener != null) {
				confirmClickListener.onClick(SweetAlertDialog.this);
			} else {
				dismissWithAnimation();
			}
		}
	}

	/**
	 * The user-facing listener interface to handling clicks with this button.
	 */
	public interface OnSweetClickListener {
		public void onClick(SweetAlertDialog sweetAlertDialog);
	}

	/**
	 * The same controller is kept for the dialog's whole life; settings made through it before
	 * onCreate are applied when the wheel is found.
	 */
	public ProgressWheelController getProgressHelper() {
		return progressHelper;
	}
}
