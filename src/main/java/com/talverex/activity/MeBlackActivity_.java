/*
 * Sets up the screen for the me_black_list layout by binding its pull-to-refresh list, title text,
 * empty-state text and back button into fields of MeBlackActivity, then running that class's
 * initViews. Binding depends on call order. onCreate makes this instance's notifier current,
 * registers itself and sets the application field, then lets the parent onCreate run. It then
 * restores the previous notifier, and only after that sets the layout, whose setContentView fires
 * onViewChanged. The nested IntentBuilder builds the Intent that targets this class and starts it
 * from a context, a platform fragment or a support fragment.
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

public final class MeBlackActivity_
    extends MeBlackActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

    /**
     * Notifier owned by this instance; every setContentView overload calls it, so onViewChanged
     * rebinds the fields whenever the content view is replaced.
     */
    private final OnViewChangedNotifier bindingHelper = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // Making bindingHelper current first is what makes the static registration in
        // initInjection land on it; without this swap onViewChanged would never be called and the
        // view fields would stay null.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(bindingHelper);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back whichever notifier was current before, so the swap lasts only for this
        // onCreate.
        OnViewChangedNotifier.replaceNotifier(previousHelper);
        // Set after super.onCreate, so views are bound and initViews runs only once the parent's
        // onCreate has finished.
        setContentView(R.layout.me_black_list);
    }

    private void initInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Fills the inherited application field from the MyApplication_ singleton before the
        // parent onCreate runs, so it is already available there.
        application = MyApplication_.getInstance();
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        bindingHelper.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        bindingHelper.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        bindingHelper.notifyViewChanged(this);
    }

    public static com.talverex.activity.MeBlackActivity_.IntentBuilder intentFor(Context context) {
        return new com.talverex.activity.MeBlackActivity_.IntentBuilder(context);
    }

    public static com.talverex.activity.MeBlackActivity_.IntentBuilder intentFor(android.app.Fragment fragment) {
        return new com.talverex.activity.MeBlackActivity_.IntentBuilder(fragment);
    }

    public static com.talverex.activity.MeBlackActivity_.IntentBuilder intentFor(android.support.v4.app.Fragment fragment) {
        return new com.talverex.activity.MeBlackActivity_.IntentBuilder(fragment);
    }

    /**
     * Runs through bindingHelper after each setContentView; the casts expect a
     * PullToRefreshListView and TextViews under these ids, and an id absent from the layout leaves
     * its field null.
     */
    public void onViewChanged(HasViews ctx) {
        listView = ((PullToRefreshListView)ctx.findViewById(R.id.me_black_list));
        titleView = ((TextView)ctx.findViewById(R.id.titile_tv_title));
        emptyView2 = ((TextView)ctx.findViewById(R.id.tv_me_black_list_kong));
        View backButton = ctx.findViewById(R.id.titile_bt_left);
        // The back handler is attached only when the layout contains that button, so a layout
        // without it still binds.
        if (backButton!= null) {
            backButton.setOnClickListener(new android.view.View.OnClickListener() {


                public void onClick(View view) {
                    exit();
                }

            }
            );
        }
        // Runs last so initViews sees every field above already assigned.
        initViews();
    }

    /**
     * Holds the launch source and an Intent aimed at this class; context is set by every
     * constructor, while fragment or supportFragment is set only by its own constructor.
     */
    public static class IntentBuilder {

        private Context context;
        private Fragment fragment;
        private final Intent intent;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            this.context = context;
            intent = (new Intent(context, (com.talverex.activity.MeBlackActivity_.class)));
        }

        public IntentBuilder(Fragment fragment) {
            this.fragment = fragment;
            // The fragment should be attached, since its host activity supplies the context the
            // Intent is built from.
            context = fragment.getActivity();
            intent = (new Intent(context, (com.talverex.activity.MeBlackActivity_.class)));
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            supportFragment = fragment;
            context = fragment.getActivity();
            intent = (new Intent(context, (com.talverex.activity.MeBlackActivity_.class)));
        }

        public Intent getIntent() {
            return intent;
        }

        public com.talverex.activity.MeBlackActivity_.IntentBuilder addFlags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        public void start() {
            context.startActivity(intent);
        }

        /**
         * Results go to the support fragment first, then the platform fragment, then an Activity
         * context; for example, a builder made from an Application context falls through to
         * startActivity, and nothing comes back for requestCode.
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
