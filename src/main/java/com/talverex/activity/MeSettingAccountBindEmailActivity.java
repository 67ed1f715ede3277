/*
 * Screen for binding an email address to the current user with a code that the API sends. sendCode
 * validates the address, enforces a cap on sends and a 60-second wait, and starts a countdown that
 * a Handler ticks once a second on the resend view. verifyAndBind checks the address and code,
 * calls bindAccount, and on success sets the bound flag, returns the address as the result and
 * closes. The countdown, the send counter and the bound flag are shared among the callbacks, the
 * tick task and the back button.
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

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.dialog.AlertDialogs;
import org.ellaria.view.activity.ActivityStack;

@EActivity(R.layout.me_setting_account_bind_email)
public class MeSettingAccountBindEmailActivity
    extends BaseActivity
{

    MyApplication app;
    com.prinovik.api.request.ApiClient api;
    @ViewById
    EditText emailEdit;
    @ViewById
    EditText codeEdit;
    @ViewById
    TextView sendCodeView;
    @ViewById
    Button submitButton;
    @ViewById
    TextView titleView;
    LoadingDialog loadingDialog;
    /**
     * Seconds left before another send is allowed; 0 means a send may proceed.
     */
    private int countdown;
    /**
     * Counts successful sends. With maxSendCount at 5 and the check sendCount > maxSendCount,
     * sends pass while the count is 0 to 5, so six sends succeed and the seventh attempt is
     * refused.
     */
    private int sendCount;
    private int maxSendCount;
    /**
     * Set only by a successful bind; onBackClicked uses it to decide whether to return the email
     * as the result.
     */
    boolean bound;
    Handler handler;
    Runnable countdownTask;

    public MeSettingAccountBindEmailActivity()
    {
        countdown = 0;
        sendCount = 0;
        maxSendCount = 5;
        bound = false;
        handler = new Handler();
        // ticks once a second until the code may be sent again
        countdownTask = new Runnable() {

            @Override
            public void run()
            {
                // Trace: countdown starts at 60, the first tick shows 59S, the sixtieth shows 0S,
                // and the next tick sees 0, sets the resend label and stops reposting.
                if(countdown == 0)
                {
                    sendCodeView.setText("\u91CD\u53D1");
                } else
                {
                    countdown -= 1;
                    sendCodeView.setText((new StringBuilder()).append(countdown).append("S").toString());
                    handler.postDelayed(this, 1000L);
                }
            }

        };
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        ActivityStack.getInstance().push(this);
        super.onCreate(bundle);
        app = (MyApplication)getApplication();
        initApi();
        loadingDialog = new LoadingDialog(this, "");
    }

    void initApi()
    {
        api = new com.prinovik.api.request.ApiClient();
    }

    @AfterViews
    void setupViews()
    {
        titleView.setText("\u7ED1\u5B9A\u90AE\u7BB1");
        submitButton.setText("\u5B8C\u6210");
        submitButton.setEnabled(true);
        // Prefills the field with the current user's email only when that email is non-empty.
        if(!StringUtils.isEmpty(app.getCurrentUser().getEmail()))
            emailEdit.setText(app.getCurrentUser().getEmail());
    }

    @Click
    void onBackClicked()
    {
        // Returns the typed address with result code -1 only after a successful bind; otherwise
        // the activity closes with no result set here.
        if(bound)
            IntentHelper.setResultWithSerializable(this, -1, "data", emailEdit.getText().toString());
        finish();
    }

    @Click
    void sendCode()
    {
        // The address format is checked before anything else; an invalid address only shows an
        // alert.
        if(!StringUtils.isEmail(emailEdit.getText().toString()))
            AlertDialogs.make(this, "\u8BF7\u6B63\u786E\u8F93\u5165\u60A8\u7684\u90AE\u7BB1\u5730\u5740", 0).show();
        else
        // a new code is only requested once the previous countdown has run out
        if(countdown <= 0)
        {
            // Reached only when no countdown is running; taps during a countdown are ignored
            // without any message.
            if(sendCount > maxSendCount)
            {
                AlertDialogs.make(this, "\u8D85\u51FA\u91CD\u53D1\u6B21\u6570", 0).show();
            } else
            {
                loadingDialog.show();
                api.sendEmailCode(emailEdit.getText().toString(), new ResultCallback() {

                    @Override
                    public void onResult(Object obj)
                    {
                        if(loadingDialog != null)
                            loadingDialog.dismiss();
                        ApiJsonResponse apijsonresponse = (ApiJsonResponse)obj;
                        // Like the bind callback, a null response dismisses the dialog and shows
                        // nothing else.
                        if(apijsonresponse == null)
                            return;
                        if(!"success".equalsIgnoreCase(apijsonresponse.getStatus()))
                        {
                            AlertDialogs.make(MeSettingAccountBindEmailActivity.this, apijsonresponse.getMessage(), 0).show();
                        } else
                        {
                            // The counter and countdown change only on success, so a failed or
                            // null response allows an immediate retry without using up a send.
                            countdown = 60;
                            sendCount = 1 + sendCount;
                            // The first tick comes one second after a successful send.
                            handler.postDelayed(countdownTask, 1000L);
                        }
                    }

                });
            }
        }
    }

    @Click
    void verifyAndBind()
    {
        // Same address check as sendCode; the code is only checked for emptiness here, and its
        // value is judged by the bindAccount call.
        if(!StringUtils.isEmail(emailEdit.getText().toString()))
            AlertDialogs.make(this, "\u8BF7\u6B63\u786E\u8F93\u5165\u60A8\u7684\u90AE\u7BB1\u5730\u5740", 0).show();
        else
        if(StringUtils.isEmpty(codeEdit.getText().toString()))
        {
            AlertDialogs.make(this, "\u9A8C\u8BC1\u7801\u4E0D\u80FD\u4E3A\u7A7A", 0).show();
        } else
        {
            loadingDialog.show();
            api.bindAccount(emailEdit.getText().toString(), codeEdit.getText().toString(), new ResultCallback() {

                @Override
                public void onResult(Object obj)
                {
                    if(loadingDialog != null)
                        loadingDialog.dismiss();
                    ApiJsonResponse apijsonresponsebinduser = (ApiJsonResponse)obj;
                    // A null response only dismisses the dialog; any non-null response shows its
                    // message, whether or not the bind succeeded.
                    if(apijsonresponsebinduser != null)
                    {
                        AlertDialogs.make(MeSettingAccountBindEmailActivity.this, apijsonresponsebinduser.getMessage(), 0).show();
                        if("success".equalsIgnoreCase(apijsonresponsebinduser.getStatus()))
                        {
                            AlertDialogs.make(MeSettingAccountBindEmailActivity.this, apijsonresponsebinduser.getMessage(), 0).show();
                            // bound is set before the activity returns result code -1 with the
                            // address under "data" and finishes.
                            bound = true;
                            IntentHelper.setResultWithSerializable(MeSettingAccountBindEmailActivity.this, -1, "data", emailEdit.getText().toString());
                            finish();
                        }
                    }
                }

            });
        }
    }

}
