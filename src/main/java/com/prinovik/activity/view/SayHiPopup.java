/*
 * Small popup with two actions toward a given user: a plain greeting and a paid gift that costs
 * diamonds. Each action calls ApiClient.sayHi with its own mode and result callback. On success
 * the callback queues an outgoing chat message on the PaopaoService binder, stores a mirrored
 * record through the application's cache manager and broadcasts that record under MainActivity's
 * action. Guide mode instead dims the activity window, shows a finger animation and disables the
 * greeting button. Both result callbacks report null to the ItemActionCallback whether the call
 * succeeded or not.
 */
package com.prinovik.activity.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.talverex.activity.ChatActivity;
import com.talverex.activity.MainActivity;
import com.talverex.activity.MeTreasureFragmentActivity_;
import com.talverex.dao.gen.WideRecord;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.galnebex.talverex.service.PaopaoService;
import com.prinovik.api.dto.ApiJsonResponseReward;
import com.prinovik.api.dto.GiftInfo;
import com.prinovik.api.dto.User;
import com.prinovik.api.request.ApiClient;
import com.prinovik.chat.ChatMessageConverter;
import com.prinovik.chat.MessageType;

import org.ellaria.app.helper.IntentHelper;
import org.ellaria.app.callback.ItemActionCallback;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.view.dialog.AlertDialogs;
import org.ellaria.view.dialog.SweetAlert.SweetAlertDialog;

import java.util.HashMap;

