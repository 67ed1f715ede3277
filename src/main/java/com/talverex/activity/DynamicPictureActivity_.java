/*
 * Generated AndroidAnnotations subclass that wires DynamicPictureActivity: it binds the pager from
 * the layout, calls setupPager, and supplies an intent builder for launching the viewer. onCreate
 * installs its own notifier and registers itself, runs the parent's onCreate, which reads the
 * intent data, and restores the previous notifier before calling setContentView. Each
 * setContentView overload notifies the holder, which calls onViewChanged. No extras are injected
 * here, since the parent reads its intent map directly.
 */
package com.talverex.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galnebex.talverex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.ellaria.view.PhotoViewPager;

public final class DynamicPictureActivity_
    extends DynamicPictureActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

    private final OnViewChangedNotifier holder = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The holder must be the active notifier while the listener is registered, so
        // onViewChanged is attached to this activity's holder.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(holder);
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the parent's onCreate, so imageUrls and position are set before setupPager
        // builds the adapter.
        setContentView(R.layout.dynamic_picture_view);
    }

    private void initFromBundle(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
    }

    @Override
    public void setContentView(int resId) {
        super.setContentView(resId);
        holder.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        holder.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        holder.notifyViewChanged(((HasViews) this));
    }

    public static DynamicPictureActivity_ .PictureIntentBuilder intentBuilder(Context context) {
        return new DynamicPictureActivity_ .PictureIntentBuilder(context);
    }

    public static DynamicPictureActivity_ .PictureIntentBuilder intentBuilder(Fragment fragment) {
        return new DynamicPictureActivity_ .PictureIntentBuilder(fragment);
    }

    public static DynamicPictureActivity_ .PictureIntentBuilder intentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new DynamicPictureActivity_ .PictureIntentBuilder(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        pager = ((PhotoViewPager) finder.findViewById(R.id.photoviewpager_user_photo_zoom));
        // setupPager needs the pager bound first, since it sets the listener and adapter on it.
        setupPager();
    }

    /**
     * The builder has no setter for the data extra; callers must add the HashMap through
     * getIntent(), because DynamicPictureActivity.onCreate reads it unconditionally.
     */
    public static class PictureIntentBuilder {

        private Context context;
        private final Intent intent;
        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public PictureIntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, DynamicPictureActivity_.class);
        }

        public PictureIntentBuilder(Fragment fragment) {
            this.fragment = fragment;
            context = fragment.getActivity();
            intent = new Intent(context, DynamicPictureActivity_.class);
        }

        public PictureIntentBuilder(android.support.v4.app.Fragment supportFragment) {
            this.supportFragment = supportFragment;
            context = supportFragment.getActivity();
            intent = new Intent(context, DynamicPictureActivity_.class);
        }

        public Intent getIntent() {
            return intent;
        }

        public DynamicPictureActivity_ .PictureIntentBuilder setFlags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        public void startActivity() {
            context.startActivity(intent);
        }

        public void startActivityForResult(int requestCode) {
            // Prefers the support fragment, then the platform fragment, then an Activity context
            // for delivering the result; any other context just starts the viewer with no result.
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

    }

}
