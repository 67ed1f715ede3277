/*
 * Shows a paged list of the user's past listing records. The user's gender chooses the endpoint: 1
 * loads rich records, while any other value or null loads charm records. Both kinds fill the same
 * `RichRecordAdapter`. Pages are requested with `lastId`, which is the adapter's smallest did
 * after each page. A pull-to-refresh resets `lastId` to 0 and sets `isRefreshing` so the next
 * result replaces the adapter, while reaching the last item appends the next page. The `enabled`
 * flag keeps a second load-more from starting while one is in flight.
 */
package com.talverex.activity;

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
import com.prinovik.android.adapter.RichRecordAdapter;
import com.prinovik.android.dialog.LoadingDialog;
import com.prinovik.api.dto.ApiJsonResponseCharmRecord;
import com.prinovik.api.dto.ApiJsonResponseRichRecord;
import com.prinovik.api.dto.DynamicInfo;
import com.prinovik.api.request.ApiClient;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.view.dialog.AlertDialogs;

/*
 * 土豪榜记录
 */
@EActivity(R.layout.tuhao_record_listview)
public class TuHaoRecordListActivity extends BaseActivity {
    @ViewById
    TextView titleView;

    @ViewById
    PullToRefreshListView listView;

    // 列表适应器
    private RichRecordAdapter adapter;

    // 是否正在刷新数据
    private boolean isRefreshing;

    /**
     * Paging cursor sent to the server: 0 on the first load and after a refresh, then the
     * adapter's minimum did after each non-empty page.
     */
    private long lastId;

    // 每页条数
    private int pageSize = 10;

    private LoadingDialog loadingDialog;

    private ApiClient apiClient;

