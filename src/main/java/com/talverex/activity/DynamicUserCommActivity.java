/*
 * Shows a pull-to-refresh list of recommended users and submits the ones marked as selected.
 * onCreate registers the activity with ActivityStack, builds the API client and loading dialog,
 * and binds PaopaoService; onDestroy unbinds it. setupViews runs once views are bound: it sets the
 * title texts, shows the loader and requests recommended users through callback. submitSelected
 * counts users whose status is 1, then for each one adds a friend through FollowHelper and sends a
 * follow request.
 */
package com.talverex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.galnebex.talverex.service.PaopaoService;
import com.prinovik.android.adapter.FriendEditAdpater;
import com.prinovik.android.dialog.LoadingDialog;
import com.prinovik.android.utils.FollowHelper;
import com.prinovik.api.dto.User;
import com.prinovik.api.request.ApiClient;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.view.activity.ActivityStack;

import java.util.List;

@EActivity(value = R.layout.dynamic_user_comm_list)
@WindowFeature(value = {Window.FEATURE_NO_TITLE, Window.FEATURE_INDETERMINATE_PROGRESS})
public class DynamicUserCommActivity extends BaseActivity {

    MyApplication application;
    ApiClient userApi;

    @ViewById
    PullToRefreshListView listView;
    @ViewById
    TextView titleView;
    @ViewById
    TextView rightButton;

    FriendEditAdpater adapter;

    LoadingDialog loader;

    // Passed to FollowHelper.addFriend for every selected user. It is null until something assigns
    // it.
    PaopaoService.PaopaoBinder serviceBinder;

    // Service Connection used to establish a instructed service connection
    // between this activity and paopaoService
    private ServiceConnection serviceConnection = new UserCommServiceConnection(this);

    @Override
    protected void onCreate(Bundle bundle) {
        ActivityStack.getInstance().register(this);
        super.onCreate(bundle);

        application = (MyApplication) getApplication();
        // userApi and loader must exist before setupViews, which runs after this onCreate once the
        // layout is set and uses both.
        createApi();
        loader = new LoadingDialog(this, "");
        Intent paopaoService = new Intent(this, PaopaoService.class);
        // BIND_AUTO_CREATE creates the service if it is not running. The matching unbindService in
        // onDestroy releases this binding.
        bindService(paopaoService, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        unbindService(serviceConnection);
        super.onDestroy();
    }

    @Click
    void cancel() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Create api client
     */
    void createApi() {
        userApi = new ApiClient();
    }

    @AfterViews
    void setupViews() {
        titleView.setText("达人推荐");
        rightButton.setText("确定");
        loader.showProgress();
        // Passes 0L and 20 to the recommended-users request. The result goes to callback, which is
        // built when the activity is constructed.
        userApi.getRecommendedUsers(0L, 20, callback);
        listView.setOnRefreshListener(refreshListener);
    }

    /**
     * Async callback for the loaded users
     */
    ResultCallback callback = new UserCommLoadCallback(this);

    // Number of selected users found when the latest submission started; submitSelected resets it
    // to 0 on each call.
    int pendingCount = 0;

    /**
     * Submit the selected users
     */
    @Click
    void submitSelected() {
        if (adapter == null || adapter.getUsers() == null) {
            return;
        }

        List<User> userList = adapter.getUsers();
        pendingCount = 0;
        // calculate the submitting users first
        for (User user : userList) {
            // The null check on getStatus comes before the == 1 comparison, so an unset status is
            // skipped instead of failing on unboxing. Example: statuses 1, 0, null, 1 give
            // pendingCount 2.
            if (user != null && user.getStatus() != null && user.getStatus() == 1) {
                pendingCount++;
            }
        }

        // no user to submit, just close
        if (pendingCount < 1) {
            // With nothing selected the screen closes with RESULT_OK, unlike cancel, which uses
            // RESULT_CANCELED.
            setResult(Activity.RESULT_OK);
            finish();

            return;
        }

        loader.showProgress();

        // Uses the same status test as the count, so exactly pendingCount users each get a friend
        // request and a followUser call with 1.
        for (User user : userList) {
            if (user != null && user.getStatus() != null && user.getStatus() == 1) {
                FollowHelper.addFriend(this, serviceBinder, userApi, user, new UserCommFriendCallback(this));
                userApi.followUser(user.getUid(), 1, new UserCommFollowCallback(this, user));
            }
        }
    }

    /**
     * Pull refresh listener
     */
    PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new UserCommRefreshListener(this);

}
