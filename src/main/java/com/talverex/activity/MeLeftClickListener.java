package com.talverex.activity;

import android.view.View;

/**
 * The publish button of the own DynamicViewActivity.
 */
class MeLeftClickListener implements View.OnClickListener {

    private final DynamicViewActivity host;

    MeLeftClickListener(DynamicViewActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.publishDynamic();
    }
}
