/*
 * Collects an account and an account name, checks that neither is empty, and sends them through
 * ApiClient.requestCash with a fixed channel string. Views and the application object are filled
 * in by the MyChangeCashActivity_ subclass, which calls initViews once they are bound and routes
 * the submit and back buttons to submit and close.
 */
package com.talverex.activity;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.activity.view.EditViewYellowBg;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.api.request.ApiClient;
import com.prinovik.api.dto.ApiJsonResponseReward;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.ellaria.base.util.StringUtils;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.view.dialog.AlertDialogs;

@EActivity(R.layout.me_gold_cashview)
public class MyChangeCashActivity extends BaseActivity {

    @App
    MyApplication application;

    @ViewById
    TextView titleView;

    @ViewById
    EditViewYellowBg alipayAccountView;

    @ViewById
    EditViewYellowBg accountNameView;

    private ApiClient cashApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, which the subclass runs before it sets the content view, so cashApi
        // exists before any button can call submit.
        cashApi = new ApiClient();
    }

    @AfterViews
    void initViews() {
        titleView.setText("兑换现金");
        // Both input rows receive the same size argument from AppUtils.dipToPx(this, 100).
        int maxLength = AppUtils.dipToPx(this, 100);
        alipayAccountView.setup("支付宝账户", maxLength, null, "请输入支付宝账户");
        accountNameView.setup("开户名", maxLength, null, "请输入开户名");
    }

    @Click
    void close() {
        finish();
    }

    @Click
    void submit() {
        String account = alipayAccountView.getText().toString();
        String name = accountNameView.getText().toString();
        // The account is checked before the name, and the first empty field shows its prompt and
        // returns; with both empty, only the account prompt appears and no request is sent.
        if (StringUtils.isEmpty(account)) {
            AlertDialogs.create(this, "请正确填写您的支付宝账户", Toast.LENGTH_SHORT).show();
            return;
        }

        if (StringUtils.isEmpty(name)) {
            AlertDialogs.create(this, "请正确填写您的支付宝开户名", Toast.LENGTH_SHORT).show();
            return;
        }
        cashApi.requestCash("alipay", account, name, new ResultCallback() {

            @Override
            public void onResult(Object obj) {
                // The callback result is cast to ApiJsonResponseReward; a null response shows
                // nothing and leaves the screen open.
                ApiJsonResponseReward response = (ApiJsonResponseReward) obj;
                // The status is compared ignoring case, so "SUCCESS" also counts; RESULT_OK is
                // what a caller that used startForResult receives.
                if (response != null && "success".equalsIgnoreCase(response.getStatus())) {
                    MyChangeCashActivity.this.setResult(RESULT_OK);
                    MyChangeCashActivity.this.finish();
                    AlertDialogs.create(MyChangeCashActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                } else if (response != null) {
                    AlertDialogs.create(MyChangeCashActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

        });
    }
}
