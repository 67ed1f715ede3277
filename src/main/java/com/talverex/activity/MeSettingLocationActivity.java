/*
 * Shows the location settings layout. It registers itself in the ActivityStack on create, removes
 * itself on destroy and keeps the application object.
 */
package com.talverex.activity;

import android.os.Bundle;
import android.view.Window;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.api.request.ApiClient;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.WindowFeature;
import org.ellaria.view.activity.ActivityStack;

@WindowFeature({ Window.FEATURE_NO_TITLE, Window.FEATURE_INDETERMINATE_PROGRESS })
@EActivity(R.layout.me_setting_location)
public class MeSettingLocationActivity extends BaseActivity {
    MyApplication app;
    ApiClient apiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Pushed in onCreate; finishActivity in onDestroy is the matching removal.
        ActivityStack.getInstance().push(this);
        super.onCreate(savedInstanceState);
        app = (MyApplication) getApplication();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().finishActivity(this);
        super.onDestroy();
    }
}
