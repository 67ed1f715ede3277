/*
 * Forwards any click to goBack on the DynamicViewActivity it was built with, and keeps no state.
 */
package com.talverex.activity;

import android.view.View;

/**
 * The back button of DynamicViewActivity.
 */
class TitleLeftClickListener implements View.OnClickListener {

    private final DynamicViewActivity host;

    TitleLeftClickListener(DynamicViewActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.goBack();
    }
}
