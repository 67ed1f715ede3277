/*
 * Lists the users who liked a recommended photo, fetched with loadPhotoLikers by the photo's mid,
 * one page at a time. Pulling to refresh resets to page 1. Reaching the last row loads the next
 * page only while enabled is set. showLikers builds a new adapter for page 1 and appends later
 * pages. Tapping a User row opens UserInfoActivity_ with that user under "user".
 */
package com.talverex.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.android.adapter.UserListAdapter;
import com.prinovik.api.dto.ApiJsonResponsePageUserList;
import com.prinovik.api.dto.PhotoRecom;
import com.prinovik.api.dto.User;
import com.prinovik.api.request.ApiClient;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.app.helper.IntentHelper;

/**
 * 喜欢某张推荐照片的人（loadPhotoLikers，按页加载），点击进入其资料页。
 */
@EActivity(R.layout.photo_recom_liker)
public class PhotoRecomLikerActivity extends BaseActivity {

	/**
	 * A page holding at least this many users is taken to mean more pages may follow.
	 */
	private static final int PAGE_SIZE = 20;

	@App
	MyApplication app;
	@ViewById
	TextView title;
	@ViewById
	PullToRefreshListView listView;
	@Extra
	PhotoRecom photo;

	private ApiClient apiClient;
	private UserListAdapter adapter;
	private int page = 1;

	void goBack() {
		finish();
	}

	@AfterViews
	void initViews() {
		apiClient = new ApiClient();
		title.setText("喜欢的人");
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting before loading makes showLikers rebuild the adapter instead of
				// appending.
				page = 1;
				loadLikers();
			}
		});
		listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Clearing enabled before the request stops repeated last-item events from firing
				// duplicate loads; showLikers sets it again when the response arrives.
				if (enabled) {
					enabled = false;
					loadLikers();
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object item = parent.getItemAtPosition(position);
				if (item instanceof User) {
					IntentHelper.startActivityWithObject(PhotoRecomLikerActivity.this, UserInfoActivity_.class, "user", item);
				}
			}
		});
		loadLikers();
	}

	private void loadLikers() {
		// Without a photo extra, the request goes out with a null mid.
		apiClient.loadPhotoLikers(photo != null ? photo.getMid() : null, page, new ResultCallback() {
			@Override
			public void onResult(Object result) {
				showLikers((ApiJsonResponsePageUserList) result);
			}
		});
	}

	private void showLikers(ApiJsonResponsePageUserList res) {
		// Stops the refresh indicator on every response, including failures.
		listView.onRefreshComplete();
		if (res == null || !"success".equalsIgnoreCase(res.getStatus()) || res.getData() == null) {
			// On failure, re-enabling lets the next scroll to the end retry the same page.
			enabled = true;
			return;
		}
		List<User> users = res.getData().getList();
		if (users == null) {
			users = new ArrayList<User>();
		}
		// A null users list was replaced with an empty one above, so an empty page still replaces
		// or appends cleanly.
		if (page == 1 || adapter == null) {
			adapter = new UserListAdapter(this, users, "liker");
			listView.setAdapter(adapter);
		} else {
			adapter.addUsers(users);
		}
		// For example, 20 users returned sets enabled and moves to page 2; 7 users leaves enabled
		// false, so no further page loads.
		enabled = users.size() >= PAGE_SIZE;
		if (enabled) {
			page++;
		}
	}
}
