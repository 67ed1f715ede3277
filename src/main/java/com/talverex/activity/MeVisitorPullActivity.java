/*
 * Shows one of four user lists in a pull-to-refresh list, chosen by the titleType extra: people
 * who praised a dynamic (2), viewers of a private photo (3), people who gave awards on a dynamic
 * (4), or, for any other value, the current user's visitors. loadVisitors sets the title and sends
 * the first request once the views exist. A pull-down refresh resets the paging state and asks
 * again, and reaching the last item asks for the next page while the enabled flag is set. Visitor
 * results go to visitorCallback, paged by page number in pages of 10, and the other three kinds go
 * to praiseCallback, paged by lastId. Both callbacks hide the loading dialog, end the refresh
 * animation, create or extend their adapter, and set enabled again, so only one next-page request
 * is in flight at a time.
 */
package com.talverex.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.galnebex.talverex.service.PaopaoService;
import com.prinovik.android.adapter.PraisePeopleAdapter;
import com.prinovik.android.adapter.UserListAdapter;
import com.prinovik.android.dialog.LoadingDialog;
import com.prinovik.api.dto.ApiJsonResponse;
import com.prinovik.api.dto.ApiJsonResponseDynamicPraisePeople;
import com.prinovik.api.dto.ApiJsonResponsePageUserList;
import com.prinovik.api.dto.DynamicPraisePeople;
import com.prinovik.api.dto.User;
import com.prinovik.api.request.ApiClient;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.app.helper.PreferenceHelper;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.activity.ActivityStack;
import org.ellaria.view.dialog.AlertDialogs;

@EActivity(R.layout.me_visitor_list_pull)
public class MeVisitorPullActivity extends BaseActivity {

