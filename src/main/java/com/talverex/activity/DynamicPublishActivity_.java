/*
 * Wires views and intent extras into the publish activity and provides a builder for launching it.
 * onCreate makes injector the current notifier while initBundle registers this activity as its
 * listener, copies the photo head URL extra into imagePath and fetches the application. It then
 * restores the previous notifier and sets the layout. Each setContentView call fires injector,
 * whose onViewChanged binds fields, attaches click listeners and finally calls initViews.
 * setIntent re-reads the extra, so imagePath follows a replacing intent.
 */
package com.talverex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication_;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.ellaria.view.image.SquareImageview;

public final class DynamicPublishActivity_
    extends DynamicPublishActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

    public final static String PHOTO_HEAD_URL_KEY = "photoHeadUrl";
    /**
     * Per-activity notifier. Only listeners registered while it is the current notifier (here,
     * this activity) receive onViewChanged when the content view changes.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in injector first makes the registration inside initBundle land on this
        // activity's notifier. The previous notifier is kept so it can be restored after
        // super.onCreate.
        OnViewChangedNotifier previousPopupInjector = OnViewChangedNotifier.replaceNotifier(injector);
        // Runs before super.onCreate, so imagePath and application are already set when the
        // parent's onCreate executes.
        initBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousPopupInjector);
        // Called after the notifier is restored; view binding then happens on this activity's own
        // injector through the setContentView override.
        setContentView(R.layout.dynamic_publish);
    }

    private void initBundle(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        showAllowPrivateOptions();
        application = MyApplication_.getInstance();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Triggers onViewChanged on this activity. All three overloads do this, so fields are
        // bound whichever form the content view is set with.
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    public static PublishActivityBuilder builderFor(Context context) {
        return new PublishActivityBuilder(context);
    }

    public static PublishActivityBuilder builderFor(android.support.v4.app.Fragment fragment) {
        return new PublishActivityBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here only below SDK version 5. A first press (repeat count 0) calls
        // onBackPressed and held repeats are ignored. The event still reaches super.onKeyDown in
        // every case.
        if (SdkVersionHelper.getSdkInt() < 5) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        contentEdit = ((EditText) hasViews.findViewById(R.id.et_dynamic_publish_content));
        titleView = ((TextView) hasViews.findViewById(R.id.titile_bt_left));
        locationView = ((TextView) hasViews.findViewById(R.id.tv_dynamic_public_cityname));
        // The cover image and the photo-add click listener below share the id
        // gv_dynamic_publish_photo_add.
        coverImage = ((SquareImageview) hasViews.findViewById(R.id.gv_dynamic_publish_photo_add));
        beautyButton = ((TextView) hasViews.findViewById(R.id.titile_tv_title));
        allowPrivateContainer = ((LinearLayout) hasViews.findViewById(R.id.lilay_allow_private_dynamicpublish));
        imageView = ((ImageView) hasViews.findViewById(R.id.iv_lock_pic));
        {
            View view = hasViews.findViewById(R.id.rl_dynamic_publish);
            // A listener is attached only when the layout contains that id, so a layout without it
            // leaves that click unhandled instead of failing.
            if (view!= null) {
                view.setOnClickListener(new PublishLayoutClickListener (this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.titile_bt_left);
            if (view!= null) {
                view.setOnClickListener(new PublishBackClickListener (this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.gv_dynamic_publish_photo_add);
            if (view!= null) {
                view.setOnClickListener(new PublishPhotoClickListener (this));
            }
        }
        // Runs last, after every field and listener above is assigned.
        initViews();
    }

    private void showAllowPrivateOptions() {
        Intent intent_ = this.getIntent();
        // getExtras returns null when the intent carries no extras. The key check leaves imagePath
        // untouched when no URL was supplied.
        Bundle extras_ = intent_.getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(PHOTO_HEAD_URL_KEY)) {
            	imagePath = extras_.getString(PHOTO_HEAD_URL_KEY);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extra so imagePath reflects the new intent, not only the one the activity
        // was created with.
        showAllowPrivateOptions();
    }

    public static class PublishActivityBuilder {

        private Context context;
        private final Intent intent;
        private android.support.v4.app.Fragment fragment;

        public PublishActivityBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, DynamicPublishActivity_.class);
        }

        public PublishActivityBuilder(android.support.v4.app.Fragment fragment) {
            this.fragment = fragment;
            // The context is the fragment's host activity, while results are routed through the
            // fragment in startForResult.
            context = fragment.getActivity();
            intent = new Intent(context, DynamicPublishActivity_.class);
        }

        public Intent getIntent() {
            return intent;
        }

        public PublishActivityBuilder withFlags(int flags) {
            // setFlags replaces any flags already on the intent rather than adding to them, so the
            // last call wins.
            intent.setFlags(flags);
            return this;
        }

        public void start() {
            context.startActivity(intent);
        }

        /**
         * Prefers the fragment, then an Activity context. Any other context can only start the
         * activity plainly, so no result for requestCode comes back.
         */
        public void startForResult(int requestCode) {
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

        public PublishActivityBuilder withPhotoHeadUrl(String photoHeadUrl) {
            intent.putExtra(DynamicPublishActivity_.PHOTO_HEAD_URL_KEY, photoHeadUrl);
            return this;
        }

    }

}
