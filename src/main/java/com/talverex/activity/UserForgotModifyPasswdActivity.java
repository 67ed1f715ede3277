/*
 * Lets the user set a new password after verification and sends it together with the account and
 * verifyCode extras. Each text change in the two password fields re-runs updateSubmitState, which
 * enables the submit and next buttons only when both fields hold at least six characters. Toggles
 * switch a field between masked and plain text, and focus changes swap the row backgrounds.
 * Submitting validates the pair and calls resetPassword with responseCallback, which shows the
 * server message and, on a success status, opens the login screen and closes this one. The
 * activity is pushed onto ActivityStack in onCreate and removed in onDestroy.
 */
package com.talverex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.api.dto.ApiJsonResponse;
import com.prinovik.api.request.ApiClient;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.FocusChange;
import org.androidannotations.annotations.ViewById;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.activity.ActivityStack;
import org.ellaria.view.dialog.AlertDialogs;
import org.ellaria.view.text.ClearEditText;

/**
 * 修改密码
 */
@EActivity(R.layout.user_forgot_confirm)
public class UserForgotModifyPasswdActivity extends Activity {

    @ViewById
    Button submitButton;

    @ViewById
    TextView titleView;

    MyApplication app;

    ApiClient apiClient;

    @Extra
    String account;
    @Extra
    String verifyCode;

    @ViewById
    LinearLayout passwordRowTwo;
    @ViewById
    LinearLayout passwordRowOne;

    @ViewById
    ClearEditText password1;

    @ViewById
    ClearEditText password2;
    @ViewById
    Button nextButton;
    /**
     * Set in onCreate and used by responseCallback as the dialog context.
     */
    Activity activity;

    ResultCallback responseCallback = new ResultCallback() {
        @Override
        public void onResult(Object responseResult) {
            ApiJsonResponse jsonResult = (ApiJsonResponse) responseResult;
            // The server's message is shown for every non-null reply, whether or not it reports
            // success.
            if (jsonResult != null) AlertDialogs.create(activity, jsonResult.getMessage(), 0).show();
            // The status is compared ignoring case, so SUCCESS also counts.
            if (jsonResult != null && "success".equalsIgnoreCase(jsonResult.getStatus())) {
                goToLogin();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Pushed before super.onCreate and removed in onDestroy, so the stack entry matches this
        // activity's lifetime.
        ActivityStack.getInstance().push(this);
        super.onCreate(savedInstanceState);
        app = (MyApplication) getApplication();
        initApiClient();
        activity = this;
    }

    void initApiClient() {
        apiClient = new ApiClient();
    }

    void goToLogin() {
        IntentHelper.startActivity(UserForgotModifyPasswdActivity.this, LoginActivity_.class);
        // Finishing removes this screen, so pressing back from login does not return to the reset
        // form.
        finish();
    }

    @AfterViews
    void initViews() {
        titleView.setText("重置密码");
        submitButton.setText("提交");
        // Both buttons start disabled until updateSubmitState sees valid input.
        AppUtils.setTextViewEnabled(submitButton, false);
        AppUtils.setButtonEnabled(nextButton, false);
    }

    @CheckedChange
    void onPassword1ToggleChanged(CompoundButton someButton, boolean isChecked) {
        if (isChecked) {
            password1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // Moves the cursor to the end of the text after switching between plain and masked
            // text.
            password1.setSelection(password1.getText().length());
        } else {
            password1.setTransformationMethod(PasswordTransformationMethod.getInstance());
            password1.setSelection(password1.getText().length());
        }
    }

    @CheckedChange
    void onPassword2ToggleChanged(CompoundButton someButton, boolean isChecked) {
        if (isChecked) {
            password2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            password2.setSelection(password2.getText().length());
        } else {
            password2.setTransformationMethod(PasswordTransformationMethod.getInstance());
            password2.setSelection(password2.getText().length());
        }
    }

    @FocusChange
    void onPassword1FocusChanged(View focusedView, boolean hasFocus) {
        if (hasFocus) {
            passwordRowOne.setBackgroundResource(R.drawable.new_shape_edit_selector_bg_focus);
        } else {
            passwordRowOne.setBackgroundResource(R.drawable.new_shape_edit_selector_bg_nomal);
        }
    }

    @FocusChange
    void onPassword2FocusChanged(View focusedView, boolean hasFocus) {
        if (hasFocus) {
            passwordRowTwo.setBackgroundResource(R.drawable.new_shape_edit_selector_bg_focus);
        } else {
            passwordRowTwo.setBackgroundResource(R.drawable.new_shape_edit_selector_bg_nomal);
        }
    }

    @AfterTextChange
    void onPassword1Changed(Editable text) {
        updateSubmitState();
    }

    @AfterTextChange
    void onPassword2Changed(Editable text) {
        updateSubmitState();
    }

    private void updateSubmitState() {
        // length() > 5 means at least 6 characters. Example: entries of 5 and 8 characters keep
        // both buttons disabled, while 6 and 6 enable them even if the entries differ.
        if (!TextUtils.isEmpty(password2.getText()) && !TextUtils.isEmpty(password1.getText()) && password2.length() > 5 && password1.length() > 5) {
            AppUtils.setTextViewEnabled((TextView) submitButton, true);
            AppUtils.setButtonEnabled(nextButton, true);
        } else {
            AppUtils.setTextViewEnabled((TextView) submitButton, false);
            AppUtils.setButtonEnabled(nextButton, false);
        }
    }

    @Click
    void onSubmitClicked() {
        submitNewPassword();
    }

    @Click
    void onBackClicked() {
        finish();
    }

    /**
     * Calls the same submitNewPassword as onSubmitClicked, so both entry points apply the same
     * checks.
     */
    @Click
    void onSubmitEditorAction() {
        submitNewPassword();
    }


    /**
     * The checks run in this order: empty, then length under 6, then mismatch. The message
     * mentions 6-16, but only the lower bound is enforced here. The two entries must match
     * exactly, including case.
     */
    private void submitNewPassword() {
        String passwdTxt1 = password1.getText().toString();
        String passwdTxt2 = password2.getText().toString();

        if (StringUtils.isEmpty(passwdTxt1) || StringUtils.isEmpty(passwdTxt2)) {
            AlertDialogs.create(this, "密码不能为空", 0).show();
            return;
        }

        if (passwdTxt1.length() < 6 || passwdTxt2.length() < 6) {
            AlertDialogs.create(this, "密码在6-16位之间", 0).show();
        } else if (!passwdTxt1.equals(passwdTxt2)) {
            AlertDialogs.create(this, "两次密码不同", 0).show();
        } else {
            // Only reached when both entries are equal and at least 6 characters long, so sending
            // passwdTxt1 alone is enough.
            apiClient.resetPassword(account, verifyCode, passwdTxt1, responseCallback);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call below so the analytics library can track each visible
        // session of this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Removes this activity from the stack it joined in onCreate.
        ActivityStack.getInstance().finishActivity(this);
        super.onDestroy();
    }

}
