/*
 * Created once per user whose follow request is sent, holding that user and the host screen.
 */
package com.talverex.activity;

import com.prinovik.api.dto.ApiJsonResponseFollow;
import com.prinovik.api.dto.User;

import org.ellaria.app.callback.ResultCallback;

/**
 * The follow request of DynamicUserCommActivity for one user answered: the user's relation is
 * kept on it, and the request counts as done.
 */
class UserCommFollowCallback implements ResultCallback {

    private final DynamicUserCommActivity host;
    private final User user;

    UserCommFollowCallback(DynamicUserCommActivity host, User user) {
        this.host = host;
        this.user = user;
    }

    @Override
    public void onResult(Object result) {
        ApiJsonResponseFollow response = (ApiJsonResponseFollow) result;
        // The relation is copied only for a successful response that carries data; otherwise the
        // user object is left unchanged.
        if (response != null && "success".equalsIgnoreCase(response.getStatus()) && response.getData() != null) {
            user.setRelation(response.getData().getRelation());
        }
        // The pending count drops whatever the outcome, so failed requests still let the screen
        // close once all requests have answered.
        new UserCommFriendCallback(host).onAction(response);
    }
}
