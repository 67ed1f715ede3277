/*
 * Subclass of FriendQueryActivity that requests its window features, binds its views and click
 * handlers, and offers a Builder for launching it. onCreate swaps in this activity's notifier,
 * registers for view changes and requests the no-title and indeterminate-progress features, runs
 * the parent's onCreate, restores the previous notifier, then sets the friend_query layout.
 * Setting content makes the notifier call onViewChanged, which assigns the four view fields, binds
 * the left and right title buttons to onBackClicked and onSearchClicked, and calls initViews last.
 * Builder carries no extras, only optional flags.
 */
package com.talverex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.galnebex.talverex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FriendQueryActivity_ extends FriendQueryActivity
        implements HasViews, OnViewChangedListener {

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

    /**
     * Receives the onViewChanged registration and is notified by each setContentView overload.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept so it can be restored after the parent's onCreate.
        final OnViewChangedNotifier oldHelper = OnViewChangedNotifier.replaceNotifier(injector);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(oldHelper);
        // Called after the notifier swap ends, yet the overridden setContentView still notifies
        // injector directly.
        setContentView(R.layout.friend_query);
    }

    private void initInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // requestWindowFeature must run before any content is set, so it happens here ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super.setContentView lets onViewChanged find views in the new layout.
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

    public static FriendQueryActivity_.Builder builder(Context context) {
        return new FriendQueryActivity_.Builder(context);
    }

    public static FriendQueryActivity_.Builder builder(android.app.Fragment fragment) {
        return new FriendQueryActivity_.Builder(fragment);
    }

    public static FriendQueryActivity_.Builder builder(android.support.v4.app.Fragment supportFragment) {
        return new FriendQueryActivity_.Builder(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews onViewReadyListener) {
        // Assigned as a TextView, matching the field's type in the parent.
        rightButton = ((TextView) onViewReadyListener.findViewById(R.id.titile_bt_right));
        messageView = ((TextView) onViewReadyListener.findViewById(R.id.tv_friend_query_message));
        titleView = ((TextView) onViewReadyListener.findViewById(R.id.titile_tv_title));
        queryInput = ((EditText) onViewReadyListener.findViewById(R.id.et_friend_query));
        {
            View view = onViewReadyListener.findViewById(R.id.titile_bt_left);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FriendQueryActivity_.this.onBackClicked();
                    }

                });
            }
        }
        {
            // The right button is looked up again to attach the search handler; if the layout
            // lacks it, no handler is set.
            View view = onViewReadyListener.findViewById(R.id.titile_bt_right);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FriendQueryActivity_.this.onSearchClicked();
                    }

                });
            }
        }
        // Runs only after every field is assigned, since initViews sets text on titleView and
        // rightButton.
        initViews();
    }

    public static class Builder {

        /**
         * Targets this class; there are no extra setters, so only flags can be added before
         * starting.
         */
        private final Intent intent;
        private android.app.Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;
        private Context context;

        public Builder(Context context) {
            this.context = context;
            intent = new Intent(context, FriendQueryActivity_.class);
        }

        public Builder(android.app.Fragment fragment) {
            this.fragment = fragment;
            // Context is taken from the fragment's activity when the builder is made.
            context = fragment.getActivity();
            intent = new Intent(context, FriendQueryActivity_.class);
        }

        public Builder(android.support.v4.app.Fragment fragment) {
            supportFragment = fragment;
            context = supportFragment.getActivity();
            intent = new Intent(context, FriendQueryActivity_.class);
        }

        public Intent getIntent() {
            return intent;
        }

        public FriendQueryActivity_.Builder flags(int flags) {
            // setFlags replaces any flags already on the intent.
            intent.setFlags(flags);
            return this;
        }

        public void startActivity() {
            context.startActivity(intent);
        }

        public void startActivityForResult(int requestCode) {
            // A support fragment is tried first, then a platform fragment, then an Activity
            // context; a plain context falls back to startActivity and no result is delivered.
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
