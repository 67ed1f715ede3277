/*
 * On every pull it zeroes the host's cursorDid and then calls loadDynamics; the reset has to come
 * first for the load to start from the beginning.
 */
package com.talverex.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull to refresh on DynamicViewActivity: loads the first page again.
 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    private final DynamicViewActivity host;

    RefreshListener(DynamicViewActivity host) {
        this.host = host;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        host.cursorDid = 0;
        host.loadDynamics();
    }
}
