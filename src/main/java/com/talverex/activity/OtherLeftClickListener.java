/*
 * Forwards any click to chatOrGreet on the DynamicViewActivity it was built with, and keeps no
 * state of its own.
 */
package com.talverex.activity;

import android.view.View;

/**
 * The chat (or greet) button of another user's DynamicViewActivity.
 */
class OtherLeftClickListener implements View.OnClickListener {

    private final DynamicViewActivity host;

    OtherLeftClickListener(DynamicViewActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.chatOrGreet();
    }
}
