/*
 * Login screen: it collects an account and a password, enables the login button from their
 * lengths, validates the input on click and hands it with device profile info to apiClient.login,
 * with loginCallback as the callback. LoginActivity_.onViewChanged binds the view fields and
 * attaches every handler here by view id, then calls initWeixin. initWeixin fetches the edit
 * fields, disables the button, pre-fills the username from the launching intent and runs
 * initLoginSdks. The activity registers itself with ActivityStack in onCreate and removes itself
 * in onDestroy. The back key and the title's left button both return to LoginFirstTimeActivity_
 * and close this screen.
 */
package com.talverex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.prinovik.android.data.ProfileInfo;
import com.prinovik.android.utils.AppUtils;
import com.sina.weibo.sdk.widget.LoginButton;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FocusChange;
import org.ellaria.app.net.NetworkUtils;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.activity.ActivityStack;
import org.ellaria.view.dialog.AlertDialogs;
import org.ellaria.view.dialog.SweetAlert.SweetAlertDialog;

@EActivity(R.layout.login)
public class LoginActivity extends AuthLoginActivityBase {

	@ViewById
	LinearLayout usernameLayout;

	@ViewById
	LinearLayout passwordLayout;

	@ViewById
	TextView loginButton2;

	@ViewById
	TextView titleText;

	@ViewById
	View headerLine;

	LoginActivity loginActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Registered before super.onCreate, and paired with finishActivity in onDestroy.
		ActivityStack.getInstance().push(this);
		super.onCreate(savedInstanceState);
	}

	@FocusChange
	void onUsernameFocusChanged(View view, boolean hasFocus) {
		if (hasFocus) {
			// The highlight goes on the surrounding row layout, not on the EditText itself.
			usernameLayout.setBackgroundResource(R.drawable.shape_edit_bg_focus);
		} else {
			usernameLayout.setBackgroundResource(R.drawable.shape_edit_bg_normal);
		}
	}

	@FocusChange
	void onPasswordFocusChanged(View view, boolean hasFocus) {
		if (hasFocus) {
			passwordLayout.setBackgroundResource(R.drawable.shape_edit_bg_focus);
		} else {
			passwordLayout.setBackgroundResource(R.drawable.shape_edit_bg_normal);
		}
	}

	@CheckedChange
	void onPasswordVisibilityChanged(CompoundButton v, boolean checked) {
		if (checked) {
			// 显示密码
			passwordField.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
			// Changing the transformation method can move the caret, so it is put back at the end
			// of the current text.
			passwordField.setSelection(passwordField.getText().length());
		} else {
			// 隐藏密码
			passwordField.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			passwordField.setSelection(passwordField.getText().length());
		}
	}

	@AfterViews
	void initWeixin() {
		// 检查网络
		if (!NetworkUtils.isNetworkAvailable(this)) {
			// Only a warning: show() does not block, so the setup below runs whether or not the
			// dialog is dismissed.
			new SweetAlertDialog(
					LoginActivity.this,
					1)
					.setTitleText("当前无网络连接")
					.setConfirmText("确定")
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sDialog) {

							sDialog.dismiss();

						}
					})
					.show();
		}
		// These three fields are declared on AuthLoginActivityBase and are not bound in
		// LoginActivity_.onViewChanged, so they are looked up here. passwordField must be set
		// before the setText below, because that setText fires onUsernameTextChanged, which reads
		// passwordField.
		userNameField = (EditText) findViewById(R.id.txt_login_username);
		passwordField = (EditText) findViewById(R.id.txt_login_passwd);
		loginButton = (LoginButton) findViewById(R.id.login_button_default);

		titleText.setText("登录");

		// Starts disabled, and the two text watchers below re-evaluate it on each edit.
		loginButton2.setEnabled(false);

		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {
			String username_br = bundle
					.getString("usersplash");

			if (!StringUtils.isEmpty(username_br) && !"null".equalsIgnoreCase(username_br)) {
				userNameField.setText(username_br);
			}

		}

		initLoginSdks();
	}

	 @AfterTextChange
	 void onPasswordTextChanged(Editable editable) {
		// Needs at least six password characters and a non-empty username, the same minimum that
		// onLoginClicked checks. For example, username "x" with password "12345" stays disabled,
		// and one more character enables the button.
		if (editable.length() >= 6 && userNameField.getText().length() > 0) {
			loginButton2.setEnabled(true);
		} else {
			loginButton2.setEnabled(false);
		}
	 }

	 @AfterTextChange
	 void onUsernameTextChanged(Editable editable) {
		// Re-evaluated on each username edit; here any non-empty password is enough.
		if (editable.length() > 0 && passwordField.getText().length() > 0) {
			loginButton2.setEnabled(true);
		} else {
			loginButton2.setEnabled(false);
		}
	 }

	 @Click
	 void onWeixinLoginClicked() {
		// The Weixin and QQ buttons delegate to login methods of AuthLoginActivityBase.
		loginWeixin();
	 }

	 @Click
	 void goToFirstTimeLogin() {
		Intent intent = new Intent();
		// Targets the LoginFirstTimeActivity_ subclass so that its view binding runs. The finish()
		// below removes this screen, so it is not returned to.
		intent.setClass(this, LoginFirstTimeActivity_.class);
		this.startActivity(intent);
		overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
		this.finish();
	 }

	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goToFirstTimeLogin();
			// Returning true consumes the back key, so the default back handling does not run in
			// addition to goToFirstTimeLogin.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	 }

	@Override
	protected void onDestroy() {

		// Cleared so that the null check in onLoginClicked skips showing it once the activity is
		// being torn down.
		loadingDialog = null;
		ActivityStack.getInstance().finishActivity(this);
		super.onDestroy();
	}

	 @Click
	 void onLoginClicked() {
		// Reset on every attempt, before any validation.
		loggedIn = false;
		String username = userNameField.getText().toString();
		String password = passwordField.getText().toString();

		// The checks run in order, and the first failure shows its message and stops: empty
		// account, empty password, password shorter than six, then an account that is neither an
		// email nor a mobile number. For example, account "abc" with password "123456" passes the
		// first three and fails the format check.
		if (StringUtils.isEmpty(username)) {
			AlertDialogs.makeText(this, "账号不能为空", 0).show();
			return;
		}

		if (StringUtils.isEmpty(password)) {
			AlertDialogs.makeText(this, "密码不能为空", 0).show();
			return;
		}
		if (!StringUtils.isEmpty(password) && password.length() < 6) {
			AlertDialogs.makeText(this, "密码长度在6-16之间", 0).show();
			return;
		}

		if (!(StringUtils.isEmail(username)
				|| StringUtils.isMobileNumber(username))) {
			AlertDialogs.makeText(this, "请正确填写您的账号", 0).show();
			return;
		}

		// loadingDialog is null after onDestroy, hence the guard.
		if (loadingDialog != null) {
			loadingDialog.show();
		}
		ProfileInfo profileInfo = AppUtils.getProfileInfo(this);
		// The result is not handled here; it arrives through loginCallback.
		apiClient.login(userNameField.getText()
				.toString(), passwordField.getText().toString(), profileInfo,
				loginCallback);

	}

	 @Click
	 void onForgotPasswordClicked() {
		Intent intent = new Intent();
		// Unlike goToFirstTimeLogin, this does not finish the login screen, so leaving the reset
		// flow lands back here.
		intent.setClass(this, UserForgotVerifyActivity_.class);
		this.startActivity(intent);

	}

	 @Click
	 void onQqLoginClicked() {
		loginQq();
	 }
}
