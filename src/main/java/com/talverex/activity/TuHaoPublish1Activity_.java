/*
 * Subclass of TuHaoPublish1Activity that does its setup. In onCreate it registers itself for
 * view-change callbacks, then inflates tuhao_publish_view1. That inflation triggers onViewChanged,
 * which fills every view field and connects the title buttons, the next button and the message
 * watcher to the base class handlers before calling initViews. The nested builder makes an
 * explicit intent for this class and starts it from a context or a fragment. onKeyDown sends the
 * back key to onBackPressed on very old SDKs.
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
import android.view.ViewGroup;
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

public final class TuHaoPublish1Activity_
    extends TuHaoPublish1Activity
    implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

    /**
     * Holds the listeners registered during onCreate and notifies them each time a setContentView
     * overload runs.
     */
    private final OnViewChangedNotifier injector_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // With injector_ current, the registration in initFromBundle is recorded on this
        // activity's notifier.
        OnViewChangedNotifier previousState = OnViewChangedNotifier.replaceNotifier(injector_);
        initFromBundle(savedInstanceState);
        // The base onCreate pushes onto ActivityStack and registers the image receiver while
        // injector_ is still current.
        super.onCreate(savedInstanceState);
        // Restores the previous notifier so later registrations elsewhere do not land on
        // injector_.
        OnViewChangedNotifier.replaceNotifier(previousState);
        // Inflating here fires notifyViewChanged, which runs onViewChanged and then initViews.
        setContentView(R.layout.tuhao_publish_view1);
    }

    private void initFromBundle(Bundle savedInstanceState) {
        {
            OnViewChangedNotifier.registerOnViewChangedListener(this);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifying after the super call means the inflated views exist when onViewChanged looks
        // them up.
        super.setContentView(layoutResID);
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

    public static TuHaoPublish1Activity_.TuHaoPublish1ActivityBuilder intentBuilder(Context context) {
        return new TuHaoPublish1Activity_.TuHaoPublish1ActivityBuilder(context);
    }

    public static TuHaoPublish1Activity_.TuHaoPublish1ActivityBuilder intentBuilder(Fragment fragment) {
        return new TuHaoPublish1Activity_.TuHaoPublish1ActivityBuilder(fragment);
    }

    public static TuHaoPublish1Activity_.TuHaoPublish1ActivityBuilder intentBuilder(android.support.v4.app.Fragment fragment) {
        return new TuHaoPublish1Activity_.TuHaoPublish1ActivityBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only SDK levels below 5 lack onBackPressed, so there the first back key press is turned
        // into an onBackPressed call. The event still goes on to super.onKeyDown.
        if ((SdkVersionHelper.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews provider) {
        // Fills every @ViewById field of the base class; a view missing from the layout leaves its
        // field null.
        headerLine = ((View) provider.findViewById(R.id.view_inc_head_viewlineid));
        imageSlot1 = ((SquareLayout) provider.findViewById(R.id.image_slot_1));
        imageButton0 = ((ImageButton) provider.findViewById(R.id.ib_tuhao_publish_0));
        imageSlot0 = ((SquareLayout) provider.findViewById(R.id.image_slot_0));
        selectedCountView = ((TextView) provider.findViewById(R.id.tv_image_selected));
        // nextButton is the right title button, which also receives the onPublishClick listener
        // below.
        nextButton = ((Button) provider.findViewById(R.id.titile_bt_right));
        imageButton1 = ((ImageButton) provider.findViewById(R.id.ib_tuhao_publish_1));
        tipsTextView5 = ((TextView) provider.findViewById(R.id.tv_tuhao_publish_tips5));
        imageButton2 = ((ImageButton) provider.findViewById(R.id.ib_tuhao_publish_2));
        talkEditText = ((EditText) provider.findViewById(R.id.et_tuhao_list_view_talktxt));
        imagesParent = ((LinearLayout) provider.findViewById(R.id.ll_images_parent));
        imageSlot2 = ((SquareLayout) provider.findViewById(R.id.image_slot_2));
        messageParent = ((RelativeLayout) provider.findViewById(R.id.rl_message_parent));
        titleTextView = ((TextView) provider.findViewById(R.id.titile_tv_title));
        tipsTextView4 = ((TextView) provider.findViewById(R.id.tv_tuhao_publish_tips4));
        nextStepButton = ((Button) provider.findViewById(R.id.btn_tuhao_publish_1_next));
        pass1Layout = ((LinearLayout) provider.findViewById(R.id.ll_pass1));
        {
            // Each listener is attached only if its view exists in the layout.
            View view = provider.findViewById(R.id.titile_bt_left);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        TuHaoPublish1Activity_.this.onBackClick();
                    }

                }
                );
            }
        }
        {
            View view = provider.findViewById(R.id.titile_bt_right);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // Both the title button and btn_tuhao_publish_1_next end in
                        // gotoPublishStep, through onPublishClick and onNextStepClick.
                        TuHaoPublish1Activity_.this.onPublishClick();
                    }

                }
                );
            }
        }
        {
            View view = provider.findViewById(R.id.btn_tuhao_publish_1_next);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        TuHaoPublish1Activity_.this.onNextStepClick();
                    }

                }
                );
            }
        }
        {
            // Only afterTextChanged is forwarded, and it is forwarded on each edit, so
            // onTalkChanged sees the final text after every change.
            TextView view = ((TextView) provider.findViewById(R.id.et_tuhao_list_view_talktxt));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void afterTextChanged(Editable s) {
                        TuHaoPublish1Activity_.this.onTalkChanged(s);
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
        // Runs last, once every field is set and every listener is attached, since initViews uses
        // those views.
        initViews();
    }

    /**
     * Builds an explicit intent for TuHaoPublish1Activity_ and starts it from a context or a
     * fragment.
     */
    public static class TuHaoPublish1ActivityBuilder {

        private Context context_;
        private final Intent intent_;
        private android.support.v4.app.Fragment supportFragment_;
        private Fragment fragment_;

        public TuHaoPublish1ActivityBuilder(Context context) {
            context_ = context;
            intent_ = new Intent(context, TuHaoPublish1Activity_.class);
        }

        public TuHaoPublish1ActivityBuilder(android.support.v4.app.Fragment fragment) {
            supportFragment_ = fragment;
            // The fragment's activity becomes the context, so the fragment must be attached when
            // the builder is created.
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, TuHaoPublish1Activity_.class);
        }

        public TuHaoPublish1ActivityBuilder(Fragment fragment) {
            fragment_ = fragment;
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, TuHaoPublish1Activity_.class);
        }

        public Intent getIntent() {
            return intent_;
        }

        public TuHaoPublish1Activity_.TuHaoPublish1ActivityBuilder setFlags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void startActivity() {
            context_.startActivity(intent_);
        }

        /**
         * Delivery preference is the support fragment first, then the framework fragment, then an
         * Activity context; any other context starts the activity without a result.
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
                        context_.startActivity(intent_);
                    }
                }
            }
        }

    }

}
