/*
 * Handles the answer to DynamicUserCommActivity's recommended-user request. It always stops the
 * loading indicator and the pull-to-refresh spinner first. On a success status it puts the
 * returned list into a new adapter; on any other non-null response it shows the server message.
 */
package com.talverex.activity;

import com.prinovik.android.adapter.FriendEditAdpater;
import com.prinovik.api.dto.ApiJsonResponseUserList;

import org.ellaria.app.callback.ResultCallback;
import org.ellaria.view.dialog.AlertDialogs;

/**
 * Shows the recommended users DynamicUserCommActivity loaded.
 */
class UserCommLoadCallback implements ResultCallback {

    private final DynamicUserCommActivity host;

    UserCommLoadCallback(DynamicUserCommActivity host) {
        this.host = host;
    }

    @Override
    public void onResult(Object result) {
        host.loader.dismissLoading();
        host.listView.onRefreshComplete();
        ApiJsonResponseUserList response = (ApiJsonResponseUserList) result;
        if (response != null && "success".equalsIgnoreCase(response.getStatus())) {
            if (response.getData() != null) {
                // A new adapter is built on every result, so a refresh replaces the whole list
                // instead of adding to it.
                host.adapter = new FriendEditAdpater(host, response.getData().getList());
                host.listView.setAdapter(host.adapter);
            }
        } else if (response != null) {
            AlertDialogs.makeText(host, response.getMessage(), 0).show();
        }
    }
}
