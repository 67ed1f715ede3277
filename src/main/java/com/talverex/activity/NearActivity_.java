/*
 * Subclass of NearActivity that binds its views and click handlers, and builds intents that start
 * it. onCreate installs its own view-change notifier while the parent's onCreate runs, and
 * setContentView then inflates nearnew and notifies it. onViewChanged fills the view fields,
 * attaches three click listeners and calls initViews last, so every view field is set before
 * initViews uses it.
 */
package com.talverex.activity;

import android.app.Activity;
import android.app.Fragment;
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

public final class NearActivity_
    extends NearActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

    private final OnViewChangedNotifier holder_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in so that the registration made in injectExtras_ goes to
        // holder_; the previous notifier is restored after the parent's onCreate.
        OnViewChangedNotifier previousHolder = OnViewChangedNotifier.replaceNotifier(holder_);
        injectExtras_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHolder);
        // The layout is set after super.onCreate, so api, filter and the loading dialog already
        // exist when onViewChanged calls initViews.
        setContentView(R.layout.nearnew);
    }

    private void injectExtras_(Bundle extras_) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The parent's onCreate later assigns app again from getApplication.
        this.app = MyApplication_.getInstance();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies holder_, so the view binding happens whichever
        // overload is used.
        holder_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        holder_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        holder_.notifyViewChanged(this);
    }

    public static NearActivity_.IntentBuilder intentFor(Context context) {
        return new NearActivity_.IntentBuilder(context);
    }

    public static NearActivity_.IntentBuilder intentFor(Fragment supportFragment) {
        return new NearActivity_.IntentBuilder(supportFragment);
    }

    public static NearActivity_.IntentBuilder intentFor(android.support.v4.app.Fragment supportFragment) {
        return new NearActivity_.IntentBuilder(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews view) {
        // Binds each view field to its layout id; a field stays null when the layout lacks that
        // id.
        this.emptyView3 = ((TextView) view.findViewById(R.id.tv_near_list_list_kong));
        this.rightButton = ((Button) view.findViewById(R.id.titile_bt_right));
        this.popAnchor = view.findViewById(R.id.view_near_gone_pop);
        this.newTipView = ((TextView) view.findViewById(R.id.tv_near_new));
        this.listView = ((PullToRefreshListView) view.findViewById(R.id.listview_near));
        this.mainLayout = ((LinearLayout) view.findViewById(R.id.main_near_layout));
        this.leftButton = ((Button) view.findViewById(R.id.titile_bt_left));
        this.titleView = ((TextView) view.findViewById(R.id.titile_tv_title));
        View v9 = view.findViewById(R.id.titile_bt_right);
        if (v9!= null) {
            v9.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    NearActivity_.this.onManualRefresh();
                }

            });
        }
        View v10 = view.findViewById(R.id.tv_near_new);
        if (v10 != null) {
            v10.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    NearActivity_.this.onNewTipClick();
                }

            });
        }
        View v11 = view.findViewById(R.id.titile_bt_left);
        if (v11 != null) {
            v11.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    NearActivity_.this.showFilterPopup();
                }

            });
        }
        // initViews runs last because it reads listView, leftButton and the other fields assigned
        // above.
        initViews();
    }

    public static class IntentBuilder {

        private Context context;
        private final Intent intent;
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, NearActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            this.fragment = fragment;
            context = fragment.getActivity();
            intent = new Intent(context, NearActivity_.class);
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            supportFragment = fragment;
            context = fragment.getActivity();
            intent = new Intent(context, NearActivity_.class);
        }

        public Intent getIntent() {
            return intent;
        }

        public NearActivity_.IntentBuilder setFlags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        public void start() {
            context.startActivity(intent);
        }

        /**
         * The starter is chosen in this order: support fragment, then framework fragment, then an
         * Activity context. Any other context falls back to a plain startActivity, which delivers
         * no result.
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
