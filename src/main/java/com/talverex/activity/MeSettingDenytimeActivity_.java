/*
 * Extends MeSettingDenytimeActivity to request its window features, bind views and attach the
 * title back button before loadSettings runs. onCreate installs its own notifier, registers itself
 * and requests the features. It then runs the parent onCreate, which creates the settings, and
 * restores the previous notifier before setting the layout. Any setContentView call notifies
 * listeners, so onViewChanged assigns the wheel and text fields and then calls loadSettings.
 * MeSettingDenytimeIntentBuilder builds intents aimed at this class, with no extras of its own.
 */
package com.talverex.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnebex.talverex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.ellaria.view.time.WheelView;

@SuppressWarnings( "unused" )
public final class MeSettingDenytimeActivity_
    extends MeSettingDenytimeActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

    /**
     * Receives the listener registered during onCreate and is notified on each setContentView.
     */
    private final OnViewChangedNotifier bindHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept and restored after super.onCreate.
        OnViewChangedNotifier injectionState = OnViewChangedNotifier.replaceNotifier(bindHelper);
        initBindings(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(injectionState);
        // Must follow super.onCreate, because onViewChanged calls loadSettings, which reads the
        // settings the parent onCreate creates.
        setContentView(R.layout.me_setting_denytime);
    }

    private void initBindings(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
        // Window features must be requested before any content is set, so this runs ahead of
        // setContentView.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        requestWindowFeature(android.view.Window.FEATURE_INDETERMINATE_PROGRESS);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each call re-runs onViewChanged and so loadSettings, which also adds another pair of
        // wheel listeners.
        bindHelper.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        bindHelper.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        bindHelper.notifyViewChanged(((HasViews) this));
    }

    /**
     * Static entry points for starting this screen from a Context or from either fragment type.
     */
    public static MeSettingDenytimeActivity_.MeSettingDenytimeIntentBuilder builder(Context context) {
        return new MeSettingDenytimeActivity_.MeSettingDenytimeIntentBuilder(context);
    }

    public static MeSettingDenytimeActivity_.MeSettingDenytimeIntentBuilder builder(Fragment fragment) {
        return new MeSettingDenytimeActivity_.MeSettingDenytimeIntentBuilder(fragment);
    }

    public static MeSettingDenytimeActivity_.MeSettingDenytimeIntentBuilder builder(android.support.v4.app.Fragment fragment) {
        return new MeSettingDenytimeActivity_.MeSettingDenytimeIntentBuilder(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // loadSettings and setupWheels use all five fields, so the layout must contain each of
        // these ids.
        beginWheel = ((WheelView) hasViews.findViewById(R.id.wheelview_time_begin));
        beginTimeView = ((TextView) hasViews.findViewById(R.id.tv_me_denytime_begin));
        endTimeView = ((TextView) hasViews.findViewById(R.id.tv_me_denytime_end));
        titleView = ((TextView) hasViews.findViewById(R.id.titile_tv_title));
        endWheel = ((WheelView) hasViews.findViewById(R.id.wheelview_time_end));
        // The title back button saves and closes like the hardware back key; if the layout lacks
        // it, no listener is set.
        View view_titile_bt_left = hasViews.findViewById(R.id.titile_bt_left);
        if (view_titile_bt_left!= null) {
            view_titile_bt_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    saveAndClose();
                }

            });
        }
        // Runs last so the wheels and labels are assigned before loadSettings reads them.
        loadSettings();
    }

    @SuppressWarnings("WeakerAccess")
        public static class MeSettingDenytimeIntentBuilder {

        /**
         * Every constructor sets context, taking it from the fragment's activity when built from a
         * fragment, plus at most one fragment field.
         */
        private Context context;
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;
        private final Intent intent;

        public MeSettingDenytimeIntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, MeSettingDenytimeActivity_.class);
        }

        public MeSettingDenytimeIntentBuilder(Fragment fragment) {
            this.fragment = fragment;
            context = fragment.getActivity();
            intent = new Intent(context, MeSettingDenytimeActivity_.class);
        }

        public MeSettingDenytimeIntentBuilder(android.support.v4.app.Fragment fragment) {
            supportFragment = fragment;
            context = fragment.getActivity();
            intent = new Intent(context, MeSettingDenytimeActivity_.class);
        }

        public Intent getIntent() {
            return intent;
        }

        /**
         * setFlags replaces earlier flags instead of adding to them.
         */
        public MeSettingDenytimeActivity_.MeSettingDenytimeIntentBuilder withFlags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        /**
         * Uses context even when built from a fragment, so no result is delivered.
         */
        public void start() {
            context.startActivity(intent);
        }

        /**
         * Tries the support fragment, then the framework fragment, then an Activity context, so
         * the result returns to the starter. Any other context gets a plain start, and the
         * RESULT_OK from saveAndClose is not received.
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
