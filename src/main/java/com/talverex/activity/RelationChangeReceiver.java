/*
 * Handles every broadcast it receives the same way, ignoring the intent's contents: it zeroes
 * host.cursorDid and then calls loadDynamics, so the list is reloaded from the start.
 */
package com.talverex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Told when the user published a post (DynamicPublishActivity's "onlyme" broadcast): reloads the
 * first page of DynamicViewActivity's list.
 */
class RelationChangeReceiver extends BroadcastReceiver {

    private final DynamicViewActivity host;

    RelationChangeReceiver(DynamicViewActivity host) {
        this.host = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        host.cursorDid = 0;
        host.loadDynamics();
    }
}
