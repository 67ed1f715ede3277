/*
 * Subclass of ImagePreviewActivity that reads its list and position extras, binds its views and
 * buttons, and offers a Builder that packs those extras. onCreate swaps in this activity's
 * notifier and reads extras before the parent's onCreate, which may replace them with saved state.
 * It then puts the previous notifier back and sets the myinfo_imagebg_view layout. Setting content
 * triggers onViewChanged, which assigns viewPager and titleView, binds the back and report
 * buttons, and calls setupPager.
 */
package com.talverex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnebex.talverex.R;

import java.io.Serializable;
import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.ellaria.view.PhotoViewPager;

public final class ImagePreviewActivity_ extends ImagePreviewActivity
        implements HasViews, OnViewChangedListener {

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

    /**
     * Receives the onViewChanged registration and is notified by each setContentView overload.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    /**
     * KEY_DATA holds the image path list and KEY_POS the start index; Builder.data and
     * Builder.position write them and readExtras reads them.
     */
    public static final String KEY_DATA = "data";

    public static final String KEY_POS = "pos";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept to restore after the parent's onCreate.
        final OnViewChangedNotifier oldHelper = OnViewChangedNotifier.replaceNotifier(injector);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(oldHelper);
        // setupPager needs imagePaths to be set by now, from extras or saved state.
        setContentView(R.layout.myinfo_imagebg_view);
    }

    private void initInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // Reading extras here, ahead of super.onCreate, lets the parent's saved-state restore
        // override them.
        readExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the layout is set lets onViewChanged find its views; each call runs
        // setupPager again.
        injector.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged((HasViews) this);
    }

    public static ImagePreviewActivity_.Builder builder(Context context) {
        return new ImagePreviewActivity_.Builder(context);
    }

    public static ImagePreviewActivity_.Builder builder(android.app.Fragment fragment) {
        return new ImagePreviewActivity_.Builder(fragment);
    }

    public static ImagePreviewActivity_.Builder builder(android.support.v4.app.Fragment supportFragment) {
        return new ImagePreviewActivity_.Builder(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews onViewReadyListener) {
        // Assigned before the handlers and setupPager, which use them.
        viewPager = ((PhotoViewPager) onViewReadyListener.findViewById(R.id.photoviewpager_user_photo_zoom));
        titleView = ((TextView) onViewReadyListener.findViewById(R.id.tv_zoom_image_title));
        {
            View view = onViewReadyListener.findViewById(R.id.btn_zoom_image_back);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ImagePreviewActivity_.this.onBackClicked();
                    }

                });
            }
        }
        {
            // The report button opens the delete action sheet through onReportClicked.
            View view = onViewReadyListener.findViewById(R.id.btn_zoom_image_report);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ImagePreviewActivity_.this.onReportClicked();
                    }

                });
            }
        }
        // Runs last so viewPager and titleView are already assigned.
        setupPager();
    }

    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey(KEY_DATA)) {
                // Read back as Serializable and cast to List<String>, matching how Builder.data
                // stores it.
                imagePaths = ((List<String> ) extras.getSerializable(KEY_DATA));
            }
            if (extras.containsKey(KEY_POS)) {
                // Only set when the key is present; otherwise position keeps its current value, 0
                // on a fresh instance.
                position = extras.getInt(KEY_POS);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent re-reads both extras, but the pager is not rebuilt here.
        readExtras();
    }

    public static class Builder {

        /**
         * Built once per builder; data, position and flags all write into it.
         */
        private final Intent intent;
        private android.app.Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;
        private Context context;

        public Builder(Context context) {
            this.context = context;
            intent = new Intent(context, ImagePreviewActivity_.class);
        }

        public Builder(android.app.Fragment fragment) {
            this.fragment = fragment;
            // Context is taken from the fragment's activity when the builder is made.
            context = fragment.getActivity();
            intent = new Intent(context, ImagePreviewActivity_.class);
        }

        public Builder(android.support.v4.app.Fragment fragment) {
            supportFragment = fragment;
            context = supportFragment.getActivity();
            intent = new Intent(context, ImagePreviewActivity_.class);
        }

        public Intent getIntent() {
            return intent;
        }

        public ImagePreviewActivity_.Builder flags(int flags) {
            // setFlags replaces any flags already on the intent.
            intent.setFlags(flags);
            return this;
        }

        public void startActivity() {
            context.startActivity(intent);
        }

        public void startActivityForResult(int requestCode) {
            // A support fragment is tried first, then a platform fragment, then an Activity
            // context, so the result returns to whichever asked; a non-Activity context just
            // starts the activity and gets no result.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode);
                } else {
                    if (context instanceof Activity) {
                        ((Activity) context).startActivityForResult(intent, requestCode);
                    } else {
                        context.startActivity(intent);
                    }
                }
            }
        }

        public ImagePreviewActivity_.Builder data(List<String> data) {
            // The list must be Serializable at runtime, as ArrayList is, or this cast throws.
            intent.putExtra(KEY_DATA, ((Serializable) data));
            return this;
        }

        public ImagePreviewActivity_.Builder position(int position) {
            // Example: position(2) opens the preview on the third image.
            intent.putExtra(KEY_POS, position);
            return this;
        }

    }

}
