/*
 * Subclass of TuHaoDetailActivity that does its setup. During onCreate it reads a DynamicInfo from
 * the launch intent into dynamicInfo, sets app, and registers itself for view-change callbacks.
 * Once setContentView inflates the layout, onViewChanged looks up the text views and the
 * pull-to-refresh list, hooks the left title button to onBackClicked, and calls setupViews. The
 * nested builder makes the launch intent and stores the DynamicInfo under DYNAMIC_INFO_EXTRA, the
 * same key loadRichList reads, so both sides must keep using that constant.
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

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication_;
import com.prinovik.api.dto.DynamicInfo;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TuHaoDetailActivity_
    extends TuHaoDetailActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

    /**
     * Intent extra key shared by putDynamicInfo when writing and by loadRichList when reading.
     */
    public final static String DYNAMIC_INFO_EXTRA = "dynamicInfo";
    /**
     * Collects the listeners registered during onCreate and notifies them each time a
     * setContentView overload runs.
     */
    private final OnViewChangedNotifier injector_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // Makes injector_ the current notifier, so the registerOnViewChangedListener call inside
        // initFromBundle lands on this activity's own notifier.
        OnViewChangedNotifier previousState = OnViewChangedNotifier.replaceNotifier(injector_);
        // Runs before super.onCreate, so dynamicInfo and app are already set when the base class's
        // onCreate executes.
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores whatever notifier was current before, so registrations made elsewhere do not
        // end up on injector_.
        OnViewChangedNotifier.replaceNotifier(previousState);
        // Inflating the layout triggers injector_.notifyViewChanged, which calls onViewChanged and
        // then setupViews.
        setContentView(R.layout.tuhao_detail_listview);
    }

    /**
     * The bundle argument is not read here; dynamicInfo comes from the intent's extras instead.
     */
    private void initFromBundle(Bundle savedInstanceState) {
        {
            OnViewChangedNotifier.registerOnViewChangedListener(this);
        }
        loadRichList();
        app = MyApplication_.getInstance();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the super call means the new views already exist when onViewChanged
        // looks them up.
        injector_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector_.notifyViewChanged(this);
    }

    /**
     * Entry point for callers: chain putDynamicInfo, then start the activity through the builder.
     */
    public static TuHaoDetailActivity_.TuHaoDetailActivityBuilder intentBuilder(Context context) {
        return new TuHaoDetailActivity_.TuHaoDetailActivityBuilder(context);
    }

    public static TuHaoDetailActivity_.TuHaoDetailActivityBuilder intentBuilder(Fragment fragment) {
        return new TuHaoDetailActivity_.TuHaoDetailActivityBuilder(fragment);
    }

    public static TuHaoDetailActivity_.TuHaoDetailActivityBuilder intentBuilder(android.support.v4.app.Fragment fragment) {
        return new TuHaoDetailActivity_.TuHaoDetailActivityBuilder(fragment);
    }

    @Override
    public void onViewChanged(HasViews provider) {
        // Views missing from the layout come back null; only the back button lookup below checks
        // for null.
        cntText = ((TextView) provider.findViewById(R.id.tv_topleftview));
        titleText = ((TextView) provider.findViewById(R.id.titile_tv_title));
        listView = ((PullToRefreshListView) provider.findViewById(R.id.pull_rich_record_list));
        followsText = ((TextView) provider.findViewById(R.id.tv_toprightview));
        hintText = ((TextView) provider.findViewById(R.id.tv_topcentertview));
        {
            View view = provider.findViewById(R.id.titile_bt_left);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        TuHaoDetailActivity_.this.onBackClicked();
                    }

                }
                );
            }
        }
        // Called last, so setupViews can rely on every field above having been looked up.
        setupViews();
    }

    /**
     * Leaves dynamicInfo unchanged when the intent has no extras or lacks the key, so an intent
     * without the extra keeps the earlier value.
     */
    private void loadRichList() {
        Bundle extras = getIntent().getExtras();
        if ((extras!= null)&&extras.containsKey(DYNAMIC_INFO_EXTRA)) {
            dynamicInfo = ((DynamicInfo) extras.getSerializable(DYNAMIC_INFO_EXTRA));
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Keeps dynamicInfo in step with the intent most recently set on this activity.
        loadRichList();
    }

    /**
     * Builds an explicit intent for TuHaoDetailActivity_ and starts it from a context or a
     * fragment.
     */
    public static class TuHaoDetailActivityBuilder {

        private Context context_;
        private final Intent intent_;
        private android.support.v4.app.Fragment supportFragment_;
        private Fragment fragment_;

        public TuHaoDetailActivityBuilder(Context context) {
            context_ = context;
            intent_ = new Intent(context, TuHaoDetailActivity_.class);
        }

        public TuHaoDetailActivityBuilder(android.support.v4.app.Fragment fragment) {
            supportFragment_ = fragment;
            // The fragment's activity becomes the context, so the fragment must be attached when
            // the builder is created.
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, TuHaoDetailActivity_.class);
        }

        public TuHaoDetailActivityBuilder(Fragment fragment) {
            fragment_ = fragment;
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, TuHaoDetailActivity_.class);
        }

        public Intent getIntent() {
            return intent_;
        }

        public TuHaoDetailActivity_.TuHaoDetailActivityBuilder setFlags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void startActivity() {
            context_.startActivity(intent_);
        }

        /**
         * Delivery preference is the support fragment first, then the framework fragment, then an
         * Activity context, so the result goes back to whichever caller built the intent.
         */
        public void startActivityForResult(int requestCode) {
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent_, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent_, requestCode);
                } else {
                    if (context_ instanceof Activity) {
                        ((Activity) context_).startActivityForResult(intent_, requestCode);
                    } else {
                        // A context that is not an Activity cannot receive a result, so the
                        // activity is started plainly and requestCode goes unused.
                        context_.startActivity(intent_);
                    }
                }
            }
        }

        /**
         * Stores the DynamicInfo as a Serializable extra, which loadRichList reads back with
         * getSerializable.
         */
        public TuHaoDetailActivity_.TuHaoDetailActivityBuilder putDynamicInfo(DynamicInfo dynamicInfo) {
            intent_.putExtra(DYNAMIC_INFO_EXTRA, dynamicInfo);
            return this;
        }

    }

}
