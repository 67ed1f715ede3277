/*
 * Uses the host's lastPosition to remember the first visible row from the previous scroll
 * callback.
 */
package com.talverex.activity;

import android.view.View;
import android.widget.AbsListView;

/**
 * On another user's DynamicViewActivity: hides the bottom bar while scrolling down the list and
 * shows it again when scrolling back up.
 */
class ScrollListener implements AbsListView.OnScrollListener {

    private final DynamicViewActivity host;

    ScrollListener(DynamicViewActivity host) {
        this.host = host;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A larger first index than last time means scrolling down, so the bar hides; a smaller
        // index shows it; an equal index leaves it unchanged. For example, going from 3 to 5 hides
        // the bar.
        if (firstVisibleItem > host.lastPosition) {
            host.otherBottomBar.setVisibility(View.GONE);
        } else if (firstVisibleItem < host.lastPosition) {
            host.otherBottomBar.setVisibility(View.VISIBLE);
        }
        // Saved for the next callback's comparison.
        host.lastPosition = firstVisibleItem;
    }
}
