/*
 * Forwards any click to submitSelected on the DynamicUserCommActivity it was built with, and keeps
 * no state of its own.
 */
package com.talverex.activity;

import android.view.View;

/**
 * The confirm button of DynamicUserCommActivity: follows the picked users.
 */
class UserCommConfirmClickListener implements View.OnClickListener {

    private final DynamicUserCommActivity host;

    UserCommConfirmClickListener(DynamicUserCommActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.submitSelected();
    }
}
