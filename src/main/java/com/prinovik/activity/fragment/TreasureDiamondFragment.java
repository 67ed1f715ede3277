/*
 * Shows a paged, pull-to-refresh list of users with a received-count total, loaded through
 * getGoldStatList. initViews runs once the two views are bound. It creates the ApiClient and
 * loading dialog, adds the footer and requests page 1, then attaches the refresh, last-item and
 * click listeners. Every response goes to callback, which updates totalText, the adapter, page and
 * hasMore.
 */
package com.prinovik.activity.fragment;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talverex.activity.MeGoldUserActivity_;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.android.adapter.GoldStatAdapter;
import com.prinovik.android.dialog.LoadingDialog;
import com.prinovik.api.dto.ApiJsonResponseGoldStatList;
import com.prinovik.api.dto.User;
import com.prinovik.api.request.ApiClient;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.view.dialog.AlertDialogs;

@EFragment(R.layout.me_treasure_diamond)
public class TreasureDiamondFragment extends BaseFragment {
	private static final String TAG = TreasureDiamondFragment.class
			.getSimpleName();
	@App
	MyApplication application;
	@ViewById
	PullToRefreshListView pullToRefreshList;
	@ViewById
	TextView totalText;
	GoldStatAdapter adapter;
	LoadingDialog loadingDialog;
	/**
	 * Next page to request; reset to 1 on refresh and raised by one after each non-empty page.
	 */
	int page = 1;

	@AfterViews
	void initViews() {
		apiService = new ApiClient();
		loadingDialog = new LoadingDialog(getActivity(), "");
		initFooterView();
		loadingDialog.showLoading();
		ListView listView = (ListView) pullToRefreshList.getRefreshableView();
		if (listView != null) {
			listView.addFooterView(footerView);
		}

		// The first request is sent before the listeners below are attached; its result still goes
		// to the same callback.
		apiService.getGoldStatList(page, null, callback);
		pullToRefreshList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(application,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// Update the LastUpdatedLabel

						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						page = 1;
						apiService.getGoldStatList(page, null, callback);
					}
				});
		pullToRefreshList
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
						if (hasMore) {
							// Cleared before the request so repeated last-item events do not send
							// the same page twice; the callback sets it true again.
							hasMore = false;
							apiService.getGoldStatList(page, null, callback);
						}
					}
				});
		pullToRefreshList.setOnItemClickListener(itemClickListener);
	}

	private ResultCallback callback = new ResultCallback() {

		@Override
		public void onResult(Object apiResponse) {
			// The loading dialog and any refresh indicator are ended before the response is
			// checked, so they close even on a null or failed response.
			if (loadingDialog != null) {
				loadingDialog.dismissLoading();
			}
			pullToRefreshList.onRefreshComplete();
			ApiJsonResponseGoldStatList jsonResponse = (ApiJsonResponseGoldStatList) apiResponse;

			if (jsonResponse != null
					&& "success".equalsIgnoreCase(jsonResponse.getStatus())) {
				if (jsonResponse.getData() != null) {
					totalText.setText("收到数量：     "
							+ jsonResponse.getData().getTotal());
					List<User> users = jsonResponse.getData().getList();
					if (users != null && users.size() > 0) {
						// pageSize comes from the base class; a shorter page shows the all-loaded
						// footer, a full page the loading footer.
						if (users.size() < pageSize) {
							showAllLoaded();
						} else {
							showFooterLoading();
						}
						// Page 1 replaces the adapter; later pages append to it.
						if (page == 1 || adapter == null) {
							adapter = new GoldStatAdapter(getActivity(), users);
							pullToRefreshList.setAdapter(adapter);
						} else {
							adapter.addItems(users);
						}
						page++;
						hasMore = true;
					} else {
						hasMore = false;
						showAllLoaded();
					}
				}
			} else {
				if (jsonResponse != null) {
					AlertDialogs.createDialog(getActivity(),
							jsonResponse.getMessage(),
							0).show();
				}
				// A failed response sets hasMore, so the same page is requested again on the next
				// last-item event.
				hasMore = true;
			}
		}

	};
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			if (position <= adapter.getCount()) {
				// One header view is assumed before the rows, so position 1 opens the first user.
				User user = adapter.getUser(position - 1);

				IntentHelper.startActivityWithObject(getActivity(),
						MeGoldUserActivity_.class, "user", user);
			}

		}
	};

	@Override
	public void onResume() {
		super.onResume();
	}

}
