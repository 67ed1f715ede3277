package com.talverex.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * When the avatar of DynamicViewActivity's user is loaded, blurs it into the header background.
 */
class HeadImageLoadCallback extends SimpleImageLoadingListener {

    private final DynamicViewActivity host;

    HeadImageLoadCallback(DynamicViewActivity host) {
        this.host = host;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null && host.topBackground != null) {
            host.new BlurTask(host.topBackground).execute(loadedImage);
        }
    }
}
