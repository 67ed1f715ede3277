/*
 * Ignores the item it is given; it sets host.relation to "none" before setupVisitorUi so the
 * redraw reads the new relation.
 */
package com.talverex.activity;

import org.ellaria.app.callback.ItemActionCallback;

/**
 * After unfollowing the user of DynamicViewActivity: no relation is left; redraws the follow and
 * chat buttons.
 */
class UnfollowResultCallback implements ItemActionCallback {

    private final DynamicViewActivity host;

    UnfollowResultCallback(DynamicViewActivity host) {
        this.host = host;
    }

    @Override
    public void onAction(Object item) {
        host.relation = "none";
        host.setupVisitorUi();
    }
}
