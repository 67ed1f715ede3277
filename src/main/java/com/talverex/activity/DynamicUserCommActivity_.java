/*
 * Binds the recommended-users screen's views and provides a builder to launch it. onCreate makes
 * injector current while initBundle registers this activity and requests the no-title and progress
 * window features, then restores the previous notifier and sets the layout. Each setContentView
 * call notifies injector. onViewChanged then assigns listView, titleView and rightButton, attaches
 * the back and confirm click listeners and calls setupViews. The builder creates an intent for
 * this class and starts it from a context or fragment.
 */
package com.talverex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnebex.talverex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DynamicUserCommActivity_
    extends DynamicUserCommActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

    /**
     * Per-activity notifier. This activity is the only listener registered on it, so each
     * content-view change calls this activity's onViewChanged.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousPopupInjector = OnViewChangedNotifier.replaceNotifier(injector);
        initBundle(savedInstanceState);
        // The parent's onCreate creates userApi and loader and binds the service before the layout
        // is set, so setupViews finds them ready.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousPopupInjector);
        // Set after the previous notifier is restored; the setContentView override then fires
        // injector.
        setContentView(R.layout.dynamic_user_comm_list);
    }

    private void initBundle(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Window features must be requested before any content view is set, which is why this runs
        // in initBundle ahead of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three overloads notify, so fields are bound however the content view is set.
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

    public static UserCommActivityBuilder builderFor(Context context) {
        return new UserCommActivityBuilder(context);
    }

    public static UserCommActivityBuilder builderFor(android.support.v4.app.Fragment fragment) {
        return new UserCommActivityBuilder(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((PullToRefreshListView) hasViews.findViewById(R.id.dynamic_user_comm_list));
        titleView = ((TextView) hasViews.findViewById(R.id.titile_tv_title));
        // rightButton and the confirm click listener below share the id titile_bt_right.
        rightButton = ((TextView) hasViews.findViewById(R.id.titile_bt_right));
        {
            View view = hasViews.findViewById(R.id.titile_bt_left);
            // A listener is attached only when the view exists in the layout, so a missing id
            // leaves that click unhandled instead of failing.
            if (view!= null) {
                view.setOnClickListener(new UserCommBackClickListener (this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.titile_bt_right);
            if (view!= null) {
                view.setOnClickListener(new UserCommConfirmClickListener (this));
            }
        }
        // Runs after the fields are assigned, because setupViews sets the title texts and the
        // refresh listener on them.
        setupViews();
    }

    public static class UserCommActivityBuilder {

        private Context context;
        private final Intent intent;
        private android.support.v4.app.Fragment fragment;

        public UserCommActivityBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, DynamicUserCommActivity_.class);
        }

        public UserCommActivityBuilder(android.support.v4.app.Fragment fragment) {
            this.fragment = fragment;
            // The intent uses the fragment's host activity as context, while results go through
            // the fragment in startForResult.
            context = fragment.getActivity();
            intent = new Intent(context, DynamicUserCommActivity_.class);
        }

        public Intent getIntent() {
            return intent;
        }

        public UserCommActivityBuilder withFlags(int flags) {
            // setFlags replaces existing flags rather than adding to them, so only the last call's
            // flags remain.
            intent.setFlags(flags);
            return this;
        }

        public void start() {
            context.startActivity(intent);
        }

        /**
         * Falls back to a plain start for a non-Activity context. In that case requestCode is
         * unused and no result returns.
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

    }

}
