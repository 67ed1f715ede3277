/*
 * Subclass of `TuHaoPublish3Activity` that performs its injection and wiring. During `onCreate` it
 * reads the `publishInfo` extra and the application instance, then sets the layout. Each
 * `setContentView` notifies the registered listener, which is this activity, and `onViewChanged`
 * then binds every view field by id, attaches click and text listeners to the parent's handlers,
 * and finally calls `initViews`. `IntentBuilder` creates intents for this class, carrying the
 * publish info under the same key that `injectExtras` reads.
 */
package com.talverex.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication_;
import com.prinovik.api.dto.DynamicPublishInfo;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.ellaria.view.ScrollListView;

public final class TuHaoPublish3Activity_
    extends TuHaoPublish3Activity
    implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

    /**
     * Holds the same key string that `injectExtras` and `withPublishInfo` use as literals.
     */
    public final static String EXTRA_DYNAMIC_PUBLISH_INFO = "mDynamicPublishInfo";
    /**
     * Per-activity notifier; it becomes the current notifier only for the duration of `onCreate`.
     */
    private final OnViewChangedNotifier _helper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // `replaceNotifier` returns the notifier it replaced, so the previous one can be restored
        // after `super.onCreate` and later registrations are not routed to `_helper`. The
        // `registerOnViewChangedListener` call in `initInjection` goes to `_helper` because
        // `_helper` is current at that moment.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(_helper);
        // Injection happens before `super.onCreate`, so `publishInfo` and `app` are already set
        // when the parent runs its own `onCreate`.
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
        // Runs after the notifier is restored. It triggers `notifyViewChanged`, then
        // `onViewChanged`, then `initViews`, so views exist before the parent touches them.
        setContentView(R.layout.tuhao_publish_view2);
    }

    private void initInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras();
        app = MyApplication_.getInstance();
    }

    /**
     * All three `setContentView` variants notify afterwards, so each content change re-binds
     * fields, adds listeners again and re-runs `initViews`.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        _helper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        _helper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        _helper.notifyViewChanged(this);
    }

    public static TuHaoPublish3Activity_.IntentBuilder builderFor(Context context) {
        return new TuHaoPublish3Activity_.IntentBuilder(context);
    }

    public static TuHaoPublish3Activity_.IntentBuilder builderFor(Fragment fragment) {
        return new TuHaoPublish3Activity_.IntentBuilder(fragment);
    }

    public static TuHaoPublish3Activity_.IntentBuilder builderFor(android.support.v4.app.Fragment supportFragment) {
        return new TuHaoPublish3Activity_.IntentBuilder(supportFragment);
    }

    /**
     * Binds each view field by id, then attaches the handlers: the bottom next button calls
     * `onConfirmClicked`, `tv_to_know` calls `onHelpClicked`, the left title button calls
     * `onBackClicked`, and the right title button calls `onSubmitClicked`. A null check skips any
     * handler whose view is absent from the layout.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        topTipsView = ((TextView) finder.findViewById(R.id.tv_tuhao_publish_view2_tips_top));
        nextButton = ((Button) finder.findViewById(R.id.btn_tuhao_publish_2_next));
        timelenView = ((TextView) finder.findViewById(R.id.tv_timelen));
        newHongbaoCheckBox = ((CheckBox) finder.findViewById(R.id.check_tuhao_publish_view2_new_hongbao));
        diamondCountEdit = ((EditText) finder.findViewById(R.id.et_tuhao_publish_view2_zuanshigeshu));
        rightButton = ((Button) finder.findViewById(R.id.titile_bt_right));
        headLineView = finder.findViewById(R.id.view_inc_head_viewlineid);
        rankingList = ((ScrollListView) finder.findViewById(R.id.scrolllistview_tuhao_publish_view2_paiming));
        rankingTipsView = ((TextView) finder.findViewById(R.id.textview_tuhao_publish_view2_tips_paiming));
        titleView = ((TextView) finder.findViewById(R.id.titile_tv_title));
        hongbaoCountEdit = ((EditText) finder.findViewById(R.id.et_tuhao_publish_view2_hongbaogeshu));
        {
            View view = finder.findViewById(R.id.btn_tuhao_publish_2_next);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        TuHaoPublish3Activity_.this.onConfirmClicked();
                    }

                }
                );
            }
        }
        {
            View view = finder.findViewById(R.id.tv_to_know);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        TuHaoPublish3Activity_.this.onHelpClicked();
                    }

                }
                );
            }
        }
        {
            View view = finder.findViewById(R.id.titile_bt_left);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        TuHaoPublish3Activity_.this.onBackClicked();
                    }

                }
                );
            }
        }
        {
            View view = finder.findViewById(R.id.titile_bt_right);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        TuHaoPublish3Activity_.this.onSubmitClicked();
                    }

                }
                );
            }
        }
        {
            // Only `afterTextChanged` is forwarded, so the parent sees the final text of each
            // edit; the other two callbacks are empty.
            TextView view = ((TextView) finder.findViewById(R.id.et_tuhao_publish_view2_hongbaogeshu));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void afterTextChanged(Editable arg0) {
                        TuHaoPublish3Activity_.this.onHongbaoCountChanged(arg0);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                }
                );
            }
        }
        {
            TextView view = ((TextView) finder.findViewById(R.id.et_tuhao_publish_view2_zuanshigeshu));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void afterTextChanged(Editable arg0) {
                        TuHaoPublish3Activity_.this.onDiamondCountChanged(arg0);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                }
                );
            }
        }
        // Called last so that every field above is assigned before `initViews` and the text
        // handlers use them.
        initViews();
    }

    /**
     * Leaves `publishInfo` unchanged when the intent has no extras or lacks the key.
     */
    private void injectExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("mDynamicPublishInfo")) {
                publishInfo = ((DynamicPublishInfo) extras_.getSerializable("mDynamicPublishInfo"));
            }
        }
    }

    /**
     * Re-reads the extras so that `publishInfo` follows an intent replaced after creation.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras();
    }

    /**
     * Chains `withPublishInfo` and `setFlags`, then launches with `start` or `startForResult`.
     */
    public static class IntentBuilder {

        private final Intent intent;
        private Context context;
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super();
            this.context = context;
            intent = new Intent(context, TuHaoPublish3Activity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            super();
            this.fragment = fragment;
            // Both fragment constructors take the context from the fragment's activity.
            context = fragment.getActivity();
            intent = new Intent(context, TuHaoPublish3Activity_.class);
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super();
            supportFragment = fragment;
            context = fragment.getActivity();
            intent = new Intent(context, TuHaoPublish3Activity_.class);
        }

        public Intent getIntent() {
            return intent;
        }

        /**
         * Replaces every flag already on the intent instead of adding to them.
         */
        public TuHaoPublish3Activity_.IntentBuilder setFlags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        /**
         * Starts from the stored context even when the builder was made from a fragment.
         */
        public void start() {
            context.startActivity(intent);
        }

        /**
         * Chooses the launcher in this order: support fragment, then platform fragment, then an
         * `Activity` context. Any other context falls back to a plain start with no result
         * delivered.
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

        /**
         * Stores the info under the key that `injectExtras` reads on the receiving side.
         */
        public TuHaoPublish3Activity_.IntentBuilder withPublishInfo(DynamicPublishInfo publishInfo) {
            intent.putExtra("mDynamicPublishInfo", publishInfo);
            return this;
        }

    }

}
