/*
 * Shows a paged, pull-to-refresh list of users returned by the API's praisers call. onCreate
 * prepares the application handle, an API client and a loading dialog; once the views are bound,
 * setupList requests page 1 and enables refreshing in both directions. One shared callback handles
 * every response: it closes the dialog and the refresh indicator, then replaces the adapter for
 * page 1 or appends to it for later pages. The page field is the shared state: pull-down resets it
 * to 1, and pull-up advances it before each request.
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
import com.prinovik.android.adapter.PraiseListAdapter;
import com.prinovik.android.dialog.LoadingDialog;
import com.prinovik.api.dto.ApiJsonResponsePageUserList;
import com.prinovik.api.dto.User;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.view.activity.ActivityStack;

@WindowFeature({
    1,
    5
})
@EActivity(R.layout.me_praise_list)
public class MePraiseActivity
    extends BaseActivity
{

    MyApplication app;
    com.prinovik.api.request.ApiClient api;
    @ViewById
    PullToRefreshListView listView;
    @ViewById
    TextView titleView;
    PraiseListAdapter adapter;
    LoadingDialog loadingDialog;

    public MePraiseActivity()
    {
        // Shared by the first load and both refresh directions, so it cannot tell which request a
        // response belongs to and relies on the current page value instead.
        callback = new ResultCallback() {
            @Override
            public void onResult(Object obj)
            {
                // Dialog and refresh indicator are closed before the response is checked, so a
                // null or failed response still stops both and leaves the list as it was.
                if(loadingDialog != null)
                    loadingDialog.dismiss();
                listView.onRefreshComplete();
                ApiJsonResponsePageUserList apijsonresponsepageuserlist = (ApiJsonResponsePageUserList)obj;
                // Status is compared case-insensitively; a null data block is handled the same as
                // a failure.
                if(apijsonresponsepageuserlist != null && "success".equalsIgnoreCase(apijsonresponsepageuserlist.getStatus()) && apijsonresponsepageuserlist.getData() != null)
                {
                    List<User> list = apijsonresponsepageuserlist.getData().getList();
                    // the first page, or the first successful load, replaces the adapter; later pages are appended
                    if(page == 1 || adapter == null)
                    {
                        adapter = new PraiseListAdapter(MePraiseActivity.this, list);
                        listView.setAdapter(adapter);
                    } else
                    {
                        // An earlier successful response has created the adapter by this point.
                        adapter.addUsers(list);
                    }
                }
            }

        };
        page = 1;
        refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pulltorefreshbase)
            {
                // Stamps the pull-down header with the current time before reloading.
                String s = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), 0x80011);
                pulltorefreshbase.getLoadingLayoutProxy().setLastUpdatedLabel(s);
                // Resetting page to 1 makes the callback build a fresh adapter instead of
                // appending. For example, after pages 1 to 3 are loaded, a pull-down requests page
                // 1 and the list then shows only that page.
                page = 1;
                api.getPraisers(page, callback);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pulltorefreshbase)
            {
                // Pre-increment: after page 1, the first pull-up requests page 2 and the next
                // requests page 3; page advances when the request is sent.
                api.getPraisers(++page, callback);
            }

        };
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        // Registers this activity on the shared ActivityStack before the superclass onCreate runs.
        ActivityStack.getInstance().push(this);
        super.onCreate(bundle);
        app = (MyApplication)getApplication();
        // api and loadingDialog must exist before setupList runs; the subclass triggers it from
        // setContentView only after this onCreate returns.
        initApi();
        loadingDialog = new LoadingDialog(this, "");
    }

    void initApi()
    {
        api = new com.prinovik.api.request.ApiClient();
    }

    @AfterViews
    void setupList()
    {
        titleView.setText("\u8C01\u5173\u6CE8\u8FC7\u6211");
        // Shown only for the first load; refreshes use the list's own pull indicator instead.
        loadingDialog.show();
        api.getPraisers(page, callback);
        // BOTH enables the pull-down gesture (reload) and the pull-up gesture (next page), both
        // handled by refreshListener.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(refreshListener);
    }

    // Assigned in the constructor; these fields have no initializers, so the constructor's values
    // stand.
    ResultCallback callback;
    int page;
    PullToRefreshBase.OnRefreshListener2<ListView> refreshListener;

    @Click
    void onBackClicked()
    {
        finish();
    }

}
