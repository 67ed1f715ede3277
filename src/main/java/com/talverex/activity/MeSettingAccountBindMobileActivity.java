/*
 * Collects a phone number and a verification code, asks ApiClient to send the code, and submits
 * both to bindPhone or bindAccount depending on the fromInfo extra. onCreate creates the API
 * client and the loading dialog; the annotations bind the views, the clicks and the extra, and
 * setupViews sets the title. A successful code send starts a 60-second countdown posted on handler
 * that blocks resends, while sendCount caps the number of successful sends. A successful bind
 * stores the number as the activity result and finishes; the back button does the same only when
 * bound is set.
 */
package com.talverex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.android.dialog.LoadingDialog;
import com.prinovik.api.dto.ApiJsonResponse;
import com.prinovik.api.dto.ApiJsonResponseUser;
import com.prinovik.api.request.ApiClient;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.activity.ActivityStack;
import org.ellaria.view.dialog.AlertDialogs;

@EActivity(R.layout.me_setting_account_bind_mobile)
@WindowFeature({1, 5})
public class MeSettingAccountBindMobileActivity extends BaseActivity
{
  MyApplication app;
  ApiClient accountApi;
  @ViewById
  EditText phoneInput;
  @ViewById
  EditText verifyCodeInput;
  @ViewById
  Button submitButton;
  @ViewById
  TextView titleText;
  @ViewById
  TextView countdownText;
  @Extra
  boolean fromInfo;
  LoadingDialog progressDialog;
  // Seconds left before another code can be requested; 0 means a send is allowed.
  private int countdown = 0;
  // Counts only successful sends; onSendCodeClick compares it with maxSendCount.
  private int sendCount = 0;
  private int maxSendCount = 5;
  // Set only on a successful bind, just before finish, and read by onLeftClick.
  boolean bound = false;
  ResultCallback sendCodeCallback = new ResultCallback()
  {
    @Override
    public void onResult(Object result)
    {
      ApiJsonResponse resp = (ApiJsonResponse)result;
      if ((resp != null) && ("success".equalsIgnoreCase(resp.getStatus())) && (result != null)) {
      }
    }
  };

  ResultCallback bindCallback = new ResultCallback()
  {
    @Override
    public void onResult(Object result)
    {
      ApiJsonResponseUser res = (ApiJsonResponseUser)result;
      if ((res != null) && ("success".equalsIgnoreCase(res.getStatus())) && (result != null)) {
      }
    }
  };

  Handler handler = new Handler();
  // Ticks once per second while countdown is positive. Starting from 60 it shows 59S down to 0S,
  // reposting itself each time. On the next tick, with countdown at 0, it shows the resend text
  // and stops reposting.
  Runnable countdownTask = new Runnable()
  {
    public void run() {
      if (MeSettingAccountBindMobileActivity.this.countdown == 0) {
        MeSettingAccountBindMobileActivity.this.countdownText.setText("重发");
      } else {
        MeSettingAccountBindMobileActivity.this.countdown -= 1;
        MeSettingAccountBindMobileActivity.this.countdownText.setText(MeSettingAccountBindMobileActivity.this.countdown + "S");
        MeSettingAccountBindMobileActivity.this.handler.postDelayed(this, 1000L);
      }
    }
  };

  protected void onCreate(Bundle savedInstanceState)
  {
    ActivityStack.getInstance().push(this);
    super.onCreate(savedInstanceState);
    this.app = ((MyApplication)getApplication());

    initApi();

    // The dialog is created here, not in setupViews. The subclass sets content only after this
    // onCreate returns, so the dialog exists before any click can reach it.
    this.progressDialog = new LoadingDialog(this, "");
  }

  void initApi()
  {
    this.accountApi = new ApiClient();
  }

  @AfterViews
  void setupViews()
  {
    // fromInfo comes from the intent extra; onSubmitClick also uses it to pick the bind endpoint.
    if (this.fromInfo)
      this.titleText.setText("修改联系电话");
    else {
      this.titleText.setText("手机认证");
    }
    this.submitButton.setEnabled(false);
  }

  @Click
  void onLeftClick()
  {
    if (this.bound) {
      // Runs only when bound is true. The submit callbacks set it just before finishing. The key
      // here is "dataphone" regardless of fromInfo.
      IntentHelper.setResultWithExtras(this, -1, "dataphone", this.phoneInput.getText().toString());
    }
    finish();
  }

