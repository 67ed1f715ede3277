/*
 * Pull-to-refresh for FragmentGoldBox: it resets paging and reloads the first page through the
 * shared data callback.
 */
package com.prinovik.activity.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** FragmentGoldBox: pull down reloads the first page. */
class GoldBoxRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	private final FragmentGoldBox host;

	GoldBoxRefreshListener(FragmentGoldBox host) {
		this.host = host;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Page 1 makes GoldBoxDataCallback replace the adapter instead of appending to it.
		host.page = 1;
		host.apiClient.getGoldStatList(host.page, null, host.dataCallback);
	}
}
