/*
 * Runs on its own thread to start loading the signed-in user's friend list and black list through
 * ApiClient, and does nothing when no current user is set. Each response goes to a callback that
 * marks it received and, on a "success" status, stores the list through the application's chat DAO
 * and sets a loaded flag. configCallback follows the same pattern for a config response, saving it
 * to AppUtils.consConfig and to shared preferences.
 */
package com.prinovik.android.friend;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.api.dto.ApiJsonResponseConsGet;
import com.prinovik.api.dto.ApiJsonResponseUserList;
import com.prinovik.api.dto.ApiJsonResponseUserListForFriend;
import com.prinovik.api.request.ApiClient;

import org.ellaria.app.callback.ResultCallback;

public class FriendInitThread extends Thread{
	MyApplication application;

    String initTag = "init_friend";

    boolean friendListLoaded = false;
    boolean userListLoaded = false;
    boolean friendResponseReceived = false;
    boolean userResponseReceived = false;
    boolean configLoaded = false;

    ResultCallback configCallback  = new ResultCallback() {
        @Override
        public void onResult(Object c) {
            ApiJsonResponseConsGet response = (ApiJsonResponseConsGet)c;
            if (response != null && "success".equalsIgnoreCase(response.getStatus())) {
                configLoaded = true;
                AppUtils.consConfig = response.getData();
                if (response != null) {
                    SharedPreferences sharePref = application.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharePref.edit();
                    // The data is stored as a Gson JSON string under USER_CONFIG in the private
                    // userInfo preferences, and commit writes it synchronously.
                    editor.putString("USER_CONFIG", new Gson().toJson(response.getData()));
                    editor.commit();
                }
            }
        }
    };

    ResultCallback friendCallback  = new ResultCallback() {
        @Override
        public void onResult(Object c) {
            // Set before the cast and the status check, so it records any response, null or
            // failed, while friendListLoaded records only a successful one.
            friendResponseReceived = true;
            ApiJsonResponseUserListForFriend response = (ApiJsonResponseUserListForFriend)c;
            if (response != null && "success".equalsIgnoreCase(response.getStatus())) {
                friendListLoaded = true;
                application.getChatDao().updateFriends(response.getData().getList(), application.getCurrentUser());
            }
        }
    };

    ResultCallback userListCallback  = new ResultCallback() {
        @Override
        public void onResult(Object c) {
            userResponseReceived = true;
            ApiJsonResponseUserList response = (ApiJsonResponseUserList)c;
            if (response != null && "success".equalsIgnoreCase(response.getStatus())) {
                userListLoaded = true;
                // The black-list response is handled by this callback, so it goes to updateUsers
                // rather than updateFriends.
                application.getChatDao().updateUsers(response.getData().getList(), application.getCurrentUser());
            }
        }
    };

	public FriendInitThread(MyApplication application){
		this.application = application;
	}
	
	public void run() {
        try {
            if (application.getCurrentUser()!=null){
                ApiClient apiCl = new ApiClient();
                apiCl.getFriendList(1, friendCallback);
                apiCl.getBlackList(1, userListCallback);
            }
        } catch (Exception e) {
            // Failures while starting the requests are only printed, and the thread then ends.
            e.printStackTrace();
        }
    }
}
