/*
 * Wires MeGoldStatActivity to its layout and window. Before the base onCreate runs, it registers
 * for view-change notification and requests the two window features. Once the base onCreate is
 * done, it sets me_gold_stat_list as content. That call notifies onViewChanged, which binds
 * listView, titleText and the back button and then calls setupViews, so the list listeners and the
 * first request start only after the layout exists. IntentBuilder launches this subclass from a
 * Context or a fragment.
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

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MeGoldStatActivity_
    extends MeGoldStatActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

    /**
     * Notifier for this instance. Every setContentView override fires it, so replacing the content
     * rebinds the views and runs setupViews again.
     */
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved and then restored after super.onCreate, so the
        // registration in injectBundle reaches only injectionHelper.
        OnViewChangedNotifier local = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        injectBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(local);
        // By this point, the base onCreate has created apiClient and loadingDialog, which
        // setupViews needs.
        setContentView(R.layout.me_gold_stat_list);
    }

    private void injectBundle(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Android only accepts window features that are requested before content is added. Doing
        // this here, before setContentView, meets that rule.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.notifyViewChanged(this);
    }

    public static MeGoldStatActivity_.IntentBuilder intentBuilder(Context context) {
        return new MeGoldStatActivity_.IntentBuilder(context);
    }

    public static MeGoldStatActivity_.IntentBuilder intentBuilder(Fragment fragment) {
        return new MeGoldStatActivity_.IntentBuilder(fragment);
    }

    public static MeGoldStatActivity_.IntentBuilder intentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new MeGoldStatActivity_.IntentBuilder(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews vrl) {
        // setupViews calls methods on listView, so the me_gold_stat_list view must exist in the
        // layout.
        listView = ((PullToRefreshListView) vrl.findViewById(R.id.me_gold_stat_list));
        titleText = ((TextView) vrl.findViewById(R.id.titile_tv_title));
        {
            View view = vrl.findViewById(R.id.titile_bt_left);
            // A missing back button is skipped, with no listener and no error.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onBackClick();
                    }

                }
                );
            }
        }
        // Runs only after all fields are assigned.
        setupViews();
    }

    /**
     * Intent factory for MeGoldStatActivity_. A fragment-built builder launches from the
     * fragment's activity context.
     */
    public static class IntentBuilder {

        private Context context;
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;
        private final Intent intent;

        public IntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, MeGoldStatActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            this.fragment = fragment;
            context = fragment.getActivity();
            intent = new Intent(context, MeGoldStatActivity_.class);
        }

        public IntentBuilder(android.support.v4.app.Fragment supportFragment) {
            this.supportFragment = supportFragment;
            context = supportFragment.getActivity();
            intent = new Intent(context, MeGoldStatActivity_.class);
        }

        public Intent getIntent() {
            return intent;
        }

        public MeGoldStatActivity_.IntentBuilder setFlags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        public void start() {
            // Launches through the context even when a fragment was supplied.
            context.startActivity(intent);
        }

        /**
         * Prefers the support fragment, then the framework fragment, then an Activity context. A
         * non-Activity context is started without a result, so the request code is lost.
         */
        public void startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode);
                } else {
                    if (context instanceof Activity) {
                        ((Activity) context).startActivityForResult(intent,(requestCode));
                    } else {
                        context.startActivity(intent);
                    }
                }
            }
        }

    }

}
