/*
 * Lets the current user change their password through two password fields, each with a show/hide
 * checkbox and a focus-dependent background. Text-change handlers enable the title-bar confirm
 * button and the finish button only once the input is long enough. Either button runs
 * submitChangePassword, which checks both fields locally, shows a loading dialog and sends the old
 * and new password through ApiClient. The result callback dismisses the dialog, shows any server
 * message and, on a success status, stores the returned password on the current user and closes
 * the screen. View binding and the initViews call happen in MeChangePasswdActivity_ after this
 * onCreate.
 */
package com.talverex.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.android.dialog.LoadingDialog;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.api.dto.ApiJsonResponseChangePwd;
import com.prinovik.api.request.ApiClient;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FocusChange;
import org.androidannotations.annotations.ViewById;
import org.ellaria.base.util.StringUtils;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.view.activity.ActivityStack;
import org.ellaria.view.dialog.AlertDialogs;
import org.ellaria.view.text.ClearEditText;

@EActivity(R.layout.me_setting_change_passwd)
public class MeChangePasswdActivity extends BaseActivity {

	/**
	 * Cast from getApplication in onCreate; the result callback reads the current user from it.
	 */
	MyApplication app;

	/**
	 * One client per screen, created in onCreate before any submit can happen.
	 */
	ApiClient apiClient;

	@ViewById
	TextView titleText;

	@ViewById
	TextView rightButton;

	@ViewById
	LinearLayout oldPasswordLayout;

	@ViewById
	LinearLayout newPasswordLayout;

	@ViewById
	ClearEditText oldPasswordEdit;

	@ViewById
	ClearEditText newPasswordEdit;

	@ViewById
	Button finishButton;

