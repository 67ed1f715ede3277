/*
 * Shows a paged, two-column list of popular users with ad entries mixed in. initData resets the
 * list, adds the footer and asks apiClient for page pageIndex of pageSize users, passing
 * loadListener. RenQiListTask.showResult then handles one response on the UI thread. It stops the
 * refresh indicator, inserts ads, and either builds new adapters or appends to the current ones.
 * pageIndex, listAdapter and wrapperAdapter carry paging state across loads. The refresh and
 * last-item listeners set up in initListeners drive later loads.
 */
package com.prinovik.activity.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talverex.activity.DynamicActivity;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.android.adapter.WrapperAdapter;
import com.prinovik.android.adapter.UserListAdapter;
import com.prinovik.api.dto.AdActivity;
import com.prinovik.api.dto.ApiJsonResponseUserList;
import com.prinovik.api.dto.User;

import org.ellaria.app.callback.ResultCallback;
import org.ellaria.view.dialog.AlertDialogs;

import java.util.ArrayList;
import java.util.List;

public class RenQiListFragment extends DynamicBaseFragment {
	ListView listView;
	private PullToRefreshListView refreshView;
	private ProgressBar loadingBar;
	private TextView emptyView;
	private ResultCallback loadListener = new DataLoadListener(
			this);

	private WrapperAdapter<UserListAdapter> wrapperAdapter;

	UserListAdapter listAdapter;
	/**
	 * One-based page to request next; it only advances after a successful, non-empty page, so a
	 * failed load asks for the same page again.
	 */
	int pageIndex = 1;
	/**
	 * 页大小
	 */
	int pageSize = 12;

	public RenQiListFragment(MyApplication application, DynamicActivity activity) {
		super(application, activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(
				R.layout.dynamic_near_frament_view, container, false);
		initViews();
		initListeners();
		initData();
		return rootView;
	}

	public void completeRefresh() {
		refreshView.setRefreshing();
	}

	@Override
	protected void initViews() {
		refreshView = (PullToRefreshListView) findViewById(R.id.listview_near_fragment_dynamic);
		loadingBar = (ProgressBar) findViewById(R.id.pb_dynamic_near_fragment);
		emptyView = (TextView) findViewById(R.id.tv_near_list_list_kong);
		emptyView.setText(getResources().getString(R.string.kong_near));
		loadingBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initListeners() {
		refreshView.setOnRefreshListener(new RefreshListener(this));
		refreshView.setOnLastItemVisibleListener(new LastItemListener(this));
	}

	@Override
	protected void initData() {
		// The footer must be attached to the inner ListView before the first load, because
		// showResult only toggles its visibility.
		clearData();
		listView = refreshView.getRefreshableView();
		if (listView != null) {
			listView.addFooterView(footerView);
		}
		loadData();
	}

	/**
	 * 加载人气列表
	 */
	final void loadData() {
		this.apiClient.loadHotUsers(this.pageIndex, null, this.pageSize,
				this.loadListener);
	}

	/**
	 * 处理人气列表的加载结果
	 * 
	 */
	class RenQiListTask extends
			AsyncTask<ApiJsonResponseUserList, Void, ApiJsonResponseUserList> {
		@Override
		protected void onPostExecute(ApiJsonResponseUserList result) {
			showResult(result);
		}

		@Override
		protected ApiJsonResponseUserList doInBackground(
				ApiJsonResponseUserList... params) {
			// No background work is done; the task passes its first argument through so that
			// showResult runs on the UI thread in onPostExecute.
			return unwrapResponse(params);
		}

		protected ApiJsonResponseUserList unwrapResponse(
				ApiJsonResponseUserList... result) {
			return result[0];
		}

		protected void showResult(ApiJsonResponseUserList result) {
			refreshView.onRefreshComplete();
			loadingBar.setVisibility(View.GONE);
			// A null result or any status other than "success" (case-insensitive) ends here,
			// showing the server message when there is one.
			if (result == null
					|| !"success".equalsIgnoreCase(result
							.getStatus())) {
				if (result != null) {
					AlertDialogs.makeText(activity,
							result.getMessage(), 0)
							.show();
				}
				hasMore = true;
				return;
			}
			if (result.getData() != null) {
				List<User> datalist = result.getData().getList();
				List<AdActivity> feeds = result.getData().getFeeds();
				// 设置当前item为广告item
				if (datalist != null && datalist.size() > 0 && feeds != null
						&& feeds.size() > 0) {
					// Each ad is inserted at size/(remaining ads); with 10 users and 2 ads, the
					// first goes at index 5 (10/2), the second at 11 (11/1), that is, at the end.
					int feedsSize = feeds.size();
					for (int i = 0; i < feedsSize; i++) {
						User user = new User();
						user.setAdActivity(feeds.get(i));
						datalist.add(datalist.size() / (feedsSize - i), user);
					}
				}

				// An empty first page becomes an empty list, so it falls through to the
				// empty-state branch below.
				if (pageIndex == 1 && (datalist == null || datalist.size() < 1)) {
					datalist = new ArrayList<User>();
				}
				if (datalist != null && datalist.size() > 0) {
					emptyView.setVisibility(View.GONE);
					// Ad entries count toward this size, so 11 users plus 1 ad reach a pageSize of
					// 12 and keep the footer visible.
					if (datalist.size() < pageSize) {
						hideFooter();
					} else {
						showFooter();
					}
					// Page 1, which includes a refresh, replaces both adapters instead of
					// appending, dropping the rows shown earlier.
					if (pageIndex == 1 || listAdapter == null
							|| wrapperAdapter == null) {
						listAdapter = new UserListAdapter(activity,
								datalist, dataManager);
						wrapperAdapter = new WrapperAdapter(
								activity, listAdapter);
						wrapperAdapter.setNumColumns(2);
						wrapperAdapter
								.setOnItemClickListener(new ItemClickListener(this));
						refreshView.setAdapter(wrapperAdapter);
					} else {
						listAdapter.appendData(datalist);
						wrapperAdapter.notifyDataSetChanged();
					}
					pageIndex++;
					hasMore = true;
				} else {
					hasMore = false;
					// 没有数据时，隐藏footerview，pageindex!=1即不是首次加载,并且没有数据时footview隐藏
					hideFooter();
					// Only an empty first page shows the empty view; an empty later page just ends
					// paging by setting hasMore to false.
					if (pageIndex == 1) {
						emptyView.setVisibility(View.VISIBLE);
						showEmptyState();
					} else {
						emptyView.setVisibility(View.GONE);
					}
				}
			}
		}
	}

}
