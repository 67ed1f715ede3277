/*
 * Forwards any click to onPublishClicked on the DynamicPublishActivity it was built with, and
 * keeps no state of its own.
 */
package com.talverex.activity;

import android.view.View;

/**
 * The publish button of DynamicPublishActivity.
 */
class PublishLayoutClickListener implements View.OnClickListener {

    private final DynamicPublishActivity host;

    PublishLayoutClickListener(DynamicPublishActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.onPublishClicked();
    }
}
