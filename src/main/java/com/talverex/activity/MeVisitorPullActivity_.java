/*
 * Concrete subclass of MeVisitorPullActivity that does the wiring its annotations ask for. It
 * reads the four intent extras into the fields, supplies the application instance, looks up every
 * view by id, hooks the title-bar buttons to clearVisitorHistory and close, and then calls
 * loadVisitors. onCreate installs its own view-change notifier around the parent onCreate and then
 * sets the layout. setContentView then notifies onViewChanged, so the views are bound and the
 * extras read before the first request goes out. The nested IntentBuilder starts this activity
 * with those extras from a context or from either fragment type.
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

public final class MeVisitorPullActivity_ extends MeVisitorPullActivity implements HasViews, OnViewChangedListener {

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

    /**
     * Extra keys: IntentBuilder writes and readIntentExtras reads these exact strings, so callers
     * that build raw intents must use the same keys.
     */
    public static final String EXTRA_CNT = "cnt";
    public static final String EXTRA_DYNAMIC_ID = "Dynamicdid";
    public static final String EXTRA_SHOW_TITLE_TYPE = "showTitleType";
    public static final String EXTRA_PHOTO_ID = "photoid";
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listeners registered during injection go to viewHelper; the previous notifier is
        // restored once the parent onCreate returns.
        OnViewChangedNotifier injector = OnViewChangedNotifier.replaceNotifier(viewHelper);
        // Extras are read before the parent onCreate, so titleType and the ids are set before any
        // view work begins.
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(injector);
        // Setting the layout triggers onViewChanged, which binds the views and starts loading.
        setContentView(R.layout.me_visitor_list_pull);
    }

    private void initInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        readIntentExtras();
        app = MyApplication_.getInstance();
    }

    @Override
    public void setContentView(int resId) {
        // Each setContentView variant notifies only after the content is in place, so the lookups
        // in onViewChanged find the new views.
        super.setContentView(resId);
        viewHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.notifyViewChanged((HasViews) this);
    }

    public static MeVisitorPullActivity_.IntentBuilder builder(Context context) {
        return new MeVisitorPullActivity_.IntentBuilder(context);
    }

    public static MeVisitorPullActivity_.IntentBuilder builder(Fragment fragment) {
        return new MeVisitorPullActivity_.IntentBuilder(fragment);
    }

    public static MeVisitorPullActivity_.IntentBuilder builder(android.support.v4.app.Fragment supportFragment) {
        return new MeVisitorPullActivity_.IntentBuilder(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the id is absent from the layout; loadVisitors needs
        // listView, titleView and rightButton to be present.
        titleView = (TextView) hasViews.findViewById(R.id.titile_tv_title);
        headDivider = hasViews.findViewById(R.id.view_inc_head_viewlineid);
        countView = (TextView) hasViews.findViewById(R.id.tv_friend_friend_topleftview);
        headerLayout = (LinearLayout) hasViews.findViewById(R.id.lilay_friend_friend_topview);
        listView = (PullToRefreshListView) hasViews.findViewById(R.id.me_visitor_list);
        centerView = (TextView) hasViews.findViewById(R.id.tv_friend_friend_topcentertview);
        paddingView = hasViews.findViewById(R.id.padding_top_16dp);
        rightButton = (Button) hasViews.findViewById(R.id.titile_bt_right);
        todayView = (TextView) hasViews.findViewById(R.id.tv_friend_friend_toprightview);
        // The right button both fills rightButton and receives the clear-history click; each click
        // hookup is skipped if its view is missing.
        View view1 = hasViews.findViewById(R.id.titile_bt_right);
        if (view1 != null) {
            view1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MeVisitorPullActivity_.this.clearVisitorHistory();
                }
            });
        }
        View view2 = hasViews.findViewById(R.id.titile_bt_left);
        if (view2 != null) {
            view2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MeVisitorPullActivity_.this.close();
                }
            });
        }
        // Runs last, so every field above is bound before the first request.
        loadVisitors();
    }

    private void readIntentExtras() {
        // A missing bundle or key leaves the field at its default of 0, and titleType 0 selects
        // the visitor list.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(EXTRA_CNT)) {
                count = extras_.getInt(EXTRA_CNT);
            }
            if (extras_.containsKey(EXTRA_DYNAMIC_ID)) {
                dynamicId = extras_.getLong(EXTRA_DYNAMIC_ID);
            }
            if (extras_.containsKey(EXTRA_SHOW_TITLE_TYPE)) {
                titleType = extras_.getInt(EXTRA_SHOW_TITLE_TYPE);
            }
            if (extras_.containsKey(EXTRA_PHOTO_ID)) {
                photoId = extras_.getLong(EXTRA_PHOTO_ID);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Replacing the intent re-reads the extras into the fields but does not reload the list.
        super.setIntent(newIntent);
        readIntentExtras();
    }

    public static class IntentBuilder {

        private Context context;
        private final Intent intent;
        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, MeVisitorPullActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            this.fragment = fragment;
            // The fragment must be attached, since its activity becomes the context for the
            // intent.
            context = fragment.getActivity();
            intent = new Intent(context, MeVisitorPullActivity_.class);
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            supportFragment = fragment;
            context = fragment.getActivity();
            intent = new Intent(context, MeVisitorPullActivity_.class);
        }

        public Intent getIntent() {
            return intent;
        }

        /**
         * setFlags replaces any flags set earlier rather than adding to them.
         */
        public MeVisitorPullActivity_.IntentBuilder flags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        public void start() {
            context.startActivity(intent);
        }

        /**
         * Prefers a support fragment, then a platform fragment, then an Activity context, so the
         * result returns to whichever one started it; a non-Activity context falls back to a plain
         * start with no result.
         */
        public void startForResult(int requestCode) {
            if (supportFragment != null) {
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

        public MeVisitorPullActivity_.IntentBuilder count(int cnt) {
            intent.putExtra(EXTRA_CNT, cnt);
            return this;
        }

        public MeVisitorPullActivity_.IntentBuilder dynamicId(long Dynamicdid) {
            intent.putExtra(EXTRA_DYNAMIC_ID, Dynamicdid);
            return this;
        }

        /**
         * Fills the activity's titleType field, which picks the list mode.
         */
        public MeVisitorPullActivity_.IntentBuilder showTitleType(int showTitleType) {
            intent.putExtra(EXTRA_SHOW_TITLE_TYPE, showTitleType);
            return this;
        }

        public MeVisitorPullActivity_.IntentBuilder photoId(long photoid) {
            intent.putExtra(EXTRA_PHOTO_ID, photoid);
            return this;
        }
    }
}
