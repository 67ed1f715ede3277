/*
 * Wires up FollowDynamicActivity: it sets app, binds the pager and tab views once a content view
 * is set, and offers an IntentBuilder for launching the screen. In onCreate it installs its own
 * OnViewChangedNotifier while injectDependencies registers this activity and super.onCreate runs,
 * then restores the previous notifier. Setting the content view afterwards triggers
 * notifyViewChanged, which calls onViewChanged and so initViews. app must be set before that,
 * because setupViewPager reads the current user.
 */
package com.talverex.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication_;
import com.prinovik.activity.view.PagerTabTopDynamicView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FollowDynamicActivity_
    extends FollowDynamicActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration in injectDependencies go to this instance's notifier
        // rather than whichever one was current.
        OnViewChangedNotifier preLoaded_viewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(preLoaded_viewHelper);
        // The layout is set after super.onCreate, so the parent's service binding and receiver
        // exist before the pages are built.
        setContentView(R.layout.dynamic_me_frament_view_activityfollow);
    }

    private void injectDependencies(Bundle aSaveInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        {
            app = MyApplication_.getInstance();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.notifyViewChanged(this);
    }

    public static IntentBuilder intentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    public static IntentBuilder intentBuilder(Fragment fragment) {
        return new IntentBuilder(fragment);
    }

    public static IntentBuilder intentBuilder(android.support.v4.app.Fragment fragment) {
        return new IntentBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below Eclair does a first back press call onBackPressed, and the key event still
        // goes on to super afterwards.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The ids viewpager and rl_discovery_top fill the parent's fields before initViews builds
        // the pages.
        viewPager = (ViewPager) hasViews.findViewById(R.id.viewpager);
        tabLayout = (PagerTabTopDynamicView) hasViews.findViewById(R.id.rl_discovery_top);
        initViews();
    }

    public static class IntentBuilder {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;
        private Context context;
        private final Intent intent;

        public IntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, FollowDynamicActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            this.fragment = fragment;
            // The context comes from the fragment's activity, so the fragment must be attached
            // when the builder is made.
            context = fragment.getActivity();
            intent = new Intent(context, FollowDynamicActivity_.class);
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            supportFragment = fragment;
            context = fragment.getActivity();
            intent = new Intent(context, FollowDynamicActivity_.class);
        }

        public Intent getIntent() {
            return intent;
        }

        public IntentBuilder setFlags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        public void startActivity() {
            context.startActivity(intent);
        }

        /**
         * Tries a support fragment, then a framework fragment, then an Activity context, so the
         * result returns to the caller; a plain Context starts the activity with no result.
         */
        public void startActivityForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }
    }
}
