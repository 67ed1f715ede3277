/*
 * Shows one user's posts in a pull-to-refresh list that can switch between a single-column list
 * and a three-column grid. The bottom bar, title and item mode change depending on whether the
 * profile belongs to the signed-in user. initViews builds the header, footer and visitor UI, then
 * calls loadDynamics. loadDynamics sends the uid, the paging cursor cursorDid and pageSize to
 * ApiClient. DynamicLoadTask.applyResult turns a response into a new or extended adapter and moves
 * the cursor down to the page's smallest did. The relation extra is snapshotted when the views are
 * set up, and on exit a changed relation is returned to the caller as the activity result.
 */
package com.talverex.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.galnebex.talverex.service.PaopaoService;
import com.prinovik.activity.imagechooser.GalleryActivity;
import com.prinovik.activity.view.SayHiPopup;
import com.prinovik.activity.view.HeadImageRequestListener;
import com.prinovik.android.adapter.DynamicGridAdapter;
import com.prinovik.android.adapter.DynamicListAdapter;
import com.prinovik.android.adapter.WrapperAdapter;
import com.prinovik.android.dialog.LoadingDialog;
import com.prinovik.android.utils.FollowHelper;
import com.prinovik.api.request.ApiClient;
import com.prinovik.api.request.ApiUrls;
import com.prinovik.api.dto.ApiJsonResponseDynamicInfoList;
import com.prinovik.api.dto.DynamicComment;
import com.prinovik.api.dto.DynamicInfo;
import com.prinovik.api.dto.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ellaria.app.callback.ResultCallback;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.view.dialog.AlertDialogs;
import org.ellaria.view.activity.ActivityStack;
import org.ellaria.view.text.BadgeView;

@org.androidannotations.annotations.EActivity(R.layout.dynamic_visit_listview)
public class DynamicViewActivity extends BaseActivity implements ActivityHost {
    /**
     * Paging cursor for loadDynamics. Zero means first page, and applyResult then replaces the
     * adapter instead of appending to it. After each non-empty page it holds the smallest did on
     * that page.
     */
    long cursorDid = 0L;
    /**
     * A page with fewer items than this hides the load-more footer. With 12, a page of 7 hides it
     * and a page of 12 shows it.
     */
    private int pageSize = 12;
    /**
     * Passed to every DynamicListAdapter built here. setupVisitorUi sets 3 for the user's own page
     * and 1 for anyone else's, before the first load builds an adapter.
     */
    private int viewerMode = 1;
    @org.androidannotations.annotations.App
    MyApplication myApplication;
    @org.androidannotations.annotations.ViewById
    RelativeLayout meBottomBar;
    @org.androidannotations.annotations.ViewById
    RelativeLayout otherBottomBar;
    @org.androidannotations.annotations.ViewById
    Button followButton;
    @org.androidannotations.annotations.ViewById
    Button chatButton;
    @org.androidannotations.annotations.ViewById
    ImageButton meRightButton;
    private TextView nickName;
    private ImageView headImage;
    private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
    private ImageButton listModeButton;
    private ImageButton gridModeButton;
    private DynamicGridAdapter gridAdapter;
    private WrapperAdapter<DynamicGridAdapter> gridWrapperAdapter;
    ImageView topBackground;
    @org.androidannotations.annotations.Extra
    int notReply;
    @org.androidannotations.annotations.Extra
    User userInfo;
    @org.androidannotations.annotations.Extra
    String relation;
    private String pendingRelation;
    /**
     * Set to true only when setupVisitorUi sees the relation "friend". chatOrGreet then opens the
     * chat screen instead of the greeting popup.
     */
    private boolean chatEnabled;
    ApiClient apiClient;
    @org.androidannotations.annotations.ViewById
    PullToRefreshListView refreshListView;
    DynamicListAdapter listAdapter;
    LoadingDialog activityHelper;
    /**
     * Given to FollowHelper and SayHiPopup and returned by getServiceBinder. chatOrGreet does
     * nothing in the greeting case while it is null.
     */
    public PaopaoService.PaopaoBinder serviceBinder;
    /**
     * Created only by setupVisitorUi on the user's own page, so onResume must null-check it on
     * other users' pages.
     */
    BadgeView meRightBadge;
    /**
     * onActivityResult answers a RESULT_OK with this request code by starting a pull-to-refresh.
     */
    private static final int REQUEST_REFRESH = 3010;
    final int modeList = 1;
    final int modeGrid = 2;
    /**
     * switchMode acts only when the requested mode differs from this value.
     */
    int currentMode = modeList;//默认状态
    int lastPosition;
    boolean loading = false;
    /**
     * applyResult sets this to false after an empty successful page. It stays true after a
     * non-empty page or a failed request.
     */
    boolean canLoadMore = true;
    TextView titleText;
    /**
     * Copy of relation taken in initViews. goBack and onKeyDown compare against it to decide
     * whether the caller gets a changed relation back.
     */
    String originalRelation = null;
    /**
     * Each helper below is built with this activity. The connection is bound in onCreate and
     * unbound in onDestroy, and the receiver is registered in initViews and unregistered in
     * onDestroy.
     */
    private ServiceConnection serviceConnection = new DynamicServiceConnection(this);
    private BroadcastReceiver relationReceiver = new RelationChangeReceiver(this);
    PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new RefreshListener(this);
    PullToRefreshBase.OnLastItemVisibleListener lastItemListener = new LastItemListener(
            DynamicViewActivity.this);
    private ResultCallback commentCallback = new CommentDataCallback(
            DynamicViewActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered on the shared activity stack before super.onCreate, so it is already listed
        // while the subclass injects fields and views.
        ActivityStack.getInstance().addActivity(DynamicViewActivity.this);
        super.onCreate(savedInstanceState);
        // apiClient and activityHelper must exist before initViews calls loadDynamics and
        // showLoading. The launching subclass inflates the layout, and so runs initViews, only
        // after this method returns.
        apiClient = new ApiClient();
        activityHelper = new LoadingDialog(this);
        // Bound through the application context, so onDestroy must unbind through getApplication()
        // with the same connection object.
        getApplication().bindService(
                new Intent(this, PaopaoService.class), serviceConnection, Context.BIND_AUTO_CREATE
        );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 更新消息通知红圈
        if (meRightBadge != null) {
            // Reads the cached unread comment count again on every resume. For example, 5 shows
            // the badge with "5", and 0 or less hides it.
            int unreadCount = myApplication.getCacheManager().getCommentUnreadCount();
            if (unreadCount > 0) {
                meRightBadge.setText("" + unreadCount);
                meRightBadge.show();
            } else {
                meRightBadge.hide();
            }
        }
    }

