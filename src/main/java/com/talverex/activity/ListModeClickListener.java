package com.talverex.activity;

import android.view.View;

/**
 * Shows DynamicViewActivity's posts as a list.
 */
class ListModeClickListener implements View.OnClickListener {

    private final DynamicViewActivity host;

    ListModeClickListener(DynamicViewActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.switchMode(host.modeList);
        host.updateModeIcons(host.modeList);
    }
}
