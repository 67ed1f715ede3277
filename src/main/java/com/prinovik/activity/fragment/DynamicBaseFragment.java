/*
 * Base for fragments that page feed entries from ApiClient into a pull-to-refresh list. The load
 * methods record a request tag, and all of them send their result to one shared callback. That
 * callback passes the result through an AsyncTask whose background step only returns it, so
 * handleResult runs on the main thread. handleResult inserts ad entries, creates or extends the
 * adapter, moves the lastId cursor and pageNumber, and sets the footer, empty text and hasMore.
 * initFooter must run before the footer methods, and the two-argument constructor is the one that
 * sets app, activity and apiClient.
 */
package com.prinovik.activity.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.QuickReturnListViewOnScrollListener;
import com.talverex.activity.BaseFragmentActivity;
import com.talverex.activity.DynamicPublishSoundActivity;
import com.talverex.activity.MainActivity;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.activity.imagechooser.GalleryActivity;
import com.prinovik.activity.view.popup.PublishPopupWindow;
import com.prinovik.android.adapter.DynamicListAdapter2;
import com.prinovik.android.utils.AppHelper;
import com.prinovik.api.request.ApiClient;
import com.prinovik.api.dto.AdActivity;
import com.prinovik.api.dto.ApiJsonResponseDynamicInfoList;
import com.prinovik.api.dto.DynamicComment;
import com.prinovik.api.dto.DynamicInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ellaria.app.callback.ResultCallback;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.app.callback.ItemActionCallback;
import org.ellaria.view.dialog.AlertDialogs;

public abstract class DynamicBaseFragment extends Fragment {
    protected MyApplication app;
    protected BaseFragmentActivity activity;
    protected ApiClient apiClient;

    public static final int TYPE_LATEST = 1;
    public static final int TYPE_USER = 2;
    public static final int TYPE_FOLLOWED = 3;
    /**
     * Expected to be TYPE_LATEST, TYPE_USER or TYPE_FOLLOWED; loadList sends no request for any
     * other value.
     */
    protected int type;
    // 是否有更多节点
    protected boolean hasMore = true;
    // 分页大小
    protected int pageSize = 10;
    // 上次请求的ID 标记
    protected long lastId = 0;
    // 页号
    protected long pageNumber = 1;
    /**
     * Passed to each new adapter; loadList clears it for TYPE_FOLLOWED.
     */
    protected boolean loadEnabled = true;
    // 用户ID
    protected long userId;
    protected DynamicListAdapter2 adapter;
    protected ProgressDialog progressDialog = null;


    protected View contentView;
    protected View footerView;
    protected PullToRefreshListView listView;
    protected QuickReturnListViewOnScrollListener refreshListener;

    // loading动画区域
    protected ProgressBar loadingProgress;
    // empty文本显示区域
    protected TextView emptyText;
    protected ProgressBar footerProgress;
    protected TextView footerText;
    protected TextView statusText;
    protected int unusedCounter;
    // 标示动态当前请求的是哪一个
    private String requestTag;

    /**
     * Set by TYPE_LATEST loads; while true, every non-empty page sends the state broadcast.
     * Nothing here resets it.
     */
    private boolean loadingMore = false;
    /**
     * Leaves app, activity and apiClient null; a subclass using this constructor must set them
     * before loading.
     */
    public DynamicBaseFragment() {

    }

    public DynamicBaseFragment(MyApplication app, BaseFragmentActivity activity) {
        this.app = app;
        this.activity = activity;
        this.apiClient = new ApiClient();
    }

