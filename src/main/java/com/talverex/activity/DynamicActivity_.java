/*
 * Extends DynamicActivity with setup that injects the application, inflates R.layout.dynamicview,
 * binds the tab strip and view pager, and then calls init. onCreate installs viewHelper as the
 * current notifier, registers this activity as its listener, runs the parent's onCreate, restores
 * the prior notifier, and only then sets the layout. Each setContentView overload forwards to the
 * framework and then notifies viewHelper, which calls onViewChanged, so views are rebound whenever
 * content is set. A nested builder creates intents for this class and starts them from a context
 * or from either kind of fragment.
 */
package com.talverex.activity;

import android.view.View;

import android.app.Activity;
import android.view.KeyEvent;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication_;
import com.prinovik.activity.view.PagerTabTopLebangView;

public final class DynamicActivity_
    extends DynamicActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

    /**
     * Notifier owned by this instance; listeners registered while it is the current notifier
     * during onCreate are told of each later content change.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier viewHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // Installs viewHelper as the current notifier and keeps the old one, so it can be put back
        // after super.onCreate; the registration in injectDependencies attaches to whichever
        // notifier is current at that moment.
        org.androidannotations.api.view.OnViewChangedNotifier previous$ = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewHelper);
        injectDependencies(savedInstanceState);
        // Injection runs before super.onCreate, so myApplication is already set when the parent's
        // onCreate body runs.
        super.onCreate(savedInstanceState);
        // Restores the saved notifier so that registrations made elsewhere later do not land on
        // this activity's helper.
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previous$);
        // The layout is set after super.onCreate, so the parent's onCreate runs with tabBar and
        // viewPager still unbound; this call is what triggers onViewChanged.
        setContentView(R.layout.dynamicview);
    }

    private void injectDependencies(android.os.Bundle savedInstanceState) {
        // Must run while viewHelper is current; registering after the restore above would leave
        // onViewChanged uncalled.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        // myApplication is assigned from MyApplication_.getInstance() rather than getApplication().
        myApplication = MyApplication_.getInstance();
    }

    @Override
    public void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying only after the framework has inflated the layout lets onViewChanged find the
        // views; the other two overloads follow the same order.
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
     * The Intent Builder for the "DynamicActivity" activity.
     */
    public static DynamicActivityIntentBuilder createIntentBuilder(android.content.Context context) {
        return new DynamicActivityIntentBuilder(context);
    }

    /**
     * The Intent Builder for the "DynamicActivity" activity.
     */
    public static DynamicActivityIntentBuilder createIntentBuilder(android.app.Fragment fragment) {
        return new DynamicActivityIntentBuilder(fragment);
    }

    /**
     * The Intent Builder for the "DynamicActivity" activity.
     */
    public static DynamicActivityIntentBuilder createIntentBuilder(android.support.v4.app.Fragment fragment) {
        return new DynamicActivityIntentBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // onBackPressed exists from API level 5, so on older platforms the first back press
        // (repeat count 0) is routed to it here; the event still goes to super in every case.
        if ((org.androidannotations.api.SdkVersionHelper .getSdkInt() <5)) {
            if ((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
                onBackPressed ();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // Fields are bound by id before init runs; an id missing from the layout leaves its field
        // null.
        tabBar = ((PagerTabTopLebangView) hasViews.findViewById(R.id.pager_tab_strip));
        viewPager = ((android.support.v4.view.ViewPager) hasViews.findViewById(R.id.viewpager));
        init();
    }

    /**
     * Builds an Intent aimed at DynamicActivity_ and remembers which context or fragment created
     * it, so startForResult can send the result back to that caller.
     */
    public static class DynamicActivityIntentBuilder {

        private android.content.Context context;
        private android.support.v4.app.Fragment supportFragment;
        private android.app.Fragment fragment;
        private final android.content.Intent intent;

        public DynamicActivityIntentBuilder(android.content.Context context) {
            this.context = context;
            intent = new android.content.Intent(context, com.talverex.activity.DynamicActivity_.class);
        }

        public DynamicActivityIntentBuilder(android.support.v4.app.Fragment fragment) {
            supportFragment = fragment;
            // The context comes from the fragment's getActivity(), so the fragment should be
            // attached when the builder is made.
            context = fragment.getActivity();
            intent = new android.content.Intent(context, com.talverex.activity.DynamicActivity_.class);
        }

        public DynamicActivityIntentBuilder(android.app.Fragment fragment) {
            this.fragment = fragment;
            context = fragment.getActivity();
            intent = new android.content.Intent(context, com.talverex.activity.DynamicActivity_.class);
        }

        public android.content.Intent getIntent() {
            return intent;
        }

        public DynamicActivity_.DynamicActivityIntentBuilder flags(int flags) {
            // setFlags replaces any flags already on the intent rather than adding to them.
            intent.setFlags(flags);
            return this;
        }

        public void start() {
            context.startActivity(intent);
        }

        public void startForResult(int requestCode) {
            // Tries the support fragment first, then the framework fragment, then an Activity
            // context, so the result returns to whoever built the intent; a non-Activity context
            // falls back to a plain start and no result is delivered.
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
