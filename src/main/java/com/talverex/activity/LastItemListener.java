package com.talverex.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * The end of DynamicViewActivity's list came into view: loads the next page while there may be
 * one and none is loading.
 */
class LastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {

    private final DynamicViewActivity host;

    LastItemListener(DynamicViewActivity host) {
        this.host = host;
    }

    @Override
    public void onLastItemVisible() {
        if (host.canLoadMore && !host.loading) {
            host.loading = true;
            host.showLoadMoreFooter();
            host.loadDynamics();
        }
    }
}
