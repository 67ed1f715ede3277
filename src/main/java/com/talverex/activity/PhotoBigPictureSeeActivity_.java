/*
 * Extends the zoomable photo viewer so that it reads its launch arguments from the Intent and
 * binds its views from the layout. It also offers a builder that writes those same arguments.
 * onCreate points the AndroidAnnotations notifier at this activity's own helper and copies the
 * extras into the parent's fields before the parent's onCreate runs, then sets the layout. That
 * setContentView call fires onViewChanged, which looks up the views, attaches the two button
 * listeners and finally calls initViews. The builder and injectExtras share the key constants, so
 * a value put under one key is read back into the matching parent field.
 */
package com.talverex.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication_;
import com.prinovik.api.dto.Photo;

import java.io.Serializable;
import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.ellaria.view.PhotoViewPager;

public final class PhotoBigPictureSeeActivity_
        extends PhotoBigPictureSeeActivity
        implements HasViews, OnViewChangedListener {

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

    /**
     * Extra keys shared by the builder setters and injectExtras. A key name does not always match
     * the field it fills: "diddynamic" lands in privatePhotoId, "uid" in ownerId and
     * "shouldTopGone" in hideActions.
     */
    public final static String DATA_EXTRA = "data";
    /**
     * Fills initialPhotos, a photo list kept apart from the one stored under "data".
     */
    public final static String DATA_DYNAMIC_HEAD_EXTRA = "dataDynamicHead";
    public final static String POS_EXTRA = "pos";
    public final static String DID_DYNAMIC_EXTRA = "diddynamic";
    public final static String UID_EXTRA = "uid";
    public final static String SHOULD_TOP_GONE_EXTRA = "shouldTopGone";
    /**
     * Collects the listeners registered while it is the current notifier and calls them each time
     * a content view is set.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs viewHelper as the current notifier so that the registration in initialize, and
        // any made during the parent's onCreate, land on this activity. The previous notifier is
        // kept so it can be restored afterwards.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(viewHelper);
        // Runs before super.onCreate so the parent already sees photos, position, the other extras
        // and application6 when its own onCreate executes.
        this.initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the prior notifier so that registrations made later elsewhere do not go to this
        // activity's helper.
        OnViewChangedNotifier.replaceNotifier(previous);
        // Setting the layout after the parent's onCreate is what triggers onViewChanged, so the
        // view fields stay null until this line has run.
        this.setContentView(R.layout.myinfo_imagebg_view);
    }

    private void initialize(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        this.injectExtras();
        application6 = MyApplication_.getInstance();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies the listeners, so replacing the content view
        // again re-runs the view binding and initViews.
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

    public static PhotoBigPictureSeeActivity_.PhotoBigPictureSeeActivityIntentBuilder intentBuilder(Context context) {
        return new PhotoBigPictureSeeActivity_.PhotoBigPictureSeeActivityIntentBuilder(context);
    }

    public static PhotoBigPictureSeeActivity_.PhotoBigPictureSeeActivityIntentBuilder intentBuilder(Fragment fragment) {
        return new PhotoBigPictureSeeActivity_.PhotoBigPictureSeeActivityIntentBuilder(fragment);
    }

    public static PhotoBigPictureSeeActivity_.PhotoBigPictureSeeActivityIntentBuilder intentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new PhotoBigPictureSeeActivity_.PhotoBigPictureSeeActivityIntentBuilder(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // The fields are assigned before initViews runs at the end of this method, so initViews
        // can rely on them. A view id absent from the layout leaves its field null.
        this.counterText = ((TextView) finder.findViewById(R.id.tv_zoom_image_title));
        this.lockIcon = ((ImageView) finder.findViewById(R.id.iv_zoom_image_private_tag));
        this.rightButton = ((ImageButton) finder.findViewById(R.id.btn_zoom_image_report));
        this.toolbar = ((RelativeLayout) finder.findViewById(R.id.relayout_user_zoom_preview_re));
        this.viewPager = ((PhotoViewPager) finder.findViewById(R.id.photoviewpager_user_photo_zoom));
        // The report button is looked up a second time to attach its click listener. The null
        // check means a layout without the button simply gets no handler.
        View view_btn_zoom_image_report = finder.findViewById(R.id.btn_zoom_image_report);
        if (view_btn_zoom_image_report != null) {
            view_btn_zoom_image_report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhotoBigPictureSeeActivity_.this.onMoreClicked();
                }
            });
        }
        View view_btn_zoom_image_back = finder.findViewById(R.id.btn_zoom_image_back);
        if (view_btn_zoom_image_back != null) {
            view_btn_zoom_image_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhotoBigPictureSeeActivity_.this.onBackClicked();
                }
            });
        }
        // Called last, after every view field and listener is in place.
        this.initViews();
    }

    /**
     * Only keys present in the extras overwrite a field, so an absent key keeps the field's
     * current value, which is its default on first launch. With no extras at all, nothing changes.
     */
    private void injectExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(PhotoBigPictureSeeActivity_.DATA_EXTRA)) {
                // This is an unchecked cast: whatever Serializable was stored under "data" is
                // taken as a List<Photo>, so the sender must have put such a list, as setData
                // does.
                this.photos = ((List<Photo>) extras_.getSerializable(PhotoBigPictureSeeActivity_.DATA_EXTRA));
            }
            if (extras_.containsKey(PhotoBigPictureSeeActivity_.DATA_DYNAMIC_HEAD_EXTRA)) {
                this.initialPhotos = ((List<Photo>) extras_.getSerializable(PhotoBigPictureSeeActivity_.DATA_DYNAMIC_HEAD_EXTRA));
            }
            if (extras_.containsKey(PhotoBigPictureSeeActivity_.POS_EXTRA)) {
                // If "pos" is missing, position keeps its current value, for example 0 on a fresh
                // instance.
                this.position = extras_.getInt(PhotoBigPictureSeeActivity_.POS_EXTRA);
            }
            if (extras_.containsKey(PhotoBigPictureSeeActivity_.DID_DYNAMIC_EXTRA)) {
                this.privatePhotoId = extras_.getLong(PhotoBigPictureSeeActivity_.DID_DYNAMIC_EXTRA);
            }
            if (extras_.containsKey(PhotoBigPictureSeeActivity_.UID_EXTRA)) {
                this.ownerId = extras_.getLong(PhotoBigPictureSeeActivity_.UID_EXTRA);
            }
            if (extras_.containsKey(PhotoBigPictureSeeActivity_.SHOULD_TOP_GONE_EXTRA)) {
                this.hideActions = extras_.getBoolean(PhotoBigPictureSeeActivity_.SHOULD_TOP_GONE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras from the new Intent so the fields follow it. Views are not rebound
        // here and initViews is not called again.
        this.injectExtras();
    }

    /**
     * Builds the Intent that starts this activity. The setters write extras under the keys above
     * and return the builder for chaining; build, start or startForResult finishes it.
     */
    public static class PhotoBigPictureSeeActivityIntentBuilder {

        private final Intent intent;
        private Context context;
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public PhotoBigPictureSeeActivityIntentBuilder(Context context) {
            this.context = context;
            // The Intent targets this subclass rather than the parent, so the extra injection and
            // view binding above run when it is started.
            intent = new Intent(context, PhotoBigPictureSeeActivity_.class);
        }

        public PhotoBigPictureSeeActivity_.PhotoBigPictureSeeActivityIntentBuilder addFlags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        /**
         * Launches without a request code, so no result is delivered back.
         */
        public void start() {
            context.startActivity(intent);
        }

        public PhotoBigPictureSeeActivityIntentBuilder(Fragment fragment) {
            this.fragment = fragment;
            // The fragment's activity becomes the context, so the fragment has to be attached when
            // the builder is made.
            this.context = fragment.getActivity();
            intent = new Intent(context, PhotoBigPictureSeeActivity_.class);
        }

        public PhotoBigPictureSeeActivityIntentBuilder(android.support.v4.app.Fragment fragment) {
            this.supportFragment = fragment;
            this.context = fragment.getActivity();
            intent = new Intent(context, PhotoBigPictureSeeActivity_.class);
        }

        public Intent build() {
            return intent;
        }

        /**
         * Chooses who receives the result in this order: support fragment, then platform fragment,
         * then an Activity context. Any other context falls back to a plain start, and no result
         * comes back. For example, when built from a support fragment, the result reaches that
         * fragment's onActivityResult with requestCode.
         */
        public void startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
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

        public PhotoBigPictureSeeActivity_.PhotoBigPictureSeeActivityIntentBuilder setData(List<Photo> data) {
            // The list is cast to Serializable, so its class must implement that interface, as
            // ArrayList does; otherwise the cast throws ClassCastException right here.
            intent.putExtra(PhotoBigPictureSeeActivity_.DATA_EXTRA, ((Serializable) data));
            return this;
        }

        public PhotoBigPictureSeeActivity_.PhotoBigPictureSeeActivityIntentBuilder setDataDynamicHead(List<Photo> dataDynamicHead) {
            intent.putExtra(PhotoBigPictureSeeActivity_.DATA_DYNAMIC_HEAD_EXTRA, ((Serializable) dataDynamicHead));
            return this;
        }

        public PhotoBigPictureSeeActivity_.PhotoBigPictureSeeActivityIntentBuilder setPos(int pos) {
            intent.putExtra(PhotoBigPictureSeeActivity_.POS_EXTRA, pos);
            return this;
        }

        public PhotoBigPictureSeeActivity_.PhotoBigPictureSeeActivityIntentBuilder setDidDynamic(long didDynamic) {
            intent.putExtra(PhotoBigPictureSeeActivity_.DID_DYNAMIC_EXTRA, didDynamic);
            return this;
        }

        public PhotoBigPictureSeeActivity_.PhotoBigPictureSeeActivityIntentBuilder setUid(long uid) {
            intent.putExtra(PhotoBigPictureSeeActivity_.UID_EXTRA, uid);
            return this;
        }

        public PhotoBigPictureSeeActivity_.PhotoBigPictureSeeActivityIntentBuilder setShouldTopGone (boolean shouldTopGone) {
            // Read back into hideActions on the receiving side.
            intent.putExtra(PhotoBigPictureSeeActivity_.SHOULD_TOP_GONE_EXTRA, shouldTopGone);
            return this;
        }
    }
}
