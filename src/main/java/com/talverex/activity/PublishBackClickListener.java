/*
 * Forwards any click to onCancelClicked on the DynamicPublishActivity it was built with, and keeps
 * no state.
 */
package com.talverex.activity;

import android.view.View;

/**
 * The back button of DynamicPublishActivity.
 */
class PublishBackClickListener implements View.OnClickListener {

    private final DynamicPublishActivity host;

    PublishBackClickListener(DynamicPublishActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.onCancelClicked();
    }
}
