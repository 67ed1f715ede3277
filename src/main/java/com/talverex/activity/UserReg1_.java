/*
 * Concrete activity behind UserReg1 that fills its annotated fields: it reads the code and u
 * extras, injects the application instance, looks up the views by id once a layout is set,
 * attaches click handlers and then calls initViews. A temporary OnViewChangedNotifier is installed
 * around super.onCreate, so the listener registered during injection attaches to this activity's
 * holder. Every setContentView overload notifies that holder. IntentBuilder assembles the Intent
 * that starts this activity with those extras.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication_;
import com.prinovik.api.dto.User;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserReg1_
    extends UserReg1
    implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

    /**
     * The extra keys read by readExtras and written by IntentBuilder; UserReg1 and UserReg2 use
     * the same u and code keys in their argument maps.
     */
    public final static String EXTRA_CODE = "code";
    public final static String EXTRA_USER = "u";
    /**
     * Collects onViewChanged listeners and is notified after every setContentView.
     */
    private final OnViewChangedNotifier viewHolder = new OnViewChangedNotifier();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is swapped out so that the registration in initInjection lands in
        // viewHolder; it is restored after super.onCreate.
        OnViewChangedNotifier old = OnViewChangedNotifier.replaceNotifier(viewHolder);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(old);
        // Setting the layout after super.onCreate means the extras are read and initData has run
        // before the views are bound and initViews is called.
        setContentView(R.layout.user_reg_1);
    }

    /**
     * 初始化变量
     */
    private void initInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
        application7 = MyApplication_.getInstance();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewHolder.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHolder.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHolder.notifyViewChanged(this);
    }

    /**
     * Each factory returns a new IntentBuilder for this class. The fragment variants also let
     * startForResult deliver the result to that fragment.
     */
    public static UserReg1_.IntentBuilder builder(android.content.Context context) {
        return new UserReg1_.IntentBuilder(context);
    }

    public static UserReg1_.IntentBuilder builder(android.app.Fragment supportFragment) {
        return new UserReg1_.IntentBuilder(supportFragment);
    }

    public static UserReg1_.IntentBuilder builder(android.support.v4.app.Fragment supportFragment) {
        return new UserReg1_.IntentBuilder(supportFragment);
    }

    /**
     * 绑定控件 初始化视图
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        // Assigns each view field by id, giving null when the layout lacks that id. The null
        // checks below skip wiring for any absent view. The right title button is wired to
        // onNextMenuClicked, the birthday label to showBirthdayPicker, the next button to
        // onNextClicked and the left title button to onBackClicked.
        View tmpView;
        sexGroup = ((RadioGroup) hasViews.findViewById(R.id.rg_sex));
        manRadio = ((RadioButton) hasViews.findViewById(R.id.rb_man));
        titleText = ((TextView) hasViews.findViewById(R.id.titile_tv_title));
        nicknameEdit = ((EditText) hasViews.findViewById(R.id.et_nickname));
        birthdayText = ((TextView) hasViews.findViewById(R.id.dt_reg_birthday));
        headerLine = hasViews.findViewById(R.id.view_inc_head_viewlineid);
        mainLayout = ((LinearLayout) hasViews.findViewById(R.id.ll_main));
        rightButton = ((Button) hasViews.findViewById(R.id.titile_bt_right));
        womanRadio = ((RadioButton) hasViews.findViewById(R.id.rb_woman));
        nextButton = ((Button) hasViews.findViewById(R.id.btn_user_reg1_next));
        sexTipsView = ((TextView) hasViews.findViewById(R.id.tv_sex_tips));
        tmpView = hasViews.findViewById(R.id.titile_bt_right);
        if (tmpView!= null) {
            tmpView.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    UserReg1_.this.onNextMenuClicked();
                }

            }
            );
        }
        tmpView = hasViews.findViewById(R.id.dt_reg_birthday);
        if (tmpView!= null) {
            tmpView.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    UserReg1_.this.showBirthdayPicker();
                }

            }
            );
        }
        tmpView = hasViews.findViewById(R.id.btn_user_reg1_next);
        if (tmpView!= null) {
            tmpView.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    UserReg1_.this.onNextClicked();
                }

            }
            );
        }
        tmpView = hasViews.findViewById(R.id.titile_bt_left);
        if (tmpView!= null) {
            tmpView.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    UserReg1_.this.onBackClicked();
                }

            }
            );
        }
        // Called only after every field has been assigned, because initViews dereferences them.
        initViews();
    }

    /**
     * With no extras nothing changes. Otherwise only the keys that are present overwrite regCode
     * and user, so a missing u leaves user null until initData creates one.
     */
    private void readExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ == null) {
            return ;
        }
        if (extras_.containsKey(UserReg1_.EXTRA_CODE)) {
            this.regCode = extras_.getString(EXTRA_CODE);
        }
        if (extras_.containsKey(UserReg1_.EXTRA_USER)) {
            this.user = ((com.prinovik.api.dto.User) extras_.getSerializable(EXTRA_USER));
        }
    }

    /**
     * Re-reads the extras when the intent is replaced. The views set up in initViews are not
     * refreshed here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readExtras();
    }

    /**
     * Holds one Intent aimed at UserReg1_ together with the context or fragment used to start it.
     */
    public static class IntentBuilder {

        private Context context_;
        private final Intent intent_;
        private android.support.v4.app.Fragment supportFragment_;
        private Fragment fragment_;

        public IntentBuilder(Context context) {
            super();
            context_ = context;
            intent_ = new Intent(context, UserReg1_.class);
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super();
            supportFragment_ = fragment;
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, UserReg1_.class);
        }

        public IntentBuilder(Fragment fragment) {
            super();
            fragment_ = fragment;
            context_ = fragment_.getActivity();
            intent_ = new Intent(context_, UserReg1_.class);
        }

        public Intent get() {
            return (intent_);
        }

        public UserReg1_.IntentBuilder setFlags(int flags) {
            intent_.setFlags(flags);
            return (this);
        }

        public void start() {
            context_.startActivity(intent_);
        }

        /**
         * Prefers a support fragment, then a platform fragment, then an Activity context. A plain
         * Context cannot receive a result, so in that case it falls back to startActivity.
         */
        public void startForResult(int requestCode) {
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent_, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent_, requestCode);
                } else {
                    if (context_ instanceof Activity) {
                        ((Activity) context_).startActivityForResult(intent_, requestCode);
                    } else {
                        context_ .startActivity(intent_);
                    }
                }
            }
        }

        public UserReg1_.IntentBuilder code(String code) {
            intent_.putExtra(EXTRA_CODE, code);
            return (this);
        }

        /**
         * readExtras reads this value back with getSerializable and casts it to User.
         */
        public UserReg1_.IntentBuilder user(User u) {
            intent_.putExtra(EXTRA_USER, u);
            return (this);
        }

    }

}