    @App
    MyApplication app;
    @ViewById
    PullToRefreshListView listView;
    @ViewById
    TextView titleView;
    @ViewById
    TextView centerView;
    @ViewById
    TextView countView;
    @ViewById
    TextView todayView;
    @ViewById
    LinearLayout headerLayout;
    @ViewById
    View headDivider;
    @ViewById
    View paddingView;
    @ViewById
    Button rightButton;
    @Extra
    int titleType;
    @Extra
    long dynamicId;
    @Extra
    int count;
    @Extra
    long photoId;
    /**
     * Created on the first visitor page; item clicks check whether this is null while
     * praiseAdapter is set to tell which list is shown.
     */
    private UserListAdapter visitorAdapter;
    private PraisePeopleAdapter praiseAdapter;
    private LoadingDialog loadingDialog;
    /**
     * Paging cursor for the praise, photo-viewer and award lists: 0 asks for the first page, and
     * after each result it holds the smallest id loaded so far.
     */
    private long lastId;
    /**
     * Next visitor page number, starting at 1; it only advances after a successful, non-empty
     * page.
     */
    int page = 1;
    ApiClient apiClient;
    PaopaoService.PaopaoBinder serviceBinder;
    /**
     * Stores the binder once the service bound in onCreate connects; a disconnect leaves the old
     * binder in place.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serviceBinder = (PaopaoService.PaopaoBinder) service;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers this activity in the app-wide stack before the framework onCreate runs.
        ActivityStack.getInstance().push(this);
        super.onCreate(savedInstanceState);
        // BIND_AUTO_CREATE starts the service if it is not running; onDestroy unbinds this same
        // connection.
        bindService(new Intent(this, PaopaoService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        loadingDialog = new LoadingDialog(this);
        // The dialog stays up until the first callback answers or the activity pauses.
        loadingDialog.showLoading();
    }

    @Override
    protected void onDestroy() {
        // Hiding and nulling the dialog lets a callback that arrives after destruction skip it
        // through its own null check.
        if (loadingDialog != null) {
            loadingDialog.hideLoading();
            loadingDialog = null;
        }
        apiClient = null;
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (loadingDialog != null) {
            loadingDialog.hideLoading();
        }
        super.onPause();
    }

    @Click
    void close() {
        finish();
    }

    @AfterViews
    void loadVisitors() {
        // Hidden by default; only the visitor mode shows this ignore-unread button, which is wired
        // to clearVisitorHistory.
        rightButton.setVisibility(View.GONE);
        apiClient = new ApiClient();
        // The footer must exist before it is added to the list further down.
        initFooterView();
        // The first request always starts from lastId 0 or page 1, because both fields begin at
        // those values.
        if (titleType == 2) {
            titleView.setText("赞过的人");
            apiClient.getPraisePeople(lastId, dynamicId, praiseCallback);
        } else if (titleType == 3) {
            titleView.setText("私照查看记录");
            apiClient.getPhotoViewers(photoId, lastId, praiseCallback);
        } else if(titleType==4){
            titleView.setText("打赏");
            apiClient.getAwardsPeople(lastId, dynamicId, praiseCallback);
        } else {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setEnabled(true);
            rightButton.setText("忽略未读");
            titleView.setText("访客");
            apiClient.getVisitors(page, 10, visitorCallback);
        }
        listView.setOnItemClickListener(itemClickListener);
        ListView refreshableView = this.listView.getRefreshableView();
        if (refreshableView != null) {
            refreshableView.addFooterView(footerView);
        }
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Refresh restarts paging. Page 1 makes visitorCallback build a new adapter, and a
                // null praiseAdapter with lastId 0 makes praiseCallback build a new one instead of
                // appending.
                page = 1;
                lastId = 0;
                praiseAdapter = null;
                if (titleType == 2) {
                    apiClient.getPraisePeople(lastId, dynamicId, praiseCallback);
                } else if (titleType == 3) {
                    apiClient.getPhotoViewers(photoId, lastId, praiseCallback);
                } else if(titleType==4){
                    apiClient.getAwardsPeople(lastId, dynamicId, praiseCallback);
                } else {
                    apiClient.getVisitors(page, 10, visitorCallback);
                }
            }
        });
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // enabled is cleared before the request so that repeated last-item events send no
                // duplicate page requests; the callbacks set it again.
                if (enabled) {
                    enabled = false;
                    if (titleType == 2) {
                        apiClient.getPraisePeople(lastId, dynamicId, praiseCallback);
                    } else if (titleType == 3) {
                        apiClient.getPhotoViewers(photoId, lastId, praiseCallback);
                    } else if(titleType==4){
                        apiClient.getAwardsPeople(lastId, dynamicId, praiseCallback);
                    } else {
                        apiClient.getVisitors(page, 10, visitorCallback);
                    }
                }
            }
        });
    }

    @Click
    void clearVisitorHistory() {
        // Acts only once a visitor list has loaded, so it does nothing in the praise, viewer or
        // award modes.
        if (visitorAdapter != null) {
            ApiClient apiClient = new ApiClient();
            apiClient.clearVisitors(new ResultCallback() {

                @Override
                public void onResult(Object result) {
                    ApiJsonResponse response = (ApiJsonResponse) result;
                    if (response != null && StringUtils.isNotEmpty(response.getMessage())) {
                        AlertDialogs.makeText(MeVisitorPullActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    // On success the new markers are cleared locally without reloading the list;
                    // any server message is shown whatever the status.
                    if (response != null && "success".equalsIgnoreCase(response.getStatus())) {
                        visitorAdapter.clearAllNewFlags();
                    }
                }
            });
        }
    }

    ResultCallback visitorCallback = new ResultCallback() {

        @Override
        public void onResult(Object result) {
            if (loadingDialog != null) {
                loadingDialog.hideLoading();
            }
            listView.onRefreshComplete();
            ApiJsonResponsePageUserList jsonResponse = (ApiJsonResponsePageUserList) result;
            if (jsonResponse != null && "success".equalsIgnoreCase(jsonResponse.getStatus())) {
                // The top counters layout is hidden even though its text views are filled just
                // below.
                headerLayout.setVisibility(View.GONE);
                if (jsonResponse.getData() != null) {
                    int cnt = jsonResponse.getData().getCnt();
                    int todaycnt = jsonResponse.getData().getTodaycnt();
                    countView.setText("访客总数:  " + cnt);
                    todayView.setText("今日新增:  " + todaycnt);
                    List<User> lists = jsonResponse.getData().getList();
                    if (lists != null && lists.size() > 0) {
                        // A page shorter than the requested size of 10 means there are no more
                        // pages. For example, 4 users shows the all-loaded footer, while 10 users
                        // shows the loading footer and keeps paging.
                        if (lists.size() < 10) {
                            showFooterAllLoaded();
                        } else {
                            showFooterLoading();
                        }
                        // The first page resets this user's stored unread-visitor count to 0,
                        // notifies the main screen, and replaces the adapter rather than
                        // appending.
                        if (page == 1) {
                            PreferenceHelper preferenceHelper = new PreferenceHelper(app.getApplicationContext(),
                                    "dynamic" + app.getCurrentUser().getUid());
                            preferenceHelper.putInt("userviewcount", 0);
                            IntentHelper.notifyActivity(MeVisitorPullActivity.this, MainActivity.class.getName(), "xmpp_state", 17);
                            visitorAdapter = new UserListAdapter(MeVisitorPullActivity.this, lists, "visitor");
                            listView.setAdapter(visitorAdapter);
                        } else {
                            visitorAdapter.addUsers(lists);
                        }
                        // Example: page 1 returns 10 users, page becomes 2, and the next last-item
                        // event asks for page 2.
                        page++;
                        enabled = true;
                    } else {
                        // An empty page ends paging. enabled stays false, so last-item events send
                        // nothing until a later successful, non-empty result sets it again.
                        enabled = false;
                        showFooterAllLoaded();
                    }
                }
            } else {
                // A failed or null response re-enables paging, so the next last-item event retries
                // the same page.
                enabled = true;
            }
        }
    };
    private ResultCallback praiseCallback = new ResultCallback() {

        @Override
        public void onResult(Object result) {
            if (loadingDialog != null) {
                loadingDialog.hideLoading();
            }
            listView.onRefreshComplete();
            ApiJsonResponseDynamicPraisePeople jsonResponse = (ApiJsonResponseDynamicPraisePeople) result;
            if (jsonResponse != null && "success".equalsIgnoreCase(jsonResponse.getStatus())) {
                if (jsonResponse.getData() != null) {
                    List<DynamicPraisePeople> lists = jsonResponse.getData();
                    if (lists != null && lists.size() > 0) {
                        // Fewer than 10 entries ends the list. Only visitorCallback advances page,
                        // so in these modes page stays 1 and a short result always hides the
                        // footer entirely.
                        if (lists.size() < 10) {
                            showFooterAllLoaded();
                            if (page == 1) {
                                footerView.setVisibility(View.GONE);
                            }
                        } else {
                            showFooterLoading();
                        }
                        // A null adapter marks the first result since start or refresh. Photo
                        // viewers show the count extra, and awards show a count per row.
                        if (praiseAdapter == null) {
                            praiseAdapter = new PraisePeopleAdapter(MeVisitorPullActivity.this, lists);
                            if(titleType == 3){
                                praiseAdapter.setShowNumber(true);
                                praiseAdapter.setNumber(count);
                            }else if(titleType==4){
                                praiseAdapter.setShowCount(true);
                            }
                            listView.setAdapter(praiseAdapter);
                        } else {
                            praiseAdapter.addPraisePeople(lists);
                        }
                        // the next page starts from the smallest id loaded so far
                        lastId = lists.get(0).getId();
                        // Example: ids 57, 52 and 60 give lastId 52, so the next request starts
                        // below 52 whatever order the server returns.
                        for (int i = 0; i < lists.size(); i++) {
                            if (lastId > lists.get(i).getId()) {
                                lastId = lists.get(i).getId();
                            }
                        }
                        enabled = true;
                    } else {
                        enabled = false;
                        showFooterAllLoaded();
                    }
                }
            } else {
                // On failure, paging stays enabled for a retry and the server message is shown.
                enabled = true;
                if (jsonResponse != null) {
                    AlertDialogs.makeText(MeVisitorPullActivity.this, jsonResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The praise adapter is used only when no visitor adapter exists.
            if (visitorAdapter == null && praiseAdapter != null) {
                if (position <= praiseAdapter.getCount()) {
                    // Positions run one ahead of adapter indexes, so position 1 maps to entry 0.
                    // Only the uid is passed on, wrapped in a new User.
                    DynamicPraisePeople people = praiseAdapter.getPraisePeople(position - 1);
                    IntentHelper.startActivityWithObject(MeVisitorPullActivity.this, UserInfoActivity_.class, "user",
                            new User(people.getUid()));
                }
            } else {
                if (position <= visitorAdapter.getCount()) {
                    // The clicked visitor's new marker is cleared before the profile opens.
                    visitorAdapter.clearNewFlag(position - 1);
                    User user = visitorAdapter.getUser(position - 1);
                    IntentHelper.startActivityWithObject(MeVisitorPullActivity.this, UserInfoActivity_.class, "user", user);
                }
            }
        }
    };
}
