/*
 * Applies one page of the gold statistics list from getGoldStatList to FragmentGoldBox. It closes
 * the loading dialog and the pull indicator, sets the footer from the page length, and advances
 * the host's page and hasMore fields, which the refresh and last-item listeners read.
 */
package com.prinovik.activity.fragment;

import com.prinovik.android.adapter.GoldStatAdapter;
import com.prinovik.api.dto.ApiJsonResponseGoldStatList;
import com.prinovik.api.dto.User;

import java.util.List;

import org.ellaria.app.callback.ResultCallback;
import org.ellaria.view.dialog.AlertDialogs;

/**
 * FragmentGoldBox: a page of the gold bill; page 1 replaces the list, later pages are added.
 */
class GoldBoxDataCallback implements ResultCallback {

	private final FragmentGoldBox host;

	GoldBoxDataCallback(FragmentGoldBox host) {
		this.host = host;
	}

	@Override
	public void onResult(Object result) {
		if (host.loadingDialog != null) {
			host.loadingDialog.dismiss();
		}
		// Runs before the reply is inspected, so the pull indicator stops even for a null or
		// failed reply.
		host.goldListView.onRefreshComplete();
		ApiJsonResponseGoldStatList json = (ApiJsonResponseGoldStatList) result;
		if (json != null && "success".equalsIgnoreCase(json.getStatus()) && json.getData() != null) {
			List<User> users = json.getData().getList();
			if (users != null && users.size() > 0) {
				// A page shorter than pageSize is treated as the last one; with pageSize 20, a
				// page of 13 rows shows the all-loaded footer.
				if (users.size() < host.pageSize) {
					host.showAllLoaded();
				} else {
					host.showFooterLoading();
				}
				// The adapter is replaced for page 1 (set by a pull refresh) or when none exists
				// yet; otherwise the rows are appended.
				if (host.page == 1 || host.goldStatAdapter == null) {
					host.goldStatAdapter = new GoldStatAdapter(host.activity, users);
					host.goldListView.setAdapter(host.goldStatAdapter);
				} else {
					host.goldStatAdapter.addItems(users);
				}
				// After this, page names the next page that GoldBoxLastItemListener will request.
				host.page++;
				host.hasMore = true;
			} else {
				host.hasMore = false;
				host.showAllLoaded();
			}
		} else {
			if (json != null) {
				AlertDialogs.create(host.activity, json.getMessage(), 0).show();
			}
			// After a failed or null reply, hasMore is set again, so reaching the end retries the
			// same page number.
			host.hasMore = true;
		}
	}
}
