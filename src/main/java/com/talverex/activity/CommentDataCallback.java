/*
 * Receives a page of posts for DynamicViewActivity, clears the screen's loading flag and hands the
 * page to a new DynamicLoadTask on the screen.
 */
package com.talverex.activity;

import com.prinovik.api.dto.ApiJsonResponseDynamicInfoList;

import org.ellaria.app.callback.ResultCallback;

/**
 * Receives a page of DynamicViewActivity's posts and hands it to the activity's load task.
 */
class CommentDataCallback implements ResultCallback {

    private final DynamicViewActivity host;

    CommentDataCallback(DynamicViewActivity host) {
        this.host = host;
    }

    @Override
    public void onResult(Object result) {
        // Cleared before the task starts, so the screen can ask for another page.
        host.loading = false;
        // DynamicLoadTask is an inner class of the screen, so it is created through host.new. A
        // result of any other type throws ClassCastException here.
        host.new DynamicLoadTask().execute(
                new ApiJsonResponseDynamicInfoList[] { (ApiJsonResponseDynamicInfoList) result });
    }
}