    @App
    MyApplication app;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
    }

    /**
     * Sets up the empty view and footer, registers the refresh and load-more listeners, and starts
     * the first load behind the loading dialog.
     */
    @AfterViews
    void initViews() {
        apiClient = new ApiClient();
        loadingDialog = new LoadingDialog(TuHaoRecordListActivity.this);
        titleView.setText("");

        // 初始化EmptyView
        initEmptyView();
        emptyTipsView.setText(getResources().getString(
                R.string.kong_tuhao_publish));
        listView.setEmptyView(emptyView);

        // 初始化FooterView
        initFooterView();

        // 性别为1时点击列表跳转土豪详情
        if (app.getUserInfo().getGender() != null && 1 == app.getUserInfo().getGender().intValue()) {
            // Only gender 1 users can open record details; other users get a list with no item
            // action.
            listView.setOnItemClickListener(itemClickListener);
        }

        // 设置下拉刷新监听
        listView.setOnRefreshListener(refreshListener);

        // 设置滚动加载更多事件
        listView.setOnLastItemVisibleListener(lastItemListener);

        ListView lv = listView.getRefreshableView();
        if (lv != null) {
            // The footer goes on the inner `ListView`, because the pull-to-refresh wrapper does
            // not take footers itself.
            lv.addFooterView(footerView);
        }
            loadingDialog.show();
            loadRecords();
        

    }

    /**
     * Uses the same gender test as `initViews`, so the endpoint and the item-click behaviour
     * always match.
     */
    private void loadRecords() {
        if (app.getUserInfo().getGender() != null && 1 == app.getUserInfo().getGender().intValue()) {
            loadRichRecords();
        } else {
            loadCharmRecords();
        }
    }

    /**
     * Every response dismisses the dialog and ends the refresh spinner, whatever its outcome. A
     * page shorter than `pageSize` shows the all-loaded footer, e.g. 7 < 10, while a full page of
     * 10 keeps the loading footer. A refresh, or the first page, creates a new adapter; later
     * pages are appended. An empty list sets `enabled` false so scrolling stops requesting more. A
     * failed response shows its message and sets `enabled` true so scrolling can retry.
     */
    private void loadRichRecords() {
        apiClient.loadRichRecord(lastId, new ResultCallback() {

            @Override
            public void onResult(Object result) {

                loadingDialog.dismiss();
                listView.onRefreshComplete();

                ApiJsonResponseRichRecord resp = (ApiJsonResponseRichRecord) result;

                if (resp != null && "success".equalsIgnoreCase(resp.getStatus())) {
                    if (resp.getData() != null) {
                        List<DynamicInfo> dynamics = resp.getData().getList();
                        if (dynamics != null && dynamics.size() > 0) {
                            if (dynamics.size() < pageSize) {
                                showFooterAllLoaded();
                            } else {
                                showFooterLoading();
                            }
                            if (isRefreshing || adapter == null) {
                                adapter = new RichRecordAdapter(
                                        TuHaoRecordListActivity.this, dynamics);
                                listView.setAdapter(adapter);
                                isRefreshing = false;
                            } else {
                                adapter.addDynamics(dynamics);
                            }
                            lastId = adapter.getMinDid();
                            enabled = true;
                        } else {
                            enabled = false;
                        }

                    }

                } else {
                    if (resp != null) {
                        AlertDialogs.createDialog(TuHaoRecordListActivity.this,
                                resp.getMessage(), 0)
                                .show();
                    }
                    enabled = true;
                }
            }
        });

    }

    /**
     * Follows the same paging, footer and adapter rules as `loadRichRecords`, using the charm
     * endpoint and response type.
     */
    private void loadCharmRecords() {
        apiClient.loadCharmRecord(lastId, new ResultCallback() {

            @Override
            public void onResult(Object result) {

                loadingDialog.dismiss();
                listView.onRefreshComplete();

                ApiJsonResponseCharmRecord resp = (ApiJsonResponseCharmRecord) result;

                if (resp != null && "success".equalsIgnoreCase(resp.getStatus())) {
                    if (resp.getData() != null) {
                        List<DynamicInfo> dynamics = resp.getData().getList();
                        if (dynamics != null && dynamics.size() > 0) {
                            if (dynamics.size() < pageSize) {
                                showFooterAllLoaded();
                            } else {
                                showFooterLoading();
                            }
                            if (isRefreshing || adapter == null) {
                                adapter = new RichRecordAdapter(
                                        TuHaoRecordListActivity.this, dynamics);
                                listView.setAdapter(adapter);
                                isRefreshing = false;
                            } else {
                                adapter.addDynamics(dynamics);
                            }
                            lastId = adapter.getMinDid();
                            enabled = true;
                        } else {
                            enabled = false;
                        }

                    }

                } else {
                    if (resp != null) {
                        AlertDialogs.createDialog(TuHaoRecordListActivity.this,
                                resp.getMessage(), 0)
                                .show();
                    }
                    enabled = true;
                }
            }
        });

    }

    @Click
    void onBackClicked() {
        finish();
    }


    /**
     * List positions are one more than adapter indices, so position 1 maps to record 0. With 10
     * records, positions 1 to 10 open a record, while the footer at position 11 fails the `<=
     * getCount()` test and does nothing.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            if (position <= adapter.getCount()) {

                DynamicInfo dynamicInfo = adapter.getDynamic(position - 1);

                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("dynamicInfo", dynamicInfo);
                IntentHelper.startActivity(TuHaoRecordListActivity.this,
                        TuHaoDetailActivity_.class, map);
            }
        }
    };

    // 下拉刷新监听
    PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

        // Stamps the refresh header with the current time, then resets the cursor and marks the
        // load as a refresh so its result replaces the list instead of adding to it.
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            String label = DateUtils.formatDateTime(getApplicationContext(),
                    System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME
                            | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL);

            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            lastId = 0;
            isRefreshing = true;
            loadRecords();
        }
    };

    // 滚动到最后一个条目时加载更多数据
    PullToRefreshBase.OnLastItemVisibleListener lastItemListener = new PullToRefreshBase.OnLastItemVisibleListener() {
        @Override
        public void onLastItemVisible() {
            // Clearing `enabled` before loading means repeated last-item events cannot start a
            // second request; the load's callback sets it again.
            if (enabled) {
                enabled = false;
                loadRecords();
            }
        }
    };

}
