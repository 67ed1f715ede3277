/*
 * Each call decrements the host's shared pendingCount; the call that brings it to zero closes the
 * screen.
 */
package com.talverex.activity;

import org.ellaria.app.callback.ItemActionCallback;

/**
 * One of DynamicUserCommActivity's friend requests is done; when none is pending the screen
 * closes with RESULT_OK.
 */
class UserCommFriendCallback implements ItemActionCallback {

    private final DynamicUserCommActivity host;

    UserCommFriendCallback(DynamicUserCommActivity host) {
        this.host = host;
    }

    @Override
    public void onAction(Object item) {
        host.pendingCount--;
        // Testing for zero or below, together with isFinishing, means dismissLoading, setResult
        // and finish run once, even if calls continue after the count has already reached zero.
        if (host.pendingCount <= 0 && !host.isFinishing()) {
            host.loader.dismissLoading();
            host.setResult(android.app.Activity.RESULT_OK);
            host.finish();
        }
    }
}
