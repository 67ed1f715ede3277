/*
 * Wires DynamicCommentListMessageActivity's annotated members at runtime and adds a builder for
 * launching it. On create it reads the type extra and then sets the layout. Each setContentView
 * overload fires the instance's notifier, whose listener binds the pager and tab group, attaches
 * the back listener, and calls initViews. The nested builder makes explicit Intents for this class
 * with an optional type string.
 */
package com.talverex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.galnebex.talverex.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DynamicCommentListMessageActivity_
    extends DynamicCommentListMessageActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

    /**
     * Per-instance notifier that receives the listener registered in initFromBundle while it is
     * the current notifier.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    /**
     * Key of the type extra; the same literal is used by readTypeExtra and withType.
     */
    public final static String EXTRA_TYPE = "type";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current only for the registration and the base onCreate,
        // then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        // Reads type before super.onCreate, so the extra is available before initViews runs.
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged and therefore initViews; this happens after
        // the notifier is restored.
        setContentView(R.layout.dynamic_comment_list_message);
    }

    private void initFromBundle(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readTypeExtra();
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    public static DynamicCommentListMessageIntentBuilder builder(Context context) {
        return new DynamicCommentListMessageIntentBuilder(context);
    }

    public static DynamicCommentListMessageIntentBuilder builder(Fragment supportFragment) {
        return new DynamicCommentListMessageIntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5 the platform does not route the back key to onBackPressed, so it is
        // done here for the first key-down only. Repeat events are ignored.
        if (SdkVersionHelper.getSdkInt() < 5) {
            switch (keyCode) {
                case  KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount() == 0) {
                        this.onBackPressed();
                    }
                    break;
            }
        }
        // The event is still passed to the superclass in every case.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These lookups must complete before initViews, which calls methods on both fields.
        viewPager = ((ViewPager) hasViews.findViewById(R.id.vp_comment_list_mess));
        tabGroup = ((RadioGroup) hasViews.findViewById(R.id.rgbtn_dynamic_comment_list_mess_all));
        {
            View view = hasViews.findViewById(R.id.titile_bt_left);
            // A missing back view gets no listener, and no error is raised.
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onBackClicked();
                    }

                }
                )
                ;
            }
        }
        // Called last, after both fields and the listener are set.
        initViews();
    }

    private void readTypeExtra() {
        // With no extras or no type key, type keeps its previous value, which is null on a fresh
        // instance, so the first page is shown.
        Bundle args_ = getIntent().getExtras();
        if (args_!= null) {
            if (args_.containsKey("type")) {
                type = args_.getString("type");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads type when the intent is replaced; the page shown is not changed here.
        super.setIntent(newIntent);
        readTypeExtra();
    }

    public static class DynamicCommentListMessageIntentBuilder {

        private Fragment fragment;
        private Context context;
        private final Intent intent;

        public DynamicCommentListMessageIntentBuilder(Context context) {
            super();
            this.context = context;
            intent = new Intent(context, DynamicCommentListMessageActivity_.class);
        }

        public DynamicCommentListMessageIntentBuilder(Fragment fragment) {
            super();
            this.fragment = fragment;
            // The context comes from the fragment's host activity, and the fragment is kept for
            // startForResult.
            context = fragment.getActivity();
            intent = new Intent(context, DynamicCommentListMessageActivity_.class);
        }

        public Intent get() {
            return intent;
        }

        public DynamicCommentListMessageActivity_.DynamicCommentListMessageIntentBuilder setFlags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        public void start() {
            context.startActivity(intent);
        }

        /**
         * The result goes to the fragment when there is one, otherwise to an Activity context.
         * Other contexts get a plain start with no result.
         */
        public void startForResult(int requestCode) {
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

        public DynamicCommentListMessageActivity_.DynamicCommentListMessageIntentBuilder withType(String type) {
            // initViews treats the value "gift", in any case, as a request for the gift page.
            intent.putExtra("type", type);
            return this;
        }

    }

}
