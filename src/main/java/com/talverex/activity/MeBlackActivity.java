/*
 * Blacklist screen that loads page 1 of blocked users when its views are ready, showing a loading
 * dialog until the answer arrives. A pull-to-refresh requests page 1 again and, on success,
 * rebuilds the adapter from empty. Tapping a row opens that user's profile. The remove action in
 * each row goes through FollowHelper using the PaopaoService binder, which is bound in onCreate
 * and unbound in onDestroy, and removes the row once that succeeds.
 */
package com.talverex.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.galnebex.talverex.service.PaopaoService;
import com.prinovik.android.adapter.BlackListAdapter;
import com.prinovik.android.dialog.LoadingDialog;
import com.prinovik.android.utils.FollowHelper;
import com.prinovik.api.dto.ApiJsonResponseUserList;
import com.prinovik.api.dto.User;
import com.prinovik.api.request.ApiClient;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.ellaria.app.callback.ItemActionCallback;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.view.activity.ActivityStack;

/**
 * 黑名单管理
 *
 */
@EActivity(R.layout.me_black_list)
public class MeBlackActivity extends BaseActivity {

    @App
    MyApplication application;

    ApiClient userApi;

    @ViewById
    PullToRefreshListView listView;
    private LoadingDialog loadingDialog;

    @ViewById
    TextView titleView;

    @ViewById
    TextView emptyView2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The activity is pushed onto ActivityStack before super.onCreate.
        ActivityStack.getInstance().push(this);
        super.onCreate(savedInstanceState);
        userApi = new ApiClient();
        // initViews calls showLoading on this dialog, so it has to be created here, before the
        // views are bound.
        loadingDialog = new LoadingDialog(this, "");
        //绑定服务
        Intent service = new Intent(this, PaopaoService.class);
        // paopaoService stays null until onServiceConnected runs, so a remove action before then
        // hands FollowHelper a null binder.
        bindService(service, serviceConnection, BIND_AUTO_CREATE);
    }

    PaopaoService.PaopaoBinder paopaoService;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            paopaoService = (PaopaoService.PaopaoBinder) binder;
        }
    };

    @Override
    protected void onDestroy() {
        // This unbind pairs with the bindService call in onCreate.
        unbindService(serviceConnection);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The dialog is dismissed on pause so it does not stay up over another screen.
        if (loadingDialog != null) {
            loadingDialog.dismissLoading();
        }
        super.onPause();
    }

    @Click
    void exit() {
        finish();
    }

    @AfterViews
    void initViews() {
        titleView.setText("黑名单管理");
        listView.setOnItemClickListener(itemClickListener);
        loadingDialog.showLoading();
        // Only page 1 is ever requested here, both here and on refresh.
        userApi.getBlackList(1, userListCallback);
        listView.setOnRefreshListener(refreshListener);
    }

    ResultCallback userListCallback = new ResultCallback() {
        @Override
        public void onResult(Object data2) {
            // The dialog is dismissed and the refresh is completed on every answer, including null
            // or failed ones.
            if (loadingDialog != null) {
                loadingDialog.dismissLoading();
            }
            listView.onRefreshComplete();
            ApiJsonResponseUserList dt = (ApiJsonResponseUserList) data2;
            if (dt != null && "success".equalsIgnoreCase(dt.getStatus())) {
                // On a successful refresh, an empty adapter is installed first and the results are
                // then added to it. For example, a refresh returning 3 users gives an empty
                // adapter followed by addUsers with those 3. A failed answer leaves reload true,
                // so the next success still resets the list.
                if (reload) {
                    reload = false;
                    adapter = new BlackListAdapter(MeBlackActivity.this, new ArrayList<User>(), removeUserCallback);
                    listView.setAdapter(adapter);
                    listView.setEmptyView(emptyView2);
                }
                if (dt.getData() != null) {
                    List<User> userList = dt.getData().getList();
                    if (userList != null && userList.size() > 0) {
                        // A null adapter means a fresh load. A successful refresh replaces the
                        // adapter with an empty one first, so the results are added to it.
                        if (adapter == null) {
                            adapter = new BlackListAdapter(MeBlackActivity.this, userList, removeUserCallback);
                            listView.setAdapter(adapter);
                            listView.setEmptyView(emptyView2);
                        } else
                            adapter.addUsers(userList);
                    }
                }
            }
        }
    };

    // 将用户退出黑名单
    ItemActionCallback removeUserCallback = new ItemActionCallback() {
        @Override
        public void onAction(Object data) {
            final User user = (User) data;
            FollowHelper.removeFromBlacklist(MeBlackActivity.this, paopaoService, userApi, user, new ItemActionCallback() {
                @Override
                public void onAction(Object data) {
                    // The row is removed only in FollowHelper's success callback, matched by uid.
                    adapter.removeUserByUid(user);
                }
            });
        }
    };

    /**
     * The adapter stays null until the first successful answer that has users or comes from a
     * refresh.
     */
    private BlackListAdapter adapter;

    /**
     * reload is set by a pull-to-refresh and cleared once a successful answer has reset the
     * adapter.
     */
    private boolean reload;

    /**
     * 上拉下滑刷新
     */
    PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // The last-updated label shows the current date and time in abbreviated form.
            String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                    | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            // Do work to refresh the list here.
            reload = true;
            userApi.getBlackList(1, userListCallback);
        }
    };

    /**
     * 点击用户,查看用户详细资料
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions are shifted by one for the pull-to-refresh header. For example, position 1
            // maps to user 0, and position equal to getCount maps to the last user.
            if (position <= adapter.getCount()) {
                User user = adapter.getUser(position - 1);
                IntentHelper.startActivityWithObject(MeBlackActivity.this, UserInfoActivity_.class, "user", user);

            }
        }
    };
}
