/*
 * Binds MeChangePasswdActivity to the me_setting_change_passwd layout. Setting that layout after
 * the parent onCreate triggers onViewChanged, which looks up each view field by id and attaches
 * click, focus, checked-change and text-change listeners that forward to the parent's handler
 * methods. It then calls initViews. A per-instance OnViewChangedNotifier is made current only
 * during onCreate, so that this instance registers itself with it. The nested IntentBuilder
 * creates the Intent for this class and launches it from a context, a platform fragment or a
 * support fragment, optionally for a result.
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

public final class MeChangePasswdActivity_
    extends MeChangePasswdActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

    /**
     * Notifier owned by this instance; the setContentView overloads use it to call onViewChanged
     * after each content change.
     */
    private final OnViewChangedNotifier bindingHelper = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // Registration in initInjection goes to whichever notifier is current, so bindingHelper
        // must be swapped in first or onViewChanged would never run.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(bindingHelper);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous notifier once the parent's onCreate has run, so the swap is
        // confined to this call.
        OnViewChangedNotifier.replaceNotifier(previousHelper);
        // Set last, after the parent has created app, apiClient and the dialog, so every handler
        // wired in onViewChanged finds them ready.
        setContentView(R.layout.me_setting_change_passwd);
    }

    private void initInjection(Bundle savedInstanceState) {
        // Only the listener registration is needed here, because the parent's onCreate assigns its
        // own non-view fields.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the base call, so the lookups in onViewChanged search the
        // new content.
        bindingHelper.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        bindingHelper.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        bindingHelper.notifyViewChanged(this);
    }

    public static com.talverex.activity.MeChangePasswdActivity_.IntentBuilder intentFor(Context context) {
        return new com.talverex.activity.MeChangePasswdActivity_.IntentBuilder(context);
    }

    public static com.talverex.activity.MeChangePasswdActivity_.IntentBuilder intentFor(android.app.Fragment fragment) {
        return new com.talverex.activity.MeChangePasswdActivity_.IntentBuilder(fragment);
    }

    public static com.talverex.activity.MeChangePasswdActivity_.IntentBuilder intentFor(android.support.v4.app.Fragment fragment) {
        return new com.talverex.activity.MeChangePasswdActivity_.IntentBuilder(fragment);
    }

    /**
     * Fields are assigned before any listener or initViews, because the handlers and initViews
     * read them.
     */
    public void onViewChanged(HasViews ctx) {
        newPasswordEdit = ((ClearEditText)ctx.findViewById(R.id.edt_me_charge_new_password));
        newPasswordLayout = ((LinearLayout)ctx.findViewById(R.id.lilay_me_charge_new_password));
        rightButton = ((TextView)ctx.findViewById(R.id.titile_bt_right));
        finishButton = ((Button)ctx.findViewById(R.id.btn_user_forgot_finish));
        oldPasswordEdit = ((ClearEditText)ctx.findViewById(R.id.edt_me_charge_old_password));
        titleText = ((TextView)ctx.findViewById(R.id.titile_tv_title));
        oldPasswordLayout = ((LinearLayout)ctx.findViewById(R.id.lilay_me_charge_old_password));
        // Each listener is attached only if its view exists in the layout; an absent id is skipped
        // rather than raising an error.
        View rightView = ctx.findViewById(R.id.titile_bt_right);
        if (rightView!= null) {
            rightView.setOnClickListener(new android.view.View.OnClickListener() {


                public void onClick(View view) {
                    // Both the title-bar right button and the finish button end in
                    // submitChangePassword, through separate handler methods.
                    onRightClicked();
                }

            }
            );
        }
        View finishView = ctx.findViewById(R.id.btn_user_forgot_finish);
        if (finishView!= null) {
            finishView.setOnClickListener(new android.view.View.OnClickListener() {


                public void onClick(View view) {
                    onFinishClicked();
                }

            }
            );
        }
        View backView = ctx.findViewById(R.id.titile_bt_left);
        if (backView!= null) {
            backView.setOnClickListener(new android.view.View.OnClickListener() {


                public void onClick(View view) {
                    // Leads to finish in the parent without any request.
                    onBackClicked();
                }

            }
            );
        }
        // The edit-text ids are looked up again for their focus and text listeners; these lookups
        // return the same views held in the fields above.
        View newPasswordFocusView = ctx.findViewById(R.id.edt_me_charge_new_password);
        if (newPasswordFocusView!= null) {
            newPasswordFocusView.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {


                public void onFocusChange(View view, boolean flag) {
                    // Forwards the focus flag so the parent can swap the surrounding row's
                    // background.
                    onNewPasswordFocusChanged(view, flag);
                }

            }
            );
        }
        View oldPasswordFocusView = ctx.findViewById(R.id.edt_me_charge_old_password);
        if (oldPasswordFocusView!= null) {
            oldPasswordFocusView.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {


                public void onFocusChange(View view, boolean flag) {
                    onOldPasswordFocusChanged(view, flag);
                }

            }
            );
        }
        // Registering a checked-change listener does not invoke it, so the parent's show/hide
        // handlers run only when the user changes a checkbox.
        CompoundButton oldPasswordToggle = (CompoundButton) ctx.findViewById(R.id.cb_user_charge_old_password_hide_show);
        if (oldPasswordToggle!= null) {
            oldPasswordToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
                    toggleOldPasswordVisibility(compoundButton, flag);
                }

            }
            );
        }
        CompoundButton newPasswordToggle = (CompoundButton) ctx.findViewById(R.id.cb_user_charge_new_password_hide_show);
        if (newPasswordToggle!= null) {
            newPasswordToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
                    toggleNewPasswordVisibility(compoundButton, flag);
                }

            }
            );
        }
        // Attached through the TextView type, which is all a TextWatcher needs.
        TextView newPasswordText = (TextView) ctx.findViewById(R.id.edt_me_charge_new_password);
        if (newPasswordText!= null) {
            newPasswordText.addTextChangedListener(new TextWatcher() {


                // Only afterTextChanged forwards anything, matching the parent's AfterTextChange
                // handlers; this callback and beforeTextChanged stay empty.
                public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
                }

                public void afterTextChanged(Editable editable) {
                    // Forwards the final text so the parent can recheck both field lengths after
                    // every edit.
                    onNewPasswordChanged(editable);
                }

                public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
                }

            }
            );
        }
        TextView oldPasswordText = (TextView) ctx.findViewById(R.id.edt_me_charge_old_password);
        if (oldPasswordText!= null) {
            oldPasswordText.addTextChangedListener(new TextWatcher() {


                public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
                }

                public void afterTextChanged(Editable editable) {
                    // Each edit of the old password rechecks the lengths of both fields.
                    onOldPasswordChanged(editable);
                }

                public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
                }

            }
            );
        }
        // Called last, once all fields and listeners are in place; initViews sets texts and
        // disables the submit controls without touching the edit texts, so no text watcher fires
        // here.
        initViews();
    }

    /**
     * Holds the launch source and an Intent aimed at this class; context is set by every
     * constructor, and a fragment field only by its own constructor.
     */
    public static class IntentBuilder {

        private Context context;
        private Fragment fragment;
        private final Intent intent;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            this.context = context;
            intent = (new Intent(context, (com.talverex.activity.MeChangePasswdActivity_.class)));
        }

        public IntentBuilder(Fragment fragment) {
            this.fragment = fragment;
            // The fragment should be attached, since its host activity supplies the context the
            // Intent is built from.
            context = fragment.getActivity();
            intent = (new Intent(context, (com.talverex.activity.MeChangePasswdActivity_.class)));
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            supportFragment = fragment;
            context = fragment.getActivity();
            intent = (new Intent(context, (com.talverex.activity.MeChangePasswdActivity_.class)));
        }

        /**
         * Returns the builder's own Intent, so extras can be added to it before start or
         * startForResult.
         */
        public Intent getIntent() {
            return intent;
        }

        public com.talverex.activity.MeChangePasswdActivity_.IntentBuilder addFlags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        /**
         * Starts from the stored context with no request code, so no result is delivered.
         */
        public void start() {
            context.startActivity(intent);
        }

        /**
         * Results go to the support fragment first, then the platform fragment, then an Activity
         * context; for example, a builder made from a support fragment hands the result to that
         * fragment's onActivityResult, while one made from an Application context falls back to
         * startActivity with no result.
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

    }

}
