/*
 * A charm feed list with a floating publish button. onCreateView binds the views, refreshList
 * wires the pull and paging listeners, and setupAdapter adds the footer and loads the first page,
 * but only when a user is logged in. Users whose gender is 1 get loadEnabled set to false and no
 * publish button. For everyone else, the button acts as a quick-return header. Tapping it asks the
 * server through prepareCharmPublish, and PublishTask then opens the publish screen or shows the
 * server's message.
 */
package com.prinovik.activity.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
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
import com.talverex.activity.DynamicActivity;
import com.talverex.activity.MeiLiPublish1Activity_;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.api.dto.ApiJsonResponse;
import com.prinovik.api.dto.DynamicComment;
import com.prinovik.api.request.ApiClient;

import org.ellaria.app.callback.ResultCallback;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.view.activity.DisplayUtils;
import org.ellaria.view.dialog.AlertDialogs;

@SuppressLint("ValidFragment")
public class MeiLiListFragment extends DynamicBaseFragment {

	private TextView publishButton;
	MyApplication application;

	public MeiLiListFragment(MyApplication app, DynamicActivity activity) {
		super(app, activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		apiClient = new ApiClient();
		contentView = inflater.inflate(R.layout.dynamic_ta_frament_view,
				container, false);
		application = (MyApplication) getActivity().getApplication();
		loadInitial();
		refreshList();
		setupAdapter();
		return contentView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	void broadcastXmppState() {

	}

	@Override
	public void updateComment(DynamicComment newComment) {
		adapter.addComment(newComment);
	}

	@Override
	protected void loadInitial() {
		publishButton = (TextView) findContentView(R.id.tv_shang_ban);
		listView = (PullToRefreshListView) findContentView(R.id.listview_ta_fragment_dynamic);
		loadingProgress = (ProgressBar) findContentView(R.id.pb_dynamic_ta_fragment);
		emptyText = (TextView) findContentView(R.id.tv_ta_list_list_kong);
		emptyText.setText(getResources().getString(R.string.kong_near));
		loadingProgress.setVisibility(View.VISIBLE);
		// unusedCounter holds 40 dp converted to pixels and is used in refreshList as the header's
		// farthest upward offset, so loadInitial must run before refreshList.
		unusedCounter = DisplayUtils.dpToPx(getActivity(), 40);
	}

	@Override
	protected void refreshList() {
		if (application.getCurrentUser() != null
				&& 1 == application.getCurrentUser().getGender()) {
			loadEnabled = false;
		}
		// 下拉刷新
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下载更新时间
				String label = DateUtils.formatDateTime(app,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				lastId = 0L;
				loadCharmList();
			}
		});
		listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// hasMore is cleared before loading, so repeated last-item callbacks start at most
				// one loadCharmList until something sets hasMore back to true.
				if (hasMore) {
					hasMore = false;
					loadCharmList();
				}
			}
		});
		// 上班动态
		if (application.getCurrentUser() == null
				|| 1 != application.getCurrentUser().getGender()) {
			publishButton.setVisibility(View.VISIBLE);
			refreshListener = new QuickReturnListViewOnScrollListener.Builder(QuickReturnViewType.HEADER).header(publishButton)
					.minHeaderTranslation(-unusedCounter).build();
			listView.setOnScrollListener(refreshListener);
			publishButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startPublish();
				}
			});
		}
	}

	/**
	 * 个人动態點擊啟動發佈
	 */
	private void startPublish() {
		// The callback's result is cast to ApiJsonResponse and handed to PublishTask.
		apiClient.prepareCharmPublish(new ResultCallback() {
			@Override
			public void onResult(Object pickFirst) {
				ApiJsonResponse response = (ApiJsonResponse) pickFirst;
				new PublishTask().execute(response);
			}
		});
	}

	/**
	 * 點擊發布動態異步操作
	 * 
	 */
	private class PublishTask extends
			AsyncTask<ApiJsonResponse, Object, ApiJsonResponse> {
		@Override
		protected ApiJsonResponse doInBackground(ApiJsonResponse... params) {
			// Returns the first argument unchanged, so all real handling takes place in
			// onPostExecute on the main thread.
			return pickFirst(params);
		}

		@Override
		protected void onPostExecute(ApiJsonResponse response) {
			handleResponse(response);
		}

		protected ApiJsonResponse pickFirst(ApiJsonResponse... params) {
			return params[0];
		}

		protected void handleResponse(ApiJsonResponse response) {
			// The status is compared ignoring case. Success opens the publish activity with
			// request code 3402, any other status shows the server's message, and a null response
			// does nothing.
			if (response != null
					&& "success".equalsIgnoreCase(response
							.getStatus())) {
				IntentHelper.startActivityForResult(getActivity(),
						MeiLiPublish1Activity_.class,
						3402);
			} else if (response != null) {
				AlertDialogs.makeText(getActivity(), response.getMessage(),
						0).show();
			}
		}
	}

	@Override
	protected void setupAdapter() {
		initFooter();
		ListView lv = (ListView) listView.getRefreshableView();
		if (lv != null) {
			lv.addFooterView(footerView);
		}
		// Without a logged-in user nothing loads here, and the list waits for a pull or for
		// refreshIfIdle.
		if (application.getCurrentUser() != null) {
			loadCharmList();
		}
	}

	public void refreshIfIdle() {
		// Starts a refresh only when the list exists and is not already refreshing, so repeated
		// calls never restart a refresh that is in progress.
		if (listView != null && !listView.isRefreshing()) {
			listView.setRefreshing();
		}
	}

}
