/*
 * Shows the signed-in user's email, phone, QQ and Weibo bindings, and lets the user add the ones
 * that are missing. refreshBindStatus reads the current user and app.boundAccounts from
 * MyApplication and updates the labels. It runs once after the views are bound and again after
 * every successful bind. Email and phone go through child screens started for result with request
 * codes 2111 and 2112, and onActivityResult writes what they return into the current user. QQ and
 * Weibo first authorize through the Tencent SDK or the Umeng social service, then send platform
 * and openId to api.bindOauth. These two fields are shared, so bindCallback files the result under
 * whichever login was started last.
 */
package com.talverex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.android.dialog.LoadingDialog;
import com.prinovik.api.dto.ApiJsonResponse;
import com.prinovik.api.dto.User;
import com.prinovik.api.request.ApiClient;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.json.JSONObject;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.dialog.AlertDialogs;
import org.ellaria.view.activity.ActivityStack;

@WindowFeature({ Window.FEATURE_NO_TITLE, Window.FEATURE_INDETERMINATE_PROGRESS })
@EActivity(R.layout.me_setting_account)
public class MeSettingAccountActivity extends BaseActivity {

    // Application object holding the current user and the boundAccounts map. It is set in
    // onCreate, which finishes before the subclass inflates the layout and calls
    // refreshBindStatus.
    MyApplication app;
    ApiClient api;
    private LoadingDialog accountHelper;
    @ViewById
    TextView titleView;
    @ViewById
    TextView emailView;
    @ViewById
    TextView phoneView;
    @ViewById
    TextView qqStatusView;
    @ViewById
    TextView weiboStatusView;
    @ViewById
    TextView emailBindView;
    @ViewById
    TextView phoneBindView;
    @ViewById
    TextView qqButton;
    @ViewById
    TextView weiboButton;
    // Created in refreshBindStatus, inside the boundAccounts check, and used by loginQq and
    // handleQqAuth.
    Tencent tencent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers this screen on the shared ActivityStack before the framework's own onCreate
        // runs.
        ActivityStack.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        app = (MyApplication) getApplication();
        // app and api are assigned before the subclass calls setContentView, so the first
        // refreshBindStatus can already read the current user.
        api = new ApiClient();
        accountHelper = new LoadingDialog(this, "");
    }

    @AfterViews
    void refreshBindStatus() {
        // Only fills in text or hides bind buttons. It can run repeatedly, because each call
        // re-reads the same user and map.
        titleView.setText("账号");
        User user = app.getCurrentUser();
        if (!StringUtils.isEmpty(user.getEmail())) {
            emailView.setText(user.getEmail());
        }
        
        // getVerify is boxed, so the null test must come first, or unboxing for the == 1
        // comparison would throw. A value of 1 hides the email bind button.
        if (null != app.getCurrentUser().getVerify() && 1 == app.getCurrentUser().getVerify()) {
        	emailBindView.setVisibility(View.GONE);
        }
        
        if (!StringUtils.isEmpty(user.getPhone())) {
            phoneView.setText(user.getPhone());
            phoneBindView.setVisibility(View.GONE);
        }

        // boundAccounts maps a platform key ("qq" or "weibo") to the id stored by bindCallback.
        // Any non-empty value marks that platform as bound.
        if (null != app.boundAccounts) {
            HashMap<String, String> pbd = app.boundAccounts;
            if (!StringUtils.isEmpty(pbd.get("qq"))) {
                qqStatusView.setText("已绑定");
            }
            
            if (!StringUtils.isEmpty(pbd.get("weibo"))) {
                weiboStatusView.setText("已绑定");
            }
            
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID",
                    this.getApplicationContext());
        }
    }

    @Click
    void bindEmail() {
    	// Request code 2111 is how onActivityResult tells the email screen's result apart.
    	IntentHelper.startForResult(this, MeSettingAccountBindEmailActivity_.class, 2111);
    }

    @Click
    void bindMobile() {
    	// Request code 2112 marks the mobile screen's result in onActivityResult.
    	IntentHelper.startForResult(this, MeSettingAccountBindMobileActivity_.class, 2112);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("tag", "requesCode:" + requestCode + "---" + 2002);
        // Only RESULT_OK is handled; the e-mail screen returns its value under the "data" extra.
        // A missing Intent here would throw.
        if (Activity.RESULT_OK == resultCode) {
            String value = data.getStringExtra("data");
            switch (requestCode) {
            // Sets the email together with verify 1, so the refresh that follows both shows the
            // address and hides the email bind button.
            case 2111:
                app.getCurrentUser().setEmail(value);
                app.getCurrentUser().setVerify(1);
                refreshBindStatus();
                break;

            case 2112:
                // the mobile screen hands the bound number back under "dataphone"
                app.getCurrentUser().setPhone(data.getStringExtra("dataphone"));
                refreshBindStatus();
                break;
            }
        }
    };

    // Either "qq" or "weibo". It is set just before authorization starts, then sent to bindOauth
    // and used as the boundAccounts key.
    String platform = "";
    // Id from the last successful authorization: QQ's openid, or for Weibo the access token.
    String openId = "";

    @Click
    void loginQq() {
        platform = "qq";
        // Logs in with scope "all" only when there is no valid session, and the result goes to
        // qqListener. With a valid session the click logs out and no bind is attempted.
        if (!tencent.isSessionValid()) {
            tencent.login(this, "all", qqListener);
        } else {
            tencent.logout(this);
        }
    }

    @Click
    void loginWeibo() {
        platform = "weibo";
        // Starts OAuth for SHARE_MEDIA.SINA. The outcome arrives in authListener.onComplete, which
        // triggers the bind.
        socialService
                .doOauthVerify(MeSettingAccountActivity.this,
                        SHARE_MEDIA.SINA, authListener);
    }

    // Receives the bindOauth response from either login path. It reads platform and openId as they
    // stand when the response arrives.
    ResultCallback bindCallback = new ResultCallback() {
        @Override
        public void onResult(Object o) {
            // Only status "success" counts; anything else shows the failure toast and leaves the
            // stored bindings unchanged.
            if ("success".equalsIgnoreCase(((ApiJsonResponse) o).getStatus())) {
                AlertDialogs.makeText(MeSettingAccountActivity.this, "绑定成功.", 0)
                        .show();
                // The map is updated only when it exists. The refresh then re-reads it, so after a
                // QQ bind the key "qq" holds the openid and qqStatusView changes.
                if (app.boundAccounts != null) {
                    app.boundAccounts.put(platform, openId);
                }

                refreshBindStatus();
            } else {
                AlertDialogs.makeText(MeSettingAccountActivity.this, "绑定失败.", 0)
                        .show();
            }
        }
    };

    // Field initializers run when the activity object is constructed, so socialService already
    // exists before onCreate and before any click.
    UMSocialService socialService = UMServiceFactory
            .getUMSocialService("com.umeng.login");
    SocializeListeners.UMAuthListener authListener = new SocializeListeners.UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA media) {
        }

        @Override
        public void onComplete(Bundle value, SHARE_MEDIA media) {
            // A null bundle and a bundle without access_token both end up empty here and take the
            // failure branch.
            String token = value == null ? null : value.getString("access_token");
            if (!TextUtils.isEmpty(token)) {
                AlertDialogs.makeText(
                        MeSettingAccountActivity.this,
                        "微博授权成功.", 0)
                        .show();
                // The Weibo access token itself becomes openId and is what bindOauth receives.
                openId = token;
                api.bindOauth(platform, openId, bindCallback);
            } else {
                AlertDialogs.makeText(
                        MeSettingAccountActivity.this,
                        "微博授权失败", 0)
                        .show();
            }
        }

        @Override
        public void onError(SocializeException e, SHARE_MEDIA media) {
        }

        @Override
        public void onCancel(SHARE_MEDIA media) {
        }
    };

    @Click
    void goBack() {
        finish();
    }

    // Listener passed to tencent.login. Its onAuthSuccess forwards the validated JSON to
    // handleQqAuth.
    IUiListener qqListener = new QqAuthListener() {
        @Override
        protected void onAuthSuccess(JSONObject jsonObject) {
            handleQqAuth(jsonObject);
        }
    };

    // Filters QQ login results. onComplete stops on a null response or an empty JSON object, and
    // only otherwise calls onAuthSuccess, which does nothing unless a subclass overrides it.
    private class QqAuthListener implements IUiListener {
        @Override
        public void onCancel() {
            AlertDialogs.makeText(MeSettingAccountActivity.this,
                    "onCancel: ", 0).show();
        }

        @Override
        public void onComplete(Object response) {

            if (null == response) {
                AlertDialogs.makeText(MeSettingAccountActivity.this,
                        "登录失败，请重试", 0).show();
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            // After the null return above, only an empty object reaches this branch.
            if (null != jsonResponse && jsonResponse.length() == 0) {
                AlertDialogs.makeText(MeSettingAccountActivity.this,
                        "登录失败，请重试", 0).show();
                return;
            }
            onAuthSuccess((JSONObject) response);
        }

        protected void onAuthSuccess(JSONObject jsonObject) {

        }

        @Override
        public void onError(UiError e) {
            AlertDialogs.makeText(MeSettingAccountActivity.this,
                    "onError: " + e.errorDetail, 0).show();
        }
    }

    // Reads access_token, expires_in and openid with JSONObject.getString, which throws
    // JSONException for a missing key. The catch below then ends the method with no message.
    private void handleQqAuth(JSONObject values) {
        try {
            String token = values.getString("access_token");
            String expires = values.getString("expires_in");
            String openId = values.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(openId)) {
                // Token, expiry and openid are stored on the Tencent instance before the bind
                // request is sent.
                tencent.setAccessToken(token, expires);
                tencent.setOpenId(openId);
                AlertDialogs.makeText(MeSettingAccountActivity.this, "QQ授权成功.",
                        0).show();
                // The local openId shadows the field, so this.openId is needed to store the value
                // where bindCallback will read it.
                this.openId = openId;
                api.bindOauth(platform, this.openId, bindCallback);
            } else {
                AlertDialogs.makeText(MeSettingAccountActivity.this, "QQ授权失败",
                        0).show();
            }
        } catch (Exception e) {
        }
    }

}