    protected void initFooter() {
        // Must run before hideFooter, showLoadingFooter or showAllLoadedFooter, which use the two
        // footer views found here.
        footerView = LayoutInflater.from(activity).inflate(R.layout.pull_to_refreshlistview_footer_vertical, null);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pullup_pb_foot_more);
        footerText = (TextView) footerView.findViewById(R.id.pullup_foot_click_more);
    }

    protected abstract void loadInitial();

    protected abstract void setupAdapter();

    protected abstract void refreshList();

    protected void hideFooter() {
        footerProgress.setVisibility(View.GONE);
        footerText.setVisibility(View.GONE);
    }

    protected void showLoadingFooter() {
        footerProgress.setVisibility(View.VISIBLE);
        footerText.setVisibility(View.VISIBLE);
        footerText.setText("正在加载...");
    }

    protected void showAllLoadedFooter() {
        footerProgress.setVisibility(View.GONE);
        footerText.setVisibility(View.VISIBLE);
        footerText.setText("已加载全部");
    }

    protected View findContentView(int id) {
        return contentView.findViewById(id);
    }

    private void broadcastXmppState() {
        // The action is MainActivity's class name, with xmpp_state set to 11.
        Intent xmppIntent = new Intent(MainActivity.class.getName());
        xmppIntent.putExtra("xmpp_state", 11);
        activity.sendBroadcast(xmppIntent);
    }
    /**
     * 将点赞或评论直接添加到列表
     * @param      commentInfo 点赞或评论
     */
    public void updateComment(DynamicComment commentInfo) {
        adapter.addComment(commentInfo);
    }

    public void reload() {
        // A zero cursor makes handleResult build a new adapter instead of appending.
        lastId = 0;
        loadList();
    }

    protected void loadRichList() {
        // 标识当前请求类型
        requestTag = "isrich";
        // Uses pageNumber rather than lastId as the page position.
        apiClient.loadRichLists(pageNumber, (long) pageSize, responseCallback);

    }

    protected void loadList() {
        requestTag = "isdynamic";
        switch (type) {
            case TYPE_LATEST:
                loadingMore = true;
                apiClient.loadFollowDynamics(lastId, pageSize, null, responseCallback);
                break;
            case TYPE_USER:
                apiClient.loadMyDynamics(String.valueOf(userId), lastId, pageSize, responseCallback);
                break;
            case TYPE_FOLLOWED:
                loadEnabled = false;
                apiClient.loadDynamicVisits(String.valueOf(userId), lastId, pageSize, responseCallback);
                break;
        }
    }

    protected void loadCharmList() {
        // 标识动态为魅力值请求
        requestTag = "ischarm";
        // Requests entries for app.charmTargetId, with lastId as the cursor.
        apiClient.loadCharmList(app.charmTargetId, lastId, pageSize, responseCallback);

    }

    // 加载完成后的callback
    private ResultCallback responseCallback = new ResultCallback() {
        @Override
        public void onResult(Object result) {

            ApiJsonResponseDynamicInfoList entities = (ApiJsonResponseDynamicInfoList) result;

            // 加载完成后进行异步处理
            new ListLoadTask().execute(new ApiJsonResponseDynamicInfoList[]{entities});
        }
    };

    // 异步处理加载结果
    private class ListLoadTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return extractList((ApiJsonResponseDynamicInfoList[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((ApiJsonResponseDynamicInfoList) result);
        }

        /**
         * 取出请求结果
         */
        protected ApiJsonResponseDynamicInfoList extractList(ApiJsonResponseDynamicInfoList... ts) {
            return ts[0];
        }

        /**
         * 后台执行结束后调用
         */
        protected void handleResult(ApiJsonResponseDynamicInfoList entity) {
            // 列表加载完成
            listView.onRefreshComplete();
            // 无论列表是否拉取成功 移除loading动画
            loadingProgress.setVisibility(View.GONE);
            // A null or non-success result skips all list changes and goes to the branch that
            // shows the message and keeps hasMore true.
            if (entity != null && "success".equalsIgnoreCase(entity.getStatus())) {

                if (entity != null && entity.getData() != null) {
                    // 正常返回数据
                    List<DynamicInfo> tempList = entity.getData().getList();
                    // 广告数据
                    List<AdActivity> adList = entity.getData().getFeeds();

                    // Ads are spread through the page: each goes in at the current size divided by
                    // the ads still left. With 10 entries and 2 ads, the first goes at 10/2 = 5,
                    // the size becomes 11, the second goes at 11/1 = 11, so the ads sit at
                    // positions 5 and 11.
                    if (tempList != null && tempList.size() > 0 && adList != null && adList.size() > 0) {
                        // 插入广告数据 计算规则 间距  offset
                        int offset = adList.size();
                        // 循环插入到 List中
                        for (int i = 0; i < offset; i++) {
                            DynamicInfo fakeinfo = new DynamicInfo();
                            fakeinfo.setAdActivity(adList.get(i));
                            // The maximum did keeps ad entries out of the smallest-did cursor
                            // computed below.
                            fakeinfo.setDid(Long.MAX_VALUE);
                            tempList.add(tempList.size() / (offset - i), fakeinfo);

                        }
                    }
                    // 处理第一页无数据情况
                    if (lastId == 0 && (tempList == null || tempList.size() < 1) && adapter == null) {
                        tempList = new ArrayList<DynamicInfo>();
                        adapter = new DynamicListAdapter2(activity, tempList, 2, (ListView) listView.getRefreshableView(),requestTag, loadEnabled);
                        listView.setAdapter(adapter);
                    }
                    if (tempList != null && tempList.size() > 0) {
                        emptyText.setVisibility(View.GONE);
                        // The count includes any inserted ads; a page shorter than pageSize is
                        // taken as the last one.
                        if (tempList.size() < pageSize)
                            showAllLoadedFooter();
                        else
                            showLoadingFooter();
                        // Later pages are appended; the first page, or any page arriving with no
                        // adapter yet, replaces the adapter.
                        if (lastId != 0 && adapter != null) {
                            adapter.addDynamics(tempList);
                        } else {
                            if (type == 1) {
                            }
                            adapter = new DynamicListAdapter2(activity, tempList, 2, (ListView) listView.getRefreshableView(),requestTag, loadEnabled);
                            listView.setAdapter(adapter);
                        }
                        pageNumber++;
                        // lastId becomes the smallest did on the page and serves as the cursor for
                        // the next request.
                        lastId = tempList.get(0).getDid();
                        for (int i = 0; i < tempList.size(); i++) {
                            if (lastId > tempList.get(i).getDid())
                                lastId = tempList.get(i).getDid();
                        }
                        hasMore = true;

                        if (loadingMore) {
                            broadcastXmppState();
                        }
                    } else {
                        hasMore = false;
                        showAllLoadedFooter();
                        // 显示空界面
                        if (lastId == 0) {
                            if (adapter == null) {
                                emptyText.setVisibility(View.VISIBLE);
                                hideFooter();
                            } else if (adapter.getCount() > 0) {
                                emptyText.setVisibility(View.GONE);
                            } else {
                                emptyText.setVisibility(View.VISIBLE);
                                hideFooter();
                            }
                        } else {
                            emptyText.setVisibility(View.GONE);
                        }
                    }

                }


            } else {
                // A null result shows nothing; hasMore stays true so that loading can be tried
                // again.
                if (entity != null) {
                    AlertDialogs.create(activity, entity.getMessage(), 0).show();
                }
                hasMore = true;
            }
        }
    }

    protected void showPublishMenu(View v) {
        // Any gag value above zero blocks publishing and shows a dialog instead.
        if (app.getCurrentUser().getGag() != null && app.getCurrentUser().getGag() > 0) {
            AlertDialogs.create(getActivity(), "您目前处于禁言状态", 1).show();
            return;
        }
        PublishPopupWindow pupupWindow = new PublishPopupWindow(getActivity(), new ItemActionCallback() {
            @Override
            public void onAction(Object item) {
                try {
                    // The popup passes a string choice: pic opens GalleryActivity with request
                    // code 1020 for up to 3 images with the camera option, while video and sound
                    // start their own screens. Any exception raised while starting them is caught
                    // and ignored.
                    String type = (String) item;
                    if ("pic".equalsIgnoreCase(type)) {
                        HashMap<String, Object> params = new HashMap<String, Object>();
                        params.put("request_code", 1020);
                        params.put("needGalleyActivityFinish", false);
                        params.put("ispublishdynamic", true);
                        params.put("select_count_mode", 2);
                        params.put("max_select_count", 3);
                        params.put("show_camera", true);
                        IntentHelper.startActivityForResult(getActivity(), GalleryActivity.class, 1020, params);
                    } else if ("video".equalsIgnoreCase(type)) {
                        AppHelper.getInstance().startVideoRecord(getActivity());
                    } else if ("sound".equalsIgnoreCase(type)) {
                        IntentHelper.startActivity(getActivity(), DynamicPublishSoundActivity.class);
                    }
                } catch (Exception e) {
                }
            }
        });
        pupupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }
}