public class SayHiPopup extends BasePopupWindow implements
		View.OnClickListener {
	TextView sendRainText;
	TextView hiText;

	private ItemActionCallback callback;
	ApiClient api;
	User user;
	PaopaoService.PaopaoBinder service;
	Activity activity;
	MyApplication app;
	private ImageView guideImage;
	LinearLayout allLayout;
	String giftId;
	boolean flagReady = true;
	private boolean isGuideMode = false;

	/**
	 * Size in dp, converted to pixels by the constructors; at density 3.0 the popup is 375 by 330
	 * pixels.
	 */
	private static int popupWidth = 125;
	private static int popupHeight = 110;

	/**
	 * The isShowUserDetail flag is not read. hiText is used right after super, so findViews must
	 * already have assigned it. The greeting button's listener is attached here because
	 * bindListeners wires only the gift button.
	 */
	public SayHiPopup(Activity activity, User user, ApiClient api,
			PaopaoService.PaopaoBinder service, ItemActionCallback callback,
			boolean isShowUserDetail) {
		super(LayoutInflater.from(activity).inflate(R.layout.popup_sayhi, null),
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						popupWidth, activity.getResources().getDisplayMetrics()),
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						popupHeight,
						activity.getResources().getDisplayMetrics()));
		setAnimationStyle(R.style.dialog_animation);

		this.callback = callback;
		this.api = api;
		this.user = user;
		this.service = service;
		this.activity = activity;
		app = (MyApplication) activity.getApplication();

		hiText.setOnClickListener(this);
	}

	public SayHiPopup(Activity activity, User user, ApiClient api,
			PaopaoService.PaopaoBinder service, ItemActionCallback callback,
			boolean isShowUserDetail, boolean isGuideMode) {
		super(LayoutInflater.from(activity).inflate(R.layout.popup_sayhi, null),
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						popupWidth, activity.getResources().getDisplayMetrics()),
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						popupHeight,
						activity.getResources().getDisplayMetrics()));

		this.isGuideMode = isGuideMode;

		setAnimationStyle(R.style.dialog_animation);

		this.callback = callback;
		this.api = api;
		this.user = user;
		this.service = service;
		this.activity = activity;
		app = (MyApplication) activity.getApplication();

		// Guide mode drops the background and sets the host window alpha to 0.5. The dismiss
		// listener restores 1.0, so the popup must be dismissed for the window to return to full
		// opacity.
		if (isGuideMode) {
			setBackgroundDrawable(null);

			WindowManager.LayoutParams wl = activity.getWindow().getAttributes();
			wl.alpha = 0.5f;
			activity.getWindow().setAttributes(wl);

			guideImage.setVisibility(View.VISIBLE);
			guideImage.setImageResource(R.drawable.guide_fliger_animation);
			AnimationDrawable frameAnim = (AnimationDrawable) guideImage
					.getDrawable();
			frameAnim.start();

			setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					WindowManager.LayoutParams wl = SayHiPopup.this.activity
							.getWindow().getAttributes();
					wl.alpha = 1.0f;
					SayHiPopup.this.activity.getWindow().setAttributes(wl);
				}
			});
			// In guide mode the greeting button stays disabled and gets no listener.
			hiText.setEnabled(false);
		} else {
			hiText.setOnClickListener(this);
		}

	}

	/**
	 * sendRainPostfix is not read; only the prefix goes onto the gift button.
	 */
	public void setButtonTexts(String sendrainPrefix, String sendRainPostfix,
			String hiText) {
		this.sendRainText.setText(sendrainPrefix);
		this.hiText.setText(hiText);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_user_info_detail_sendrainbtn:
			// With fewer than one diamond, a dialog appears whose confirm button opens the
			// treasure screen, and the API is not called. Otherwise the gift request goes out with
			// mode 1. The popup closes in both cases without waiting for the request result.
			if (app.getCurrentUser().getDiamond() < 1) {
				new SweetAlertDialog(activity, 4)
						.setCustomImageResource(R.drawable.f033).setTitleText("钻石不够啦！")
						.setCancelText("知道了").setConfirmText("去购买").setShowCancelButton(true)
						.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

							@Override 
							public void onClick(final SweetAlertDialog sDialog) {
								IntentHelper.startActivity(activity,
										MeTreasureFragmentActivity_.class);
								sDialog.dismiss();
							}
						}).show();
			} else {
				api.sayHi(user.getUid(), 1, sendRainCallback);
			}
			dismiss();
			break;
		case R.id.tv_user_info_detail_hibtn:
			// The plain greeting uses mode 0 and its own result callback.
			api.sayHi(user.getUid(), 0, sayHiCallback);
			dismiss();
			break;
		default:
			break;
		}
	}


	/**
	 * Runs when the gift request returns. obj must be an ApiJsonResponseReward, and a status equal
	 * to success in any letter case counts as success.
	 */
	ResultCallback sendRainCallback = new ResultCallback() {

		@Override
		public void onResult(Object obj) {
            final ApiJsonResponseReward response = (ApiJsonResponseReward) obj;
            if (response.getStatus().equalsIgnoreCase("success")) {
                // Two gift messages are built with the two users swapped. The one queued on the
                // service is addressed to the target uid; the other is turned into the stored
                // record.
                MessageType Message = ChatMessageConverter.newGiftMessage
                        (app.getCurrentUser(), user.getUid(), "1" + GiftInfo.getGiftNameCn(giftId) ,
                                new GiftInfo(giftId, 1, response.getData().getGold()));
                service.enqueueMessage(Message);
                // 聊天记录显示
                WideRecord rr = ChatMessageConverter
                        .toRecord(ChatMessageConverter
                                        .newGiftMessage(user, app.getCurrentUser().getUid(), "1" + GiftInfo.getGiftNameCn(giftId), new GiftInfo(giftId, 1, response.getData().getGold())),
                                Short.valueOf((short) 1));
                // The record takes the target user's gender, nick, head, vip flag and sex label
                // before it is stored. Its key comes from the value insertMessage returns.
                rr.setStatus(Short.valueOf(user.getGender().shortValue()));
                rr.setRemark(user.getNick());
                rr.setTag(user.getHead());
                rr.setVip(user.getVip());
                rr.setPath(user.getSexlabel());
                rr.setKey(Long.valueOf(app.getCacheManager()
                        .insertMessage(rr)));
                // The local diamond balance is reduced by the count the server returned rather
                // than by a fixed amount; for example a balance of 10 with a count of 1 leaves 9.
                app.getCurrentUser().setDiamond(app.getCurrentUser().getDiamond() - response.getData().getCnt());
                // These extras open ChatActivity with the target user. score is added only when
                // the response has data, and messageId is the key of the stored record.
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("user", user);
                map.put("hiflower", "true");
                if (response.getData() != null) {
                    map.put("score", response.getData().getScore());
                }
                map.put("messageId", rr.getKey());

                IntentHelper.startActivity(activity,
                        ChatActivity.class, map);
                sendBroadcastMessage(rr);
            } else {
                AlertDialogs.makeText(activity, response.getMessage(), Toast.LENGTH_SHORT).show();
            }

			// Reported on success and failure alike.
			if (callback != null) {
				callback.onAction(null);
			}
		}

	};

    /**
     * Result of the plain greeting. The server message is shown first in every case; on success a
     * "hi" message is queued and a mirrored record is stored and broadcast, as in the gift flow.
     */
    ResultCallback sayHiCallback = new ResultCallback() {

        @Override
        public void onResult(Object obj) {
            final ApiJsonResponseReward response = (ApiJsonResponseReward) obj;
            AlertDialogs.makeText(activity, response.getMessage(), Toast.LENGTH_SHORT).show();

            if (response.getStatus().equalsIgnoreCase("success")) {
                MessageType sayHiMessage = ChatMessageConverter.newSayHiMessage
                        (app.getCurrentUser(), user.getUid(), "hi");
                service.enqueueMessage(sayHiMessage);

                WideRecord rr = ChatMessageConverter
                        .toRecord(ChatMessageConverter
                                .newSayHiMessage(user, app
                                .getCurrentUser().getUid(), "hi"), Short.valueOf((short) 1));
                // 聊天记录显示
                rr.setStatus(Short.valueOf(user.getGender()
                        .shortValue()));
                rr.setRemark(user.getNick());
                rr.setTag(user.getHead());
                rr.setKey(Long.valueOf(app.getCacheManager()
                        .insertMessage(rr)));
                // The parent key is set only after the record has been stored, right before it is
                // broadcast.
                rr.setParentKey(Long.valueOf(-2));
                sendBroadcastMessage(rr);
            } else {
                AlertDialogs.makeText(activity, response.getMessage(), Toast.LENGTH_SHORT).show();
            }

            if (callback != null) {
                callback.onAction(null);
            }
        }

    };



	/**
	 * Broadcasts with MainActivity's class name as the action, so only receivers registered for
	 * that action get it. The record travels as a Serializable extra named message, next to the
	 * xmpp_state value.
	 */
	public void sendBroadcastMessage(WideRecord rr) {
		Intent intent = new Intent(MainActivity.class.getName());
		intent.putExtra("xmpp_state", 4);
		Bundle bundle = new Bundle();
		bundle.putSerializable("message", rr);
		intent.putExtras(bundle);
		activity.sendBroadcast(intent);
	}

	@Override
	public void findViews() {
		allLayout = (LinearLayout) findView(R.id.ll_sayhi_pop_all);
		sendRainText = (TextView) findView(R.id.tv_user_info_detail_sendrainbtn);
		hiText = (TextView) findView(R.id.tv_user_info_detail_hibtn);
		guideImage = (ImageView) findView(R.id.iv_popup_guide_fliger);
	}

	@Override
	public void bindListeners() {
		sendRainText.setOnClickListener(this);
	}

}
