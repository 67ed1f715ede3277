/*
 * Handles the result of a follow request: it stores the relation from the response on
 * DynamicViewActivity and redraws the visitor buttons.
 */
package com.talverex.activity;

import com.prinovik.api.dto.ApiJsonResponseFollow;

import org.ellaria.app.callback.ItemActionCallback;

/**
 * After following the user of DynamicViewActivity: keeps the new relation and redraws the
 * follow and chat buttons.
 */
class FollowResultCallback implements ItemActionCallback {

    private final DynamicViewActivity host;

    FollowResultCallback(DynamicViewActivity host) {
        this.host = host;
    }

    @Override
    public void onAction(Object item) {
        ApiJsonResponseFollow re = (ApiJsonResponseFollow) item;
        // A null response or one without data leaves both the relation and the buttons unchanged.
        if (re != null && re.getData() != null) {
            // The relation is stored before setupVisitorUi runs, so the redraw uses the new value.
            host.relation = re.getData().getRelation();
            host.setupVisitorUi();
        }
    }
}
