/*
 * Subclass that binds the splash layout and starts routing. During onCreate it temporarily
 * installs its own notifier, so its view-changed registration lands on that notifier. Each
 * setContentView then notifies it, which binds bgImage and calls checkLoginAndRoute.
 * SplashIntentBuilder builds and launches an Intent for this class from a Context or either kind
 * of Fragment.
 */
package com.talverex.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galnebex.talverex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SplashActivity_
    extends SplashActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

    /**
     * Per-instance notifier that all three setContentView overloads call, so replacing the layout
     * rebinds views and reruns routing.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making injector the current notifier means registerOnViewChangedListener inside
        // injectDependencies registers this activity with it. The previous notifier is restored
        // right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injector);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call goes through the override below and ends in onViewChanged. Routing therefore
        // starts after SplashActivity.onCreate has recorded startTime.
        setContentView(R.layout.splash);
    }

    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static SplashActivity_.SplashIntentBuilder builder(Context context) {
        return new SplashActivity_.SplashIntentBuilder(context);
    }

    public static SplashActivity_.SplashIntentBuilder builder(Fragment fragment) {
        return new SplashActivity_.SplashIntentBuilder(fragment);
    }

    public static SplashActivity_.SplashIntentBuilder builder(android.support.v4.app.Fragment supportFragment) {
        return new SplashActivity_.SplashIntentBuilder(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // bgImage must be assigned before checkLoginAndRoute, because loadBootAds displays the ad
        // image into it.
        bgImage = ((ImageView) finder.findViewById(R.id.iv_splash_imgbg));
        checkLoginAndRoute();
    }

    /**
     * Holds one Intent aimed at SplashActivity_, plus whichever launcher it was built from; the
     * Fragment constructors take their Context from the fragment's activity.
     */
    public static class SplashIntentBuilder {

        private Context context;
        private final Intent intent;
        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public SplashIntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, SplashActivity_.class);
        }

        public SplashIntentBuilder(Fragment fragment) {
            this.fragment = fragment;
            context = fragment.getActivity();
            intent = new Intent(context, SplashActivity_.class);
        }

        public SplashIntentBuilder(android.support.v4.app.Fragment fragment) {
            supportFragment = fragment;
            context = fragment.getActivity();
            intent = new Intent(context, SplashActivity_.class);
        }

        public Intent getIntent() {
            return intent;
        }

        /**
         * setFlags replaces any flags already on the Intent rather than adding to them.
         */
        public SplashActivity_.SplashIntentBuilder flags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        public void start() {
            context.startActivity(intent);
        }

        /**
         * Prefers the support fragment, then the framework fragment, then an Activity context. A
         * plain Context cannot receive a result, so it falls back to startActivity and ignores
         * requestCode.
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

    }

}
