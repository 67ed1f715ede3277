/*
 * Runs the first step of a forgotten-password flow. The user enters an 11-digit mobile number,
 * asks the server through ApiClient to send a code, then submits the number and code for checking.
 * Both requests show a LoadingDialog and finish in ResultCallback fields, which dismiss it and
 * report failures. A successful send starts a 60-second resend countdown on a Handler; a
 * successful check opens UserForgotModifyPasswdActivity_ and finishes this screen.
 */
package com.talverex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.android.dialog.LoadingDialog;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.api.dto.ApiJsonResponse;
import com.prinovik.api.request.ApiClient;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.activity.ActivityStack;
import org.ellaria.view.dialog.AlertDialogs;
import org.ellaria.view.text.ClearEditText;

@EActivity(R.layout.user_forgot_verify)
public class UserForgotVerifyActivity extends Activity {
    @ViewById
    ClearEditText mobileInput;
    @ViewById
    EditText codeInput;
    @ViewById
    Button rightButton;
    @ViewById
    Button nextButton;
    @ViewById
    TextView titleView;
    @ViewById
    TextView tipsView;
    MyApplication app;
    ApiClient apiClient;
    /**
     * Set to this activity in onCreate and used as the context for messages shown from the
     * callbacks.
     */
    Activity activity;
    String token;
    @ViewById
    TextView sendCodeButton;
    private LoadingDialog progressDialog;
    /**
     * Seconds left before a new code may be requested. Zero means no countdown is running, and
     * onSendCodeClick refuses to send while it is above zero.
     */
    private int countdown = 0;
    private Handler handler = new Handler();
    // Ticks the resend countdown once per second and re-enables the button when it reaches zero
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Starting from 60, the first run shows "59S" one second after a successful send and
            // the 60th shows "0S". The 61st run finds zero and restores the resend label and the
            // enabled state.
            if (UserForgotVerifyActivity.this.countdown == 0) {
                AppUtils.setViewEnabled((View) UserForgotVerifyActivity.this.sendCodeButton, true);
                UserForgotVerifyActivity.this.sendCodeButton.setText("重发");
            } else {
                UserForgotVerifyActivity.this.countdown--;
                UserForgotVerifyActivity.this.sendCodeButton.setText(UserForgotVerifyActivity.this.countdown + "S");
                UserForgotVerifyActivity.this.handler.postDelayed(this, 1000);
            }
        }
    };
    /**
     * On success the send button stays disabled, as onSendCodeClick left it, until countdownTask
     * re-enables it. On failure it is enabled at once so the user can retry.
     */
    ResultCallback sendCodeCallback = new ResultCallback() {
        @Override
        public void onResult(Object result) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            ApiJsonResponse response = (ApiJsonResponse) result;
            if (result != null && ((ApiJsonResponse) result).getStatus().equalsIgnoreCase("success")) {
                AlertDialogs.makeText(activity, "请查收验证码", 0).show();
                // countdown is set before the task is posted, because the task reads it on its
                // first run a second later. From this point onSendCodeClick rejects further sends.
                UserForgotVerifyActivity.this.countdown = 60;
                codeInput.setText("");
                handler.postDelayed(countdownTask, 1000);
            } else {
                // Unlike the success branch, this reads response directly, so a null result
                // is skipped before getMessage here.
                if (response != null) {
                    AlertDialogs.makeText(activity, response.getMessage(), 0).show();
                }
                sendCodeButton.setEnabled(true);
            }
        }
    };
    ResultCallback verifyCallback = new ResultCallback() {
        @Override
        public void onResult(Object result) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            // A null response only dismisses the dialog and shows no message.
            ApiJsonResponse response = (ApiJsonResponse) result;
            if (response != null && response.getStatus().equalsIgnoreCase("success")) {
                // Keeps the data returned by a successful check before leaving the screen.
                token = response.getData();
                navigateToModify();
            } else if (response != null) {
                AlertDialogs.makeText(activity, response.getMessage(), 0).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The activity is pushed before super.onCreate and removed in onDestroy, so ActivityStack
        // tracks it for its whole life.
        ActivityStack.getInstance().push(this);
        super.onCreate(savedInstanceState);

        app = (MyApplication) this.getApplication();

        // apiClient and progressDialog are created here, before any click handler can use them.
        initServices();
        activity = this;

    }

    void initServices() {
        apiClient = new ApiClient();
        progressDialog = new LoadingDialog(this);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().finishActivity(this);
        super.onDestroy();
    }

    /**
     * Reads the mobile number and code from the inputs when the check succeeds. It passes them
     * under "account" and "code", the extra names UserForgotModifyPasswdActivity_ reads. It then
     * finishes, so Back from the next screen does not return here.
     */
    void navigateToModify() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("account", mobileInput.getText().toString());
        params.put("code", codeInput.getText().toString());
        IntentHelper.startActivity(this, UserForgotModifyPasswdActivity_.class, params);
        this.finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent page tracking pairs this call with the one in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Click
    void onBackClick() {
        this.finish();
    }

    @Click
    void onRightButtonClick() {
        submitVerify();
    }

    @AfterViews
    void showRecoverPasswordView() {
        // Both submit buttons start disabled until updateButtonsEnabled sees text in both inputs.
        // The tips string resource is parsed as HTML so its markup renders as styling.
        titleView.setText("取回密码");
        rightButton.setText("下一步");
        AppUtils.setTextEnabled((TextView) rightButton, false);
        AppUtils.setTextEnabled(nextButton, false);

        Spanned tips = Html.fromHtml(getResources().getString(R.string.user_forgot_verify_toast));
        tipsView.setText(tips);
    }

    @AfterTextChange
    void onMobileTextChanged(Editable s) {
        // Only the length is checked here; digits are checked on click. Typing during a countdown
        // can enable the button, but onSendCodeClick returns early while countdown is above zero.
        if (TextUtils.isEmpty(s) || s.length() != 11) {
            AppUtils.setViewEnabled((View) sendCodeButton, false);
        } else {
            AppUtils.setViewEnabled((View) sendCodeButton, true);
        }
        updateButtonsEnabled();
    }

    @AfterTextChange
    void onCodeTextChanged(Editable s) {
        updateButtonsEnabled();
    }


    /**
     * Only requires both fields to be non-empty. The length and digit rules are enforced in
     * submitVerify.
     */
    private void updateButtonsEnabled() {
        if (TextUtils.isEmpty(mobileInput.getText()) || TextUtils.isEmpty(codeInput.getText())) {
            AppUtils.setTextEnabled((TextView) rightButton, false);
            AppUtils.setTextEnabled(nextButton, false);
        } else {
            AppUtils.setTextEnabled((TextView) rightButton, true);
            AppUtils.setTextEnabled(nextButton, true);
        }
    }

    private void submitVerify() {
        String mobile = mobileInput.getText().toString();
        String code = codeInput.getText().toString();
        // Ten digits, or eleven characters containing a letter, stop here with a message and no
        // request is sent.
        if (!StringUtils.isNumeric(mobile) || mobile.length() != 11) {
            AlertDialogs.makeText(this, "请正确输入您的手机号", 0).show();
            return;
        }

        if (StringUtils.isEmpty(code)) {
            AlertDialogs.makeText(this, "验证码不能为空", 0).show();
            return;
        }

        // verifyCallback dismisses this dialog and handles the result.
        progressDialog.showLoading();
        apiClient.checkForgotCode(mobile, code, verifyCallback);
    }

    @Click
    void onNextButtonClick() {
        submitVerify();
    }

    @Click
    void onSendCodeClick() {
        if (countdown > 0) {
            return;
        }
        String mobile = mobileInput.getText().toString();

        // Empty input is checked first so it gets its own message before the format check.
        if (StringUtils.isEmpty(mobile)) {
            AlertDialogs.makeText(this, "手机号不能为空", 0).show();
            return;
        }

        if (!StringUtils.isNumeric(mobile) || mobile.length() != 11) {
            AlertDialogs.makeText(this, "请正确输入您的手机号", 0).show();
            return;
        }
        // The button is disabled before the request so repeated taps cannot send twice.
        AppUtils.setViewEnabled((View) sendCodeButton, false);
        progressDialog.showLoading();
        apiClient.forgotAccount(mobile, sendCodeCallback);
    }
}
