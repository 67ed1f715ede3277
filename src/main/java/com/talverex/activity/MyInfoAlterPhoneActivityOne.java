/*
 * Lets the user keep the number from the "number" extra as their contact phone, or switch to
 * entering another number on MyInfoAlterPhoneActivityTwo_. Keeping the number calls bindPhone
 * without a verification code. On success, a broadcast carrying the number goes to the
 * MyInfoActivity action, and then this screen closes.
 */
package com.talverex.activity;

import android.content.Intent;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.prinovik.android.dialog.LoadingDialog;
import com.prinovik.api.dto.ApiJsonResponse;
import com.prinovik.api.request.ApiClient;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.dialog.AlertDialogs;

/**
 * 设置联系电话的第一步：用已验证的登录手机号作联系电话（无需验证码），或换用其他号码
 * （MyInfoAlterPhoneActivityTwo_，需短信验证）。
 */
@EActivity(R.layout.myinfo_alterphone_view_one)
public class MyInfoAlterPhoneActivityOne extends BaseActivity {

	@ViewById
	TextView titleView;
	@ViewById
	TextView numberText;
	@Extra
	String number;

	private LoadingDialog loadingDialog;

	/**
	 * Has no annotation of its own: the subclass calls it from onViewChanged after titleView and
	 * numberText are bound, and that is also where loadingDialog gets created.
	 */
	void setupViews() {
		loadingDialog = new LoadingDialog(this);
		titleView.setText("联系电话");
		numberText.setText("已验证的手机号：" + number);
	}

	@Click
	void onBackClicked() {
		finish();
	}

	@Click
	void onUseNumberClicked() {
		loadingDialog.showLoading();
		// The code argument is null because this number is presented as already verified; only the
		// other-number screen collects an SMS code.
		new ApiClient().bindPhone(number, null, new ResultCallback() {
			@Override
			public void onResult(Object result) {
				loadingDialog.hideLoading();
				ApiJsonResponse res = (ApiJsonResponse) result;
				if (res == null) {
					return;
				}
				// Any server message is shown whatever the status; the broadcast and close happen
				// only when the status equals "success" ignoring case.
				if (StringUtils.isNotEmpty(res.getMessage())) {
					AlertDialogs.makeText(MyInfoAlterPhoneActivityOne.this, res.getMessage(), 0).show();
				}
				if ("success".equalsIgnoreCase(res.getStatus())) {
					Intent intent = new Intent(MyInfoActivity.class.getName());
					intent.putExtra("number", number);
					// Restricting the broadcast to this package means only receivers inside the
					// app get the new number.
					intent.setPackage(getPackageName());
					sendBroadcast(intent);
					finish();
				}
			}
		});
	}

	@Click
	void onOtherNumberClicked() {
		IntentHelper.startActivity(this, MyInfoAlterPhoneActivityTwo_.class);
		// Finishing after the start means pressing back on the second screen skips this one.
		finish();
	}
}