	/**
	 * Created in onCreate, shown just before the request is sent and dismissed in
	 * changePasswordCallback.
	 */
	private LoadingDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityStack.getInstance().push(this);
		super.onCreate(savedInstanceState);
		// These fields are set after super.onCreate but before the subclass sets the layout, so
		// they exist by the time initViews or any handler runs.
		this.app = (MyApplication) this.getApplication();
		this.apiClient = new ApiClient();
		this.progressDialog = new LoadingDialog(this, "");
	}

	@AfterViews
	void initViews() {
		titleText.setText("修改密码");
		rightButton.setText("确定");
		// Both submit controls start disabled; only the text-change handlers turn them on.
		AppUtils.setTextViewEnabled(rightButton, false);
		AppUtils.setViewEnabled((View) finishButton, false);
	}

	// 显示或隐藏原始密码
	@CheckedChange(R.id.cb_user_charge_old_password_hide_show)
	void toggleOldPasswordVisibility(CompoundButton compoundButton,
			boolean isChecked) {
		if (isChecked) {
			oldPasswordEdit
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
			// Places the cursor after the last character once the text is shown in its new form,
			// in both branches.
			oldPasswordEdit.setSelection(oldPasswordEdit.getText().length());
		} else {
			oldPasswordEdit.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			oldPasswordEdit.setSelection(oldPasswordEdit.getText().length());
		}
	}

	// 显示或隐藏新密码
	@CheckedChange(R.id.cb_user_charge_new_password_hide_show)
	void toggleNewPasswordVisibility(CompoundButton compoundButton,
			boolean isChecked) {
		if (isChecked) {
			newPasswordEdit
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
			newPasswordEdit.setSelection(newPasswordEdit.getText().length());
		} else {
			newPasswordEdit.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			newPasswordEdit.setSelection(newPasswordEdit.getText().length());
		}
	}

	@FocusChange(R.id.edt_me_charge_new_password)
	void onNewPasswordFocusChanged(View v, boolean hasFocus) {
		if (hasFocus) {
			newPasswordLayout
					.setBackgroundResource(R.drawable.new_shape_edit_selector_bg_focus);
		} else {
			newPasswordLayout
					.setBackgroundResource(R.drawable.new_shape_edit_selector_bg_nomal);
		}
	}

	@FocusChange(R.id.edt_me_charge_old_password)
	void onOldPasswordFocusChanged(View v, boolean hasFocus) {
		if (hasFocus) {
			oldPasswordLayout
					.setBackgroundResource(R.drawable.new_shape_edit_selector_bg_focus);
		} else {
			oldPasswordLayout
					.setBackgroundResource(R.drawable.new_shape_edit_selector_bg_nomal);
		}
	}

	@AfterTextChange(R.id.edt_me_charge_old_password)
	void onOldPasswordChanged(Editable editable) {
		// Six or more characters in both fields enable submitting; for example, an old value of
		// "abc123" (6) and a new value of "abcde" (5) keep both controls disabled until one more
		// character is typed into the new field.
		if (editable.length() > 5 && newPasswordEdit.getText().length() > 5) {
			AppUtils.setTextViewEnabled(rightButton, true);
			AppUtils.setViewEnabled((View) finishButton, true);
		} else {
			AppUtils.setTextViewEnabled(rightButton, false);
			AppUtils.setViewEnabled((View) finishButton, false);
		}
	}

	@AfterTextChange(R.id.edt_me_charge_new_password)
	void onNewPasswordChanged(Editable editable) {
		// isShown is false when the old-password row or any ancestor is not visible, and then only
		// the new password's length decides.
		if (oldPasswordLayout.isShown()) {
			if (editable.length() > 5
					&& oldPasswordEdit.getText().length() > 5) {
				AppUtils.setTextViewEnabled(rightButton, true);
				AppUtils.setViewEnabled((View) finishButton, true);
			} else {
				AppUtils.setTextViewEnabled(rightButton, false);
				AppUtils.setViewEnabled((View) finishButton, false);
			}
		} else {
			if ((editable.length() > 5)) {
				AppUtils.setTextViewEnabled(rightButton, true);
				AppUtils.setViewEnabled((View) finishButton, true);
			} else {
				AppUtils.setTextViewEnabled(rightButton, false);
				AppUtils.setViewEnabled((View) finishButton, false);
			}
		}
	}

	@Click(R.id.titile_bt_left)
	void onBackClicked() {
		// Leaves the screen without sending anything.
		finish();
	}

	@Click(R.id.titile_bt_right)
	void onRightClicked() {
		submitChangePassword();
	}

	private void submitChangePassword() {
		String oldPassword = oldPasswordEdit.getText().toString();
		String newPassword = newPasswordEdit.getText().toString();
		// The new password is checked first, then the old one. Each must be non-empty and at least
		// six characters long, and the two must differ. The first failure shows a toast and
		// returns before any request is made.
		if (StringUtils.isEmpty(newPassword)) {
			AlertDialogs.makeText(this, "密码不能为空哦",
					Toast.LENGTH_SHORT).show();
			return;
		} else if (newPassword.length() < 6) {
			AlertDialogs.makeText(this, "密码位数在6-16之间",
					Toast.LENGTH_SHORT).show();
			return;
		}

		if (StringUtils.isEmpty(oldPassword)) {
			AlertDialogs.makeText(this, "密码不能为空哦",
					Toast.LENGTH_SHORT).show();
			return;
		} else if (oldPassword.length() < 6) {
			AlertDialogs.makeText(this, "密码位数在6-16之间",
					Toast.LENGTH_SHORT).show();
			return;
		} else if (oldPassword.equals(newPassword)) {
			AlertDialogs.makeText(this, "旧密码和新密码一致",
					Toast.LENGTH_SHORT).show();
			return;
		}

		// The dialog stays up until changePasswordCallback dismisses it.
		this.progressDialog.show();
		apiClient.changePassword(oldPassword, newPassword,
				changePasswordCallback);
	}

	// 修改密码请求的结果回调
	ResultCallback changePasswordCallback = new ResultCallback() {
		// Receives the changePassword result and casts it to ApiJsonResponseChangePwd before
		// reading message, status and data.
		@Override
		public void onResult(Object result) {
			// The dialog is dismissed before the result is inspected, so it also closes when the
			// result is null.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			ApiJsonResponseChangePwd response = (ApiJsonResponseChangePwd) result;
			if (response != null) {
				if (StringUtils.isNotEmpty(response.getMessage())) {
					AlertDialogs.makeText(getBaseContext(),
							"" + response.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
				// The status is compared case-insensitively. On success, the password returned by
				// the server replaces the one on the current user and the screen closes. Any other
				// status leaves the screen open with the inputs unchanged.
				if ("success".equalsIgnoreCase(response.getStatus())) {
					app.getCurrentUser().setPasswd(
							response.getData().getUser().getPasswd());
					finish();
				}
			}
		}
	};

	@Click(R.id.btn_user_forgot_finish)
	void onFinishClicked() {
		submitChangePassword();
	}

}
