/*
 * Extends the gallery upload screen so its launch arguments come from the Intent extras and its
 * views and fragment are found in the photo_gallery_activity layout. It also supplies a builder
 * that writes those extras. onCreate makes viewHelper the current notifier, reads the extras and
 * sets myApplication before the parent's onCreate runs, restores the old notifier, and then sets
 * the layout. The resulting onViewChanged call binds titleView and uploadFragment, wires the close
 * button and then runs showUploadInfo. The builder's setters and injectExtras use the same key
 * constants.
 */
package com.talverex.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication_;
import com.prinovik.activity.fragment.PhotoGallyUploadFragment;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhotoGalleryActivity_ extends PhotoGalleryActivity
    implements HasViews, OnViewChangedListener {

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }


    /**
     * Keys shared by the builder and injectExtras. Note that "cnt" fills the parent's count field.
     */
    public final static String ALLOW_PRIVATE_EXTRA = "allowPrivate";
    public final static String TITLE_EXTRA = "title";
    public final static String UID_EXTRA = "uid";
    public final static String TYPE_EXTRA = "type";
    public final static String CNT_EXTRA = "cnt";
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While viewHelper is current, registrations made during initialize and the parent's
        // onCreate go to it; the old notifier is put back right afterwards.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(viewHelper);
        // Extras are read before the parent's onCreate so that title, uid and the rest are already
        // set when it runs.
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
        // This call leads to onViewChanged, so titleView and the click handler exist only after
        // the parent's onCreate has finished.
        setContentView(R.layout.photo_gallery_activity);
    }

    private void initialize(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        injectExtras();
        myApplication = MyApplication_.getInstance();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies again, so setting another content view rebinds the fields and
        // calls showUploadInfo again.
        viewHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.notifyViewChanged((HasViews) this);
    }

    public static PhotoGalleryActivity_.PhotoGalleryActivityIntentBuilder intentBuilder(Context context) {
        return new PhotoGalleryActivity_.PhotoGalleryActivityIntentBuilder(context);
    }

    public static PhotoGalleryActivity_.PhotoGalleryActivityIntentBuilder intentBuilder(Fragment fragment) {
        return new PhotoGalleryActivity_.PhotoGalleryActivityIntentBuilder(fragment);
    }

    public static PhotoGalleryActivity_.PhotoGalleryActivityIntentBuilder intentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new PhotoGalleryActivity_.PhotoGalleryActivityIntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only platforms below SDK level 5 take this branch, which routes a first, non-repeated
        // back press to onBackPressed. The key event is still passed on to super afterwards.
        if ((SdkVersionHelper.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.titleView = ((TextView) finder.findViewById(R.id.titile_tv_title));
        // uploadFragment is reassigned to the fragment the layout holds at this id, replacing the
        // value the parent's onCreate set. It is null if no fragment sits at that id.
        this.uploadFragment = ((PhotoGallyUploadFragment) findFragment(R.id.fragment_photogallyview_fg));
        View view_titile_bt_left = finder.findViewById(R.id.titile_bt_left);
        if (view_titile_bt_left!= null) {
            view_titile_bt_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhotoGalleryActivity_.this.onCloseClicked();
                }
            });
        }
        // Runs last, so showUploadInfo sees the bound titleView and uploadFragment.
        this.showUploadInfo();
    }

    private Fragment findFragment(int id) {
        // Searches the platform FragmentManager, not the support one.
        return getFragmentManager().findFragmentById(id);
    }

    /**
     * Keys missing from the extras leave their fields as they were. For example, count stays 0 on
     * a fresh instance when "cnt" is absent.
     */
    private void injectExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(PhotoGalleryActivity_.ALLOW_PRIVATE_EXTRA)) {
                this.allowPrivate = extras_.getBoolean(PhotoGalleryActivity_.ALLOW_PRIVATE_EXTRA);
            }
            if (extras_.containsKey(PhotoGalleryActivity_.TITLE_EXTRA)) {
                this.title = extras_.getString(PhotoGalleryActivity_.TITLE_EXTRA);
            }
            if (extras_.containsKey(PhotoGalleryActivity_.UID_EXTRA)) {
                this.uid = extras_.getLong(PhotoGalleryActivity_.UID_EXTRA);
            }
            if (extras_.containsKey(PhotoGalleryActivity_.TYPE_EXTRA)) {
                this.type = extras_.getInt(PhotoGalleryActivity_.TYPE_EXTRA);
            }
            if (extras_.containsKey(PhotoGalleryActivity_.CNT_EXTRA)) {
                this.count = extras_.getInt(PhotoGalleryActivity_.CNT_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // New extras overwrite the fields, but the views are not rebound and showUploadInfo is not
        // called again.
        injectExtras();
    }

    /**
     * Chainable builder for the Intent that opens this subclass; finish it with build, start or
     * startForResult.
     */
    public static class PhotoGalleryActivityIntentBuilder {

        private final Intent intent;
        private Context context;
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public PhotoGalleryActivityIntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, PhotoGalleryActivity_.class);
        }

        public PhotoGalleryActivity_.PhotoGalleryActivityIntentBuilder addFlags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        public void start() {
            context.startActivity(intent);
        }

        public PhotoGalleryActivityIntentBuilder(Fragment fragment) {
            this.fragment = fragment;
            // Takes the fragment's activity as context, so the fragment must be attached when the
            // builder is made.
            this.context = fragment.getActivity();
            intent = new Intent(context, PhotoGalleryActivity_.class);
        }

        public PhotoGalleryActivityIntentBuilder(android.support.v4.app.Fragment fragment) {
            this.supportFragment = fragment;
            this.context = fragment.getActivity();
            intent = new Intent(context, PhotoGalleryActivity_.class);
        }

        public Intent build() {
            return intent;
        }

        /**
         * The result goes to the support fragment if one is set, otherwise to the platform
         * fragment, otherwise to an Activity context. A non-Activity context just starts the
         * screen and gets no result.
         */
        public void startForResult(int requestCode) {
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

        public PhotoGalleryActivity_.PhotoGalleryActivityIntentBuilder setAllowPrivate(boolean allowPrivate) {
            intent.putExtra(PhotoGalleryActivity_.ALLOW_PRIVATE_EXTRA, allowPrivate);
            return this;
        }

        public PhotoGalleryActivity_.PhotoGalleryActivityIntentBuilder setTitle(String title) {
            // Read back into title, which showUploadInfo also passes on to the upload fragment.
            intent.putExtra(PhotoGalleryActivity_.TITLE_EXTRA, title);
            return this;
        }

        public PhotoGalleryActivity_.PhotoGalleryActivityIntentBuilder setUid(long uid) {
            intent.putExtra(PhotoGalleryActivity_.UID_EXTRA, uid);
            return this;
        }

        public PhotoGalleryActivity_.PhotoGalleryActivityIntentBuilder setType(int type) {
            intent.putExtra(PhotoGalleryActivity_.TYPE_EXTRA, type);
            return this;
        }

        public PhotoGalleryActivity_.PhotoGalleryActivityIntentBuilder setCount(int count) {
            // Stored under "cnt", not "count".
            intent.putExtra(PhotoGalleryActivity_.CNT_EXTRA, count);
            return this;
        }
    }
}
