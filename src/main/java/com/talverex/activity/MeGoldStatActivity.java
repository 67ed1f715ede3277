/*
 * Shows a paged list of users with gold statistics. setupViews loads page 1 behind a loading
 * dialog. Pull-down resets to page 1, and pull-up or reaching the last row goes through
 * loadNextPage. Every request reports to dataListener, which replaces the adapter for page 1 and
 * appends to it for later pages. page and loading are shared by these paths: loading blocks
 * overlapping next-page requests, and page is stepped back when a later page fails. Tapping a row
 * opens MeGoldUserActivity_ with that User as the "user" extra.
 */
package com.talverex.activity;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.android.adapter.GoldStatAdapter;
import com.prinovik.android.dialog.LoadingDialog;
import com.prinovik.api.dto.ApiJsonResponseGoldStatList;
import com.prinovik.api.dto.User;
import com.prinovik.api.request.ApiClient;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.view.activity.ActivityStack;

/**
 * The generated subclass requests these window features before any content is set.
 */
@WindowFeature({Window.FEATURE_NO_TITLE, Window.FEATURE_INDETERMINATE_PROGRESS})
@EActivity(R.layout.me_gold_stat_list)
public class MeGoldStatActivity extends BaseActivity {
    MyApplication app;
    ApiClient apiClient;
    @ViewById
    PullToRefreshListView listView;
    @ViewById
    TextView titleText;
    GoldStatAdapter adapter;
    LoadingDialog loadingDialog;
    // The number of the last page requested, starting at 1.
    int page = 1;
    // true while a page-1 load or a next-page request is in flight.
    boolean loading;
    // Always dismisses the dialog, ends the refresh indicator and clears loading before it looks
    // at the result, so a failed request cannot leave paging blocked.
    ResultCallback dataListener = new ResultCallback() {
        @Override
        public void onResult(Object result) {
            if (loadingDialog != null)
                loadingDialog.dismissLoading();
            listView.onRefreshComplete();
            loading = false;
            ApiJsonResponseGoldStatList json = (ApiJsonResponseGoldStatList) result;
            // Success needs the "success" status and non-null data. The list inside may still be
            // null and is passed on as it is.
            if (json != null && "success".equalsIgnoreCase(json.getStatus()) && json.getData() != null) {
                List<User> list = json.getData().getList();
                // When a later page arrives before any page-1 result has been received, adapter is
                // still null, so it is created from that page.
                if (page == 1 || adapter == null) {
                    adapter = new GoldStatAdapter(MeGoldStatActivity.this, list);
                    listView.setAdapter(adapter);
                } else {
                    adapter.addItems(list);
                }
            } else if (page > 1) {
                // Failed later pages are stepped back so that the next request asks for the same
                // page again. Example: page 3 fails, page becomes 2, and the next loadNextPage
                // sends ++page, which is 3. A failed page 1 leaves page unchanged.
                page--;
            }
        }
    };

    private void loadNextPage() {
        if (loading)
            return;
        loading = true;
        // page is advanced before sending, so dataListener sees the page that was just requested.
        apiClient.getGoldStatList(++page, null, dataListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Pushed onto ActivityStack before the base onCreate runs.
        ActivityStack.getInstance().push(this);
        super.onCreate(savedInstanceState);
        app = (MyApplication) getApplication();
        initApiClient();
        // Created here because the subclass calls setContentView only after this onCreate has
        // returned, so apiClient and loadingDialog already exist when setupViews runs.
        loadingDialog = new LoadingDialog(MeGoldStatActivity.this, "");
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
        titleText.setText("获得乐点统计");
        loadingDialog.showLoading();
        // Set before the first request so that a last-item callback cannot start a second load
        // during the page-1 load.
        loading = true;
        apiClient.getGoldStatList(page, null, dataListener);
        listView.setOnItemClickListener(itemClickListener);
        // BOTH enables pull-down and pull-up, and refreshListener handles both.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(refreshListener);
        listView.setOnLastItemVisibleListener(bottomListener);
    }

    // Next-page requests are skipped while one is in flight, and a failed page is stepped back.
    PullToRefreshBase.OnLastItemVisibleListener bottomListener = new PullToRefreshBase.OnLastItemVisibleListener() {
        @Override
        public void onLastItemVisible() {
            loadNextPage();
        }
    };

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
            // The click position is shifted down by one before the adapter is read: position 1
            // reads user 0. Positions greater than getCount() are ignored.
            if (i <= adapter.getCount()) {
                User user = adapter.getUser(i - 1);
                IntentHelper.startActivityWithObject(MeGoldStatActivity.this, MeGoldUserActivity_.class, "user", user);
            }
        }
    };

    PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Update the LastUpdatedLabel
            String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

            // Pull-down sends page 1 directly. It does not go through loadNextPage, so it is
            // neither blocked by loading nor sets it.
            page = 1;
            // 加载数据
            apiClient.getGoldStatList(page, null, dataListener);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // 加载数据
            loadNextPage();
        }
    };
}
