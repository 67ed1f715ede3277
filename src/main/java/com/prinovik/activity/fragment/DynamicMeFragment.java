/*
 * Shows a user's feed in a pull-to-refresh list that reloads on a pull and fetches more rows when
 * the last row comes into view. List setup runs either from setUserAndType or from onCreateView,
 * depending on type: type 1 waits for onCreateView, and any other type sets up as soon as
 * setUserAndType is called, so the views must already be bound by then. A receiver registered in
 * onCreateView and removed in onDestroy listens for two actions built from this class's name. One
 * action patches a single photo in the adapter; the other restarts the list refresh.
 */
package com.prinovik.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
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
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.api.dto.Photo;
import com.prinovik.api.request.ApiClient;

import org.ellaria.view.activity.DisplayUtils;

public class DynamicMeFragment extends DynamicBaseFragment {

	private BroadcastReceiver refreshReceiver;
	private QuickReturnListViewOnScrollListener scrollListener;

	/**
	 * Stores the user and type. For any type other than 1 it immediately adds the footer, loads
	 * and wires the listeners, all of which use listView, so it has to be called after
	 * onCreateView has run loadInitial.
	 */
	public void setUserAndType(long userId, int type) {
		this.userId = userId;
		this.type = type;
		if (this.type != 1) {
			setupAdapter();
			refreshList();
		}
	}

	public DynamicMeFragment() {
		refreshReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// The privateRefresh action carries the id of a photo to drop (0 when the extra is
				// absent) and an optional replacement Photo, and both go to the adapter. The
				// broadcast is ignored until an adapter exists.
				if ((DynamicMeFragment.class.getName() + "privateRefresh")
						.equals(intent.getAction())) {
					if (adapter != null) {
						long deletePhotoId = intent.getLongExtra("didprivatePhoto", 0L);
						Photo p = (Photo) intent.getSerializableExtra("newPrivatePhoto");
						adapter.updatePhoto(deletePhotoId, p);
					}
				} else if (DynamicMeFragment.class.getName().equals(
						intent.getAction())) {
					broadcastXmppState();
				}
			}

		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.dynamic_me_frament_view,
				container, false);
		app = (MyApplication) getActivity().getApplication();
		activity = (BaseFragmentActivity) getActivity();
		apiClient = new ApiClient();
		loadInitial();
		IntentFilter filter = new IntentFilter();
		filter.addAction(DynamicMeFragment.class.getName());
		filter.addAction(DynamicMeFragment.class.getName() + "privateRefresh");
		// From API 33 the receiver is registered as not exported; older releases instead require
		// senders to hold MyApplication.RECEIVER_PERMISSION.
		if (Build.VERSION.SDK_INT >= 33) {
			getActivity().registerReceiver(refreshReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(refreshReceiver, filter, MyApplication.RECEIVER_PERMISSION, null);
		}
		if (type == 1) {
			setupAdapter();
			refreshList();
		}
		return contentView;
	}

	/**
	 * Ends any refresh already in progress, then puts the list back into the refreshing state,
	 * which reuses the refresh listener set in refreshList.
	 */
	public void broadcastXmppState() {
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
	}

	@Override
	protected void refreshList() {
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下载更新时间
				String label = DateUtils.formatDateTime(app,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				app.stopSounds();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// lastId is reset to 0 before loadList, so a pull reload never starts with the
				// value left behind by earlier paging.
				lastId = 0L;
				loadList();
			}
		});
		listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// hasMore is cleared before loading, so repeated last-item callbacks start at most
				// one loadList until something sets hasMore back to true.
				if (hasMore) {
					hasMore = false;
					loadList();
				}
			}
		});
		// 上班动态
		statusText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPublishMenu(listView);
			}
		});
	}

	@Override
	protected void setupAdapter() {
		initFooter();
		ListView lv = (ListView) listView.getRefreshableView();
		if (lv != null) {
			lv.addFooterView(footerView);
		}
		loadList();
		// Every type except 3 shows statusText as a quick-return header that slides up by as much
		// as 40 dp while the list scrolls.
		if (3 != type) {
			statusText.setVisibility(View.VISIBLE);
			int padding = DisplayUtils.dpToPx(getActivity(), 40);
			scrollListener = new QuickReturnListViewOnScrollListener.Builder(QuickReturnViewType.HEADER).header(statusText).minHeaderTranslation(-padding)
					.build();
			listView.setOnScrollListener(scrollListener);
		}
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}

}
