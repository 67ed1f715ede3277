/*
 * Concrete subclass that applies the @WindowFeature requests of MeSettingLocationActivity and
 * provides builders to start it. onCreate requests the window features in init before
 * super.onCreate and before any content is set, because Android rejects feature requests made
 * after the content view exists. It then restores the previous notifier and sets the
 * me_setting_location layout. This class registers no view listener of its own, so the notify
 * calls in setContentView inject nothing here.
 */
package com.talverex.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.galnebex.talverex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MeSettingLocationActivity_ extends MeSettingLocationActivity implements HasViews {

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While super.onCreate runs, any listener registration goes to this activity's injector;
        // the previous notifier is restored afterwards.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injector);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
        setContentView(R.layout.me_setting_location);
    }

    private void init(Bundle savedInstanceState) {
        // Hides the title bar and enables the indeterminate progress indicator; both requests must
        // come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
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

    /**
     * The Intent builder for the "LocationActivity" activity.
     */
    public static class LocationActivityIntentBuilder {
        private Context context;

        private final Intent intent;

        private Fragment fragment;

        private android.support.v4.app.Fragment fragmentSupport;

        public LocationActivityIntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, MeSettingLocationActivity_.class);
        }

        public LocationActivityIntentBuilder(Fragment fragment) {
            this.fragment = fragment;
            // A detached fragment has no activity, so the builder should be created only while the
            // fragment is attached.
            context = fragment.getActivity();
            intent = new Intent(context, MeSettingLocationActivity_.class);
        }

        public LocationActivityIntentBuilder(android.support.v4.app.Fragment fragment) {
            this.fragmentSupport = fragment;
            context = fragment.getActivity();
            intent = new Intent(context, MeSettingLocationActivity_.class);
        }

        public Intent get() {
            return intent;
        }

        public LocationActivityIntentBuilder flags(int flags) {
            // Replaces any flags set earlier on the intent.
            intent.setFlags(flags);
            return this;
        }

        public void start() {
            context.startActivity(intent);
        }

        /**
         * Routes the result to a support fragment, then a framework fragment, then an activity. A
         * non-activity context only starts the screen and loses the requestCode.
         */
        public void startForResult(int requestCode) {
            if (fragmentSupport != null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }
    }

    public static LocationActivityIntentBuilder createBuilder(Context context) {
        return new LocationActivityIntentBuilder(context);
    }

    public static LocationActivityIntentBuilder createBuilder(Fragment fragment) {
        return new LocationActivityIntentBuilder(fragment);
    }

    public static LocationActivityIntentBuilder createBuilder(android.support.v4.app.Fragment fragment) {
        return new LocationActivityIntentBuilder(fragment);
    }
}
