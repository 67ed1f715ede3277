/*
 * Shows one user's gold records, passed in as the "user" extra, and pages them in through
 * getUserGoldList with that user's uid. setupViews sets the title from the nickname, attaches the
 * footer to the inner ListView and loads page 1. Pull-to-refresh resets page to 1, and reaching
 * the last row loads more only while enabled is true. dataListener creates or extends
 * GoldUserAdapter, advances page after each non-empty page, and uses the row count to choose the
 * footer's loading or all-loaded state.
 */
package com.talverex.activity;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.android.adapter.GoldUserAdapter;
import com.prinovik.android.dialog.LoadingDialog;
import com.prinovik.api.dto.ApiJsonResponseGoldList;
import com.prinovik.api.dto.GoldInfo;
import com.prinovik.api.dto.User;
import com.prinovik.api.request.ApiClient;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.view.activity.ActivityStack;

@EActivity(R.layout.me_gold_user_list)
public class MeGoldUserActivity extends BaseActivity {
    MyApplication app;
    ApiClient apiClient;
    @ViewById
    PullToRefreshListView listView;
    @ViewById
    TextView titleText;
    @ViewById
    TextView headerText;
    GoldUserAdapter goldAdapter;
    /**
     * Filled from the launching intent. setupViews and loadGoldList read its nick and uid, so it
     * must be present.
     */
    @Extra
    User user;
    LoadingDialog loadingDialog;
    /**
     * The next page to request. It advances only after a successful, non-empty response.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityStack.getInstance().push(this);
        super.onCreate(savedInstanceState);
        app = (MyApplication) getApplication();
        initApiClient();
        loadingDialog = new LoadingDialog(MeGoldUserActivity.this, "");
    }

    void initApiClient() {
        apiClient = new ApiClient();
    }

    @Click
    void onBackClick() {
        finish();
    }

    @AfterViews
    void setupViews() {
        titleText.setText(user.getNick() + "的乐点记录");
        initFooterView();
        listView.setOnRefreshListener(refreshListener);
        listView.setOnLastItemVisibleListener(bottomListener);
        // The footer goes on the wrapped ListView. initFooterView runs first, so footerView exists
        // by this point.
        ListView lv = listView.getRefreshableView();
        if (lv != null) {
            lv.addFooterView(footerView);
        }
        loadingDialog.showLoading();
        loadGoldList();
    }

    PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // Update the LastUpdatedLabel
            String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

            // Only resets the page. It does not touch enabled, which is set again by the response.
            page = 1;
            // 加载数据
            loadGoldList();
        }
    };

    PullToRefreshBase.OnLastItemVisibleListener bottomListener = new PullToRefreshBase.OnLastItemVisibleListener() {
        @Override
        public void onLastItemVisible() {
            // enabled is cleared before the request, so repeated last-row callbacks during a load
            // send nothing until dataListener sets it again.
            if (enabled) {
                enabled = false;
                loadGoldList();
            }
        }
    };

    private void loadGoldList() {
        apiClient.getUserGoldList(page, user.getUid(), null, dataListener);
    }

    private ResultCallback dataListener = new ResultCallback() {
        @Override
        public void onResult(Object result) {
            if (loadingDialog != null)
                loadingDialog.dismissLoading();
            listView.onRefreshComplete();
            ApiJsonResponseGoldList json = (ApiJsonResponseGoldList) result;
            // json.getData() is used without a null check once the status is "success".
            if (json != null && "success".equalsIgnoreCase(json.getStatus())) {
                List<GoldInfo> list = json.getData().getList();
                if (list != null && list.size() > 0) {
                    // Fewer than 10 rows is treated as the final page. Example: 7 rows shows the
                    // all-loaded footer, while 10 rows keeps the loading footer because another
                    // page may follow.
                    if (list.size() < 10)
                        showFooterAllLoaded();
                    else
                        showFooterLoading();
                    if (page == 1 || goldAdapter == null) {
                        goldAdapter = new GoldUserAdapter(MeGoldUserActivity.this, list, user);
                        listView.setAdapter(goldAdapter);
                    } else {
                        goldAdapter.addItems(list);
                    }
                    // Example: after page 1 succeeds, page becomes 2, so the next last-row load
                    // asks for page 2.
                    page++;
                    enabled = true;
                } else {
                    // An empty page stops last-row loading until a later non-empty response turns
                    // it back on.
                    enabled = false;
                    showFooterAllLoaded();
                }
            } else {
                // On failure page is left unchanged, so re-enabling retries the same page the next
                // time the last row is reached.
                enabled = true;
            }
        }
    };
}
