/*
 * Bottom sheet for choosing how many flowers to send in a chat. The constructor inflates the
 * layout and shows the current user's diamond count. findViews and setListeners route six quantity
 * containers and a cancel button to onClick. A quantity click first checks a stored preference:
 * the first time, a notice dialog must be confirmed before sendGift runs; after that, sendGift
 * runs at once. sendGift maps the clicked view id to a count and passes a GoldInfo to the
 * callback.
 */
package com.prinovik.activity.view;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.api.dto.GoldInfo;
import org.ellaria.app.callback.ItemActionCallback;
import org.ellaria.app.helper.PreferenceHelper;
import org.ellaria.view.dialog.SweetAlert.SweetAlertDialog;

/** 送鲜花底部弹框 */
public class SendFlowerPopup extends BasePopupWindow implements
		OnClickListener {

	private RelativeLayout flower1Container;
	private RelativeLayout flower11Container;
	private RelativeLayout flower33Container;
	private RelativeLayout flower99Container;
	private RelativeLayout flower520Container;
	private RelativeLayout flower999Container;

	private ImageButton cancelButton;
	private TextView diamondCountText;
	private ItemActionCallback sendListener;
	private Activity activity;
	private MyApplication app;

	public SendFlowerPopup(Activity activity, ItemActionCallback sendListener) {
		super(LayoutInflater.from(activity).inflate(R.layout.chat_send_flower_bottom_btn,
				null), LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		this.setAnimationStyle(R.style.ActionSheetAnimation);
		this.sendListener=sendListener;
		this.activity=activity;
		app=(MyApplication)activity.getApplication();
		// Needs diamondCountText to have been found by findViews already. The diamond count is
		// inserted into the formatted string resource and rendered as HTML.
		diamondCountText.setText(Html.fromHtml(String.format(this.activity.getResources()
				.getString(R.string.tv_chat_bottom_dialog_goldsum),
				"" + app.getCurrentUser().getDiamond())));
	}

	@Override
	public void onClick(final View v) {
		if (v.getId() == R.id.iv_send_flower_cancel){
			this.dismiss();
		}else{
			// Each click gets a new GoldInfo. The dialog listener captures it, so its count is set
			// only when sendGift eventually runs.
			final GoldInfo goldInfo=new GoldInfo();
			//获取用户信息
			final PreferenceHelper preferenceHelper=new PreferenceHelper(activity,"userInfo");
			// The flag defaults to true, so the notice appears until the user confirms it once.
			// Confirming stores false, and later clicks skip the dialog.
			if(preferenceHelper.getBoolean("chat_send_diamond", true)){
				new SweetAlertDialog(activity, 3)
				.setTitleText("附赠钻石礼物将扣除同样数量的金币")
				.setConfirmText("知道了，不再提示").setShowCancelButton(false)
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						preferenceHelper.putBoolean("chat_send_diamond", false);
						sDialog.dismiss();
						sendGift(goldInfo,v);
					}
				}).show();
				// The popup closes as soon as the dialog is shown. In this branch, the gift is
				// sent only from the dialog's confirm handler.
				this.dismiss();
			}else{
				sendGift(goldInfo,v);
				this.dismiss();
			}
		}
	}
	
	/** 根据点击的按钮设置赠送数量并回调 */
	private void sendGift(GoldInfo goldInfo,View v){
		switch(v.getId()){
		case R.id.iv_send_flower_1:
			goldInfo.setCnt(1);
			break;
		case R.id.iv_send_flower_11:
			goldInfo.setCnt(11);
			break;
		case R.id.iv_send_flower_33:
			goldInfo.setCnt(33);
			break;
		case R.id.iv_send_flower_99:
			goldInfo.setCnt(99);
			break;
		case R.id.iv_send_flower_520:
			goldInfo.setCnt(520);
			break;
		case R.id.iv_send_flower_999:
			goldInfo.setCnt(999);
			break;
		}
		// The callback fires only when the switch left a positive count. For example, a click on
		// the 520 container sends a GoldInfo with count 520.
		if (goldInfo.getCnt() > 0) {
			sendListener.onAction(goldInfo);
		}
	}

	@Override
	public void findViews() {
		flower1Container=(RelativeLayout)findView(R.id.iv_send_flower_1);
		flower11Container=(RelativeLayout)findView(R.id.iv_send_flower_11);
		flower33Container=(RelativeLayout)findView(R.id.iv_send_flower_33);
		flower99Container=(RelativeLayout)findView(R.id.iv_send_flower_99);
		flower520Container=(RelativeLayout)findView(R.id.iv_send_flower_520);
		flower999Container=(RelativeLayout)findView(R.id.iv_send_flower_999);
		cancelButton=(ImageButton)findView(R.id.iv_send_flower_cancel);
		diamondCountText=(TextView)findView(R.id.tv_inc_send_flower_bottom_btn_diamond_number);
	}

	@Override
	public void setListeners() {
		flower1Container.setOnClickListener(this);
		flower11Container.setOnClickListener(this);
		flower33Container.setOnClickListener(this);
		flower99Container.setOnClickListener(this);
		flower520Container.setOnClickListener(this);
		flower999Container.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}
}
