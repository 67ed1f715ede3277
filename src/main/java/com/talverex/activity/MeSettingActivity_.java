/*
 * Extends MeSettingActivity to bind its extras, application and views before the parent's
 * callbacks need them. onCreate swaps in its own notifier, registers itself, reads extras and sets
 * app. It then runs the parent onCreate and restores the previous notifier before setting the
 * layout. Each setContentView variant notifies listeners, which calls onViewChanged: it looks up
 * the view fields, attaches click listeners that forward to the parent's handlers, and finally
 * calls refreshViews. MeSettingActivityIntentBuilder creates intents aimed at this class and
 * carries the has_new and ouath extras that readExtras later reads.
 */
package com.talverex.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MeSettingActivity_
    extends MeSettingActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

    /**
     * Extra keys read by readExtras and written by the builder; both sides use these constants, so
     * they stay in step.
     */
    public final static String EXTRA_HAS_NEW = "has_new";
    public static final String EXTRA_OAUTH = "ouath";
    /**
     * Collects the listener registered during onCreate and is notified on every setContentView.
     */
    private final OnViewChangedNotifier bindHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the previous notifier, which is restored after super.onCreate,
        // so the registration in initBindings goes to bindHelper.
        OnViewChangedNotifier injectionState = OnViewChangedNotifier.replaceNotifier(bindHelper);
        // Extras and app are set before super.onCreate, so MeSettingActivity.onCreate can already
        // use app.getCurrentUser().
        initBindings(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(injectionState);
        // Setting the layout triggers onViewChanged through the overrides below, which bind the
        // views and call refreshViews.
        setContentView(R.layout.me_setting);
    }

    private void initBindings(Bundle savedInstanceState) {
        // Registers with the notifier onCreate just installed, which is bindHelper.
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
        readExtras();
        // Taken from MyApplication_ rather than getApplication(); the parent onCreate reads the
        // current user from it.
        app = MyApplication_.getInstance();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after every layout change re-runs onViewChanged, which rebinds the views and
        // calls refreshViews again.
        bindHelper.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        bindHelper.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        bindHelper.notifyViewChanged(((HasViews) this));
    }

    /**
     * Static entry points for starting this screen from a Context or from either fragment type.
     */
    public static MeSettingActivity_.MeSettingActivityIntentBuilder builder(Context context) {
        return new MeSettingActivity_.MeSettingActivityIntentBuilder(context);
    }

    public static MeSettingActivity_.MeSettingActivityIntentBuilder builder(Fragment fragment) {
        return new MeSettingActivity_.MeSettingActivityIntentBuilder(fragment);
    }

    public static MeSettingActivity_.MeSettingActivityIntentBuilder builder(android.support.v4.app.Fragment fragment) {
        return new MeSettingActivity_.MeSettingActivityIntentBuilder(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // refreshViews dereferences titleView, newVersionCheckIcon and changePasswdLayout, so the
        // layout must contain these ids; cacheClearIcon is only stored.
        cacheClearIcon = ((ImageView) hasViews.findViewById(R.id.iv_me_setting_cacheclear));
        changePasswdLayout = ((LinearLayout) hasViews.findViewById(R.id.ll_me_setting_change_passwd));
        titleView = ((TextView) hasViews.findViewById(R.id.titile_tv_title));
        newVersionCheckIcon = ((ImageView) hasViews.findViewById(R.id.iv_me_setting_newversion_check));
        // Each clickable row is looked up by id and wired only if present, so a layout without a
        // row simply lacks that action. Each listener forwards to the parent's matching @Click
        // method.
        View view_rl_me_setting_black = hasViews.findViewById(R.id.rl_me_setting_black);
        if (view_rl_me_setting_black!= null) {
            view_rl_me_setting_black.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    openBlacklist();
                }

            });
        }
        View view_rl_me_setting_cacheclear = hasViews.findViewById(R.id.rl_me_setting_cacheclear);
        if (view_rl_me_setting_cacheclear!= null) {
            view_rl_me_setting_cacheclear.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clearCache();
                }

            });
        }
        View view_ll_me_setting_about = hasViews.findViewById(R.id.ll_me_setting_about);
        if (view_ll_me_setting_about!= null) {
            view_ll_me_setting_about.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    openAbout();
                }

            });
        }
        View view_titile_bt_left = hasViews.findViewById(R.id.titile_bt_left);
        if (view_titile_bt_left!= null) {
            view_titile_bt_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    goBack();
                }

            });
        }
        View view_rl_me_setting_change_passwd = hasViews.findViewById(R.id.rl_me_setting_change_passwd);
        if (view_rl_me_setting_change_passwd!= null) {
            view_rl_me_setting_change_passwd.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    openChangePasswd();
                }

            });
        }
        View view_rl_me_setting_notify = hasViews.findViewById(R.id.rl_me_setting_notify);
        if (view_rl_me_setting_notify!= null) {
            view_rl_me_setting_notify.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    openNotifySettings();
                }

            });
        }
        View view_rl_me_setting_exit = hasViews.findViewById(R.id.rl_me_setting_exit);
        if (view_rl_me_setting_exit!= null) {
            view_rl_me_setting_exit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    logout();
                }

            });
        }
        View view_rl_me_setting_newversion = hasViews.findViewById(R.id.rl_me_setting_newversion);
        if (view_rl_me_setting_newversion!= null) {
            view_rl_me_setting_newversion.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    checkNewVersion();
                }

            });
        }
        View view_ll_me_setting_tips = hasViews.findViewById(R.id.ll_me_setting_tips);
        if (view_ll_me_setting_tips!= null) {
            view_ll_me_setting_tips.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    openSuggestion();
                }

            });
        }
        // Called last so refreshViews sees every view field assigned.
        refreshViews();
    }

    private void readExtras() {
        // A missing bundle or key leaves hasNew and oauth as they were, which on first read is
        // false and null.
        Bundle bundle = getIntent().getExtras();
        if (bundle!= null) {
            if (bundle.containsKey(EXTRA_HAS_NEW)) {
                hasNew = ((boolean) bundle.getBoolean(EXTRA_HAS_NEW));
            }
            if (bundle.containsKey(EXTRA_OAUTH)) {
                oauth = bundle.getString(EXTRA_OAUTH);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading keeps hasNew and oauth in step with the newest intent; the views are not
        // refreshed by this call.
        super.setIntent(newIntent);
        readExtras();
    }

    @SuppressWarnings("WeakerAccess")
        public static class MeSettingActivityIntentBuilder {

        /**
         * Every constructor sets context, taking it from the fragment's activity when built from a
         * fragment, plus at most one fragment field.
         */
        private Context context;
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;
        private final Intent intent;

        public MeSettingActivityIntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, MeSettingActivity_.class);
        }

        public MeSettingActivityIntentBuilder(Fragment fragment) {
            this.fragment = fragment;
            context = fragment.getActivity();
            intent = new Intent(context, MeSettingActivity_.class);
        }

        public MeSettingActivityIntentBuilder(android.support.v4.app.Fragment fragment) {
            supportFragment = fragment;
            context = fragment.getActivity();
            intent = new Intent(context, MeSettingActivity_.class);
        }

        public Intent getIntent() {
            return intent;
        }

        /**
         * setFlags replaces any flags set earlier rather than adding to them.
         */
        public MeSettingActivity_.MeSettingActivityIntentBuilder withFlags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        /**
         * Starts from context even when built from a fragment, so no result is delivered.
         */
        public void start() {
            context.startActivity(intent);
        }

        /**
         * Prefers the support fragment, then the framework fragment, then an Activity context, so
         * the result returns to whoever started it. A non-Activity context falls back to a plain
         * start with no result.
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
         * Chainable; readExtras later copies this value into hasNew.
         */
        public MeSettingActivity_.MeSettingActivityIntentBuilder withHasNew(boolean hasNew) {
            intent.putExtra(EXTRA_HAS_NEW, hasNew);
            return this;
        }

        public MeSettingActivity_.MeSettingActivityIntentBuilder withOauth(String ouath) {
            intent.putExtra(EXTRA_OAUTH, ouath);
            return this;
        }

    }

}
