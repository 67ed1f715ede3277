/*
 * Binds views and listeners for MeiLiPublish1Activity. onCreate installs this instance's
 * OnViewChangedNotifier while the parent onCreate runs, restores the previous notifier, then sets
 * the layout. Every setContentView call notifies onViewChanged, which looks up each view by ID
 * into the parent's fields, attaches click and text listeners that call the parent's handlers, and
 * finally runs initViews. IntentBuilder builds an explicit Intent for this class and starts it
 * from a Context, a framework Fragment or a support Fragment.
 */
package com.talverex.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnebex.talverex.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.ellaria.view.SquareLayout;

public final class MeiLiPublish1Activity_ extends MeiLiPublish1Activity
    implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around bindInjector and super.onCreate, so the listener
        // registration attaches to this instance's injector. Restoring the previous notifier
        // afterwards leaves other instances' registration unaffected.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        bindInjector(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // The layout is set only after the parent's onCreate has pushed the stack entry and
        // registered the receiver. Views, listeners and initViews therefore exist only from this
        // call onward.
        setContentView(R.layout.meili_publish1);
        
    }

    /**
     * Per-instance notifier that holds the listener added in bindInjector and is triggered by each
     * setContentView override.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    private void bindInjector(Bundle savedInstanceState) {
        // Registers this activity with whichever notifier is current, which is the injector
        // because onCreate calls this between the two replaceNotifier calls.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant re-notifies. A later layout change rebinds every field and
        // reruns initViews, which resets titles and disables the submit controls again.
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    public static MeiLiPublish1Activity_ .IntentBuilder intentFor(Context context) {
        return new MeiLiPublish1Activity_ .IntentBuilder(context);
    }

    public static MeiLiPublish1Activity_ .IntentBuilder intentFor(Fragment fragment) {
        return new MeiLiPublish1Activity_ .IntentBuilder(fragment);
    }

    public static MeiLiPublish1Activity_ .IntentBuilder intentFor(android.support.v4.app.Fragment supportFragment) {
        return new MeiLiPublish1Activity_ .IntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // onBackPressed was added in API level 5, so on older levels the back key is routed to it
        // here to show the exit dialog. super.onKeyDown still runs in every case.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if ((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The layout IDs do not follow the field names, so this mapping is the place to update
        // when the layout changes. A missing ID leaves its field null.
        messageParent = ((RelativeLayout) hasViews.findViewById(R.id.rl_message_parent));
        rightButton = ((Button) hasViews.findViewById(R.id.titile_bt_right));
        tipsView5 = ((TextView) hasViews.findViewById(R.id.tv_tuhao_publish_tips5));
        secondImageButton = ((ImageButton) hasViews.findViewById(R.id.ib_tuhao_publish_1));
        nextButton = ((Button) hasViews.findViewById(R.id.btn_tuhao_publish_1_next));
        imagesParent = ((LinearLayout) hasViews.findViewById(R.id.ll_images_parent));
        titleView = ((TextView) hasViews.findViewById(R.id.titile_tv_title));
        passLayout = ((LinearLayout) hasViews.findViewById(R.id.ll_pass1));
        headerLine = hasViews.findViewById(R.id.view_inc_head_viewlineid);
        firstImageButton = ((ImageButton) hasViews.findViewById(R.id.ib_tuhao_publish_0));
        selectedCountView = ((TextView) hasViews.findViewById(R.id.tv_image_selected));
        tipsView4 = ((TextView) hasViews.findViewById(R.id.tv_tuhao_publish_tips4));
        slot0 = ((SquareLayout) hasViews.findViewById(R.id.image_slot_0));
        slot2 = ((SquareLayout) hasViews.findViewById(R.id.image_slot_2));
        slot1 = ((SquareLayout) hasViews.findViewById(R.id.image_slot_1));
        thirdImageButton = ((ImageButton) hasViews.findViewById(R.id.ib_tuhao_publish_2));
        contentEdit = ((EditText) hasViews.findViewById(R.id.et_tuhao_list_view_talktxt));
        // The title-bar right button triggers onSubmitClicked, the left one onBackClicked, and the
        // next button onNextClicked. Each listener is attached only if its view exists in the
        // layout.
        View rightButtonView = hasViews.findViewById(R.id.titile_bt_right);
        if (rightButtonView != null) {
            rightButtonView .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    onSubmitClicked();
                }

            }
            );
        }
        View leftButtonView = hasViews.findViewById(R.id.titile_bt_left);
        if (leftButtonView != null) {
            leftButtonView .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    onBackClicked();
                }

            }
            );
        }
        View nextButtonView = hasViews.findViewById(R.id.btn_tuhao_publish_1_next);
        if (nextButtonView != null) {
            nextButtonView .setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    onNextClicked();
                }

            }
            );
        }
        // Looks up the same view as contentEdit. Only afterTextChanged is forwarded, so
        // onContentTextChanged sees the full text after each edit.
        TextView talkTextView = ((TextView) hasViews.findViewById(R.id.et_tuhao_list_view_talktxt));
        if (talkTextView != null) {
            talkTextView .addTextChangedListener(new TextWatcher() {


                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    onContentTextChanged(editable);
                }

            }
            );
        }
        // Runs last, so initViews can rely on every field being bound and every listener attached.
        initViews();
    }

    /**
     * Holds one Intent targeting MeiLiPublish1Activity_. The fragment constructors take the
     * context from the fragment's activity, and remember the fragment so results can be routed
     * back to it.
     */
    public static class IntentBuilder {

        private final Intent intent;
        private Context context;
        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, MeiLiPublish1Activity_ .class);
        }

        public IntentBuilder(Fragment fragment) {
            this.fragment = fragment;
            context = fragment.getActivity();
            intent = new Intent(context, MeiLiPublish1Activity_ .class);
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            this.supportFragment = fragment;
            context = fragment.getActivity();
            intent = new Intent(context, MeiLiPublish1Activity_ .class);
        }

        public Intent getIntent() {
            return intent;
        }

        public MeiLiPublish1Activity_ .IntentBuilder setFlags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        public void startActivity() {
            context.startActivity(intent);
        }

        /**
         * Starts from the support fragment first, then the framework fragment, so the result
         * reaches that fragment's onActivityResult. Otherwise it starts from an Activity context.
         * A non-Activity context falls back to a plain start and ignores requestCode.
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
