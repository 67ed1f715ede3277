/*
 * Forwards any click to cancel on the DynamicUserCommActivity it was built with, and keeps no
 * state.
 */
package com.talverex.activity;

import android.view.View;

/**
 * The back button of DynamicUserCommActivity.
 */
class UserCommBackClickListener implements View.OnClickListener {

    private final DynamicUserCommActivity host;

    UserCommBackClickListener(DynamicUserCommActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.cancel();
    }
}
