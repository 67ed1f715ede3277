/*
 * Subclass of FriendFriendActivity that fills in its title extra, application reference and views,
 * and offers a Builder for launching it. onCreate swaps in this activity's notifier, registers for
 * view changes, reads extras and sets app, runs the parent's onCreate, puts the previous notifier
 * back, then sets the friend_friend layout. Each setContentView overload passes the new content to
 * the notifier, which calls onViewChanged to look up the views, bind the left title button to
 * onBackClicked and call initViews last. Builder wraps an Intent aimed at this class that callers
 * fill and then start from a context or a fragment.
 */
package com.talverex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FriendFriendActivity_ extends FriendFriendActivity
        implements HasViews, OnViewChangedListener {

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

    /**
     * Per-instance notifier; onViewChanged is registered with it in initInjection and it fires on
     * every setContentView call.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    /**
     * Intent extra key shared by Builder.title and readExtras.
     */
    public static final String EXTRA_TITLE = "title";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before, kept so it can be put back
        // after the parent's onCreate; while injector is current, registrations go to it.
        final OnViewChangedNotifier oldHelper = OnViewChangedNotifier.replaceNotifier(injector);
        // Runs before super.onCreate, so title and app already hold their values when the parent's
        // onCreate executes.
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(oldHelper);
        // Set after the notifier is restored; the overridden setContentView still notifies
        // injector directly, which triggers onViewChanged and initViews.
        setContentView(R.layout.friend_friend);
    }

    private void initInjection(Bundle savedInstanceState) {
        // Registers with whichever notifier replaceNotifier made current, which is injector during
        // onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        readExtras();
        // Assigned here rather than through getApplication(); the value comes from
        // MyApplication_.getInstance().
        app = MyApplication_.getInstance();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the layout is set lets onViewChanged find the new views; each later call
        // rebinds every field and runs initViews again.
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
     * Builder bound to a plain context; startActivityForResult falls back to startActivity when
     * that context is not an Activity.
     */
    public static FriendFriendActivity_.Builder builder(Context context) {
        return new FriendFriendActivity_.Builder(context);
    }

    public static FriendFriendActivity_.Builder builder(android.app.Fragment fragment) {
        return new FriendFriendActivity_.Builder(fragment);
    }

    public static FriendFriendActivity_.Builder builder(android.support.v4.app.Fragment supportFragment) {
        return new FriendFriendActivity_.Builder(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews onViewReadyListener) {
        // Each field is looked up by id; a view missing from the layout leaves its field null.
        topLeftView = ((TextView) onViewReadyListener.findViewById(R.id.tv_friend_friend_topleftview));
        friendListView = ((PullToRefreshListView) onViewReadyListener.findViewById(R.id.user_friend_list));
        titleView = ((TextView) onViewReadyListener.findViewById(R.id.titile_tv_title));
        topCenterView = ((TextView) onViewReadyListener.findViewById(R.id.tv_friend_friend_topcentertview));
        topViewLayout = ((LinearLayout) onViewReadyListener.findViewById(R.id.lilay_friend_friend_topview));
        rightButton = ((Button) onViewReadyListener.findViewById(R.id.titile_bt_right));
        leftButton = ((Button) onViewReadyListener.findViewById(R.id.titile_bt_left));
        emptyView = ((TextView) onViewReadyListener.findViewById(R.id.tv_friend_list_list_kong));
        topRightView = ((TextView) onViewReadyListener.findViewById(R.id.tv_friend_friend_toprightview));
        {
            // Only the left title button gets a click handler here, and the null check skips
            // binding when the layout lacks it.
            View view = onViewReadyListener.findViewById(R.id.titile_bt_left);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FriendFriendActivity_.this.onBackClicked();
                    }

                });
            }
        }
        // Called last, once every view field has been assigned.
        initViews();
    }

    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // title is only overwritten when the key is present, so a missing key keeps the
            // field's current value.
            if (extras.containsKey(EXTRA_TITLE)) {
                title = extras.getString(EXTRA_TITLE);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading after setIntent lets a new intent update title; views already showing the old
        // title are not refreshed by this method.
        readExtras();
    }

    public static class Builder {

        /**
         * Created once per builder; flags and title write into it, and getIntent exposes it for
         * further changes.
         */
        private final Intent intent;
        private android.app.Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;
        private Context context;

        public Builder(Context context) {
            this.context = context;
            intent = new Intent(context, FriendFriendActivity_.class);
        }

        public Builder(android.app.Fragment fragment) {
            this.fragment = fragment;
            // The fragment should already be attached, since context is taken from its activity
            // here and used to build the intent.
            context = fragment.getActivity();
            intent = new Intent(context, FriendFriendActivity_.class);
        }

        public Builder(android.support.v4.app.Fragment fragment) {
            supportFragment = fragment;
            context = supportFragment.getActivity();
            intent = new Intent(context, FriendFriendActivity_.class);
        }

        public Intent getIntent() {
            return intent;
        }

        public FriendFriendActivity_.Builder flags(int flags) {
            // setFlags replaces any flags already on the intent rather than adding to them.
            intent.setFlags(flags);
            return this;
        }

        public void startActivity() {
            context.startActivity(intent);
        }

        public void startActivityForResult(int requestCode) {
            // A support fragment is tried first, then a platform fragment, then an Activity
            // context, so the result goes to whichever started it; a non-Activity context cannot
            // receive results and just starts the activity.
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

        public FriendFriendActivity_.Builder title(String title) {
            // Stored under EXTRA_TITLE, the key readExtras looks for.
            intent.putExtra(EXTRA_TITLE, title);
            return this;
        }

    }

}
