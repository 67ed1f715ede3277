package com.talverex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.android.adapter.MessageGiftAdapter;
import com.prinovik.android.dialog.LoadingDialog;
import com.prinovik.api.dto.ApiJsonResponseGiftListPage;
import com.prinovik.api.dto.GiftInfo;
import com.prinovik.api.request.ApiClient;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.view.activity.ActivityStack;

@EActivity(R.layout.message_gift_user_list)
@WindowFeature({1, 5})
public class MessageGiftUserListActivity extends BaseActivity {

    @App
    MyApplication app;
    @ViewById
    TextView titleView;
    @ViewById
    PullToRefreshListView listView;
    ApiClient api;

    private MessageGiftAdapter adapter;
    private LoadingDialog loadingDialog;

    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityStack.getInstance().push(this);
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog(MessageGiftUserListActivity.this);
        // The dialog shows until the first callback or onPause dismisses it.
        loadingDialog.show();
        IntentFilter intentFilter = new IntentFilter(MessageGiftUserListActivity.class.getName());
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(userReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(userReceiver, intentFilter, MyApplication.RECEIVER_PERMISSION, null);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, pairing the registration in onCreate.
        unregisterReceiver(userReceiver);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        loadingDialog.dismiss();
        super.onPause();
    }

    @AfterViews
    void initViews() {
        api = new ApiClient();

        initFooterView();
        titleView.setText("待收礼物");
        listView.setOnItemClickListener(itemClickListener);
        ListView _listView = listView.getRefreshableView();
        if (_listView != null) {
            _listView.addFooterView(footerView);
        }

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(
                        getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // A pull resets to page 1, so the callback replaces the adapter rather than
                // appending.
                page = 1;
                api.loadHiList(page, giftCallback);
            }
        });

        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // enabled blocks overlapping loads while a page is in flight; the callback sets it
                // again.
                if (enabled) {
                    enabled =false;
                    api.loadHiList(page, giftCallback);
                }
            }
        });
        api.loadHiList(page, giftCallback);
    }

    BroadcastReceiver userReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String uid = intent.getStringExtra("uid");
            if (uid != null) {
                adapter.removeGiftsByUid(Long.valueOf(uid));
            }
        }
    };


    ResultCallback giftCallback = new ResultCallback() {
        @SuppressWarnings("unchecked")
        @Override
        public void onResult(Object result) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            listView.onRefreshComplete();
            ApiJsonResponseGiftListPage response = (ApiJsonResponseGiftListPage) result;
            if (response != null && "success".equalsIgnoreCase(response.getStatus()) ) {
                if (response.getData() != null) {
                    List<GiftInfo> list = response.getData().getList();
                    if( list != null && list.size() > 0 ) {
                        // A page with fewer than 10 items is taken as the last page.
                        if (list.size() < 10) {
                            showFooterAllLoaded();
                        } else {
                            showFooterLoading();
                        }
                        if (page == 1) {
                            adapter = new MessageGiftAdapter(MessageGiftUserListActivity.this, list);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.addGifts(list);
                        }
                        // The next page comes from the server's page number plus 1; a 1 returned
                        // means the adapter was replaced.
                        page = response.getData().getP()+1;
                        enabled = true;
                    } else {
                        if (page == 1) {
                            adapter = new MessageGiftAdapter(MessageGiftUserListActivity.this, new ArrayList<GiftInfo>());
                            listView.setAdapter(adapter);
                        }
                        enabled = false;
                        showFooterAllLoaded();
                    }
                }
            } else {
                // On failure or null response loading is re-enabled so scrolling can retry; a
                // success with null data leaves enabled unchanged.
                enabled = true;
            }
        }
    };


    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions are offset by one, hence position-1; position 0 gives index -1.
            if (position <= adapter.getCount()) {
                GiftInfo gift = adapter.getGift(position-1);
                IntentHelper.startActivityForResultWithObject
                        (MessageGiftUserListActivity.this,
                                ChatActivity.class, 6100,
                                "user", gift.getUser());
            }
        }
    };


    @Click
    void back() {
        finish();
    }

}
