/*
 * Prepares UserInfoActivity for display by reading its launch extras into fields, binding layout
 * views and click handlers, and then calling initData. onCreate reads the extras before
 * super.onCreate runs. The later setContentView fires the notifier, which calls onViewChanged to
 * fill the view fields and wire the clicks. setIntent re-reads the extras. The nested builder
 * writes the same keys into a launch Intent and picks which component receives any result.
 */
package com.talverex.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.ellaria.view.PullToZoomScrollViewEx;

public final class UserInfoActivity_
        extends UserInfoActivity
        implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

    /**
     * Extra keys: "allowget" fills showRewardTip and "richDid" fills targetDid, both in initViews,
     * and the builder writes them under the same keys.
     */
    public final static String EXTRA_ALLOW_GET = "allowget";
    public final static String EXTRA_RICH_DID = "richDid";

    /**
     * This notifier belongs to this instance; each setContentView overload fires it, so
     * onViewChanged runs only once a layout is attached.
     */
    private final OnViewChangedNotifier bindingHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // bindingHelper is made the current notifier while initialize and super.onCreate run, so
        // the listener registered in initialize is attached to it. The previous notifier is
        // restored afterwards, so other objects keep theirs.
        OnViewChangedNotifier previousBindingHelper = OnViewChangedNotifier.replaceNotifier(bindingHelper);
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousBindingHelper);
        // Setting the layout here, after super.onCreate, triggers onViewChanged; the bound fields
        // and the initData call are only ready from this point.
        setContentView(R.layout.user_info);
    }

    private void initialize(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The extras are read before super.onCreate, so showRewardTip and targetDid already hold
        // the launch values while it runs.
        initViews();
        app = MyApplication_.getInstance();
    }

    @Override
    public void setContentView(int resId) {
        super.setContentView(resId);
        bindingHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        bindingHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        bindingHelper.notifyViewChanged(this);
    }

    /**
     * Each entry point returns a fresh builder whose Intent targets UserInfoActivity_.
     */
    public static UserInfoActivityBuilder builder(Context context) {
        return (new UserInfoActivityBuilder(context));
    }

    public static UserInfoActivityBuilder builder(Fragment fragment) {
        return (new UserInfoActivityBuilder(fragment));
    }

    public static UserInfoActivityBuilder builder(android.support.v4.app.Fragment fragment) {
        return (new UserInfoActivityBuilder(fragment));
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // A lookup that misses leaves its field null; unlike the click views below, these
        // assignments are not null-checked.
        this.toolbarView = finder.findViewById(R.id.view_actionbar_top_view);
        this.scrollView = ((PullToZoomScrollViewEx) finder.findViewById(R.id.sv_me_scroll));
        // The same view serves both as moreButton2 and, further down, as the onMoreClicked target.
        this.moreButton2 = ((ImageView) finder.findViewById(R.id.titile_bt_right_jubao));
        this.topBarLayout = ((RelativeLayout) finder.findViewById(R.id.relay_rootview_userinfo));
        this.nicknameText = ((TextView) finder.findViewById(R.id.tv_me_user_info_head_nickname_actionbar));
        View view_titile_bt_left = finder.findViewById(R.id.titile_bt_left);
        if (view_titile_bt_left!= null) {
            view_titile_bt_left.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    UserInfoActivity_.this.onCloseClicked();
                }
            });
        }
        View view_bt_user_info_head_like = finder.findViewById(R.id.bt_user_info_head_like);
        if (view_bt_user_info_head_like!= null) {
            view_bt_user_info_head_like.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    UserInfoActivity_.this.onFollowClicked();
                }
            });
        }
        View view_usertop_titile_bt_left = finder.findViewById(R.id.usertop_titile_bt_left);
        if (view_usertop_titile_bt_left!= null) {
            view_usertop_titile_bt_left.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    UserInfoActivity_.this.onDismissClicked();
                }
            });
        }
        View view_titile_bt_right_jubao = finder.findViewById(R.id.titile_bt_right_jubao);
        if (view_titile_bt_right_jubao!= null) {
            view_titile_bt_right_jubao.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    UserInfoActivity_.this.onMoreClicked();
                }
            });
        }
        // Runs last, so initData sees every bound field and the click listeners already in place.
        initData();
    }

    private void initViews() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // A missing key leaves the field at its current value, so a later intent without that
            // key keeps the earlier value.
            if (extras_.containsKey(EXTRA_ALLOW_GET)) {
                this.showRewardTip = extras_.getBoolean(EXTRA_ALLOW_GET);
            }
            if (extras_.containsKey(EXTRA_RICH_DID)) {
                this.targetDid = extras_.getLong(EXTRA_RICH_DID);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Only the extras are refreshed here; the views are not re-bound and initData does not run
        // again.
        initViews();
    }

    public static class UserInfoActivityBuilder {

        private final Intent intent;
        private Context context;
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public UserInfoActivityBuilder(Context context) {
            this.context = context;
            // The Intent always targets UserInfoActivity_, so initViews reads these extras when
            // the activity launches.
            intent = new Intent(context, UserInfoActivity_.class);
        }

        public UserInfoActivityBuilder(Fragment fragment) {
            this.fragment = fragment;
            // The context comes from the fragment's host activity, and start() launches through
            // it.
            context = fragment.getActivity();
            intent = new Intent(context, UserInfoActivity_.class);
        }

        public UserInfoActivityBuilder(android.support.v4.app.Fragment fragment) {
            supportFragment = fragment;
            context = fragment.getActivity();
            intent = new Intent(context, UserInfoActivity_.class);
        }

        public Intent getIntent() {
            return intent;
        }

        public UserInfoActivityBuilder withFlags(int flag) {
            // setFlags replaces flags rather than adding to them: withFlags(A) followed by
            // withFlags(B) leaves only B.
            intent.setFlags(flag);
            return this;
        }

        public void start() {
            context.startActivity(intent);
        }

        /**
         * The launcher is chosen in this order: support fragment, then framework fragment, then an
         * Activity context, and the result reaches onActivityResult of whichever one started it.
         * Any other context falls back to startActivity, and requestCode is dropped.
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

        public UserInfoActivityBuilder withAllowGet(boolean allowGet) {
            intent.putExtra(EXTRA_ALLOW_GET, allowGet);
            return this;
        }

        public UserInfoActivityBuilder withRichDid(long richDid) {
            intent.putExtra(EXTRA_RICH_DID, richDid);
            return this;
        }

    }

}
