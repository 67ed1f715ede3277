/*
 * Extends MessageGiftUserListActivity with view binding, click wiring and a launch builder, all
 * run through the AndroidAnnotations notifier. onCreate installs this instance's notifier and
 * registers the activity with it. It then sets the application field and window features, runs the
 * superclass onCreate, restores the previous notifier and inflates the gift user list layout. Each
 * setContentView overload forwards to the platform and then fires the notifier, which calls
 * onViewChanged to bind the list and title views, hook up the back button and run initViews. The
 * nested builder prepares an Intent aimed at this class and starts it from a context or a
 * fragment.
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
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageGiftUserListActivity_ extends MessageGiftUserListActivity implements HasViews, OnViewChangedListener {

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }
    /**
     * Holds the listeners registered during onCreate; the setContentView overloads fire it so that
     * onViewChanged runs after each layout change.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle builder) {
        // route view notifications to this instance while the superclass is created
        OnViewChangedNotifier previousInjection = OnViewChangedNotifier.replaceNotifier(injector);
        // Runs while injector is the current notifier, so the registration inside lands on this
        // instance's notifier and not on whichever one was installed before.
        initInjections(builder);
        super.onCreate(builder);
        OnViewChangedNotifier.replaceNotifier(previousInjection);
        // Called after the previous notifier is restored; the override below still fires this
        // instance's injector, which triggers the view binding.
        setContentView(R.layout.message_gift_user_list);
    }

    private void initInjections(Bundle builder) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MyApplication_.getInstance();
        // Window features are requested before super.onCreate and before any content view is set,
        // as the platform requires; requesting them after content is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so setting a new layout later rebinds the fields and runs
        // initViews again.
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    public static MessageGiftUserListActivityBuilder createBuilder(Context context) {
        return new MessageGiftUserListActivityBuilder(context);
    }

    public static MessageGiftUserListActivityBuilder createBuilder(android.app.Fragment fragment) {
        return new MessageGiftUserListActivityBuilder(fragment);
    }

    public static MessageGiftUserListActivityBuilder createBuilder(android.support.v4.app.Fragment fragment) {
        return new MessageGiftUserListActivityBuilder(fragment);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // These lookups are not null-checked, so a layout without one of these ids leaves the
        // field null.
        listView = (PullToRefreshListView) finder.findViewById(R.id.pull_message_gift_user_list);
        titleView = (TextView) finder.findViewById(R.id.titile_tv_title);
        View view_titile_bt_left = finder.findViewById(R.id.titile_bt_left);
        // The back button is optional: when its id is absent, no listener is set.
        if (view_titile_bt_left != null) {
            view_titile_bt_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    MessageGiftUserListActivity_.this.back();
                }

            });
        }
        // initViews runs last so that listView and titleView are already assigned when it reads
        // them.
        initViews();
    }

    /**
     * Collects launch settings in one Intent whose target is this subclass, so the injection above
     * takes effect when the activity starts.
     */
    public static class MessageGiftUserListActivityBuilder {
        private final Intent intent;
        private Context context;
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public MessageGiftUserListActivityBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, MessageGiftUserListActivity_.class);
        }

        public MessageGiftUserListActivityBuilder(android.app.Fragment fragment) {
            this.fragment = fragment;
            // The fragment must be attached: its host activity supplies the context used to build
            // the intent's component.
            context = fragment.getActivity();
            intent = new Intent(context, MessageGiftUserListActivity_.class);
        }

        public MessageGiftUserListActivityBuilder(android.support.v4.app.Fragment supportFragment) {
            this.supportFragment = supportFragment;
            context = supportFragment.getActivity();
            intent = new Intent(context, MessageGiftUserListActivity_.class);
        }

        public Intent getIntent() {
            return intent;
        }

        /**
         * setFlags replaces all existing flags, so withFlags(A) followed by withFlags(B) leaves
         * only B.
         */
        public MessageGiftUserListActivityBuilder withFlags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        public void start() {
            context.startActivity(intent);
        }

        // the fragment that built the intent receives the result; a plain context just starts it
        public void startForResult(int requestCode) {
            // A support fragment takes priority over a framework fragment, which takes priority
            // over an Activity context; when the context is not an Activity, the request code is
            // dropped.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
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
