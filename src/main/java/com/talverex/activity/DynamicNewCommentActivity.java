/*
 * Lists new comments in a pull-to-refresh list and, when one is tapped, opens its dynamic in
 * DynamicDetailActivity_. onCreate creates the API client and loading dialog; initTitle, run once
 * views are bound, shows the dialog and requests comments. commentCallback fills the list and
 * sends a broadcast, and itemClickListener fetches the dynamic's detail before navigating.
 */
package com.talverex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.android.adapter.DynamicCommentMessageAdapter;
import com.prinovik.android.dialog.LoadingDialog;
import com.prinovik.api.dto.ApiJsonRespneseCommentListData;
import com.prinovik.api.dto.ApiJsonResponseDynamicInfoDetail;
import com.prinovik.api.dto.DynamicComment;
import com.prinovik.api.request.ApiClient;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.view.dialog.AlertDialogs;

@EActivity(R.layout.dynamic_new_comment_list)
public class DynamicNewCommentActivity extends FragmentActivity {
    @ViewById
    Button leftButton; // 返回按钮。
    @ViewById
    TextView titleText;// 标题。
    @ViewById
    PullToRefreshListView commentList; // 新评论列表。

    @App
    MyApplication application;

    ApiClient apiClient;
    LoadingDialog loadingDialog;
    private DynamicCommentMessageAdapter commentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both objects are created here, before the subclass sets the layout and initTitle runs,
        // so initTitle can rely on them.
        apiClient = new ApiClient();
        loadingDialog = new LoadingDialog(this);
    }

    @AfterViews
    void initTitle() {
        titleText.setText("新评论");
        // The first page of comments on my dynamics; commentCallback fills the list.
        loadingDialog.showLoading();
        apiClient.getComments(0L, 0L, null, 0, commentCallback);
    }
    /**
     * Dismisses the dialog, when it exists, whatever the outcome; the list is filled only when the
     * status equals success ignoring case, data is present and the list is non-empty, so a failure
     * or an empty result leaves the list without an adapter.
     */
    private ResultCallback commentCallback = new ResultCallback() {

        @Override
        public void onResult(Object data) {
            if (loadingDialog != null) {
                loadingDialog.dismissLoading();
            }
            ApiJsonRespneseCommentListData json = (ApiJsonRespneseCommentListData) data;
            if (json != null && "success".equalsIgnoreCase(json.getStatus())
                    && json.getData() != null) {
                List<DynamicComment> list = json.getData().getList();
                if (null != list && list.size() > 0) {

                    commentAdapter = new DynamicCommentMessageAdapter(DynamicNewCommentActivity.this, list);
                    commentList.setAdapter(commentAdapter);
                    // The click listener is set only after commentAdapter is assigned, so
                    // itemClickListener never runs against a null adapter.
                    commentList.setOnItemClickListener(itemClickListener);
                    // Sent only when comments were actually loaded.
                    sendRefreshBroadcast();
                }
            }
        }
    };


    /*
     *点击进入查看这条动态详情。
     * */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            // 当前的评论。
            final DynamicComment comment = commentAdapter.getComment(position - 1);
            // The detail is fetched by the comment's getDid() before the detail screen is opened.
            apiClient.getDynamicDetail(comment.getDid(), new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    ApiJsonResponseDynamicInfoDetail response = (ApiJsonResponseDynamicInfoDetail) result;
                    if (result != null) {
                        // A status other than success shows the server message and keeps the user
                        // on this screen.
                        if (!response.getStatus().equalsIgnoreCase("success")) {
                            AlertDialogs.makeText(DynamicNewCommentActivity.this, response.getMessage(), 0).show();
                        } else {
                            // The keys dynamicClass and comment match DynamicDetailActivity_'s
                            // EXTRA_DYNAMIC_CLASS and EXTRA_COMMENT.
                            HashMap map = new HashMap<>();
                            map.put("dynamicClass", response.getData());
                            map.put("comment", commentAdapter.getComment(position - 1));
                            IntentHelper.startActivity(DynamicNewCommentActivity.this, DynamicDetailActivity_.class, map);

                        }
                    }

                }
            });

        }
    };

    void sendRefreshBroadcast() {
        // The action is MainActivity's class name and xmpp_state is 12, so only receivers
        // registered for that action string get this broadcast.
        Intent intent = new Intent(MainActivity.class.getName());
        intent.putExtra("xmpp_state", 12);
        sendBroadcast(intent);
    }

    @Click
    void closePage(){
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
