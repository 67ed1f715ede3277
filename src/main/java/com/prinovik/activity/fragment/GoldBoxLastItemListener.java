/*
 * Loads FragmentGoldBox's next page when the last row comes into view.
 */
package com.prinovik.activity.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** FragmentGoldBox: reaching the end loads the next page, once per page. */
class GoldBoxLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {

	private final FragmentGoldBox host;

	GoldBoxLastItemListener(FragmentGoldBox host) {
		this.host = host;
	}

	@Override
	public void onLastItemVisible() {
		if (host.hasMore) {
			// Cleared before the request, so repeated last-item events do nothing until
			// GoldBoxDataCallback sets the flag again.
			host.hasMore = false;
			host.showFooterLoading();
			host.apiClient.getGoldStatList(host.page, null, host.dataCallback);
		}
	}
}
