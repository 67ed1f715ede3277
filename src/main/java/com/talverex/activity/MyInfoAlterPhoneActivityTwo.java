/*
 * Changes the contact phone. The user enters an 11-digit number, requests an SMS code through
 * sendValidCode, and submits the number with that code through bindPhone. They can also clear the
 * existing number with clearInfo("tel"). A successful send starts a 60-second countdown on the
 * handler. Both submit and delete end in PhoneCallback, which broadcasts the resulting number and
 * closes the screen. onDestroy removes any pending countdown tick.
 */
package com.talverex.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.android.dialog.LoadingDialog;
import com.prinovik.api.dto.ApiJsonResponse;
import com.prinovik.api.dto.User;
import com.prinovik.api.request.ApiClient;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.dialog.AlertDialogs;

/**
 * 修改联系电话：新号码收到短信验证码后提交（bindPhone），或删除现有的联系电话（clearInfo）。
 * 结果以 MyInfoActivity 的广播（"number"）告知资料页。
 */
@EActivity(R.layout.myinfo_alterphone_view_other_verfiy)
public class MyInfoAlterPhoneActivityTwo extends BaseActivity {

	@ViewById
	EditText mobileEdit;
	@ViewById
	Button titleRightButton;
	@ViewById
	TextView titleView;
	@ViewById
	TextView verifyCodeText;
	@ViewById
	TextView deleteChatInfoText;
	@ViewById
	EditText verifyCodeEdit;
	@Extra
	User userInfo;
	@App
	MyApplication application;

	private ApiClient apiClient;
	private LoadingDialog loadingDialog;
	/**
	 * Seconds left before another code may be requested; while it is above 0, onVerifyCodeClicked
	 * does nothing.
	 */
	private int countdown;
	private Handler handler = new Handler();

	/**
	 * Each tick decrements the count and reposts itself after 1000 ms while the count stays
	 * positive. Starting from 60, the first tick after one second shows "59S"; the sixtieth tick
	 * reaches 0, restores the re-request label and stops.
	 */
	private Runnable countdownTask = new Runnable() {
		@Override
		public void run() {
			countdown--;
			if (countdown > 0) {
				verifyCodeText.setText(countdown + "S");
				handler.postDelayed(this, 1000L);
			} else {
				verifyCodeText.setText("重新获取");
			}
		}
	};

	void setupViews() {
		apiClient = new ApiClient();
		loadingDialog = new LoadingDialog(this);
		titleView.setText("修改联系电话");
		titleRightButton.setVisibility(View.GONE);
		verifyCodeText.setText("获取验证码");
		// The delete option appears only when the passed user already has a tel; that number also
		// becomes the input hint.
		if (userInfo != null && StringUtils.isNotEmpty(userInfo.getTel())) {
			mobileEdit.setHint(userInfo.getTel());
			deleteChatInfoText.setVisibility(View.VISIBLE);
		} else {
			deleteChatInfoText.setVisibility(View.GONE);
		}
	}

	@Click
	void onTitleLeftClicked() {
		finish();
	}

	@Click
	void onVerifyCodeClicked() {
		String phone = mobileEdit.getText().toString();
		// Requires both the isValidPhone check and exactly 11 characters.
		if (!StringUtils.isValidPhone(phone) || phone.length() != 11) {
			AlertDialogs.makeText(this, "请正确输入您的手机号码", 0).show();
			return;
		}
		// Validation runs first, so bad input still shows the error during a countdown.
		if (countdown > 0) {
			return;
		}
		loadingDialog.showLoading();
		apiClient.sendValidCode(phone, new ResultCallback() {
			@Override
			public void onResult(Object result) {
				loadingDialog.hideLoading();
				ApiJsonResponse res = (ApiJsonResponse) result;
				if (res == null || !"success".equalsIgnoreCase(res.getStatus())) {
					if (res != null) {
						AlertDialogs.makeText(MyInfoAlterPhoneActivityTwo.this, res.getMessage(), 0).show();
					}
					return;
				}
				// The countdown starts only after a successful send; on failure the server message
				// is shown and a new request stays allowed.
				countdown = 60;
				handler.postDelayed(countdownTask, 1000L);
			}
		});
	}

	@Click
	void onBindMobileOkClicked() {
		final String phone = mobileEdit.getText().toString();
		if (!StringUtils.isValidPhone(phone) || phone.length() != 11) {
			AlertDialogs.makeText(this, "请正确输入您的手机号码", 0).show();
			return;
		}
		if (StringUtils.isEmpty(verifyCodeEdit.getText().toString())) {
			AlertDialogs.makeText(this, "验证码不能为空", 0).show();
			return;
		}
		loadingDialog.showLoading();
		// The callback keeps this phone so the broadcast carries the number that was bound.
		apiClient.bindPhone(phone, verifyCodeEdit.getText().toString(), new PhoneCallback(phone));
	}

	@Click
	void onDeleteChatInfoClicked() {
		loadingDialog.showLoading();
		// An empty string is broadcast as the number after deletion.
		apiClient.clearInfo("tel", new PhoneCallback(""));
	}

	/** 成功时把新的联系电话（删除时为空）广播给资料页并关闭。 */
	private class PhoneCallback implements ResultCallback {
		private final String number;

		PhoneCallback(String number) {
			this.number = number;
		}

		@Override
		public void onResult(Object result) {
			loadingDialog.hideLoading();
			ApiJsonResponse res = (ApiJsonResponse) result;
			if (res == null) {
				return;
			}
			if (StringUtils.isNotEmpty(res.getMessage())) {
				AlertDialogs.makeText(MyInfoAlterPhoneActivityTwo.this, res.getMessage(), 0).show();
			}
			if ("success".equalsIgnoreCase(res.getStatus())) {
				Intent intent = new Intent(MyInfoActivity.class.getName());
				intent.putExtra("number", number);
				intent.setPackage(getPackageName());
				sendBroadcast(intent);
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Dropping pending ticks stops countdownTask from updating verifyCodeText after the screen
		// is destroyed.
		handler.removeCallbacks(countdownTask);
		super.onDestroy();
	}
}
