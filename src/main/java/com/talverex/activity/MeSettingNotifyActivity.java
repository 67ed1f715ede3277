/*
 * Notification settings screen whose checkboxes mirror booleans in a per-user PreferenceHelper
 * store. initViews reads each stored value, defaulting to false, into its box. Each save click
 * handler writes the box's checked state back. The deny-time box also stores its state and, when
 * it is turned on, opens MeSettingDenytimeActivity_ with request 9001. A RESULT_OK for that
 * request refreshes the time range text, which is read from the same store. initViews depends on
 * settings, which onCreate creates.
 */
package com.talverex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.api.dto.ApiJsonResponse;
import com.prinovik.api.request.ApiClient;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.app.helper.PreferenceHelper;
import org.ellaria.view.activity.ActivityStack;

@EActivity(R.layout.me_setting_notify)
public class MeSettingNotifyActivity extends BaseActivity {
    /**
     * Keyed per user as "setting" plus the current uid, so each account keeps its own choices.
     */
    PreferenceHelper settings;
    @ViewById
    TextView titleText;
    @ViewById
    CheckBox messageBox;
    @ViewById
    CheckBox inboxBox;
    @ViewById
    CheckBox sysBox;
    @ViewById
    CheckBox extraBox;
    @ViewById
    CheckBox fansBox;
    @ViewById
    CheckBox dynamicBox;
    @ViewById
    CheckBox viewUserBox;
    @ViewById
    CheckBox soundBox;
    @ViewById
    CheckBox shakeBox;
    @ViewById
    CheckBox denyTimeBox;
    @ViewById
    CheckBox autoFollowBox;
    @ViewById
    TextView denyTimeText;
    MyApplication app;
    ApiClient apiClient;

    /**
     * 请求回调
     */
    ResultCallback callback = new ResultCallback() {

        @Override
        public void onResult(Object result) {
            ApiJsonResponse rsp = (ApiJsonResponse) result;
            if (rsp != null && "success".equalsIgnoreCase(rsp.getStatus())) {
                if (result != null) {

                }
            }
        }
    };;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityStack.getInstance().push(this);
        super.onCreate(savedInstanceState);
        app = (MyApplication) this.getApplication();
        initApiClient();
        // Needs a logged-in user from app.getCurrentUser(). For uid 42, the store name is
        // "setting42".
        settings = new PreferenceHelper(this, "setting" + app.getCurrentUser().getUid());

    }

    void initApiClient() {
        apiClient = new ApiClient();

    }

    @Click
    void close() {
        this.finish();
    }

    @AfterViews
    void initViews() {
        titleText.setText("消息通知");
        // Every setting defaults to false, so a user with nothing stored sees all boxes unchecked.
        boolean messageSetting = settings.getBoolean("message", false);
        boolean inboxSetting = settings.getBoolean("inbox", false);
        boolean sysSetting = settings.getBoolean("sys", false);
        boolean fansSetting = settings.getBoolean("fans", false);
        boolean dynamicSetting = settings.getBoolean("dynamic", false);
        boolean viewUserSetting = settings.getBoolean("viewuser", false);
        boolean soundSetting = settings.getBoolean("sound", false);
        boolean shakeSetting = settings.getBoolean("shake", false);
        boolean autoFollowSetting = settings.getBoolean("autofollow", false);
        boolean denyTimeSetting = settings.getBoolean("denytime", false);
        messageBox.setChecked(messageSetting);
        inboxBox.setChecked(inboxSetting);
        sysBox.setChecked(sysSetting);
        fansBox.setChecked(fansSetting);
        dynamicBox.setChecked(dynamicSetting);
        viewUserBox.setChecked(viewUserSetting);
        soundBox.setChecked(soundSetting);
        shakeBox.setChecked(shakeSetting);
        denyTimeBox.setChecked(denyTimeSetting);
        autoFollowBox.setChecked(autoFollowSetting);
        // The listener is attached after the boxes are restored, so the setChecked calls above do
        // not fire it or reopen the picker.
        denyTimeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new state is saved first, so refreshDenyTimeText below shows or hides the
                // range to match it.
                settings.putBoolean("denytime", denyTimeBox.isChecked());
                if (isChecked) {
                    // 9001 is the request code that onActivityResult checks before refreshing the
                    // text.
                    IntentHelper.startActivityForResult(MeSettingNotifyActivity.this, MeSettingDenytimeActivity_.class, 9001);
                }
                refreshDenyTimeText();
            }
        });
        refreshDenyTimeText();

    }

    /**
     * 点击免打扰选项
     */
    @Click
    void openDenyTimeSettings() {
        IntentHelper.startActivityForResult(MeSettingNotifyActivity.this, MeSettingDenytimeActivity_.class, 9001);
    }

    /**
     * 返回处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for request 9001 refreshes the text; cancelled or unknown results leave
        // it unchanged.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 9001:
                        refreshDenyTimeText();
                        break;
                }
        }
    }

    /**
     * 刷新免打扰时间文本
     */
    public void refreshDenyTimeText() {
        boolean denyTimeOn = settings.getBoolean("denytime", false);
        // When nothing is stored, the range defaults to 22:00 to 08:00.
        int denyTimeBeginHour = settings.getInt("denytime_begin_hour", 22);
        int denyTimeBeginMinute = settings.getInt("denytime_begin_minute", 0);
        int denyTimeEndHour = settings.getInt("denytime_end_hour", 8);
        int denyTimeEndMinute = settings.getInt("denytime_end_minute", 0);
        if (denyTimeOn) {
            denyTimeText.setVisibility(View.VISIBLE);
            // Pads single digits with a leading zero. A start of 9:05 and an end of 7:00 give
            // "09:05--07:00", and the defaults give "22:00--08:00".
            denyTimeText.setText((denyTimeBeginHour < 10 ? "0" + denyTimeBeginHour : denyTimeBeginHour) + ":"
                    + (denyTimeBeginMinute < 10 ? "0" + denyTimeBeginMinute : denyTimeBeginMinute) + "--"

                    + (denyTimeEndHour < 10 ? "0" + denyTimeEndHour : denyTimeEndHour) + ":"
                    + (denyTimeEndMinute < 10 ? "0" + denyTimeEndMinute : denyTimeEndMinute));
        } else {
            denyTimeText.setVisibility(View.GONE);
        }
    }

    /**
     * Click handlers bound by view id; each one writes its box's checked state under that
     * setting's key at the time of the click.
     */
    @Click
    void saveMessageSetting() {
        settings.putBoolean("message", messageBox.isChecked());
    }

    @Click
    void saveFansSetting() {
        settings.putBoolean("fans", fansBox.isChecked());
    }

    @Click
    void saveSysSetting() {
        settings.putBoolean("sys", sysBox.isChecked());
    }

    @Click
    void saveInboxSetting() {
        settings.putBoolean("inbox", inboxBox.isChecked());
    }

    @Click
    void saveDynamicSetting() {
        settings.putBoolean("dynamic", dynamicBox.isChecked());
    }

    @Click
    void saveViewUserSetting() {
        settings.putBoolean("viewuser", viewUserBox.isChecked());
    }

    @Click
    void saveSoundSetting() {
        settings.putBoolean("sound", soundBox.isChecked());
    }

    @Click
    void saveShakeSetting() {
        settings.putBoolean("shake", shakeBox.isChecked());
    }

    @Click
    void saveAutoFollowSetting() {
        settings.putBoolean("autofollow", autoFollowBox.isChecked());
    }
}
