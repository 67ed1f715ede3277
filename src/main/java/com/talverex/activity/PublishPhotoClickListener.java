/*
 * Forwards any click to onPickPhotoClicked on the DynamicPublishActivity it was built with, and
 * keeps no state of its own.
 */
package com.talverex.activity;

import android.view.View;

/**
 * The add-photo button of DynamicPublishActivity.
 */
class PublishPhotoClickListener implements View.OnClickListener {

    private final DynamicPublishActivity host;

    PublishPhotoClickListener(DynamicPublishActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.onPickPhotoClicked();
    }
}
