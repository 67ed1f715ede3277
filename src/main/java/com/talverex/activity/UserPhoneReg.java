/*
 * Runs the phone-number registration screen. The user enters an 11-character phone number, a
 * password and an SMS verification code, and accepts the agreement. The screen then opens
 * UserReg1_ with the code and a User that holds the phone and password. Text and checkbox watchers
 * keep both submit buttons and the resend control enabled only while the input looks valid, and
 * submitRegistration repeats the checks before any request. Submission is a callback chain:
 * checkValidCode answers into regCallback, which on success calls checkUserExists, whose answer
 * lands in checkCodeCallback. Sending a code is a separate chain through sendCodeCallback, which
 * starts a one-second countdown on the shared handler and countdown field.
 */
package com.talverex.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.android.dialog.LoadingDialog;
import com.prinovik.android.utils.AppHelper;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.android.utils.StatUtils;
import com.prinovik.api.dto.ApiJsonResponse;
import com.prinovik.api.dto.User;
import com.prinovik.api.request.ApiClient;
import com.sina.weibo.sdk.widget.LoginButton;

import java.util.HashMap;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FocusChange;
import org.androidannotations.annotations.ViewById;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.activity.ActivityStack;
import org.ellaria.view.dialog.AlertDialogs;
import org.ellaria.view.text.ClearEditText;

/**
 * The view fields and the annotated handlers are bound and wired by the UserPhoneReg_ subclass, so
 * without it the view fields stay null.
 */
@EActivity(R.layout.user_phone_reg)
public class UserPhoneReg extends AuthLoginActivityBase
{
	@ViewById
	TextView loginHintView;
	@ViewById
	View headDivider;
	@ViewById
	Button submitButton;
	@ViewById
	TextView agreementText;
	@ViewById
	LinearLayout passwordLayout;
	@ViewById
	LinearLayout usernameLayout;
	@ViewById
	Button nextButton;
	@ViewById
	CheckBox passwordToggle;
	@ViewById
	CheckBox agreeCheckBox;
	
	/**
	 * Filled in during submitRegistration. The phone is set first and the password only after the
	 * password and agreement checks pass. A later failed check leaves the earlier value in place,
	 * and the same object is later handed to UserReg1_.
	 */
	User user;
	@App
	MyApplication application;
	/**
	 * Used for the code-check, existence-check and send-code requests, while each analytics post
	 * builds its own fresh ApiClient.
	 */
	ApiClient accountApi;
	/**
	 * Shown while a submission is in flight and dismissed on every exit of the callback chain, and
	 * also in onStop.
	 */
	LoadingDialog loadingDialog2;
	/**
	 * Set in onCreate before the layout is bound, because setupViews and every callback use it as
	 * the Context for events and dialogs.
	 */
	Activity activity;
	String verifyText;
	
