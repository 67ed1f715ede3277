/*
 * Connects the password-reset confirmation screen to UserForgotModifyPasswdActivity. During
 * onCreate it registers itself with its own view-change notifier and copies the "code" and
 * "account" intent extras into the superclass fields verifyCode and account. Setting the content
 * view then fires onViewChanged, which fills the view fields, attaches listeners that forward to
 * the superclass handlers, and finally calls initViews. IntentBuilder launches this screen with
 * those two extras from an Activity, a platform Fragment or a support Fragment.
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
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnebex.talverex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.ellaria.view.text.ClearEditText;

public final class UserForgotModifyPasswdActivity_ extends UserForgotModifyPasswdActivity implements HasViews, OnViewChangedListener {

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }
    /**
     * Public names for the two extras. The reader in updateSubmitState and the put methods in
     * IntentBuilder use the same literal strings, so changing a key means changing all three
     * places.
     */
    public static final String CODE_EXTRA = "code";
    public static final String ACCOUNT_EXTRA = "account";
    /**
     * Keeps the listeners registered while it is the current notifier, and calls them each time
     * one of the setContentView overloads runs.
     */
    private final OnViewChangedNotifier eventBinder = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle bundle) {
        // Registrations made during setup go to this activity's own notifier
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.eventBinder);
        // init must run while eventBinder is current, or its listener registration would go to the
        // earlier notifier.
        init(bundle);
        super.onCreate(bundle);
        // Restores the earlier notifier, so registrations made after this point no longer land in
        // this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previous);
        // The layout is set only after super.onCreate, so onViewChanged and the initViews it calls
        // run once the superclass setup has finished.
        setContentView(R.layout.user_forgot_confirm);
    }

    /**
     * The extras are read here, before super.onCreate, so verifyCode and account are already set
     * when the superclass onCreate and initViews use them.
     */
    private void init(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        updateSubmitState();
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Notifying after every overload means a second setContentView rebinds all view fields and
        // attaches fresh listeners to the newly inflated views.
        this.eventBinder.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.eventBinder.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.eventBinder.notifyViewChanged((HasViews) this);
    }

    public static IntentBuilder intentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    public static IntentBuilder intentBuilder(Fragment fragment) {
        return new IntentBuilder(fragment);
    }

    public static IntentBuilder intentBuilder(android.support.v4.app.Fragment fragment) {
        return new IntentBuilder(fragment);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // nextButton and the click listener below both come from btn_user_forgot_finish.
        // submitButton is the title bar's right button.
        this.nextButton = (Button) finder.findViewById(R.id.btn_user_forgot_finish);
        this.titleView = (TextView) finder.findViewById(R.id.titile_tv_title);
        this.passwordRowOne = (LinearLayout) finder.findViewById(R.id.lilay_me_charge_new_password);
        this.passwordRowTwo = (LinearLayout) finder.findViewById(R.id.lilay_me_charge_old_password);
        this.submitButton = (Button) finder.findViewById(R.id.titile_bt_right);
        // password1 is the view edt_me_charge_old_password and password2 is
        // edt_me_charge_new_password. The text watchers and checkboxes below keep this pairing.
        this.password1 = (ClearEditText) finder.findViewById(R.id.edt_me_charge_old_password);
        this.password2 = (ClearEditText) finder.findViewById(R.id.edt_me_charge_new_password);
        // Each listener lookup is null-checked, so a layout without that id silently skips the
        // listener. The field assignments above have no such check and may hold null.
        View nextView = finder.findViewById(R.id.btn_user_forgot_finish);
        if (nextView != null) {
            nextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserForgotModifyPasswdActivity_.this.onSubmitClicked();
                }
            });
        }
        // The title bar's right button calls onSubmitEditorAction, a different handler from the
        // bottom button's onSubmitClicked.
        View rightView = finder.findViewById(R.id.titile_bt_right);
        if (rightView != null) {
            rightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserForgotModifyPasswdActivity_.this.onSubmitEditorAction();
                }
            });
        }
        View leftView = finder.findViewById(R.id.titile_bt_left);
        if (leftView != null) {
            leftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserForgotModifyPasswdActivity_.this.onBackClicked();
                }
            });
        }
        // Focus changes on the old-password view go to onPassword2FocusChanged. Focus changes on
        // the new-password view, below, go to onPassword1FocusChanged.
        View oldPasswordView = finder.findViewById(R.id.edt_me_charge_old_password);
        if (oldPasswordView != null) {
            oldPasswordView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean focused) {
                    UserForgotModifyPasswdActivity_.this.onPassword2FocusChanged(view, focused);
                }
            });
        }
        View newPasswordView = finder.findViewById(R.id.edt_me_charge_new_password);
        if (newPasswordView != null) {
            newPasswordView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean focused) {
                    UserForgotModifyPasswdActivity_.this.onPassword1FocusChanged(view, focused);
                }
            });
        }
        CompoundButton newToggle = (CompoundButton) finder.findViewById(R.id.cb_user_charge_new_password_hide_show);
        if (newToggle != null) {
            newToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton toggle, boolean checked) {
                    UserForgotModifyPasswdActivity_.this.onPassword2ToggleChanged(toggle, checked);
                }
            });
        }
        CompoundButton oldToggle = (CompoundButton) finder.findViewById(R.id.cb_user_charge_old_password_hide_show);
        if (oldToggle != null) {
            oldToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton toggle, boolean checked) {
                    UserForgotModifyPasswdActivity_.this.onPassword1ToggleChanged(toggle, checked);
                }
            });
        }
        // Only afterTextChanged forwards; TextWatcher requires the other two callbacks, which stay
        // empty. Programmatic setText calls also reach the handler.
        TextView oldPasswordInput = (TextView) finder.findViewById(R.id.edt_me_charge_old_password);
        if (oldPasswordInput != null) {
            oldPasswordInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    UserForgotModifyPasswdActivity_.this.onPassword1Changed(editable);
                }
            });
        }
        TextView newPasswordInput = (TextView) finder.findViewById(R.id.edt_me_charge_new_password);
        if (newPasswordInput != null) {
            newPasswordInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    UserForgotModifyPasswdActivity_.this.onPassword2Changed(editable);
                }
            });
        }
        // initViews runs last so it can rely on every field and listener assigned above.
        initViews();
    }

    /**
     * Copies the "code" extra into verifyCode and "account" into account. An absent key leaves
     * that field unchanged, and an intent without extras changes nothing.
     */
    private void updateSubmitState() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("code")) {
                this.verifyCode = extras_.getString("code");
            }
            if (extras_.containsKey("account")) {
                this.account = extras_.getString("account");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Only the fields follow the new intent; views already shown are not refreshed.
        super.setIntent(newIntent);
        updateSubmitState();
    }

    /**
     * Builds the launch Intent. The fragment fields record which component should receive the
     * result in startActivityForResult.
     */
    public static class IntentBuilder {
        private Fragment fragment;
        private Context context;
        private final Intent intent;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            this.context = context;
            this.intent = new Intent(context, UserForgotModifyPasswdActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            this.fragment = fragment;
            // The intent is built from fragment.getActivity(), so the fragment must be attached
            // when the builder is created.
            this.context = fragment.getActivity();
            this.intent = new Intent(this.context, UserForgotModifyPasswdActivity_.class);
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            this.supportFragment = fragment;
            this.context = fragment.getActivity();
            this.intent = new Intent(this.context, UserForgotModifyPasswdActivity_.class);
        }

        public Intent getIntent() {
            return this.intent;
        }

        /**
         * Intent.setFlags replaces any flags already set rather than adding to them.
         */
        public IntentBuilder setFlags(int flags) {
            this.intent.setFlags(flags);
            return this;
        }

        public void startActivity() {
            this.context.startActivity(this.intent);
        }

        /**
         * Tries the support fragment first, then the platform fragment, then an Activity context,
         * so the result returns to the most specific caller. Any other Context falls back to a
         * plain start, and no result is delivered.
         */
        public void startActivityForResult(int requestCode) {
            if (this.supportFragment != null) {
                this.supportFragment.startActivityForResult(this.intent, requestCode);
            } else if (this.fragment != null) {
                this.fragment.startActivityForResult(this.intent, requestCode);
            } else if (this.context instanceof Activity) {
                ((Activity) this.context).startActivityForResult(this.intent, requestCode);
            } else {
                this.context.startActivity(this.intent);
            }
        }

        /**
         * A null value still stores the key, so containsKey is true and verifyCode becomes null on
         * the other side.
         */
        public IntentBuilder putCode(String value) {
            this.intent.putExtra("code", value);
            return this;
        }

        public IntentBuilder putAccount(String value) {
            this.intent.putExtra("account", value);
            return this;
        }
    }
}
