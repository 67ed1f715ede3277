package com.talverex.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galnebex.talverex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MeSettingNotifyActivity_
    extends MeSettingNotifyActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

    private final OnViewChangedNotifier bindHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(bindHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.me_setting_notify);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        bindHelper.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        bindHelper.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        bindHelper.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleText = ((TextView) hasViews.findViewById(R.id.titleText));
        messageBox = ((CheckBox) hasViews.findViewById(R.id.messageBox));
        inboxBox = ((CheckBox) hasViews.findViewById(R.id.inboxBox));
        sysBox = ((CheckBox) hasViews.findViewById(R.id.sysBox));
        extraBox = ((CheckBox) hasViews.findViewById(R.id.extraBox));
        fansBox = ((CheckBox) hasViews.findViewById(R.id.fansBox));
        dynamicBox = ((CheckBox) hasViews.findViewById(R.id.dynamicBox));
        viewUserBox = ((CheckBox) hasViews.findViewById(R.id.viewUserBox));
        soundBox = ((CheckBox) hasViews.findViewById(R.id.soundBox));
        shakeBox = ((CheckBox) hasViews.findViewById(R.id.shakeBox));
        denyTimeBox = ((CheckBox) hasViews.findViewById(R.id.denyTimeBox));
        autoFollowBox = ((CheckBox) hasViews.findViewById(R.id.autoFollowBox));
        denyTimeText = ((TextView) hasViews.findViewById(R.id.denyTimeText));
        {
            View view = hasViews.findViewById(R.id.close);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MeSettingNotifyActivity_.this.close();
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.openDenyTimeSettings);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MeSettingNotifyActivity_.this.openDenyTimeSettings();
                    }

                });
            }
        }
        // Each save handler reads its box after the tap has toggled it, so it is bound to the box itself.
        {
            View view = hasViews.findViewById(R.id.messageBox);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MeSettingNotifyActivity_.this.saveMessageSetting();
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.inboxBox);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MeSettingNotifyActivity_.this.saveInboxSetting();
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.sysBox);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MeSettingNotifyActivity_.this.saveSysSetting();
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.fansBox);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MeSettingNotifyActivity_.this.saveFansSetting();
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.dynamicBox);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MeSettingNotifyActivity_.this.saveDynamicSetting();
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.viewUserBox);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MeSettingNotifyActivity_.this.saveViewUserSetting();
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.soundBox);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MeSettingNotifyActivity_.this.saveSoundSetting();
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.shakeBox);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MeSettingNotifyActivity_.this.saveShakeSetting();
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.autoFollowBox);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MeSettingNotifyActivity_.this.saveAutoFollowSetting();
                    }

                });
            }
        }
        initViews();
    }
}