    /**
     * Chooses the own-page or other-page layout by comparing the profile uid with the signed-in
     * user's uid. It writes titleText, so initTitleBar must run first.
     */
    void setupVisitorUi() {
        if (userInfo.getUid() == myApplication.getCurrentUser().getUid()) {
            // 访问自己的主页
            titleText.setText(getResources().getString(
                    R.string.kong_dynamic_me));
            meBottomBar.setVisibility(View.VISIBLE);
            otherBottomBar.setVisibility(View.GONE);
            // Set here, before the first load, because DynamicListAdapter takes viewerMode when it
            // is built.
            viewerMode = 3;
            // 设置通知的红圈
            meRightBadge = new BadgeView(DynamicViewActivity.this,
                    meRightButton);
            meRightBadge
                    .setBadgePosition(2);
            meRightBadge.setBadgeMargin(0);
            int unreadCount = myApplication.getCacheManager().getCommentUnreadCount();
            if (unreadCount > 0) {
                meRightBadge.setText("" + unreadCount);
                meRightBadge.show();
            } else {
                meRightBadge.hide();
            }
        } else {
            // 访问别人的主页
            titleText.setText(getResources().getString(
                    R.string.kong_dynamic_ta));
            viewerMode = 1;
            meBottomBar.setVisibility(View.GONE);
            otherBottomBar.setVisibility(View.VISIBLE);

            // 根据关系设置底部按钮的显示效果
            Drawable leftDrawable;
            String followLabel;
            String chatLabel = "打招呼";
            // relation is compared without case. "friend" gives the filled icon, the mutual label
            // and chat. "follow" gives the filled icon and the followed label. Anything else,
            // including null, gives the empty icon and the follow prompt.
            if ("friend".equalsIgnoreCase(relation)) {
                // 相互关注
                leftDrawable = getResources().getDrawable(
                        R.drawable.icon_visit_like_b_720);
                followLabel = "已互粉";
                this.chatEnabled = true;
                chatLabel = "聊天";
            } else if ("follow".equalsIgnoreCase(relation)
                    || "friend".equalsIgnoreCase(relation)) {
                leftDrawable = getResources().getDrawable(
                        R.drawable.icon_visit_like_b_720);
                followLabel = "已关注";
            } else {
                leftDrawable = getResources().getDrawable(
                        R.drawable.icon_visit_like_a_720);
                followLabel = "关注Ta";
            }
            // setCompoundDrawables draws a drawable at its current bounds, so the bounds are set
            // to its minimum size before it is placed above the button text.
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(),
                    leftDrawable.getMinimumHeight());
            followButton.setCompoundDrawables(null, leftDrawable, null, null);
            followButton.setText(followLabel);
            chatButton.setText(chatLabel);
        }
        // emptyView is set for both kinds of visitor, after the bottom bars have been chosen.
        refreshListView.setEmptyView(emptyView);
    }

    boolean isFollowed() {
        // Null or any value other than "follow" or "friend" counts as not followed. toggleFollow
        // uses this to choose between follow and unfollow.
        return relation != null
                && ("follow".equalsIgnoreCase(relation) || "friend"
                .equalsIgnoreCase(relation));
    }

    /*
     * 按钮事件
     */
    @org.androidannotations.annotations.Click
    void publishDynamic() {
        // A null or zero gag value lets the user publish. A positive value only shows the muted
        // notice and opens no gallery.
        if (myApplication.getCurrentUser().getGag() != null && myApplication.getCurrentUser().getGag() > 0){
            AlertDialogs.makeText(this, "您目前处于禁言状态", 1).show();
        }else {
            // The gallery is asked for at most 3 images with the camera option shown. Request code
            // 1018 goes both into the extras map and into the launch call.
            HashMap<String, Object> bundle = new HashMap<String, Object>();
            bundle.put("request_code", 1018);
            bundle.put("select_count_mode", 1);
            bundle.put("max_select_count", 3);
            bundle.put("show_camera", true);

            IntentHelper.startActivityForResult(DynamicViewActivity.this,
                    GalleryActivity.class, 1018, bundle);
        }
    }

    @org.androidannotations.annotations.Click
    void openCommentMessages() {
        // Opens the message list with type "comm". openGiftMessages below opens the same activity
        // with type "gift".
        IntentHelper.startActivity(DynamicViewActivity.this,
                DynamicCommentListMessageActivity_.class, "type", "comm");
    }

    @org.androidannotations.annotations.Click
    void openGiftMessages() {
        IntentHelper.startActivity(DynamicViewActivity.this,
                DynamicCommentListMessageActivity_.class, "type",
                "gift");
    }

    /*
     * 别人的底部左键
     */
    @org.androidannotations.annotations.Click
    void chatOrGreet() {
        // Friends go straight to the chat screen with the User extra. Otherwise the greeting popup
        // is shown only once the service binder has arrived.
        if (this.chatEnabled) {
            // 跳转到聊天界面
            IntentHelper.startActivity(this, ChatActivity.class, "user",
                    userInfo);
        } else if (this.serviceBinder != null) {
            int[] location = new int[2];
            this.chatButton.getLocationOnScreen(location);

            SayHiPopup window = new SayHiPopup(
                    DynamicViewActivity.this,
                    this.userInfo, this.apiClient, this.serviceBinder,
                    null, false);
            // The popup's top edge is the button's screen y minus the popup height, so it sits
            // just above the button. For a button at y=1700 and a popup 300 high, it opens at
            // y=1400.
            window.showAtLocation
                    (this.chatButton, Gravity.NO_GRAVITY,
                            location[0],
                            location[1]
                                    - window.getHeight()
                    );
        }
    }

    /*
     * 关注按钮
     */
    @org.androidannotations.annotations.Click
    void toggleFollow() {
        // The choice is made from the current relation string. The result callbacks receive this
        // activity.
        if (!isFollowed()) {
            FollowHelper.follow(DynamicViewActivity.this,
                    serviceBinder, apiClient, userInfo, new FollowResultCallback(
                            DynamicViewActivity.this));
        } else {
            FollowHelper.unfollow(DynamicViewActivity.this,
                    serviceBinder, apiClient, userInfo,
                    new UnfollowResultCallback(
                            DynamicViewActivity.this));
        }
    }

    /*
     * 初始化数据
     */
    @org.androidannotations.annotations.AfterViews
    void initViews() {
        // Runs once the views are injected. Snapshots the relation extra before anything here can
        // change it.
        originalRelation = relation;
        // The action is this class's full name with "onlyme" appended, so a sender must build the
        // same string.
        IntentFilter filter = new IntentFilter(
                DynamicViewActivity.class.getName() + "onlyme");
        // From API 33, RECEIVER_NOT_EXPORTED keeps outside apps from delivering to this receiver.
        // Older versions instead require senders to hold the app's receiver permission.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(relationReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(relationReceiver, filter, MyApplication.RECEIVER_PERMISSION, null);
        }
        // Options for loading the header background. One placeholder covers loading, empty URI and
        // failure. Images are cached in memory and on disk. RGB_565 uses two bytes per pixel
        // instead of four.
        imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_other_720)
                .showImageForEmptyUri(R.drawable.bg_other_720)
                .showImageOnFail(R.drawable.bg_other_720).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).build();
        // The order matters. setupVisitorUi writes titleText, and the footer and header must exist
        // before they are attached to the ListView below.
        initTitleBar();
        initFooterView();
        View headerView = createHeaderView();
        setupVisitorUi();

        ListView list = refreshListView.getRefreshableView();
        // ListView的头部和尾部
        if (list != null) {
            // The header is added as not selectable, so tapping it is not reported as an item
            // click. Adapter positions still shift by one for the header.
            list.addHeaderView(headerView, null, false);
            list.addFooterView(footerView);
        }

        // The first page is requested with the cursor at its initial value of 0.
        activityHelper.showLoading();
        loadDynamics();

        // 设置下拉刷新的监听
        refreshListView.setOnRefreshListener(refreshListener);
        refreshListView.setOnLastItemVisibleListener(lastItemListener);

        // The extra scroll listener is attached only when viewing another user's page.
        if (userInfo.getUid() != myApplication.getCurrentUser()
                .getUid()) {
            refreshListView.setOnScrollListener(new ScrollListener(DynamicViewActivity.this));
        }
    }

    void initTitleBar() {
        titleText = (TextView) findViewById(R.id.titile_tv_title);
    }

    void showLoadMoreFooter() {
        footerView.setVisibility(View.VISIBLE);
        // Makes the footer visible and switches it to its loading state. hideLoadMoreFooter only
        // hides it.
        showFooterLoading();
    }

    void hideLoadMoreFooter() {
        footerView.setVisibility(View.GONE);
    }

    // 更新模式切换图标
    void updateModeIcons(int mode) {
        // Swaps the two header icons to mark the active mode. Any value other than modeList or
        // modeGrid leaves them unchanged.
        if (mode == modeGrid) {
            gridModeButton.setImageResource(R.drawable.boxes_b);
            listModeButton.setImageResource(R.drawable.list_a);
        } else if (mode == modeList) {
            gridModeButton.setImageResource(R.drawable.boxes_a);
            listModeButton.setImageResource(R.drawable.list_b);
        }
    }

    private View createHeaderView() {
        // The header is inflated without a parent and attached to the ListView later by initViews.
        View headerView = LayoutInflater.from(DynamicViewActivity.this)
                .inflate(R.layout.dynamic_visit_listview_topview,
                        null);
        headImage = (ImageView) headerView
                .findViewById(R.id.iv_dynamic_visit_headimg);
        topBackground = (ImageView) headerView
                .findViewById(R.id.iv_dynamic_visit_listview_topbg);
        gridModeButton = (ImageButton) headerView
                .findViewById(R.id.tv_dynamic_visit_listview_gridmode);
        listModeButton = (ImageButton) headerView
                .findViewById(R.id.tv_dynamic_visit_listview_listmode);
        gridModeButton.setOnClickListener(new GridModeClickListener(DynamicViewActivity.this));
        listModeButton.setOnClickListener(new ListModeClickListener(DynamicViewActivity.this));
        nickName = (TextView) headerView
                .findViewById(R.id.tv_dynamic_visit_listview_topnickname);
        if (userInfo != null) {
            // The avatar and the background come from the same head image URL at two different
            // size arguments. Picasso fills the round avatar, and imageLoader passes the other
            // bitmap to HeadImageLoadCallback.
            com.squareup.picasso.Picasso
                    .with(this)
                    .load(ApiUrls.headImageUrl(this, userInfo.getHead(), 5))
                    .transform(new HeadImageRequestListener(DynamicViewActivity.this))
                    .placeholder(R.drawable.messagelist_header_default_round)
                    .error(R.drawable.messagelist_header_default_round)
                    .into(headImage);
            imageLoader.loadImage(
                    ApiUrls.headImageUrl(this, userInfo.getHead(), 3),
                    imageOptions, new HeadImageLoadCallback(DynamicViewActivity.this));
            nickName.setText("" + userInfo.getNick());
        }
        return headerView;
    }

    void switchMode(int mode) {
        // Reuses the items already held by the other mode's adapter, so switching needs no
        // request. For example, in list mode with 24 loaded posts, switching to grid wraps those
        // 24 in a 3-column WrapperAdapter.
        if (this.currentMode != mode) {
            currentMode = mode;
            if (mode == modeGrid) {
                if (listAdapter != null) {
                    gridAdapter = new DynamicGridAdapter(DynamicViewActivity.this,
                            listAdapter.getItems());
                    gridWrapperAdapter = new WrapperAdapter<DynamicGridAdapter>(
                            DynamicViewActivity.this, gridAdapter);
                    gridWrapperAdapter.setColumnCount(3);
                    refreshListView.setAdapter(gridWrapperAdapter);
                } else {
                    // With no adapter from the other mode to reuse, a request is sent with the
                    // current cursor and applyResult builds the adapter for the new mode.
                    activityHelper.showLoading();
                    loadDynamics();
                }
            } else if (mode == modeList) {
                if (gridAdapter != null) {
                    listAdapter = new DynamicListAdapter(
                            DynamicViewActivity.this,
                            gridAdapter.getItems(), viewerMode);
                    listAdapter.setHasMore(true);
                    refreshListView.setAdapter(listAdapter);
                } else {
                    activityHelper.showLoading();
                    loadDynamics();
                }
            }
        }
    }

    final void loadDynamics() {
        // The user's own page and another user's page use different endpoints but the same uid
        // string, cursor, page size and response callback.
        if (userInfo.getUid() == myApplication.getCurrentUser()
                .getUid()) {
            this.apiClient.loadMyDynamics(String.valueOf(userInfo.getUid()), cursorDid, pageSize, commentCallback);
        } else {
            this.apiClient.loadDynamicVisits(String.valueOf(userInfo.getUid()), cursorDid, pageSize, commentCallback);
        }
    }

    @org.androidannotations.annotations.Click
    void goBack() {
        // Unchanged relation gives RESULT_CANCELED. A changed one gives RESULT_OK with the new
        // value under "relation". When no relation extra was passed, no result is set before
        // finishing.
        if (originalRelation != null && originalRelation.equals(this.relation)) {
            setResult(RESULT_CANCELED);
        } else if (originalRelation != null && !originalRelation.equals(this.relation)) {
            Intent i = new Intent();
            i.putExtra("relation", this.relation);
            setResult(RESULT_OK, i);
        }
        finish();
    }

    /*
     * 事件回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. REQUEST_REFRESH triggers a pull-to-refresh, and 3400 carries
        // a serialized DynamicComment under "commentInfo".
        if (resultCode == RESULT_OK) {
            Bundle bundle = null;
            if (data != null) {
                bundle = data.getExtras();
            }
            switch (requestCode) {
                case REQUEST_REFRESH:
                    refreshListView.setRefreshing();
                    break;
                case 3400:
                    if (bundle != null) {
                        DynamicComment comment = (DynamicComment) bundle
                                .getSerializable("commentInfo");
                        if (comment != null) {
                            this.addComment(comment);
                        }
                    }
                    break;
            }
        }
    }

    private void addComment(DynamicComment comment) {
        // Comments are added only in list mode with a list adapter. In grid mode they are dropped.
        if (this.listAdapter != null && currentMode == modeList) {
            this.listAdapter.addComment(comment);
        }
    }


    /**
     * 对请求结果进行解析
     */
    class DynamicLoadTask extends
            AsyncTask {

        @Override
        protected Object doInBackground(Object... params) {
            // Does no work in the background and passes the first argument through unchanged.
            return selectResponse((
                    ApiJsonResponseDynamicInfoList[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs on the UI thread, so applyResult can update the list and adapters.
            applyResult((ApiJsonResponseDynamicInfoList) result);
        }

        protected ApiJsonResponseDynamicInfoList selectResponse(
                ApiJsonResponseDynamicInfoList... params) {
            // Throws if execute was called with no arguments.
            return params[0];
        }

        protected void applyResult(ApiJsonResponseDynamicInfoList result) {
            // Stops the refresh indicator and the loading dialog before looking at the response,
            // so both end on success and on failure.
            refreshListView.onRefreshComplete();
            if (activityHelper != null) {
                activityHelper.hideLoading();
            }
            List<DynamicInfo> list = null;
            // The status check ignores case. A success response with null data changes neither the
            // adapters nor canLoadMore.
            if (result != null
                    && "success".equalsIgnoreCase(result.getStatus())) {
                if (result.getData() != null) {
                    list = result.getData().getList();
                    // An empty first page gets an empty adapter for the current mode, so the empty
                    // view replaces old items. The list is then empty, so the branch below sets
                    // canLoadMore to false.
                    if (cursorDid == 0 && (list == null || list.size() < 1)) {
                        list = new ArrayList<DynamicInfo>();
                        if (currentMode == modeGrid) {
                            gridAdapter = new DynamicGridAdapter(
                                    DynamicViewActivity.this, list);
                            gridWrapperAdapter = new WrapperAdapter<DynamicGridAdapter>(
                                    DynamicViewActivity.this,
                                    gridAdapter);
                            gridWrapperAdapter.setColumnCount(3);
                            refreshListView.setAdapter(gridWrapperAdapter);
                        } else {
                            listAdapter = new DynamicListAdapter(
                                    DynamicViewActivity.this, list, viewerMode);
                            listAdapter.setHasMore(true);
                            refreshListView.setAdapter(listAdapter);
                        }
                    }
                    if (list != null && list.size() > 0) {
                        // A short page hides the load-more footer, and a full page shows it.
                        if (list.size() < pageSize) {
                            hideLoadMoreFooter();
                        } else {
                            showLoadMoreFooter();
                        }
                        // The first page, or a missing list adapter, replaces the adapter for the
                        // current mode. Later pages are appended to the adapter of the current
                        // mode.
                        if (cursorDid == 0 || listAdapter == null) {
                            if (currentMode == modeList) {
                                listAdapter = new DynamicListAdapter(
                                        DynamicViewActivity.this, list, viewerMode);
                                listAdapter.setHasMore(true);
                                refreshListView.setAdapter(listAdapter);
                            } else {
                                gridAdapter = new DynamicGridAdapter(
                                        DynamicViewActivity.this, list);
                                gridWrapperAdapter = new WrapperAdapter<DynamicGridAdapter>(
                                        DynamicViewActivity.this,
                                        gridAdapter);
                                gridWrapperAdapter.setColumnCount(3);
                                refreshListView.setAdapter(gridWrapperAdapter);
                            }
                        } else {
                            if (currentMode == modeGrid) {
                                gridAdapter.appendItems(list);
                            } else {
                                listAdapter.appendItems(list);
                            }
                        }
                        // 以本页最小的 did 作为下一页的游标
                        cursorDid = list.get(0).getDid();
                        // For example, dids 90, 88 and 95 leave the cursor at 88, and the next
                        // request continues from there.
                        for (int i = 0; i < list.size(); i++) {
                            if (cursorDid > list.get(i).getDid()) {
                                cursorDid = list.get(i).getDid();
                            }
                        }
                        canLoadMore = true;
                    } else {
                        canLoadMore = false;
                        hideLoadMoreFooter();
                    }
                }
            } else {
                // A failed response shows the server message, and a null result shows nothing.
                // canLoadMore stays true, so loading can be tried again.
                if (result != null) {
                    AlertDialogs
                            .makeText(DynamicViewActivity.this,
                                    result.getMessage(),
                                    0).show();
                }
                canLoadMore = true;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event is handled. It reports the relation the same way goBack
        // does and consumes the event. Repeated back events go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (originalRelation != null && originalRelation.equals(this.relation)) {
                setResult(RESULT_CANCELED);
            } else if (originalRelation != null
                    && !originalRelation.equals(this.relation)) {
                Intent i = new Intent();
                i.putExtra("relation", this.relation);
                setResult(RESULT_OK, i);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Undoes onCreate's bind and initViews's registration, before the base activity is torn
        // down.
        getApplication().unbindService(serviceConnection);
        unregisterReceiver(relationReceiver);
        super.onDestroy();
    }

    @Override
    public PaopaoService.PaopaoBinder getServiceBinder() {
        // Returns null until the service connection has supplied a binder.
        return serviceBinder;
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

}
