/*
 * Subclass of MyInfoAlterPhoneActivityTwo that fills the User extra and the view fields and wires
 * clicks to the base class's handlers, plus a builder that launches it. onCreate makes this
 * activity's notifier current so init can register the activity as listener. Every setContentView
 * then calls notifyViewChanged, which runs onViewChanged to assign views and finally setupViews.
 * The builder writes the user under EXTRA_USER_INFO, and loadUserFromIntent reads it back before
 * the base onCreate runs.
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
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication_;
import com.prinovik.api.dto.User;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyInfoAlterPhoneActivityTwo_ extends MyInfoAlterPhoneActivityTwo
        implements HasViews, OnViewChangedListener {

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }
    /**
     * Key shared by withUserInfo and loadUserFromIntent; changing it on one side only leaves
     * userInfo unset.
     */
    public static final String EXTRA_USER_INFO = "userinfo";
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // replaceNotifier hands back the previously current notifier so it can be restored
        // afterwards; while injectionHelper is current, the registration in init attaches to it.
        OnViewChangedNotifier localInjectionHelper = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        init(savedInstanceState);
        // init comes first so userInfo and application are already set when the base onCreate
        // runs.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(localInjectionHelper);
        // Inflating the layout fires injectionHelper directly, so onViewChanged and setupViews run
        // here, after the notifier swap is undone.
        setContentView(R.layout.myinfo_alterphone_view_other_verfiy);
    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadUserFromIntent();
        this.application = MyApplication_.getInstance();
    }

    /**
     * Each of the three overloads notifies only after the superclass installs the content, so the
     * lookups in onViewChanged can find the new views.
     */
    @Override
    public void setContentView(int paramInt) {
        super.setContentView(paramInt);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams) {
        super.setContentView(paramView, paramLayoutParams);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View paramView) {
        super.setContentView(paramView);
        injectionHelper.notifyViewChanged(this);
    }

    public static AlterPhoneIntentBuilder intentBuilder(Context paramContext) {
        return new AlterPhoneIntentBuilder(paramContext);
    }

    public static AlterPhoneIntentBuilder intentBuilder(Fragment paramFragment) {
        return new AlterPhoneIntentBuilder(paramFragment);
    }

    public static AlterPhoneIntentBuilder intentBuilder(android.support.v4.app.Fragment paramFragment) {
        return new AlterPhoneIntentBuilder(paramFragment);
    }

    /**
     * Each field gets the view with the matching id, or null when the layout lacks it; a view of
     * another type throws ClassCastException.
     */
    @Override
    public void onViewChanged(HasViews paramViewFinder) {

        this.mobileEdit = ((EditText) paramViewFinder.findViewById(R.id.et_me_setting_bind_mobile));
        this.titleRightButton = ((Button) paramViewFinder.findViewById(R.id.titile_bt_right));
        this.titleView = ((TextView) paramViewFinder.findViewById(R.id.titile_tv_title));
        this.verifyCodeText = ((TextView) paramViewFinder.findViewById(R.id.iv_me_setting_account_mobile_verify));
        this.deleteChatInfoText = ((TextView) paramViewFinder.findViewById(R.id.tv_delete_chat_info));
        this.verifyCodeEdit = ((EditText) paramViewFinder.findViewById(R.id.et_me_setting_account_verify));
        // Listeners are added only to views that exist, so a missing button is skipped rather than
        // causing a NullPointerException.
        View localView1 = paramViewFinder.findViewById(R.id.tv_delete_chat_info);

        if (localView1 != null) {
            localView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    MyInfoAlterPhoneActivityTwo_.this.onDeleteChatInfoClicked();
                }
            });
        }
        View localView2 = paramViewFinder.findViewById(R.id.btn_account_bing_mobile_ok);
        if (localView2 != null) {
            localView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    MyInfoAlterPhoneActivityTwo_.this.onBindMobileOkClicked();
                }
            });
        }
        View localView3 = paramViewFinder.findViewById(R.id.iv_me_setting_account_mobile_verify);
        if (localView3 != null) {
            localView3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    MyInfoAlterPhoneActivityTwo_.this.onVerifyCodeClicked();
                }
            });
        }
        View localView4 = paramViewFinder.findViewById(R.id.titile_bt_left);
        if (localView4 != null) {
            localView4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    MyInfoAlterPhoneActivityTwo_.this.onTitleLeftClicked();
                }
            });
        }
        // Called last, so setupViews sees every view field already assigned.
        setupViews();
    }

    /**
     * Leaves userInfo unchanged when there are no extras or no EXTRA_USER_INFO key; the stored
     * value is cast to User.
     */
    private void loadUserFromIntent() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey(EXTRA_USER_INFO)) {
                this.userInfo = ((User) extras.getSerializable(EXTRA_USER_INFO));
            }
        }
    }

    /**
     * Re-reads the extra when the intent is replaced; a new intent without the key keeps the
     * previous user.
     */
    @Override
    public void setIntent(Intent paramIntent) {
        super.setIntent(paramIntent);
        loadUserFromIntent();
    }

    /**
     * Builds an explicit Intent for this subclass and launches it from a Context, a platform
     * Fragment or a support Fragment.
     */
    public static class AlterPhoneIntentBuilder {
        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;
        private Context context;

        private final Intent intent;

        public AlterPhoneIntentBuilder(Context paramContext) {
            this.context = paramContext;
            this.intent = new Intent(paramContext, MyInfoAlterPhoneActivityTwo_.class);
        }

        /**
         * The context is the fragment's activity, so the fragment must be attached when the
         * builder is made.
         */
        public AlterPhoneIntentBuilder(Fragment paramFragment) {
            this.fragment = paramFragment;
            this.context = paramFragment.getActivity();
            this.intent = new Intent(this.context, MyInfoAlterPhoneActivityTwo_.class);
        }

        public AlterPhoneIntentBuilder(android.support.v4.app.Fragment paramFragment) {
            this.supportFragment = paramFragment;
            this.context = paramFragment.getActivity();
            this.intent = new Intent(this.context, MyInfoAlterPhoneActivityTwo_.class);
        }

        public Intent getIntent() {
            return this.intent;
        }

        /**
         * setFlags replaces any flags set before rather than adding to them.
         */
        public AlterPhoneIntentBuilder withFlags(int paramInt) {
            this.intent.setFlags(paramInt);
            return this;
        }

        public void start() {
            this.context.startActivity(this.intent);
        }

        /**
         * The first launcher present wins: support fragment, then platform fragment, then an
         * Activity context, and that one's onActivityResult gets the result. Any other Context
         * cannot return a result, so it just starts the activity and requestCode is dropped.
         */
        public void startForResult(int paramInt) {
            if (this.supportFragment != null) {
                this.supportFragment.startActivityForResult(this.intent, paramInt);
            } else if (this.fragment != null) {
                this.fragment.startActivityForResult(this.intent, paramInt);
            } else if ((this.context instanceof Activity)) {
                ((Activity) this.context).startActivityForResult(this.intent, paramInt);
            } else {
                this.context.startActivity(this.intent);
            }
        }

        public AlterPhoneIntentBuilder withUserInfo(User paramUser) {
            this.intent.putExtra(EXTRA_USER_INFO, paramUser);
            return this;
        }
    }
}
