/*
 * Shows the dynamics list for a single user, with the title and the embedded DynamicMeFragment's
 * type chosen by whether that user is the logged-in one. While the activity lives it keeps a
 * binding to PaopaoService on the application context, and it forwards activity results with
 * request code 5111 to AppHelper.
 */
package com.talverex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.galnebex.talverex.service.PaopaoService;
import com.prinovik.activity.fragment.DynamicMeFragment;
import com.prinovik.android.utils.AppHelper;
import com.prinovik.api.dto.User;

import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.FragmentById;
import org.ellaria.view.activity.ActivityStack;

@EActivity(R.layout.dynamic_me_or_ta_view)
public class DynamicMeOrTaActivity extends BaseFragmentActivity {
    @ViewById
    Button leftButton;//返回按钮

    @ViewById
    TextView titleText;//标题；

    @FragmentById
    DynamicMeFragment dynamicFragment;//fragment；

    @Extra
    User currentUser;

    @App
    MyApplication application4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binds through the application context, so onDestroy must unbind through that same
        // context, as it does.
        getApplication().bindService(new Intent(this, PaopaoService.class),
                serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @AfterViews
    void updateTitle() {
        // Requires the user extra, because currentUser is used without a null check. When the uids
        // match, the title is 我的动态 and the type is 2; otherwise the title is getGenderTaStr()
        // followed by 的动态 and the type is 3.
        if (application4.getCurrentUser().getUid() == currentUser.getUid()) {
            titleText.setText("我的动态");
            dynamicFragment.setUserAndType(currentUser.getUid(), 2);
        } else {
            titleText.setText(currentUser.getGenderTaStr() + "的动态");
            dynamicFragment.setUserAndType(currentUser.getUid(), 3);
        }
    }

    public void afterViews() {
    }

    @Click
    void closePage() {
        this.finish();
    }

    @Override
    protected void onDestroy() {
        // Unbinds before super.onDestroy and also removes this activity from ActivityStack.
        getApplication().unbindService(serviceConnection);
        ActivityStack.getInstance().finishActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 5111 is forwarded; every other result reaches super alone.
        if (5111 == requestCode) {
            AppHelper.getInstance().onRecordResult(this, requestCode, resultCode, data);
        }
    }

}
