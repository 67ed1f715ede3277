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
import android.widget.EditText;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication_;

import java.io.Serializable;
import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.ellaria.view.ScrollListView;

public final class MeiLiPublish3Activity_
    extends MeiLiPublish3Activity
    implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

    /**
     * The value accepted by this Activity for the extras passed via
     * MeiLiPublish3Activity_#intentBuilder()
     */
    public final static String EXTRA_IMGS = "imgs";
    /**
     * The value accepted by this Activity for the extras passed via
     * MeiLiPublish3Activity_#intentBuilder()
     */
    public final static String EXTRA_CONTENT = "content";
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public MeiLiPublish3Activity_() {
        ;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The class-wide notifier is swapped for this activity's own while init_ and
        // super.onCreate run, so listeners registered there go to this instance; the previous one
        // is restored afterwards.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        // init_ runs before super.onCreate, so the Intent extras and app are already set when the
        // base class's onCreate code executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // Views are looked up only after the layout is set; the setContentView overrides then call
        // onViewChanged to bind fields and listeners.
        setContentView(R.layout.meili_publish3);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Reads the Intent extras into text and imagePaths despite the name; with no extras both
        // fields keep their previous values.
        refreshAmountState();
        app = MyApplication_.getInstance();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies the listener, so view fields are rebound whenever
        // the content view is replaced.
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    public static MeiLiPublish3Builder intentBuilder(Context context) {
        return new MeiLiPublish3Builder(context);
    }

    public static MeiLiPublish3Builder intentBuilder(Fragment fragment) {
        return new MeiLiPublish3Builder(fragment);
    }

    public static MeiLiPublish3Builder intentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new MeiLiPublish3Builder(supportFragment);
    }

    /**
     * Binds view fields and click or text listeners; initViews runs last, so it can rely on every
     * field bound here. A missing view leaves its field null and skips its listener.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        amountLabel = (TextView) hasViews.findViewById(R.id.tv_meili_publish_view3_jinbigeshu);
        descriptionView = (TextView) hasViews.findViewById(R.id.textview_meili_publish_view3_tips_paiming);
        balanceView = (TextView) hasViews.findViewById(R.id.textview_meili_publish_view3_current_ledian);
        candidateList = (ScrollListView) hasViews.findViewById(R.id.scrolllistview_meili_publish_view3_paiming);
        confirmButton = (Button) hasViews.findViewById(R.id.btn_meili_publish_3_next);
        durationView = (TextView) hasViews.findViewById(R.id.tv_timelen);
        amountUnitLabel = (TextView) hasViews.findViewById(R.id.tv_meili_publish_view3_ge);
        divider = hasViews.findViewById(R.id.view_inc_head_viewlineid);
        errorView = (TextView) hasViews.findViewById(R.id.tv_meili_publish_view3_tips_top);
        titleView = (TextView) hasViews.findViewById(R.id.titile_tv_title);
        amountEdit = (EditText) hasViews.findViewById(R.id.et_meili_publish_view3_ledianshu);
        hintView = (TextView) hasViews.findViewById(R.id.tv_to_know);
        publishButton = (Button) hasViews.findViewById(R.id.titile_bt_right);
        {
            View view = hasViews.findViewById(R.id.titile_bt_right);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MeiLiPublish3Activity_.this.onPublishClicked();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.titile_bt_left);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MeiLiPublish3Activity_.this.onCloseClicked();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.tv_to_know);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MeiLiPublish3Activity_.this.onRuleClicked();
                    }
                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.btn_meili_publish_3_next);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MeiLiPublish3Activity_.this.onConfirmClicked();
                    }
                }
                );
            }
        }
        {
            // Listens to the same view as amountEdit; only afterTextChanged forwards, so
            // onAmountChanged sees the final text once per edit.
            TextView view = ((TextView) hasViews.findViewById(R.id.et_meili_publish_view3_ledianshu));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void afterTextChanged(Editable editable) {
                        MeiLiPublish3Activity_.this.onAmountChanged(editable);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    }
                }
                );
            }
        }
        initViews();
    }

    private void refreshAmountState() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ == null) {
            return ;
        }
        if (extras_.containsKey(EXTRA_CONTENT)) {
            text = ((String) extras_.getString(EXTRA_CONTENT));
        }
        if (extras_.containsKey(EXTRA_IMGS)) {
            // The list comes back as a Serializable and is cast unchecked; a non-List value under
            // "imgs" throws ClassCastException here.
            imagePaths = ((List<String> ) extras_.getSerializable(EXTRA_IMGS));
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Replacing the Intent re-reads the extras, so text and imagePaths follow the newest
        // Intent.
        refreshAmountState();
    }

    public static class MeiLiPublish3Builder {

        private Context context;
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;
        private final Intent intent;

        public MeiLiPublish3Builder(Context context) {
            this.context = context;
            intent = new Intent(context, MeiLiPublish3Activity_.class);
        }

        /**
         * Context is the fragment's activity; a detached fragment gives a null context here.
         */
        public MeiLiPublish3Builder(Fragment fragment) {
            this.fragment = fragment;
            context = fragment.getActivity();
            intent = new Intent(context, MeiLiPublish3Activity_.class);
        }

        public MeiLiPublish3Builder(android.support.v4.app.Fragment supportFragment) {
            this.supportFragment = supportFragment;
            context = supportFragment.getActivity();
            intent = new Intent(context, MeiLiPublish3Activity_.class);
        }

        public Intent get() {
            return intent;
        }

        public MeiLiPublish3Builder setFlags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        public void start() {
            context.startActivity(intent);
        }

        /**
         * The result is routed to the first caller present: support fragment, then framework
         * fragment, then an Activity context. A plain Context cannot receive a result, so it only
         * starts the activity and the request code is dropped.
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
         * Set the value pass to the Activity's field via the Intent extra
         * EXTRA_CONTENT
         */
        public MeiLiPublish3Activity_.MeiLiPublish3Builder withContent(String content_) {
            // The literal key must stay equal to EXTRA_CONTENT, which refreshAmountState reads.
            intent.putExtra("content", content_);
            return this;
        }

        /**
         * Set the value pass to the Activity's field via the Intent extra
         * EXTRA_IMGS
         */
        public MeiLiPublish3Activity_.MeiLiPublish3Builder withImgs(List<String> imgs_) {
            // Stored as Serializable, so the passed list must be serializable to survive the
            // Intent.
            intent.putExtra("imgs", ((Serializable) imgs_));
            return this;
        }

    }

}
