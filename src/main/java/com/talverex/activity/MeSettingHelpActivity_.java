/*
 * Concrete activity that performs the injection requested by the annotations on
 * MeSettingHelpActivity, plus builders that start it. onCreate installs its own
 * OnViewChangedNotifier while init and super.onCreate run, so the registration made in init lands
 * on it. init also sets app, and then the previous notifier is restored. After that, the layout is
 * set. Each setContentView overload notifies the injector, which calls onViewChanged.
 * onViewChanged looks up the views, wires the close button and runs initWebView.
 */
package com.talverex.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MeSettingHelpActivity_ extends MeSettingHelpActivity implements HasViews, OnViewChangedListener {

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }
    /**
     * Collects the listeners registered while it is the current notifier and calls them back on
     * each notifyViewChanged.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before. It is restored after
        // super.onCreate so that an outer notifier is not lost.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injector);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
        // The layout is set last, after super.onCreate, so the views and initWebView are not
        // available to code running inside the base onCreate.
        setContentView(R.layout.me_setting_help);
    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // app is assigned before super.onCreate, so it is already set when the base onCreate runs.
        app = MyApplication_.getInstance();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every call, including a second setContentView, looks up the views again and reruns
        // initWebView.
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

    /**
     * The Intent builder for the "HelpActivity" activity.
     */
    public static class HelpActivityIntentBuilder {
        private Context context_;

        private final Intent intent_;

        private Fragment fragment_;

        private android.support.v4.app.Fragment fragmentSupport_;

        public HelpActivityIntentBuilder(Context context) {
            context_ = context;
            intent_ = new Intent(context_, MeSettingHelpActivity_.class);
        }

        public HelpActivityIntentBuilder(Fragment fragment) {
            fragment_ = fragment;
            // Takes the fragment's activity as context, so the fragment must be attached when the
            // builder is created.
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, MeSettingHelpActivity_.class);
        }

        public HelpActivityIntentBuilder(android.support.v4.app.Fragment fragment) {
            fragmentSupport_ = fragment;
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, MeSettingHelpActivity_.class);
        }

        public Intent get() {
            return intent_;
        }

        public HelpActivityIntentBuilder flags(int flags) {
            // setFlags replaces any flags set earlier instead of adding to them.
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        /**
         * Prefers a support fragment, then a framework fragment, so that the result reaches that
         * fragment's onActivityResult. A plain Context cannot receive results, so it falls back to
         * startActivity and the requestCode is dropped.
         */
        public void startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent_, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent_, requestCode);
            } else if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }
    }

    public static HelpActivityIntentBuilder createBuilder(Context context) {
        return new HelpActivityIntentBuilder(context);
    }

    public static HelpActivityIntentBuilder createBuilder(Fragment fragment) {
        return new HelpActivityIntentBuilder(fragment);
    }

    public static HelpActivityIntentBuilder createBuilder(android.support.v4.app.Fragment fragment) {
        return new HelpActivityIntentBuilder(fragment);
    }

    @Override
    public void onViewChanged(HasViews tracker) {
        // These ids come from the me_setting_help layout; a view missing from the layout leaves
        // its field null.
        webView = ((WebView) tracker.findViewById(R.id.wv_help));
        titleView = ((TextView) tracker.findViewById(R.id.titile_tv_title));
        progressBar = ((ProgressBar) tracker.findViewById(R.id.progressbar_me_setting_help));
        {
            // The close handler is attached only if the layout has the left title button.
            View view = tracker.findViewById(R.id.titile_bt_left);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MeSettingHelpActivity_.this.close();
                    }
                });
            }
        }
        // Running initWebView here is what places it after the views are bound.
        initWebView();
    }
}
