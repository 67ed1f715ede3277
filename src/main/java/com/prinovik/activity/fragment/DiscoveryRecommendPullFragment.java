/*
 * Shows recommended users as pull-to-next pages, with a countdown to the next batch. For the
 * current user, loadData either fetches from ApiClient or reuses JSON cached in preferences,
 * depending on the stored time of the last non-empty response and the interval from AppUtils. Both
 * paths end in showUsers, which builds the pages, sets the adapter and starts the countdown. The
 * countdown lowers remainingSeconds once a second on the fragment's Handler, and refreshIfEmpty
 * and onTimeUp reload once it drops below zero.
 */
package com.prinovik.activity.fragment;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.activity.view.RecommendGuidePopup;
import com.prinovik.android.adapter.DynamicListAdapter;
import com.prinovik.android.adapter.WrapperAdapter;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.api.request.ApiClient;
import com.prinovik.api.dto.ApiJsonResponseUserList;
import com.prinovik.api.dto.ApiJsonResponseUserListData;
import com.prinovik.api.dto.User;
import com.quaneren.PullToNextLayout;
import com.quaneren.adapter.ViewCacheAdapter;
import com.quaneren.adapter.RecommendItemView;
import com.quaneren.model.ViewModel;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.app.helper.PreferenceHelper;
import org.ellaria.app.callback.ItemActionCallback;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.dialog.AlertDialogs;

/**
 * 推荐用户列表
 */
@EFragment(R.layout.discovery_recommend_pull_fragment)
public class DiscoveryRecommendPullFragment extends BaseFragment {

    protected ApiClient apiClient;

    @ViewById
    ProgressBar progressBar;
    @App
    MyApplication app;
    // 缓存request 间隔时间内只向服务器请求一次
    private PreferenceHelper requestCache;
    /**
     * Holds the one-time flag for the guide popup; it is created in showGuideIfNeeded.
     */
    private PreferenceHelper guideCache;
    // 上次请求的时间
    private long lastRequestTime = 0;

    /**
     * Replaced with a new list on every loadData, so pages from an earlier load are not kept.
     */
    private List<ViewModel> pageItems;
    // 刷新间隔时间
    private int refreshIntervalSeconds;
    // 剩余推荐时间 以秒为单位
    private int remainingSeconds;
    private WrapperAdapter<DynamicListAdapter> userAdapter;

    private DynamicListAdapter itemAdapter;

    private ViewCacheAdapter pullAdapter;

    @ViewById
    PullToNextLayout pullToNext;

    int pageSize3 = 10;
    private int pageOffset = 0;
    /**
     * Runs the countdown on the thread that created the fragment; showUsers clears all its
     * callbacks before each new countdown.
     */
    private Handler handler = new Handler();

    public void refreshIfEmpty() {
        // Reads as (list empty and not loading) or (countdown expired); while pageItems is null,
        // only the expired case triggers a reload.
        if (pageItems != null && pageItems.size() == 0 && !progressBar.isShown() || remainingSeconds < 0)
            loadData();
    }

    public void refresh() {
        loadData();
    }

    public int getRemainingSeconds() {
        return remainingSeconds;
    }

    /**
     * 拉取后台数据
     */
    private void requestUsers() {
        // Every result hides the progress bar; a null response does nothing more.
        new ApiClient().loadRecommendedUsersByLimit(10, new ResultCallback() {
            @Override
            public void onResult(Object result) {


                ApiJsonResponseUserList response = (ApiJsonResponseUserList) result;
                progressBar.setVisibility(View.GONE);
                // Only a success status with a non-null list is cached and shown; a failed
                // response with a message shows it in a dialog, and otherwise it is dropped.
                if (response != null && "success".equalsIgnoreCase(response.getStatus())) {
                    if (response.getData() != null && response.getData().getList() != null) {
                        // 更新请求缓存
                        cacheUserData(response.getData());
                        showUsers(response.getData().getList());

                    }
                } else if (response != null && StringUtils.isNotEmpty(response.getMessage())) {
                    AlertDialogs.create(activity, response.getMessage(), 0).show();
                }
            }
        });
    }

    private void showUsers(List<User> users) {
        progressBar.setVisibility(View.GONE);
        // Computed before the pages are built, so the countdown starts from the time left since
        // the cached request.
        computeRemainingSeconds();
        // Adds one page per user; each page receives the whole list and shows the user at its own
        // position. An empty list yields no pages.
        for (int i = 0; i < users.size(); i++) {
            pageItems.add(new RecommendItemView(activity, users));
        }

        // A fresh adapter is created on each call over the current pageItems.
        pullAdapter = new ViewCacheAdapter(activity, pageItems);
        pullToNext.setAdapter(pullAdapter);
        // Any running countdown is cancelled before a new one starts, so repeated loads
        // run only one decrement loop at a time.
        handler.removeCallbacksAndMessages(null);
        startCountdown();
    }

