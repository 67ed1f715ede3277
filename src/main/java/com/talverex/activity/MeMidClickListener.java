package com.talverex.activity;

import android.view.View;

/**
 * The comment messages button of the own DynamicViewActivity.
 */
class MeMidClickListener implements View.OnClickListener {

    private final DynamicViewActivity host;

    MeMidClickListener(DynamicViewActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.openCommentMessages();
    }
}
