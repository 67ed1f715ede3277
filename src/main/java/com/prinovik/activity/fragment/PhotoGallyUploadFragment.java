/*
 * Lists a user's album photos in a pull-to-refresh list, fetched page by page with
 * ApiClient.getPhotoList, and offers a button that opens GalleryActivity to pick photos.
 * onCreateView finds the views through loadInitial. setup must come after that: it stores the user
 * and album, then setupAdapter sends the first request and refreshList binds the listeners. Every
 * response reaches callback, which rebuilds or extends photoAdapter, moves the lowestMid cursor
 * and sets hasMore. broadcastXmppState turns albumType into a public or private mode.
 */
package com.prinovik.activity.fragment;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.QuickReturnListViewOnScrollListener;
import com.handmark.pulltorefresh.library.QuickReturnViewType;
import com.talverex.activity.BaseFragmentActivity;
import com.talverex.activity.PhotoGalleryActivity;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.activity.imagechooser.GalleryActivity;
import com.prinovik.android.adapter.PhotoGalleryAdapter;
import com.prinovik.android.dialog.LoadingDialog;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.api.dto.ApiJsonResponsePhotoLists;
import com.prinovik.api.dto.Photo;
import com.prinovik.api.request.ApiClient;

import org.ellaria.app.callback.ResultCallback;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.view.activity.DisplayUtils;
import org.ellaria.view.dialog.AlertDialogs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhotoGallyUploadFragment extends DynamicBaseFragment {

    ApiClient api;
    LoadingDialog loadingDialog;

    PhotoGalleryAdapter photoAdapter;
    private QuickReturnListViewOnScrollListener scrollListener;
    /**
     * A page shorter than this shows the all-loaded footer.
     */
    int pageSize = 40;
    int lowestMid = 0;
    long userId;
    String albumName;
    int albumType;
    int userType;

    private static final int MODE_PUBLIC = 0;
    private static final int MODE_PRIVATE = 1;

    /**
     * Returns false only for MODE_PRIVATE (1); MODE_PUBLIC and any other albumType give true. The
     * result goes to the adapter and decides whether the upload header is shown.
     */
    public boolean broadcastXmppState() {
        switch (albumType) {
        case MODE_PRIVATE:
            return false;
        case MODE_PUBLIC:
            return true;
        }
        return true;
    }

    /**
     * setupAdapter and refreshList use listView and statusText found in loadInitial, so
     * onCreateView must have run. The first request is sent before refreshList binds the
     * listeners.
     */
    public void setup(long userId, String albumName2, int albumType2,
            int userType2) {
        this.userId = userId;
        this.albumName = albumName2;
        this.albumType = albumType2;
        this.userType = userType2;
        setupAdapter();
        refreshList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.dynamic_me_frament_view,
                container, false);
        // app and activity are set before loadInitial; activity is cleared again in onDetach.
        app = (MyApplication) getActivity().getApplication();

        activity = (BaseFragmentActivity) getActivity();
        loadInitial();
        return contentView;
    }

    @Override
    public void onDetach() {
        activity = null;
        super.onDetach();
    }

    public void finishRefresh() {
        // Ends the current refresh and puts the list back into the refreshing state; the null
        // check covers calls before loadInitial.
        if (listView != null) {
            listView.onRefreshComplete();
            listView.setRefreshing();
        }
    }

    @Override
    protected void loadInitial() {

        listView = (PullToRefreshListView) findContentView(R.id.listview_me_fragment_dynamic);
        loadingProgress = (ProgressBar) findContentView(R.id.pb_dynamic_me_fragment);
        emptyText = (TextView) findContentView(R.id.tv_me_list_list_kong);
        loadingProgress.setVisibility(View.VISIBLE);

        statusText = (TextView) findContentView(R.id.tv_shang_ban);
        // statusText becomes the upload button; its click handler is bound in refreshList.
        statusText.setBackgroundResource(R.drawable.btn_yellow_upload_photo_bg_selector);
        statusText.setText("上传照片");

    }

    @Override
    protected void refreshList() {

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                final String label = DateUtils.formatDateTime(app,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // A zero lowestMid fetches the first page and makes callback replace the adapter.
                lowestMid = 0;
                requestPhotos();
            }
        });

        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {

                // callback sets hasMore again after a non-empty page or an error, so a later
                // last-row event can load again.
                if (hasMore) {
                    hasMore = false; // 防止多次加载
                    requestPhotos();
                }
            }
        });

        statusText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // "公开相册" opens the picker with request code 1022 and up to 9 photos. "私房相册" uses
                // 1023 with app.getMode() as the limit. Any other name opens nothing. The same
                // code goes in the map and to startActivityForResult. Whichever branch runs, the
                // activity's selected files are cleared afterwards.
                if ("公开相册".equals(albumName)) {

                    HashMap<String, Object> requestMap = new HashMap<String, Object>();
                    requestMap.put("request_code",
                            1022);
                    requestMap.put("select_count_mode",
                            2);
                    requestMap
                            .put("max_select_count", 9);// 可选择图片数量
                    requestMap.put("show_camera", true);
                    requestMap.put("need_cut", false);// 是否需要裁剪
                    IntentHelper.startActivityForResult(getActivity(),
                            GalleryActivity.class,
                            1022,
                            requestMap);

                } else if ("私房相册".equals(albumName)) {

                    // 上传公开相片,若是没有上传超过公开照片，则不可以上传私享照。

                    if (((PhotoGalleryActivity) getActivity())
                            .isAllowPrivate() || app.getMode() >= 1) {

                        // Reached when the activity allows private photos or app.getMode() is at
                        // least 1; otherwise the alert is shown and no picker opens.
                        HashMap<String, Object> requestMap = new HashMap<String, Object>();
                        requestMap.put("request_code",
                                1023);
                        requestMap.put("select_count_mode",
                                2);
                        requestMap.put("max_select_count", app.getMode());// 可选择图片数量
                        requestMap.put("show_camera", true);
                        requestMap.put("need_cut", false);// 是否需要裁剪
                        IntentHelper
                                .startActivityForResult(
                                        getActivity(),
                                        GalleryActivity.class,
                                        1023,
                                        requestMap);

                    } else {

                        AlertDialogs.create(getActivity(),
                                "私房照数量不能大于公开照，请先上传公开照", 0).show();
                    }

                }
                ((PhotoGalleryActivity) getActivity()).clearSelectedFiles();
            }
        });

    }

    /**
     * 监听相册列表加载结果
     * */
    private ResultCallback callback = new ResultCallback() {

        @Override
        public void onResult(Object resObj) {
            // A response after the fragment has left its activity is ignored, since the code below
            // needs getActivity().
            if (getActivity() == null) {
                return;
            }
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            // Loading indicators are stopped for every response, failures included.
            listView.onRefreshComplete();
            loadingProgress.setVisibility(View.GONE);
            ApiJsonResponsePhotoLists lists = (ApiJsonResponsePhotoLists) resObj;
            if (lists != null) {
                if ("success".equalsIgnoreCase(lists.getStatus())) {
                    if (lists.getData() != null) {
                        List<Photo> photoList = lists.getData().getList();
                        if (photoList != null && photoList.size() > 0) {
                            // e.g. 40 photos with pageSize 40 show the loading footer; 25 show the
                            // all-loaded footer.
                            if (photoList.size() < pageSize) {
                                showAllLoadedFooter();
                            } else {
                                showLoadingFooter();
                            }
                            // lowestMid of 0 means a fresh load, so the list is replaced; otherwise
                            // the page is appended.
                            if (lowestMid == 0 || photoAdapter == null) {
                                photoAdapter = new PhotoGalleryAdapter(
                                        getActivity(),
                                        photoList,
                                        AppUtils.convertPhotoList(photoList),
                                        userId, broadcastXmppState());
                                listView.setAdapter(photoAdapter);
                            } else
                                photoAdapter.addPhotos(photoList);
                            // lowestMid tracks the lowest getMid() in the page and is sent as the
                            // paging cursor; e.g. mids 310, 290, 305 give 290. The
                            // cast to int truncates mids beyond the int range.
                            lowestMid = (int) photoList.get(0).getMid();
                            for (int i = 0; i < photoList.size(); i++) {
                                if (lowestMid > photoList.get(i).getMid()) {
                                    lowestMid = (int) photoList.get(i).getMid();
                                }
                            }

                            // Any non-empty page sets hasMore, even a short one; a later empty
                            // page clears it.
                            hasMore = true;
                        } else {
                            try {
                                // In public mode, an empty result with no adapter yet still gets
                                // an adapter over an empty list.
                                if (broadcastXmppState() && (photoAdapter == null)) {
                                    ArrayList<Photo> photoList1 = new ArrayList<Photo>();
                                    photoAdapter = new PhotoGalleryAdapter(
                                            getActivity(),
                                            photoList1,
                                            AppUtils.convertPhotoList(photoList1),
                                            userId, broadcastXmppState());
                                    listView.setAdapter(photoAdapter);

                                }
                            } catch (Exception e) {

                            }
                            hasMore = false;
                            showAllLoadedFooter();
                        }

                    }
                } else {

                    // A non-success status shows the server's message and keeps hasMore set, so
                    // reaching the last row requests again; a null response does the same.
                    AlertDialogs.create(getActivity(), lists.getMessage(), 0)
                            .show();

                    hasMore = true;
                }
            } else {

                hasMore = true;
            }
        }
    };

    @Override
    protected void setupAdapter() {
        loadingDialog = new LoadingDialog(getActivity());
        api = new ApiClient();
        // The footer goes on the inner ListView here, before callback first calls setAdapter; on
        // older Android versions addFooterView must come before setAdapter.
        initFooter();
        ListView lv = listView.getRefreshableView();
        if (lv != null) {
            lv.addFooterView(footerView);
        }
        requestPhotos();
        // Public mode only: the upload button is shown, and a quick-return listener lets it slide
        // up by at most 40 dp, e.g. 80 px at density 2.
        if (broadcastXmppState()) {
            statusText.setVisibility(View.VISIBLE);
            int offset = DisplayUtils.dipToPx(getActivity(), 40);
            scrollListener = new QuickReturnListViewOnScrollListener.Builder(
                    QuickReturnViewType.HEADER).header(statusText).minHeaderTranslation(-offset).build();
            listView.setOnScrollListener(scrollListener);
        }

    }

    /**
     * Every request reports to the one callback; api is created in setupAdapter, so this must not
     * run before it.
     */
    private void requestPhotos() {

        // lowestMid is the paging cursor; 0 asks for the first page.
        api.getPhotoList(userId, userType, lowestMid, pageSize, callback);
    }
}