    public void showGuideIfNeeded() {
        guideCache = new PreferenceHelper(activity, "recommendguide");
        // Defaults to true, so the popup appears on the first call and on every later call until
        // its action stores false.
        if (guideCache.getBoolean("guide_rec", true)) {
            new RecommendGuidePopup(activity, new ItemActionCallback() {
                @Override
                public void onAction(Object item) {
                    guideCache.putBoolean("guide_rec", false);
                }
            }).showAt(pullToNext);
        }
    }

    private void computeRemainingSeconds() {
        // This local shadows the field of the same name; only the preference value is used.
        long lastRequestTime = requestCache.getLong("api_req_time", 0);
        // With no stored time, the full interval is used. Otherwise, with a 600 s interval and a
        // request 120 s ago, the result is 600 − 120 = 480; a request 700 s ago gives −100, which
        // stops the countdown and lets refreshIfEmpty and onTimeUp reload.
        if (lastRequestTime == 0) {
            remainingSeconds = refreshIntervalSeconds;
        } else {
            remainingSeconds = (int) ((System.currentTimeMillis() - lastRequestTime) / 1000);
            remainingSeconds = refreshIntervalSeconds - remainingSeconds;
        }
    }

    private void startCountdown() {
        // Both text views come from the page that is current when the countdown starts.
        final TextView descriptionTextView = pullToNext.getCurrentPullToNext().getPromptTV_txt_time_tip();
        final TextView timeText = pullToNext.getCurrentPullToNext().getPromptTV_txt_time();
        if (descriptionTextView != null) {
            // A sex value of 2 picks the first prompt; no user, a null sex or any other value
            // picks the second.
            if (app.getCurrentUser() != null && app.getCurrentUser().getSex() != null && app.getCurrentUser().getSex().intValue() == 2)
                descriptionTextView.setText("距离下一批汉子到达还有");
            else
                descriptionTextView.setText("距离下一批妹子到达还有");
        }
        if (timeText != null) {

            // The first tick comes after one second; each tick shows the value, decrements it and
            // reposts, so the loop stops after showing 0 and leaving −1.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d("tagTime",":"+remainingSeconds);
                    if (remainingSeconds >= 0) {
                        timeText.setText("" + AppUtils.formatSeconds(remainingSeconds));
                        remainingSeconds--;
                        handler.postDelayed(this, 1000);

                    }
                }
            }, 1000);
        }
    }

    /**
     * 网络请求写入到缓存
     */
    private void cacheUserData(ApiJsonResponseUserListData data) {
        // An empty list stores nothing, so the stored time and JSON of the last non-empty result
        // stay in effect.
        if (data.getList().size() > 0) {
            requestCache.putLong("api_req_time", System.currentTimeMillis());
            // Save json to preference
            String json = new Gson().toJson(data);
            requestCache.putString("userjson", json);
        }
    }


    @Override
    public void onAttach(Activity activity) {
        // Stores the activity used later for preferences, dialogs and item views.
        this.activity = activity;
        super.onAttach(activity);
    }

    @AfterViews
    void loadData() {
        progressBar.setVisibility(View.VISIBLE);
        pageItems = new ArrayList<ViewModel>();
        refreshIntervalSeconds = AppUtils.getRecommendIntervalSeconds(activity);
        // 初始化request 缓存
        requestCache = new PreferenceHelper(activity, "recommend" + app.getCurrentUser().getUid());
        long lastLoadTime = requestCache.getLong("api_req_time", 0);
        // The 1000L keeps the product in long arithmetic. With no stored time (0), the check
        // always passes and a request is made. With a 600 s interval and a stored time 300 s ago,
        // now − 600000 is below the stored time, so the cache is used.
        if (System.currentTimeMillis() - refreshIntervalSeconds * 1000L >= lastLoadTime) {
            // 时间已过 网络请求列表
            requestUsers();
        } else {
            // Any exception while reading, parsing or showing the cached data falls back to a
            // network request.
            try {
                // 解析缓存的UserListData
                String json = requestCache.getString("userjson", "");
                if (StringUtils.isNotEmpty(json)) {
                    ApiJsonResponseUserListData data = new Gson().fromJson(json, ApiJsonResponseUserListData.class);
                    showUsers(data.getList());
                } else {
                    // json 为空...网络请求列表
                    requestUsers();
                }
            } catch (Exception e) {
                // 解析缓存出错 ...网络请求列表
                requestUsers();
            }
        }

        // The listener is set again on every loadData; only onTimeUp acts, reloading once the
        // countdown has gone negative.
        pullToNext.setOnItemSelectListener(new com.quaneren.OnItemSelectListener() {
            @Override
            public void onSelectItem(int previousItemIndex, View pullingView) {

            }

            @Override
            public void onTimeUp() {
                // 时间到 重新加载
                if (remainingSeconds < 0)
                    loadData();
            }
        });
    }


}
