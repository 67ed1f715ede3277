/*
 * Shows a paged list of users, either the ones followed or the fans, chosen by the title extra.
 * Pulling to refresh reloads page 1, and reaching the last row loads the next page. The enabled
 * flag, shared with the footer helpers, stops a second load from starting while one is running.
 * showPage handles both response types: it rebuilds the adapter on page 1 and appends users
 * afterwards, then decides from the page size whether more pages remain.
 */
package com.talverex.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.android.adapter.UserListAdapter;
import com.prinovik.api.dto.ApiJsonResponseUserList;
import com.prinovik.api.dto.ApiJsonResponseUserListForFriend;
import com.prinovik.api.dto.User;
import com.prinovik.api.request.ApiClient;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.view.dialog.AlertDialogs;

/**
 * 我的关注 / 我的粉丝：title 为 R.string.friend_follow 时列出关注，否则列出粉丝，按页加载。
 */
@EActivity(R.layout.friend_friend)
public class FriendFriendActivity extends BaseActivity {

	/**
	 * A page this full means more may follow, and the next page is then requested.
	 */
	private static final int PAGE_SIZE = 20;

	@App
	MyApplication app;
	@ViewById
	TextView topLeftView;
	@ViewById
	PullToRefreshListView friendListView;
	@ViewById
	TextView titleView;
	@ViewById
	TextView topCenterView;
	@ViewById
	LinearLayout topViewLayout;
	@ViewById
	Button rightButton;
	@ViewById
	Button leftButton;
	@ViewById
	TextView emptyView;
	@ViewById
	TextView topRightView;
	@Extra
	String title;

	private ApiClient apiClient;
	private UserListAdapter adapter;
	private boolean isFollowList;
	/**
	 * 1-based page to request next.
	 */
	private int page = 1;

	@Click
	void onBackClicked() {
		finish();
	}

	void initViews() {
		apiClient = new ApiClient();
		// Only a title equal to the follow string shows follows. Any other title, including null,
		// shows fans.
		isFollowList = getString(R.string.friend_follow).equals(title);
		titleView.setText(title);
		topViewLayout.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		initFooterView();
		ListView list = friendListView.getRefreshableView();
		if (list != null) {
			// The footer is added before any adapter is set, which older Android ListViews
			// require.
			list.addFooterView(footerView);
		}
		friendListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting to page 1 makes showPage build a new adapter instead of appending.
				page = 1;
				loadPage();
			}
		});
		friendListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Cleared here and set again only in showPage, so scrolling to the end again
				// before a reply arrives starts no second request.
				if (enabled) {
					enabled = false;
					loadPage();
				}
			}
		});
		friendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions also cover the list's header and footer rows, which are not User
				// objects and are skipped by the type check.
				Object item = parent.getItemAtPosition(position);
				if (item instanceof User) {
					IntentHelper.startActivityWithObject(FriendFriendActivity.this, UserInfoActivity_.class, "user", item);
				}
			}
		});
		loadPage();
	}

	private void loadPage() {
		if (isFollowList) {
			apiClient.getFollows(page, listCallback);
		} else {
			apiClient.getFans(page, listCallback);
		}
	}

	private ResultCallback listCallback = new ResultCallback() {
		@Override
		public void onResult(Object result) {
			showPage(result);
		}
	};

	private void showPage(Object result) {
		friendListView.onRefreshComplete();
		String status = null;
		String message = null;
		List<User> users = null;
		if (result instanceof ApiJsonResponseUserListForFriend) {
			ApiJsonResponseUserListForFriend res = (ApiJsonResponseUserListForFriend) result;
			status = res.getStatus();
			message = res.getMessage();
			users = res.getData() != null ? res.getData().getList() : null;
		} else if (result instanceof ApiJsonResponseUserList) {
			ApiJsonResponseUserList res = (ApiJsonResponseUserList) result;
			status = res.getStatus();
			message = res.getMessage();
			users = res.getData() != null ? res.getData().getList() : null;
		}
		// A failed or unknown result, including null, leaves page unchanged and sets enabled
		// again, so the next scroll retries the same page.
		if (!"success".equalsIgnoreCase(status)) {
			if (message != null) {
				AlertDialogs.makeText(this, message, 0).show();
			}
			enabled = true;
			return;
		}
		if (page == 1 || adapter == null) {
			// A null list still gets an empty adapter, so the empty view below can show.
			adapter = new UserListAdapter(this, users != null ? users : new ArrayList<User>(), isFollowList ? "follow" : "fans");
			friendListView.setAdapter(adapter);
		} else {
			// Later pages are appended to the current adapter.
			adapter.addUsers(users);
		}
		emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
		// A reply of 20 users moves to page 2 and allows more loads. A reply of 7 shows "all
		// loaded" and stops loading on scroll until a refresh.
		if (users != null && users.size() >= PAGE_SIZE) {
			showFooterLoading();
			page++;
			enabled = true;
		} else {
			showFooterAllLoaded();
			enabled = false;
		}
	}
}
