/*
 * Shows a picture full screen in one of two modes. With no message it loads the head image for
 * userPUri, showing a progress bar while loading. With a message it loads the message's picture,
 * offers a long-press dialog and, after a successful load, startCountdown may run a countdown
 * shown in timerText that returns the message at zero. The back key and the top back button both
 * write the current countdown into the message's sort order and return it under "data".
 * startCountdown reads a positive sort order as its starting count, so that value can carry the
 * remaining seconds into a later opening.
 */
package com.talverex.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talverex.dao.gen.WideRecord;
import com.galnebex.talverex.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.prinovik.android.dialog.ImageLongPressDialog;
import com.prinovik.api.request.ApiUrls;
import com.prinovik.chat.ChatMessageConverter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.view.activity.ActivityStack;

@EActivity(R.layout.chat_zoom_image)
public class ChatZoomImageActivity extends BaseActivity {

    @ViewById(R.id.zoom_image_view)
    ImageView imageView;

    @Extra("data")
    WideRecord message;

    @Extra
    String userPUri;

    @ViewById(R.id.tv_zoom_image_jishi)
    TextView timerText;

    @ViewById(R.id.pb_loading_img)
    ProgressBar progressBar;

    @ViewById(R.id.lilay_chat_zoom_image_top)
    LinearLayout topLayout;

    /**
     * Fallback start used when the message's sort order is not positive; a start of 1 ends the
     * screen on the first tick, about one second after loading.
     */
    int countdown = 1;

    /**
     * Used only by the head-image branch; the message branch loads with the loader's defaults.
     */
    private DisplayImageOptions displayOptions;

    // 每秒显示剩余秒数，倒计时结束后返回消息
    Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Decrements before testing, so a start of n shows n-1 down to 1 and finishes on the
            // n-th tick.
            countdown--;
            if (countdown > 0) {
                timerHandler.sendEmptyMessageDelayed(0, 1000);
                timerText.setText(countdown + "''");
            } else {
                // countdown is always 0 in this branch, so the returned message carries a sort
                // order of 0.
                message.setSortOrder(countdown);
                IntentHelper.setResultWithSerializable(
                        ChatZoomImageActivity.this, RESULT_OK, "data",
                        message);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityStack.getInstance().push(this);
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void loadImage() {

        // Loading and empty-Uri cases show the loading placeholder, a failure shows the broken
        // picture, results go to disk cache, and images fade in over 300 ms.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.me_user_pic_loading)
                .showImageForEmptyUri(R.drawable.me_user_pic_loading)
                .showImageOnFail(R.drawable.me_user_pic_broken).resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.ARGB_8888).considerExifParams(true)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300)).build();

        // With no message there is no countdown, no long-press dialog, and back returns no result.
        if (message == null) {
            imageLoader.displayImage(ApiUrls.headImageUrl(this, userPUri, 1),
                    imageView, displayOptions, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            progressBar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                      FailReason fail) {
                            progressBar.setVisibility(View.GONE);

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
                            progressBar.setVisibility(View.GONE);
                        }

                    });
        } else {
            // On failure a fallback drawable is shown and startCountdown never runs, so the
            // picture stays open untimed.
            Uri uri = ChatMessageConverter.resolveUri(ChatZoomImageActivity.this,
                    message, false);
            imageLoader.displayImage(uri.toString(), imageView,
                    new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String arg0, View arg1) {
                        }

                        @Override
                        public void onLoadingFailed(String arg0, View arg1,
                                      FailReason arg2) {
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

            // Returning false reports the long press as not consumed.
            imageView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    ImageLongPressDialog dialog = new ImageLongPressDialog((ImageView) v);
                    dialog.show();
                    return false;
                }
            });
        }

    }

    private void startCountdown() {
        // Only level 1 or code image_private is timed; other pictures stay open. A null level or
        // code counts as not matching.
        if ((message.getLevel() != null && message.getLevel() == 1)
                || "image_private".equalsIgnoreCase(message.getCode())) {
            // For example a sort order of 3 shows 3'', then 2'' and 1'', and the screen returns
            // the message with 0 about three seconds after loading.
            if (message.getSortOrder() > 0) {
                countdown = message.getSortOrder();
            }
            // The top bar is hidden while a timer is shown and made visible again only in the
            // untimed branch below.
            timerText.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.GONE);
            timerText.setText(countdown + "''");

            // This test needs a non-null level: level 1, or any non-null level with code
            // image_private, starts the ticks, while a picture with a null level that matched only
            // by code is shown without a timer.
            if (message.getLevel() != null
                    && (message.getLevel() == 1 || message.getCode()
                    .equalsIgnoreCase("image_private"))) {
                timerText.setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.GONE);
                timerHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                timerText.setVisibility(View.GONE);
                topLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    @Click(R.id.btn_chat_zoom_image_top_back)
    void saveAndFinish() {
        // With no message the screen finishes without setResult, so the caller gets the default
        // cancelled result.
        if (message != null) {
            // Stores the seconds still left, so closing with 2 seconds to go returns a sort order
            // of 2.
            message.setSortOrder(countdown);
            IntentHelper.setResultWithSerializable(
                    ChatZoomImageActivity.this, RESULT_OK, "data",
                    message);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press is handled here and consumed, so onBackPressed is never reached;
        // key repeats fall through to the parent.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            if (message != null) {
                message.setSortOrder(countdown);
                IntentHelper.setResultWithSerializable(
                        ChatZoomImageActivity.this, RESULT_OK, "data",
                        message);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
