/*
 * Shows a form where the current user writes a message and contact details, then sends them
 * through ApiClient.submitAppeal. initViews fills the tip with the user's nick and uid, prefills
 * email and phone when they are present, and attaches a watcher that shows the message length
 * against maxLength. onCancelClick shows a loading dialog; the callback hides it, shows the server
 * message, and clears the message field when the status is success. dispatchKeyEvent swallows the
 * back key, and the activity stack entry added in onCreate is removed in onDestroy.
 */
package com.talverex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.android.dialog.LoadingDialog;
import com.prinovik.api.dto.ApiJsonResponse;
import com.prinovik.api.request.ApiClient;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.activity.ActivityStack;
import org.ellaria.view.dialog.AlertDialogs;

/**
 * @Description: 封停信息填写
 */
@WindowFeature({ Window.FEATURE_NO_TITLE, Window.FEATURE_INDETERMINATE_PROGRESS })
@EActivity(R.layout.forbit_message)
public class MeFaceVerifyActivity extends Activity {

	@ViewById
	TextView titleView;

	@ViewById
	TextView tipsView;

	@ViewById
	EditText messageInput;

	@ViewById
	EditText contactInput;

	@ViewById
	EditText phoneInput;

	@ViewById
	TextView countText;

	@ViewById
	ImageView cancelImage;

	ApiClient apiClient;

	LoadingDialog progressDialog;

	private MyApplication app;

	private String nick;
	private long uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Paired with removeActivity in onDestroy.
		ActivityStack.getInstance().addActivity(this); // 加入Activity栈
		super.onCreate(savedInstanceState);
		// Cast once here and read later in initViews for the current user's fields.
		app = (MyApplication) getApplication();
		apiClient = new ApiClient();
		progressDialog = new LoadingDialog(MeFaceVerifyActivity.this, "");
	}
	
	@Override    
	protected void onResume() {    
	    super.onResume();     
	    // Analytics session tracking; the onResume and onPause calls are kept paired.
	    com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override    
	public void onPause() {    
	       super.onPause();    
	       com.umeng.analytics.MobclickAgent.onPause(this);
	}    
	
	@Override
	protected void onDestroy() {
		ActivityStack.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@AfterViews
	void initViews() {
		titleView.setText(getResources().getString(
				R.string.forbit_message_title));
		// Prefixing with an empty string turns a null nick into the text "null" instead of leaving
		// it null.
		nick = "" + app.getCurrentUser().getNick();
		uid = app.getCurrentUser().getUid();

		// The resource string takes nick first and uid second, and is rendered as HTML.
		String str = String.format(
				getResources().getString(R.string.forbit_message_t1), nick, uid);
		tipsView.setText(Html.fromHtml(str));
		addTextWatcher();
		// Prefills only non-empty values, so fields stay blank for users without an email or
		// phone.
		if (!StringUtils.isEmpty(app.getCurrentUser().getEmail())) {
			contactInput.setText("" + app.getCurrentUser().getEmail());
		}
		if (!StringUtils.isEmpty(app.getCurrentUser().getPhone())) {
			phoneInput.setText("" + app.getCurrentUser().getPhone());
		}
	}

	@Click
	void onCancelClick() {
		// 提交申诉
		progressDialog.showLoading();
		apiClient.submitAppeal(messageInput.getText().toString(), phoneInput.getText().toString(),
				contactInput.getText().toString(), new ResultCallback() {
					@Override
					public void onResult(Object result) {
						// The dialog is hidden before the response is read.
						progressDialog.hideLoading();
						ApiJsonResponse response = (ApiJsonResponse) result;
						AlertDialogs.makeText(MeFaceVerifyActivity.this, response.getMessage(), 0).show();
						// The status comparison ignores case. Only the message is cleared on
						// success; phone and contact stay filled for another submission.
						if ("success".equalsIgnoreCase(response.getStatus())) {
							clearInput();
						}
					}
				});
	}

	void clearInput() {
		messageInput.setText("");
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every back key event, down and up alike, is consumed, so back never leaves this screen.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	private void addTextWatcher() {
		messageInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable editable) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Example: after 12 characters the counter reads "12/300". The count is only
				// displayed.
				countText.setText(s.length() + "/" + maxLength);
			}
		});
	}

	int maxLength = 300;
}
