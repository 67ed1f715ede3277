/*
 * Extends the UserReg3 registration screen by wiring its views, click handlers and launch extras.
 * onCreate installs a private notifier, registers this activity with it, and reads the token, code
 * and user extras before the superclass runs. The later setContentView fires onViewChanged, which
 * binds the widgets, attaches click listeners and finally calls onFillInfoClick. IntentBuilder is
 * the matching launcher: it writes extras under the same keys that loadExtras reads, so the two
 * must change together.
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
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication_;
import com.prinovik.api.dto.User;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserReg3_ extends UserReg3 implements HasViews, OnViewChangedListener {

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }
    /**
     * These keys match the literals used in loadExtras and IntentBuilder; the "code" extra fills
     * the referrer field, not a field named code.
     */
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_CODE = "code";
    public static final String EXTRA_USER = "u";
    /**
     * Each setContentView overload notifies this helper, and this activity is registered on it
     * during initState, so it delivers the onViewChanged callbacks.
     */
    private final OnViewChangedNotifier callbackHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Install this activity's notifier while the superclass initialises, then restore the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(callbackHelper);
        // Runs before super.onCreate so that token, referrer, user and app are already set when
        // the superclass's onCreate executes, and so the listener lands on callbackHelper rather
        // than on the notifier restored below.
        initState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call runs after the old notifier is restored, but it goes through the override
        // below, which notifies callbackHelper directly, so onViewChanged still fires once the
        // layout is inflated.
        setContentView(R.layout.user_reg_3);
    }

    private void initState(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        loadExtras();
        // app is assigned here, before super.onCreate, so it is set by the time the superclass's
        // onCreate runs.
        app = MyApplication_.getInstance();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying only after the layout is in place lets onViewChanged find every view;
        // notifying earlier would leave the bound fields null.
        callbackHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        callbackHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        callbackHelper.notifyViewChanged((HasViews) this);
    }

    public static IntentBuilder builder(Context context) {
        return new IntentBuilder(context);
    }

    public static IntentBuilder builder(Fragment fragment) {
        return new IntentBuilder(fragment);
    }

    public static IntentBuilder builder(android.support.v4.app.Fragment fragment) {
        return new IntentBuilder(fragment);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        nextButton = ((Button) finder.findViewById(R.id.btn_user_reg3_next));
        headLine = finder.findViewById(R.id.view_inc_head_viewlineid);
        educationView = ((TextView) finder.findViewById(R.id.tv_edu));
        titleView = ((TextView) finder.findViewById(R.id.titile_tv_title));
        cityView = ((TextView) finder.findViewById(R.id.tv_city));
        salaryView = ((TextView) finder.findViewById(R.id.tv_salary));
        jobView = ((TextView) finder.findViewById(R.id.tv_job));
        rightButton = ((Button) finder.findViewById(R.id.titile_bt_right));
        heightView = ((TextView) finder.findViewById(R.id.tv_height));
        {
            View view = finder.findViewById(R.id.titile_bt_left);
            // A listener is attached only when its id exists in the current layout; a missing id
            // is skipped instead of throwing.
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        onBackClick();
                    }

                });
            }
        }
        {
            View view = finder.findViewById(R.id.ll_salary);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onSelectSalary();
                    }


                });
            }
        }
        {
            View view = finder.findViewById(R.id.ll_job);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onSelectJob();
                    }


                });
            }
        }
        {
            // The next button is both stored as nextButton above and wired here to onSubmitClick.
            View view = finder.findViewById(R.id.btn_user_reg3_next);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onSubmitClick();
                    }


                });
            }
        }
        {
            View view = finder.findViewById(R.id.ll_height);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        onSelectHeight();
                    }
                });
            }
        }
        {
            View view = finder.findViewById(R.id.ll_city);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onSelectCity();
                    }


                });
            }
        }
        {
            View view = finder.findViewById(R.id.ll_edu);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onSelectEducation();
                    }


                });
            }
        }
        {
            // The title bar's right button, stored above as rightButton, triggers
            // onSubmitRetryClick.
            View view = finder.findViewById(R.id.titile_bt_right);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onSubmitRetryClick();
                    }


                });
            }
        }
        // Called last, after every binding and listener, so onFillInfoClick runs with the fields
        // set.
        onFillInfoClick();
    }

    /**
     * Copies an extra only when its key is present, so an absent key leaves the field at its
     * current value, which is null on first creation; user is cast back from the Serializable
     * written by withUser.
     */
    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("token")) {
                token = extras_.getString("token");
            }
            if (extras_.containsKey("code")) {
                referrer = extras_.getString("code");
            }
            if (extras_.containsKey("u")) {
                user = ((User) extras_.getSerializable("u"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads extras after the intent is replaced so token, referrer and user follow it; keys
        // missing from the new intent keep their old values.
        super.setIntent(newIntent);
        loadExtras();
    }

    /**
     * Fluent launcher: chain withToken, withCode, withUser and withFlags, then call start or
     * startForResult. Each builder owns a single Intent.
     */
    public static class IntentBuilder {

        private final Intent intent;
        private Fragment fragment;
        private Context context;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, UserReg3_.class);
        }

        public IntentBuilder(Fragment fragment) {
            this.fragment = fragment;
            // A framework fragment launches through its host activity, taken as the context at
            // construction time.
            context = fragment.getActivity();
            intent = new Intent(context, UserReg3_.class);
        }

        public IntentBuilder(android.support.v4.app.Fragment supportFragment) {
            this.supportFragment = supportFragment;
            context = supportFragment.getActivity();
            intent = new Intent(context, UserReg3_.class);
        }

        public Intent getIntent() {
            return intent;
        }

        /**
         * setFlags replaces any flags already set rather than adding to them, so
         * withFlags(A).withFlags(B) leaves only B.
         */
        public IntentBuilder withFlags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        /**
         * Always starts through the context, even when built from a fragment, so no result comes
         * back.
         */
        public void start() {
            context.startActivity(intent);
        }

        /**
         * Picks a launcher that can route a result: the support fragment first, then the framework
         * fragment, then an Activity context. Any other Context falls back to startActivity, and
         * requestCode is dropped.
         */
        public void startForResult(int requestCode) {
            if (supportFragment != null) {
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

        public IntentBuilder withToken(String token) {
            intent.putExtra("token", token);
            return this;
        }

        public IntentBuilder withCode(String code) {
            intent.putExtra("code", code);
            return this;
        }

        /**
         * The user travels as a Serializable and is read back with getSerializable in loadExtras.
         */
        public IntentBuilder withUser(com.prinovik.api.dto.User u) {
            intent.putExtra("u", u);
            return this;
        }

    }

}