	@ViewById
	ClearEditText usernameEdit;
	@ViewById
	EditText passwordEdit;
	@ViewById
	EditText verifyCodeEdit;
	@ViewById
	TextView resendView;
	@ViewById
	TextView titleText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Registered with the shared ActivityStack before anything else; onDestroy removes this
		// same instance through finishActivity.
		ActivityStack.getInstance().push(this);
		super.onCreate(savedInstanceState);
		// Creates the client, loading dialog and empty User before the subclass sets the layout
		// and runs setupViews, so every handler finds them already in place.
		initWeixin();
		activity = this;
		
	}
	
	void initWeixin()
	{
		accountApi = new ApiClient();
		loadingDialog2 = new LoadingDialog(UserPhoneReg.this);
		
		user = new User();
	}
	
	@Click
	void onNextClicked()
	{
		submitRegistration();
	}
	
	/**
	 * Checks run in a fixed order and stop at the first failure with a dialog: phone exactly 11
	 * characters, password at least 6, agreement checked, then the code non-empty after trimming.
	 * Only after all pass does it log the event, show the loading dialog and ask the server to
	 * verify the code; the flow continues in regCallback. The 16-character password cap is
	 * enforced only by updateSubmitState keeping the buttons disabled.
	 */
	private void submitRegistration()
	{
		
		String username = usernameEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		
		if (StringUtils.isNotEmpty(username) && username.length() == 11)
		{
			user.setPhone(username);
		} else
		{
			AlertDialogs.createDialog(UserPhoneReg.this, "请正确填写手机号码", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if (password.length() < 6)
		{
			AlertDialogs.createDialog(this, "密码不能少于6位", Toast.LENGTH_SHORT).show();
			return;
		} else if (!agreeCheckBox.isChecked())
		{
			AlertDialogs.createDialog(this, "必须同意注册协议", Toast.LENGTH_SHORT).show();
			return;
		} else
		{
			user.setPasswd(password);
		}
		
		String code = verifyCodeEdit.getText().toString().trim();
		if (StringUtils.isEmpty(code))
		{
			AlertDialogs.createDialog(this, "请输入验证码", Toast.LENGTH_SHORT).show();
			return;
			
		}
		StatUtils.trackEvent(this, "reg_base_info_next_event_v2");
		new ApiClient().postEvent("reg_base_info_next_event_v2", AppHelper.getInstance().buildEventPost(this));
		if (loadingDialog2 != null)
		{
			loadingDialog2.show();
		}
		// The phone is taken from user, set just above, not re-read from the field.
		accountApi.checkValidCode(user.getPhone(), code, regCallback);
		
	}
	
	@Click
	void onWeixinLoginClicked()
	{
		loginWeixin();
		
	}
	
	@Click
	void onQqLoginClicked()
	{
		loginQq();
		
	}
	
	/**
	 * Runs once the views are bound. Both submit buttons and the resend control start disabled
	 * until the watchers see valid input, and the agreement label is rendered from an HTML string
	 * resource.
	 */
	@AfterViews
	void setupViews()
	{
		
		loginButton = (LoginButton) findViewById(R.id.login_button_default);
		initLoginSdks();
		
		titleText.setText("手机注册");
		nextButton.setText("下一步");
		
		AppUtils.setViewEnabled((TextView) nextButton, false);
		AppUtils.setViewEnabled(submitButton, false);
		resendView.setEnabled(false);
		resendView.setBackgroundResource(R.drawable.new_shape_grey_noenabled);
		
		String reg_verify_event = "reg_verify_event_v2";
		StatUtils.trackEvent(activity, reg_verify_event);
		new ApiClient().postEvent(reg_verify_event, AppHelper.getInstance().buildEventPost(this));
		agreementText.setText(Html.fromHtml(getResources().getString(R.string.user_reg_name_protocal)));
		
	}
	
	@Click
	void onLoginLinkClicked()
	{
		IntentHelper.startActivity(this, LoginActivity_.class);
	}
	
	/**
	 * Example: typing the 11th digit enables the resend control with the yellow background, and
	 * deleting one disables it again. The submit state is then recomputed from all fields.
	 */
	@AfterTextChange
	void onUsernameChanged(Editable editable)
	{
		if (editable.length() == 11)
		{
			resendView.setEnabled(true);
			resendView.setBackgroundResource(R.drawable.new_shape_common_yellow_selector_bg);
		} else
		{
			resendView.setEnabled(false);
			resendView.setBackgroundResource(R.drawable.new_shape_grey_noenabled);
		}
		updateSubmitState();
	}
	
	@AfterTextChange
	void onVerifyChanged(Editable editable)
	{
		updateSubmitState();
	}
	
	@AfterTextChange
	void onPasswordChanged(Editable editable)
	{
		updateSubmitState();
	}
	
	/**
	 * Enables both buttons together only when all of these hold: password 6 to 16 characters,
	 * phone exactly 11, any code, and the agreement checked. For example, a 17-character password
	 * disables both even if everything else is valid. Called from every text watcher and from the
	 * agreement checkbox.
	 */
	private void updateSubmitState()
	{
		
		if (passwordEdit.getText().length() >= 6 && passwordEdit.getText().length() <= 16 && usernameEdit.getText().length() == 11 && verifyCodeEdit.getText().length() > 0
				&& agreeCheckBox.isChecked())
		{
			AppUtils.setViewEnabled(submitButton, true);
			AppUtils.setViewEnabled((TextView) nextButton, true);
		} else
		{
			AppUtils.setViewEnabled(submitButton, false);
			AppUtils.setViewEnabled((TextView) nextButton, false);
		}
		
	}
	
	@Override
	protected void onStop()
	{
		// Dismissing here keeps the loading dialog from staying up once another screen, such as
		// UserReg1_, covers this one.
		if (loadingDialog2 != null)
		{
			loadingDialog2.dismiss();
		}
		super.onStop();
	}
	
	@CheckedChange
	void onPasswordVisibilityChanged(CompoundButton button, boolean checked)
	{
		// Checked shows the password as plain text. After either switch the selection is moved to
		// the end so the cursor stays after the last character.
		if (checked)
		{
			passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			passwordEdit.setSelection(passwordEdit.getText().length());
		} else
		{
			passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
			passwordEdit.setSelection(passwordEdit.getText().length());
		}
	}
	
	@Click
	void onSendCodeClicked()
	{
		// ignore taps while the resend countdown is still running
		if (countdown > 0)
		{
			return;
		} else
		{
			
			// Editing the phone can re-enable the resend control while a countdown runs, which is
			// why the countdown guard comes first. The control is disabled before the request and
			// re-enabled only by a failed reply or by the end of the countdown.
			String phone = usernameEdit.getText().toString();
			if (!StringUtils.isEmpty(phone) && phone.length() == 11)
			{
				AppUtils.setViewEnabled((View) resendView, false);
				accountApi.sendValidCode(phone, sendCodeCallback);
			} else
			{
				AlertDialogs.createDialog(activity, "请正确填写手机号码", Toast.LENGTH_SHORT).show();
				return;
			}
			
		}
		
	}
	
	@FocusChange
	void onUsernameFocusChanged(View v, boolean focused)
	{
		if (focused)
		{
			usernameLayout.setBackgroundResource(R.drawable.shape_edit_bg_focus);
		} else
		{
			usernameLayout.setBackgroundResource(R.drawable.shape_edit_bg_normal);
		}
	}
	
	@FocusChange
	void onPasswordFocusChanged(View v, boolean focused)
	{
		if (focused)
		{
			passwordLayout.setBackgroundResource(R.drawable.shape_edit_bg_focus);
		} else
		{
			passwordLayout.setBackgroundResource(R.drawable.shape_edit_bg_normal);
		}
	}
	
	@Click
	void onSubmitClicked()
	{
		submitRegistration();
	}
	
	@Click
	void onBackClicked()
	{
		IntentHelper.startActivity(UserPhoneReg.this, LoginFirstTimeActivity_.class);
		finish();
	}
	
	/**
	 * The back key is routed through onBackClicked, so it opens LoginFirstTimeActivity_ and
	 * finishes this screen. Returning true marks the key as consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			onBackClicked();
			result = true;
		} else
		{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
	protected void onDestroy()
	{
		if (loadingDialog != null)
		{
			loadingDialog = null;
		}
		// Removes the ActivityStack entry that onCreate pushed.
		ActivityStack.getInstance().finishActivity(this);
		
		super.onDestroy();
	}
	
	/**
	 * Answer to checkValidCode. A null response only hides the dialog, and a status other than
	 * success (case-insensitive) shows the server message. On success the dialog stays up while
	 * the phone, read again from the field, goes to checkUserExists.
	 */
	private ResultCallback regCallback = new ResultCallback()
	{
		@Override
		public void onResult(Object result)
		{
			ApiJsonResponse response = (ApiJsonResponse) result;
			if (response == null)
			{
				loadingDialog2.dismiss();
				return;
			} else if (!"success".equalsIgnoreCase(response.getStatus()))
			{
				AlertDialogs.createDialog(activity, response.getMessage(), Toast.LENGTH_SHORT).show();
				loadingDialog2.dismiss();
				return;
			} else
			{
				accountApi.checkUserExists(usernameEdit.getText().toString(), checkCodeCallback);
			}
			
		}
		
	};
	/**
	 * Seconds left before a new code may be requested, with 0 meaning idle. It is written by
	 * sendCodeCallback and countdownTask and read by onSendCodeClicked.
	 */
	private int countdown = 0;
	String phoneText = "";
	/**
	 * On a null or non-success reply it shows any server message, hides the dialog and re-enables
	 * the resend control for a retry. On success it logs the event, sets 60 seconds, clears any
	 * old code and schedules the first tick one second later.
	 */
	ResultCallback sendCodeCallback = new ResultCallback()
	{
		@Override
		public void onResult(Object result)
		{
			ApiJsonResponse response = (ApiJsonResponse) result;
			if (response == null || !"success".equalsIgnoreCase(response.getStatus()))
			{
				if (response != null)
				{
					AlertDialogs.createDialog(activity, response.getMessage(), Toast.LENGTH_SHORT).show();
				}
				if (loadingDialog2 != null)
				{
					loadingDialog2.dismiss();
				}
				
				AppUtils.setViewEnabled((View) resendView, true);
				return;
			}
			
			String reg_verify_send_event = "reg_verify_send_event_v2";
			StatUtils.trackEvent(activity, reg_verify_send_event);
			new ApiClient().postEvent(reg_verify_send_event, AppHelper.getInstance().buildEventPost((Context) activity));
			
			countdown = 60;
			verifyCodeEdit.setText("");
			handler.postDelayed(countdownTask, 1000);
			
		}
	};
	/**
	 * Created during construction on the thread building the activity, so countdownTask runs on
	 * that thread's Looper and can update views.
	 */
	private Handler handler = new Handler();
	// ticks the resend countdown once per second until it reaches zero
	private Runnable countdownTask = new Runnable()
	{
		@Override
		public void run()
		{
			// Trace from 60: each tick decrements and shows the value, from 59S down to 0S after
			// 60 ticks. The next tick finds 0, restores the resend label, re-enables the control
			// about 61 seconds after the send, and stops posting.
			if (countdown == 0)
			{
				resendView.setText("重发");
				AppUtils.setViewEnabled((View) resendView, true);
			} else
			{
				countdown--;
				resendView.setText(countdown + "S");
				handler.postDelayed(this, 1000);
			}
		}
		
	};
	/**
	 * Answer to checkUserExists, and the dialog is hidden first on every path. A fail status is
	 * the one that moves on: UserReg1_ is started with the trimmed code under "code" and the User
	 * under "u". Any other status shows the server message and stays on this screen.
	 */
	ResultCallback checkCodeCallback = new ResultCallback()
	{
		@Override
		public void onResult(Object result)
		{
			ApiJsonResponse response = (ApiJsonResponse) result;
			if (loadingDialog2 != null)
			{
				loadingDialog2.dismiss();
			}
			if (response == null)
			{
				return;
			} else if ("fail".equalsIgnoreCase(response.getStatus()))
			{
				HashMap<String, Object> bundle = new HashMap<String, Object>();
				bundle.put("code", verifyCodeEdit.getText().toString().trim());
				bundle.put("u", user);
				IntentHelper.startActivity(activity, UserReg1_.class, bundle);
				
			} else
			{
				AlertDialogs.createDialog(activity, response.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
		
	};
	
	/**
	 * Checking or clearing the agreement box can enable or disable both submit buttons.
	 */
	@CheckedChange
	void onAgreeChanged(CompoundButton view, boolean checked)
	{
		updateSubmitState();
	}
	
	@Click
	void onAgreementClicked()
	{
		IntentHelper.startActivity(UserPhoneReg.this, MeSettingHelpActivity_.class, new String[]
		{ "title", "用户协议","url","http://www.app-service.example/agreement"});
	}
	
}
