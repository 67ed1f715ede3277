/*
 * Subclass that AndroidAnnotations runs in place of MeSettingAccountActivity. It requests the
 * window features, inflates me_setting_account, looks up each view field by id, wires clicks to
 * the @Click methods, and finally calls refreshBindStatus. onCreate makes viewBinder the current
 * OnViewChangedNotifier while setupWindow and super.onCreate run, then restores the previous one
 * before inflating. Each setContentView overload then notifies viewBinder, which calls
 * onViewChanged. MeSettingAccountIntentBuilder builds an Intent aimed at this subclass and starts
 * it from a Context or a Fragment.
 */
package com.talverex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.galnebex.talverex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MeSettingAccountActivity_ extends MeSettingAccountActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

    /**
     * Holds this activity as its listener, registered in setupWindow while viewBinder is the
     * current notifier. It calls onViewChanged each time content is set.
     */
    private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();

    @SuppressWarnings("unchecked")
    public static MeSettingAccountIntentBuilder createBuilder(Context context) {
        return new MeSettingAccountIntentBuilder(context);
    }

    @SuppressWarnings("unchecked")
    public static MeSettingAccountIntentBuilder createBuilder(Fragment fragment) {
        return new MeSettingAccountIntentBuilder(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it replaces. Making viewBinder current first is
        // what lets registerOnViewChangedListener in setupWindow attach to it, and restoring the
        // old one afterwards leaves the global notifier as it was.
        OnViewChangedNotifier previousViewBinder = OnViewChangedNotifier.replaceNotifier(viewBinder);
        // requestWindowFeature has to be called before any content view is set, so this step runs
        // ahead of super.onCreate and ahead of inflation.
        setupWindow(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewBinder);
        // Goes through the setContentView(int) override below, so views and listeners are bound
        // only after super.onCreate has set app and api.
        setContentView(R.layout.me_setting_account);
    }

    private void setupWindow(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Notifying after super.setContentView means the view tree already exists when
        // onViewChanged looks up ids.
        viewBinder.notifyViewChanged(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewBinder.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewBinder.notifyViewChanged(this);
    }

    /**
     * Builds the Intent for this activity. With the Fragment constructor, startForResult delivers
     * the result to that fragment.
     */
    public static class MeSettingAccountIntentBuilder {

        private Context context;
        private final Intent intent;

        public MeSettingAccountIntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, MeSettingAccountActivity_.class);
        }

        public MeSettingAccountIntentBuilder(Fragment fragment) {
            this.fragment = fragment;
            context = fragment.getActivity();
            intent = new Intent(context, MeSettingAccountActivity_.class);
        }

        public Intent getIntent() {
            return intent;
        }

        public MeSettingAccountIntentBuilder setFlags(int flags) {
            intent.setFlags(flags);
            return this;
        }

	    public void start() {
	    	context.startActivity(intent);
	    }

	    /**
	     * The fragment comes first, so its onActivityResult gets the result, then an Activity
	     * context. Any other context falls back to a plain start with no result.
	     */
	    public void startForResult(int requestCode) {
	        if (fragment!= null) {
	            fragment.startActivityForResult(intent, requestCode);
	        } else if (context instanceof Activity) {
	            ((Activity) context).startActivityForResult(intent, requestCode);
	        } else {
	            context.startActivity(intent);
	        }
	    }

        /**
         * Stays null with the Context constructor, which sends startForResult to the context
         * branches.
         */
        private Fragment fragment;

	}

    @Override
    public void onViewChanged(HasViews view) {
        // Each field gets the view with the matching id. An id missing from the layout leaves that
        // field null.
        qqButton = ((TextView) view.findViewById(R.id.btn_me_setting_account_qq));
        emailView = ((TextView) view.findViewById(R.id.tv_me_setting_account_email));
        phoneView = ((TextView) view.findViewById(R.id.tv_me_setting_account_phone));
        weiboButton = ((TextView) view.findViewById(R.id.btn_me_setting_account_weibo));
        phoneBindView = ((TextView) view.findViewById(R.id.btn_me_setting_account_phone));
        qqStatusView = ((TextView) view.findViewById(R.id.tv_me_setting_account_qq));
        titleView = ((TextView) view.findViewById(R.id.titile_tv_title));
        emailBindView = ((TextView) view.findViewById(R.id.btn_me_setting_account_email));
        weiboStatusView = ((TextView) view.findViewById(R.id.tv_me_setting_account_weibo));
        // Listeners are attached only to views that exist. The QQ and Weibo buttons go to loginQq
        // and loginWeibo, the phone and email bind buttons to bindMobile and bindEmail, and the
        // title-bar left button to goBack.
        View view_qqButton = view.findViewById(R.id.btn_me_setting_account_qq);
        if (view_qqButton!= null) {
            view_qqButton.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    MeSettingAccountActivity_.this.loginQq();
                }

            }
            );
        }
        View view_phoneBindView = view.findViewById(R.id.btn_me_setting_account_phone);
        if (view_phoneBindView!= null) {
            view_phoneBindView.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    MeSettingAccountActivity_.this.bindMobile();
                }

            }
            );
        }
        View view_headerLeftButton = view.findViewById(R.id.titile_bt_left);
        if (view_headerLeftButton!= null) {
            view_headerLeftButton.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    MeSettingAccountActivity_.this.goBack();
                }

            }
            );
        }
        View view_weiboButton = view.findViewById(R.id.btn_me_setting_account_weibo);
        if (view_weiboButton!= null) {
            view_weiboButton.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    MeSettingAccountActivity_.this.loginWeibo();
                }

            }
            );
        }
        View view_emailBindView = view.findViewById(R.id.btn_me_setting_account_email);
        if (view_emailBindView!= null) {
            view_emailBindView.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    MeSettingAccountActivity_.this.bindEmail();
                }

            }
            );
        }
        // Runs last, after every field is assigned, because refreshBindStatus writes to those
        // views.
        refreshBindStatus();
    }

}
