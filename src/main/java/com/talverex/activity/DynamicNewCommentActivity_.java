/*
 * Extends DynamicNewCommentActivity with setup that injects the application, inflates
 * R.layout.dynamic_new_comment_list, binds the title views and comment list, hooks the back button
 * to closePage, and then calls initTitle. Because the layout is set after super.onCreate, the API
 * client and loading dialog created there already exist when initTitle starts the request.
 * viewHelper is the current notifier only during onCreate and relays each setContentView to
 * onViewChanged. The nested builder takes no extras.
 */
package com.talverex.activity;

import android.view.View;

import android.app.Activity;
import android.view.KeyEvent;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication_;

public final class DynamicNewCommentActivity_
    extends DynamicNewCommentActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

    /**
     * Notifier owned by this activity; onViewChanged is called through it after each content
     * change.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier viewHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // Makes viewHelper current so that injectDependencies registers with it, and saves the
        // previous notifier.
        org.androidannotations.api.view.OnViewChangedNotifier previous$ = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewHelper);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Hands the current-notifier slot back once the parent's onCreate is done.
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previous$);
        // Must follow super.onCreate, since the resulting initTitle call uses apiClient and
        // loadingDialog.
        setContentView(R.layout.dynamic_new_comment_list);
    }

    private void injectDependencies(android.os.Bundle savedInstanceState) {
        // Registers while viewHelper is current; after the restore the registration would go to
        // another notifier.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        application = MyApplication_.getInstance();
    }

    @Override
    public void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        // The notification follows the super call so that onViewChanged sees the inflated views.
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
     * The Intent Builder for the "DynamicNewCommentActivity" activity.
     */
    public static DynamicNewCommentActivityIntentBuilder createIntentBuilder(android.content.Context context) {
        return new DynamicNewCommentActivityIntentBuilder(context);
    }

    /**
     * The Intent Builder for the "DynamicNewCommentActivity" activity.
     */
    public static DynamicNewCommentActivityIntentBuilder createIntentBuilder(android.app.Fragment fragment) {
        return new DynamicNewCommentActivityIntentBuilder(fragment);
    }

    /**
     * The Intent Builder for the "DynamicNewCommentActivity" activity.
     */
    public static DynamicNewCommentActivityIntentBuilder createIntentBuilder(android.support.v4.app.Fragment fragment) {
        return new DynamicNewCommentActivityIntentBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On platforms below API level 5 the first back press is sent to onBackPressed here; super
        // still receives the event.
        if ((org.androidannotations.api.SdkVersionHelper .getSdkInt() <5)) {
            if ((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
                onBackPressed ();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        titleText = ((android.widget.TextView) hasViews.findViewById(R.id.titile_tv_title));
        leftButton = ((android.widget.Button) hasViews.findViewById(R.id.titile_bt_left));
        // A missing id leaves its field null; initTitle uses titleText directly, so the layout
        // must contain that view.
        commentList = ((com.handmark.pulltorefresh.library.PullToRefreshListView) hasViews.findViewById(R.id.listview_new_comment_dynamic));
        {
            android.view.View view = hasViews.findViewById(R.id.titile_bt_left);
            // closePage is attached only when the left title button exists.
            if (view!= null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {


                    public void onClick(android.view.View view) {
                        closePage();
                    }

                }
                );
            }
        }
        // Starts the comment request once the views are bound.
        initTitle();
    }

    /**
     * Builds an intent for DynamicNewCommentActivity_ and remembers the originating context or
     * fragment for startForResult.
     */
    public static class DynamicNewCommentActivityIntentBuilder {

        private android.content.Context context;
        private android.support.v4.app.Fragment supportFragment;
        private android.app.Fragment fragment;
        private final android.content.Intent intent;

        public DynamicNewCommentActivityIntentBuilder(android.content.Context context) {
            this.context = context;
            intent = new android.content.Intent(context, com.talverex.activity.DynamicNewCommentActivity_.class);
        }

        public DynamicNewCommentActivityIntentBuilder(android.support.v4.app.Fragment fragment) {
            supportFragment = fragment;
            context = fragment.getActivity();
            intent = new android.content.Intent(context, com.talverex.activity.DynamicNewCommentActivity_.class);
        }

        public DynamicNewCommentActivityIntentBuilder(android.app.Fragment fragment) {
            this.fragment = fragment;
            context = fragment.getActivity();
            intent = new android.content.Intent(context, com.talverex.activity.DynamicNewCommentActivity_.class);
        }

        public android.content.Intent getIntent() {
            return intent;
        }

        /**
         * setFlags overwrites any flags already on the intent.
         */
        public DynamicNewCommentActivity_.DynamicNewCommentActivityIntentBuilder flags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        public void start() {
            context.startActivity(intent);
        }

        /**
         * Uses the support fragment, then the framework fragment, then an Activity context; a
         * plain context falls back to startActivity and no result is returned.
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
