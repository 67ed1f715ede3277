/*
 * Binds the record list screen's views and starts the screen through a small intent builder.
 * During onCreate a private notifier is installed, this object registers with it, and the previous
 * notifier is put back, so a later setContentView call fires onViewChanged on this activity.
 * onViewChanged looks up the title, the pull-to-refresh list and the back button, then calls
 * initViews once those fields are set. The static intent methods return a builder that records the
 * launching context or fragment, so startActivityForResult can send the result back to the caller
 * that launched the screen.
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

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TuHaoRecordListActivity_
    extends TuHaoRecordListActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

    /**
     * Collects the listeners registered during onCreate; each setContentView overload notifies it
     * once the content view is in place.
     */
    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, so it can be put back after
        // super.onCreate; registrations made in between go to helper.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(helper);
        // Runs before super.onCreate, so app is already set while the superclass's onCreate runs.
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
        // Called after the previous notifier is restored. This call is what triggers
        // onViewChanged, so the view fields stay null until here.
        setContentView(R.layout.tuhao_record_listview);
    }

    private void initFromBundle(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MyApplication_.getInstance();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        helper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        helper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        helper.notifyViewChanged(this);
    }

    public static TuHaoRecordListIntentBuilder intent(Context context) {
        return new TuHaoRecordListIntentBuilder(context);
    }

    public static TuHaoRecordListIntentBuilder intent(android.app.Fragment supportFragment) {
        return new TuHaoRecordListIntentBuilder(supportFragment);
    }

    public static TuHaoRecordListIntentBuilder intent(android.support.v4.app.Fragment fragment) {
        return new TuHaoRecordListIntentBuilder(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null when the layout lacks an id, and the casts pass null through,
        // so these fields may stay null.
        titleView = ((TextView) hasViews.findViewById(R.id.titile_tv_title));
        listView = ((PullToRefreshListView) hasViews.findViewById(R.id.pull_rich_record_list));
        View view = hasViews.findViewById(R.id.titile_bt_left);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TuHaoRecordListActivity_.this.onBackClicked();
                }

            }
            );
        }
        // Called last so it sees every field bound above.
        initViews();
    }

    public static class TuHaoRecordListIntentBuilder {

        private final Intent intent;
        private Context context;
        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public TuHaoRecordListIntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, TuHaoRecordListActivity_.class);
        }

        public TuHaoRecordListIntentBuilder(Fragment fragment) {
            this.fragment = fragment;
            context = fragment.getActivity();
            intent = new Intent(context, TuHaoRecordListActivity_.class);
        }

        public TuHaoRecordListIntentBuilder(android.support.v4.app.Fragment fragment) {
            supportFragment = fragment;
            context = fragment.getActivity();
            intent = new Intent(context, TuHaoRecordListActivity_.class);
        }

        public Intent getIntent() {
            return intent;
        }

        public TuHaoRecordListIntentBuilder setFlags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        /**
         * Starts the screen with the stored context and no request code, so no result comes back.
         */
        public void startActivity() {
            context.startActivity(intent);
        }

        /**
         * Picks the launcher in priority order: support fragment, then platform fragment, then an
         * Activity context. For example, a builder made from a plain application Context falls to
         * the last branch and starts the screen with no result delivered.
         */
        public void startActivityForResult(int requestCode) {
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
