/*
 * Extends DynamicMeOrTaActivity with setup that reads the user extra, injects the application,
 * inflates R.layout.dynamic_me_or_ta_view, binds the title views and the fragment, and then calls
 * updateTitle. readExtras runs inside injectDependencies before super.onCreate, so currentUser is
 * set before the parent's onCreate binds its service and before updateTitle reads it. viewHelper
 * relays each setContentView call to onViewChanged. The nested builder carries the user under the
 * key EXTRA_USER.
 */
package com.talverex.activity;

import android.view.View;

import android.app.Activity;
import android.view.KeyEvent;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication_;
import com.prinovik.api.dto.User;

public final class DynamicMeOrTaActivity_
    extends DynamicMeOrTaActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

    /**
     * Notifier belonging to this instance; it calls onViewChanged after each content change once
     * this activity has registered.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier viewHelper = new org.androidannotations.api.view.OnViewChangedNotifier();
    /**
     * The key that the builder's user method writes and readExtras reads.
     */
    public final static String EXTRA_USER = "user";

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // Installs viewHelper as current for the span of onCreate and keeps the previous notifier
        // for the restore.
        org.androidannotations.api.view.OnViewChangedNotifier previous$ = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewHelper);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the notifier that was current before onCreate began.
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previous$);
        // Set after super.onCreate, so the parent binds its service before any view or the
        // fragment is bound.
        setContentView(R.layout.dynamic_me_or_ta_view);
    }

    private void injectDependencies(android.os.Bundle savedInstanceState) {
        // Attaches to viewHelper only because viewHelper is current at this point in onCreate.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        readExtras();
        application4 = MyApplication_.getInstance();
    }

    @Override
    public void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        // Views exist only after the framework inflates the layout, so the notification follows
        // the super call.
        viewHelper.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(final android.view.View view, final android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(final android.view.View view) {
        super.setContentView(view);
        viewHelper.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    /**
     * The Intent Builder for the "DynamicMeOrTaActivity" activity.
     */
    public static DynamicMeOrTaActivityIntentBuilder createIntentBuilder(android.content.Context context) {
        return new DynamicMeOrTaActivityIntentBuilder(context);
    }

    /**
     * The Intent Builder for the "DynamicMeOrTaActivity" activity.
     */
    public static DynamicMeOrTaActivityIntentBuilder createIntentBuilder(android.app.Fragment fragment) {
        return new DynamicMeOrTaActivityIntentBuilder(fragment);
    }

    /**
     * The Intent Builder for the "DynamicMeOrTaActivity" activity.
     */
    public static DynamicMeOrTaActivityIntentBuilder createIntentBuilder(android.support.v4.app.Fragment fragment) {
        return new DynamicMeOrTaActivityIntentBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before API level 5 the framework does not call onBackPressed, so the first back press is
        // sent to it here; super still receives the event.
        if ((org.androidannotations.api.SdkVersionHelper .getSdkInt() <5)) {
            if ((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
                onBackPressed ();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        leftButton = ((android.widget.Button) hasViews.findViewById(R.id.titile_bt_left));
        titleText = ((android.widget.TextView) hasViews.findViewById(R.id.titile_tv_title));
        // Looked up through the framework FragmentManager by container id; the layout must place
        // the fragment in R.id.fragment_dynamicview_fg, because updateTitle calls it without a
        // check.
        dynamicFragment = ((com.prinovik.activity.fragment.DynamicMeFragment) findFragment(R.id.fragment_dynamicview_fg));
        {
            // Attaches closePage to the same view bound to leftButton, and only when that view
            // exists.
            android.view.View view = hasViews.findViewById(R.id.titile_bt_left);
            if (view!= null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {


                    public void onClick(android.view.View view) {
                        closePage();
                    }

                }
                );
            }
        }
        // Runs once the views, the fragment and currentUser are all set.
        updateTitle();
    }

    private android.app.Fragment findFragment(int id) {
        return getFragmentManager().findFragmentById(id);
    }

    /**
     * Leaves currentUser unchanged when the extras are null or lack the user key.
     */
    private void readExtras() {
        android.os.Bundle extras_ = getIntent().getExtras();

        if (extras_!= null) {
            if (extras_.containsKey("user")) {
                currentUser = ((User) extras_.getSerializable("user"));
            }
        }
    }

    @Override
    public void setIntent(android.content.Intent newIntent) {
        // Re-reads the user for the new intent but does not call updateTitle, so the title and
        // fragment type stay as they were until updateTitle runs again.
        super.setIntent(newIntent);
        readExtras();
    }

    /**
     * Builds an intent for DynamicMeOrTaActivity_ and keeps the originating fragment or context so
     * that startForResult can route the result back to it.
     */
    public static class DynamicMeOrTaActivityIntentBuilder {

        private android.content.Context context;
        private android.support.v4.app.Fragment supportFragment;
        private android.app.Fragment fragment;
        private final android.content.Intent intent;

        public DynamicMeOrTaActivityIntentBuilder(android.content.Context context) {
            this.context = context;
            intent = new android.content.Intent(context, com.talverex.activity.DynamicMeOrTaActivity_.class);
        }

        public DynamicMeOrTaActivityIntentBuilder(android.support.v4.app.Fragment fragment) {
            supportFragment = fragment;
            context = fragment.getActivity();
            intent = new android.content.Intent(context, com.talverex.activity.DynamicMeOrTaActivity_.class);
        }

        public DynamicMeOrTaActivityIntentBuilder(android.app.Fragment fragment) {
            this.fragment = fragment;
            context = fragment.getActivity();
            intent = new android.content.Intent(context, com.talverex.activity.DynamicMeOrTaActivity_.class);
        }

        public android.content.Intent getIntent() {
            return intent;
        }

        /**
         * Replaces, rather than adds to, the intent's existing flags.
         */
        public DynamicMeOrTaActivity_.DynamicMeOrTaActivityIntentBuilder flags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        public void start() {
            context.startActivity(intent);
        }

        /**
         * Prefers the support fragment, then the framework fragment, then an Activity context; any
         * other context gets a plain start with no result.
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

        /**
         * Stores the user under the key user, which readExtras reads back with getSerializable.
         */
        public DynamicMeOrTaActivity_.DynamicMeOrTaActivityIntentBuilder user(User value) {
            intent.putExtra("user", value);
            return this;
        }

    }

}
