/*
 * Connects the verification screen to UserForgotVerifyActivity. onCreate registers this activity
 * with its own view-change notifier and runs the superclass setup. It then sets the
 * user_forgot_verify layout, which triggers onViewChanged. That method fills the superclass view
 * fields, connects click and text listeners to the superclass handlers, and finally calls
 * showRecoverPasswordView. IntentBuilder builds a launch Intent without extras and starts it from
 * an Activity, a platform Fragment or a support Fragment.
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
import android.widget.EditText;
import android.widget.TextView;

import com.galnebex.talverex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.ellaria.view.text.ClearEditText;

public final class UserForgotVerifyActivity_ extends UserForgotVerifyActivity implements HasViews, OnViewChangedListener {

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }
    /**
     * Keeps the listeners registered while it is the current notifier, and calls them after each
     * setContentView overload.
     */
    private final OnViewChangedNotifier eventBinder = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle bundle) {
        // Registrations made during setup go to this activity's own notifier
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.eventBinder);
        // init must run while eventBinder is current so its registration lands in this activity's
        // notifier.
        init(bundle);
        super.onCreate(bundle);
        // Restores the earlier notifier so registrations made after this point go there again.
        OnViewChangedNotifier.replaceNotifier(previous);
        // The layout is set after super.onCreate, so apiClient and progressDialog already exist
        // when the listeners are attached.
        setContentView(R.layout.user_forgot_verify);
    }

    /**
     * This screen reads nothing from its intent; registering the listener is the whole setup.
     */
    private void init(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Each overload notifies, so any later setContentView rebinds the fields and attaches
        // listeners to the new views.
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
        // The fields are assigned before any listener because the handlers use them. For example,
        // updateButtonsEnabled reads both mobileInput and codeInput on the first text change.
        this.mobileInput = (ClearEditText) finder.findViewById(R.id.txt_user_forgot_mobile);
        this.rightButton = (Button) finder.findViewById(R.id.titile_bt_right);
        this.nextButton = (Button) finder.findViewById(R.id.btn_user_forgot_next);
        // The send-code control is held as a TextView. The superclass countdownTask rewrites its
        // label every second.
        this.sendCodeButton = (TextView) finder.findViewById(R.id.bt_user_forgot_mobile);
        this.codeInput = (EditText) finder.findViewById(R.id.txt_user_forgot_verify);
        this.tipsView = (TextView) finder.findViewById(R.id.tv_user_forgot_tips);
        this.titleView = (TextView) finder.findViewById(R.id.titile_tv_title);
        // Each listener lookup is null-checked, so a layout without that id skips the listener.
        // The fields above may hold null instead.
        View sendCodeView = finder.findViewById(R.id.bt_user_forgot_mobile);
        if (sendCodeView != null) {
            sendCodeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserForgotVerifyActivity_.this.onSendCodeClick();
                }
            });
        }
        View leftView = finder.findViewById(R.id.titile_bt_left);
        if (leftView != null) {
            leftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserForgotVerifyActivity_.this.onBackClick();
                }
            });
        }
        // The bottom next button and the title bar's right button, below, both end in submitVerify
        // through their handlers.
        View nextView = finder.findViewById(R.id.btn_user_forgot_next);
        if (nextView != null) {
            nextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserForgotVerifyActivity_.this.onNextButtonClick();
                }
            });
        }
        View rightView = finder.findViewById(R.id.titile_bt_right);
        if (rightView != null) {
            rightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserForgotVerifyActivity_.this.onRightButtonClick();
                }
            });
        }
        // Only afterTextChanged forwards. As a result, codeInput.setText("") in sendCodeCallback
        // runs onCodeTextChanged and disables both submit buttons.
        TextView mobileText = (TextView) finder.findViewById(R.id.txt_user_forgot_mobile);
        if (mobileText != null) {
            mobileText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    UserForgotVerifyActivity_.this.onMobileTextChanged(editable);
                }
            });
        }
        TextView codeText = (TextView) finder.findViewById(R.id.txt_user_forgot_verify);
        if (codeText != null) {
            codeText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    UserForgotVerifyActivity_.this.onCodeTextChanged(editable);
                }
            });
        }
        // Runs after the listeners are attached. It writes only the title, buttons and tips, none
        // of which are watched, so no text handler fires.
        showRecoverPasswordView();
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
            this.intent = new Intent(context, UserForgotVerifyActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            this.fragment = fragment;
            // The intent is built from fragment.getActivity(), so the fragment must be attached
            // when the builder is created.
            this.context = fragment.getActivity();
            this.intent = new Intent(this.context, UserForgotVerifyActivity_.class);
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            this.supportFragment = fragment;
            this.context = fragment.getActivity();
            this.intent = new Intent(this.context, UserForgotVerifyActivity_.class);
        }

        public Intent getIntent() {
            return this.intent;
        }

        public IntentBuilder setFlags(int flags) {
            // Intent.setFlags replaces any flags already set rather than adding to them.
            this.intent.setFlags(flags);
            return this;
        }

        public void startActivity() {
            this.context.startActivity(this.intent);
        }

        public void startActivityForResult(int requestCode) {
            // Tries the support fragment, then the platform fragment, then an Activity context.
            // Any other Context gets a plain start, and no result comes back.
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
    }
}
