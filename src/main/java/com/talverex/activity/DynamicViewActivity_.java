/*
 * Subclass that the activity runs as, which wires up the annotations on the parent. onCreate
 * installs its own view notifier, injects intent extras and the application, runs the parent's
 * onCreate, then calls setContentView. Each setContentView override fires onViewChanged, which
 * looks up the views by id, attaches the click listeners and finally calls initViews.
 * IntentBuilder creates launch intents for this class and puts extras under the same keys
 * injectExtras reads.
 */
package com.talverex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication_;
import com.prinovik.api.dto.User;

/**
 * Intents must target this class rather than DynamicViewActivity, or none of the injection below
 * takes place.
 */
public final class DynamicViewActivity_
  extends DynamicViewActivity
  implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

    /**
     * These keys must match the ones read in injectExtras. The notReply field is stored under the
     * lowercase key "notreply".
     */
    public final static String EXTRA_RELATION = "relation";
    public final static String EXTRA_USER_INFO = "userInfo";
    public final static String EXTRA_NOT_REPLY = "notreply";

    /**
     * Collects the listeners registered while it is the current notifier, here this activity
     * itself.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier viewHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // viewHelper becomes the current notifier only while fields are injected, so
        // registerOnViewChangedListener registers this activity with it. The previous notifier is
        // restored afterwards.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewHelper);
        // Extras and the application are injected before the parent's onCreate, so userInfo,
        // relation and myApplication are already set there.
        injectFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here fires onViewChanged and thus initViews. By then the parent's onCreate has
        // created apiClient and the loading dialog.
        setContentView(R.layout.dynamic_visit_listview);
    }

    private void injectFields(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        injectExtras();
        myApplication = MyApplication_.getInstance();
    }

    /**
     * Like {@link Activity#setContentView(int)} but notifies the view-changed
     * listeners after inflating the view. This allows injection of the
     * inflated views before anything else gets a chance.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewHelper.notifyViewChanged(( org.androidannotations.api.view.HasViews ) this);
    }


    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        // Like the other two overloads, it notifies the listeners so views are injected right
        // after the content is set.
        super.setContentView(view, layoutParams);
        viewHelper.notifyViewChanged(( org.androidannotations.api.view.HasViews ) this);
    }

    /**
     * Like {@link Activity#setContentView(View)} but notifies the view-changed
     * listeners after setting the view. This allows injection of the
     * views before anything else gets a chance.
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.notifyViewChanged(( org.androidannotations.api.view.HasViews ) this);
    }

    /**
     * Starting point for building a launch intent from a Context or, in the overload below, from a
     * support Fragment.
     */
    public static DynamicViewActivity_.IntentBuilder createBuilder(Context context) {
        return new DynamicViewActivity_.IntentBuilder(context);
    }

    public static DynamicViewActivity_.IntentBuilder createBuilder(Fragment fragment) {
        return new DynamicViewActivity_.IntentBuilder(fragment);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // Both bottom buttons are bound from the same ids that get click listeners below. The
        // listeners are only attached when the view exists in the layout.
        chatButton = (Button) hasViews.findViewById(R.id.imbtn_dynamic_visit_listview_other_left);
        meBottomBar = (RelativeLayout) hasViews.findViewById(R.id.relay_dynamic_visit_listview_bottom_me);
        meRightButton = (ImageButton) hasViews.findViewById(R.id.imbtn_dynamic_visit_listview_me_right);
        followButton = (Button) hasViews.findViewById(R.id.imbtn_dynamic_visit_listview_other_right);
        refreshListView = ((PullToRefreshListView) hasViews.findViewById(R.id.listview_new_comment_dynamic));
        otherBottomBar = (RelativeLayout) hasViews.findViewById(R.id.relay_dynamic_visit_listview_bottom_other);
        { View view = hasViews.findViewById(R.id.imbtn_dynamic_visit_listview_me_mid);
            if (view!= null) {
                view.setOnClickListener(new MeMidClickListener( this ));
            }
        }
        { View view = hasViews.findViewById(R.id.imbtn_dynamic_visit_listview_other_right);
            if (view!= null) {
                view.setOnClickListener(new OtherRightClickListener( this ));
            }
        }
        { View view = hasViews.findViewById(R.id.imbtn_dynamic_visit_listview_other_left);
            if (view!= null) {
                view.setOnClickListener(new OtherLeftClickListener( this ));
            }
        }
        { View view = hasViews.findViewById(R.id.imbtn_dynamic_visit_listview_me_left);
            if (view!= null) {
                view.setOnClickListener(new MeLeftClickListener( this ));
            }
        }
        { View view = hasViews.findViewById(R.id.titile_bt_left);
            if (view!= null) {
                view.setOnClickListener(new TitleLeftClickListener( this ));
            }
        }
        { View view = hasViews.findViewById(R.id.imbtn_dynamic_visit_listview_me_right);
            if (view!= null) {
                view.setOnClickListener(new MeRightClickListener( this ));
            }
        }
        // Runs last, so every view field above is set before initViews uses them.
        initViews();
    }

    private void injectExtras() {
        // Only keys present in the extras overwrite fields. A missing key, or no extras at all,
        // leaves the field at its current value, which is null or 0 on first creation.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("relation")) {
                relation = ((String) extras_.getString("relation"));
            }
            if (extras_.containsKey("userInfo")) {
                userInfo = ((User) extras_.getSerializable("userInfo"));
            }
            if (extras_.containsKey("notreply")) {
                notReply = ((int) extras_.getInt("notreply"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras into the fields, but views built from the old values are not
        // refreshed here.
        super.setIntent(newIntent);
        injectExtras();
    }

    public static class IntentBuilder {

        private Context context;
        private final Intent intent;
        private Fragment fragment;

        public IntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, DynamicViewActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            this.fragment = fragment;
            // Uses the fragment's host activity as the context for the intent.
            context = fragment.getActivity();
            intent = new Intent(context, DynamicViewActivity_.class);
        }

        public Intent getIntent() {
            return intent;
        }

        public DynamicViewActivity_.IntentBuilder setFlags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        public void start() {
            context.startActivity(intent);
        }

        public void startForResult(int requestCode) {
            // A fragment receives the result itself. Otherwise an Activity context starts for a
            // result, and any other context starts the intent without one.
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

        public DynamicViewActivity_.IntentBuilder setRelation(String relation) {
            // Stored under "relation", the key injectExtras reads.
            intent.putExtra("relation", relation);
            return this;
        }

        public DynamicViewActivity_.IntentBuilder setUserInfo(User userInfo) {
            // User is put as a Serializable extra, matching the getSerializable call in
            // injectExtras.
            intent.putExtra("userInfo", userInfo);
            return this;
        }

        public DynamicViewActivity_.IntentBuilder setNotReply(int notReply) {
            // Stored under "notreply", the lowercase key injectExtras reads into notReply.
            intent.putExtra("notreply", notReply);
            return this;
        }

    }

}
