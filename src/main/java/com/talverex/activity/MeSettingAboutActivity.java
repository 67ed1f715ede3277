/*
 * Static about screen: after the views are bound, it fills in the title, the app version name and
 * a contact line rendered from an HTML string resource, and the back button closes it.
 */
package com.talverex.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.prinovik.android.utils.AppUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.ellaria.view.activity.ActivityStack;

@EActivity(R.layout.me_setting_about)
public class MeSettingAboutActivity
    extends BaseActivity
{

    @ViewById
    TextView titleView;
    @ViewById
    Button rightButton;
    @ViewById
    TextView versionView;
    @ViewById
    TextView kefuView;

    @Override
    protected void onCreate(Bundle bundle)
    {
        // Pushed on the shared ActivityStack before the superclass onCreate runs.
        ActivityStack.getInstance().push(this);
        super.onCreate(bundle);
    }

    @AfterViews
    void setupViews()
    {
        titleView.setText("\u5173\u4E8E");
        versionView.setText(AppUtils.getVersionName(this));
        // Html.fromHtml turns markup in the string resource into styled text, so any tags in that
        // resource are rendered rather than shown literally.
        kefuView.setText(Html.fromHtml(getResources().getString(R.string.me_setting_about_kefuyouxiang)));
    }

    @Click
    void onBackClicked()
    {
        finish();
    }
}
