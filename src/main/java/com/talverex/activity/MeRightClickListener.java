package com.talverex.activity;

import android.view.View;

/**
 * The gift messages button of the own DynamicViewActivity.
 */
class MeRightClickListener implements View.OnClickListener {

    private final DynamicViewActivity host;

    MeRightClickListener(DynamicViewActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.openGiftMessages();
    }
}