  @Click
  void onSendCodeClick()
  {
    String phoneNumber = this.phoneInput.getText().toString();
    // Both checks must pass. A number that isValidPhone accepts is still rejected unless it has
    // exactly 11 characters, so a 10-digit entry fails.
    if ((!StringUtils.isValidPhone(phoneNumber)) || (phoneNumber.length() != 11)) {
      AlertDialogs.makeText(this, "请正确输入您的手机号码", 0).show(); return;
    }if (this.countdown > 0)
      return;
    // A tap during the countdown has already returned silently above. With maxSendCount at 5, this
    // check passes while sendCount is 0 to 5, so up to six successful sends happen before the
    // message appears.
    if (this.sendCount > this.maxSendCount) {
      AlertDialogs.makeText(this, "超出重发次数", 0).show(); return;
    }
    // Shown before the request; every path of the callback hides it first.
    this.progressDialog.showLoading();
    this.accountApi.sendValidCode(this.phoneInput.getText().toString(), new ResultCallback()
    {
      @Override
      public void onResult(Object result)
      {
        if (MeSettingAccountBindMobileActivity.this.progressDialog != null) {
          MeSettingAccountBindMobileActivity.this.progressDialog.hideLoading();
        }
        // A null result closes the dialog silently, as in the submit callbacks.
        if (result == null) {
          return;
        }
        if (!"success".equalsIgnoreCase(((ApiJsonResponse)result).getStatus())) {
          AlertDialogs.makeText(MeSettingAccountBindMobileActivity.this, ((ApiJsonResponse)result).getMessage(), 0).show();
        }
        else
        {
          // The countdown and the counter change only on success, so a failed send neither blocks
          // resends nor uses up the limit.
          MeSettingAccountBindMobileActivity.this.countdown = 60;
          MeSettingAccountBindMobileActivity.this.sendCount += 1;

          // The first tick comes after one second, so the text first reads 59S.
          MeSettingAccountBindMobileActivity.this.handler.postDelayed(MeSettingAccountBindMobileActivity.this.countdownTask, 1000L);
        }
      }
    });
  }

  @Click
  void onSubmitClick()
  {
    String phoneNumber = this.phoneInput.getText().toString();
    if ((!StringUtils.isValidPhone(phoneNumber)) || (phoneNumber.length() != 11)) {
      AlertDialogs.makeText(this, "请正确输入您的手机号码", 0).show(); return;
    }if (StringUtils.isEmpty(this.verifyCodeInput.getText().toString())) {
      AlertDialogs.makeText(this, "验证码不能为空", 0).show(); return;
    }
    // Validation checks the number the same way as onSendCodeClick and only requires the code to
    // be non-empty; judging the code itself is left to the server.
    this.progressDialog.showLoading();
    // fromInfo picks the endpoint and the result key: "tel_phone" for bindPhone (the contact
    // phone), "dataphone" for bindAccount (the phone as account).
    if (this.fromInfo)
      this.accountApi.bindPhone(this.phoneInput.getText().toString(), this.verifyCodeInput.getText().toString(), new ResultCallback()
      {
        @Override
        public void onResult(Object result) {
          if (MeSettingAccountBindMobileActivity.this.progressDialog != null) {
            MeSettingAccountBindMobileActivity.this.progressDialog.hideLoading();
          }
          // A null response only hides the dialog. Any non-null response shows its message, and
          // only a success status also sets the result and finishes.
          ApiJsonResponse resp = (ApiJsonResponse)result;
          if (resp != null) {
            AlertDialogs.makeText(MeSettingAccountBindMobileActivity.this, resp.getMessage(), 0).show();
            if ("success".equalsIgnoreCase(resp.getStatus())) {
              MeSettingAccountBindMobileActivity.this.bound = true;
              // The number is read from the input when the response arrives, not when submit was
              // tapped.
              IntentHelper.setResultWithExtras(MeSettingAccountBindMobileActivity.this, -1, "tel_phone", MeSettingAccountBindMobileActivity.this.phoneInput.getText().toString());

              MeSettingAccountBindMobileActivity.this.finish();
            }
          }
        }
      });
    else
      this.accountApi.bindAccount(this.phoneInput.getText().toString(), this.verifyCodeInput.getText().toString(), new ResultCallback()
      {
        @Override
        public void onResult(Object result) {
          if (MeSettingAccountBindMobileActivity.this.progressDialog != null) {
            MeSettingAccountBindMobileActivity.this.progressDialog.hideLoading();
          }
          ApiJsonResponse resp = (ApiJsonResponse)result;
          if (resp != null) {
            AlertDialogs.makeText(MeSettingAccountBindMobileActivity.this, resp.getMessage(), 0).show();
            if ("success".equalsIgnoreCase(resp.getStatus())) {
              MeSettingAccountBindMobileActivity.this.bound = true;

              // Same handling as the bindPhone callback, differing only in the result key.
              IntentHelper.setResultWithExtras(MeSettingAccountBindMobileActivity.this, -1, "dataphone", MeSettingAccountBindMobileActivity.this.phoneInput.getText().toString());

              MeSettingAccountBindMobileActivity.this.finish();
            }
          }
        }
      });
  }
}
