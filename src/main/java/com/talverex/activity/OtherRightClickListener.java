/*
 * Forwards any click to toggleFollow on the DynamicViewActivity it was built with, and keeps no
 * state of its own.
 */
package com.talverex.activity;

import android.view.View;

/**
 * The follow button of another user's DynamicViewActivity.
 */
class OtherRightClickListener implements View.OnClickListener {

    private final DynamicViewActivity host;

    OtherRightClickListener(DynamicViewActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.toggleFollow();
    }
}
