/*
 * Shows a chat picture message for about five seconds, then returns the message to the caller.
 * loadImage resolves the message's Uri and loads it, and only a successful load starts the
 * countdown, which also sets the application's isUploading flag. timerHandler ticks once a second,
 * moving the progress bar, and at zero stores the count in the message's sort order, returns the
 * message under "data" and finishes. onDestroy clears isUploading again.
 */
package com.talverex.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import com.talverex.dao.gen.WideRecord;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.prinovik.chat.ChatMessageConverter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.view.activity.ActivityStack;
import org.ellaria.view.image.SquareImageview;

@EActivity(R.layout.chat_private_img_dialog_view)
public class ChatToSeePrivatePicActivity extends Activity {

    @ViewById(R.id.progressbar_chat_private_img_dialog)
    ProgressBar progressBar;

    @ViewById(R.id.sqimg_chat_private_img_dialog)
    SquareImageview imageView;

    @App
    MyApplication application;

    @Extra("entityMessage")
    WideRecord message;

    /**
     * With a start of 5 the bar shows 20, 40, 60 and 80 on the first four ticks, and the fifth
     * tick, about five seconds after loading, ends the screen.
     */
    private int countdown = 5;

    // 每秒更新进度，倒计时结束后返回消息
    Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message decrements first and then posts the next tick, so there is only one
            // delayed message pending at a time.
            countdown--;
            if (countdown > 0) {
                timerHandler.sendEmptyMessageDelayed(0, 1000);
                progressBar.setProgress((5 - countdown) * 20);
            } else {
                // countdown is always 0 in this branch, so the returned message carries a sort
                // order of 0.
                message.setSortOrder(countdown);
                IntentHelper.setResultWithSerializable(
                        ChatToSeePrivatePicActivity.this, RESULT_OK, "data",
                        message);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Pushed onto ActivityStack before the parent's onCreate and paired with finishActivity in
        // onDestroy.
        ActivityStack.getInstance().push(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().finishActivity(this);
        // Cleared here as well, so the flag is reset when the screen closes before the countdown
        // ends or after a failed load.
        application.isUploading = false;
        super.onDestroy();
    }

    @AfterViews
    void loadImage() {
        Uri uri = ChatMessageConverter.resolveUri(
                ChatToSeePrivatePicActivity.this, message, false);
        ImageLoader.getInstance().displayImage(uri.toString(),
                imageView, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String arg0, View arg1) {
                    }

                    @Override
                    public void onLoadingFailed(String arg0, View arg1,
                                  FailReason arg2) {
                        // A failed load shows a fallback drawable and never starts the countdown,
                        // so the screen stays until it is closed another way.
                        imageView.setImageDrawable(getResources().getDrawable(
                                R.drawable.image_all_show_fail));
                    }

                    @Override
                    public void onLoadingComplete(String arg0, View arg1,
                                  Bitmap arg2) {
                        startCountdown();
                    }

                    @Override
                    public void onLoadingCancelled(String arg0, View arg1) {
                    }
                });
    }

    private void startCountdown() {
        // The flag is set only once an image has loaded, just before the first tick is queued one
        // second ahead.
        application.isUploading = true;
        timerHandler.sendEmptyMessageDelayed(0, 1000);
    }

}
