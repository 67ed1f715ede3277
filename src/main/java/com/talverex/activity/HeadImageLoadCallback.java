package com.talverex.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Loading listener for the avatar of the user shown by DynamicViewActivity: the loaded avatar is
 * blurred into the header background, as MeAndUserViewBaseActivity does for its own header. A
 * failed or cancelled load leaves the background as it was.
 */
public class HeadImageLoadCallback implements ImageLoadingListener {

    private final DynamicViewActivity activity;

    public HeadImageLoadCallback(DynamicViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        activity.new BlurTask(activity.topBackground).execute(loadedImage);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
