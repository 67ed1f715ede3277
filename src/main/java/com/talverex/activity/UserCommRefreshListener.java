/*
 * Reloads DynamicUserCommActivity's recommended users when the list is pulled down. It always asks
 * from 0 for 20 entries and reports through the activity's shared callback field rather than a
 * callback of its own.
 */
package com.talverex.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull to refresh on DynamicUserCommActivity: loads the recommended users again.
 */
class UserCommRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    private final DynamicUserCommActivity host;

    UserCommRefreshListener(DynamicUserCommActivity host) {
        this.host = host;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        host.userApi.getRecommendedUsers(0L, 20, host.callback);
    }
}
