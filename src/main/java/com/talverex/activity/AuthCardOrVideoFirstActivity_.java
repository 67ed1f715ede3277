/*
 * Extends AuthCardOrVideoFirstActivity with the setup its fields and handlers need. On creation it
 * reads the optional "type" extra into authType, sets app and inflates the auth layout. Each
 * setContentView call makes the private notifier call onViewChanged. That method looks up the
 * title, tips and two image views, attaches click handlers that forward to openNextPage,
 * choosePhoto, choosePhotoAgain and close, and then runs initViews. The nested IntentBuilder
 * builds the Intent that launches this class from a Context or either kind of fragment, optionally
 * carrying the type.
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
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AuthCardOrVideoFirstActivity_
    extends AuthCardOrVideoFirstActivity
    implements HasViews, OnViewChangedListener {

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }


    public final static String EXTRA_TYPE = "type";
    /**
     * Shared by onCreate, init_ and the setContentView overrides: a listener registered while this
     * is the current notifier is the one it calls on notifyViewChanged.
     */
    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Route view-change callbacks to this activity's notifier while it is being set up
        OnViewChangedNotifier previous$$ = OnViewChangedNotifier.replaceNotifier(helper);
        // init_ runs before super.onCreate, so authType and app are already set when the parent's
        // onCreate runs. The registration inside init_ goes to helper because helper was installed
        // just above.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the prior notifier so that registrations made later elsewhere don't land on
        // this activity's helper.
        OnViewChangedNotifier.replaceNotifier(previous$$);
        // The listener registered in init_ stays held by helper, so it is notified here even
        // though the previous notifier was restored above.
        setContentView(R.layout.auth_card_or_video_first_view);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadHead_();
        app = MyApplication_.getInstance();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Views exist only after inflation, so notifying here means onViewChanged sees the new
        // layout. The other two overloads do the same.
        helper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        helper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        helper.notifyViewChanged(this);
    }

    public static AuthCardOrVideoFirstActivity_.IntentBuilder intent(Context context) {
        return new AuthCardOrVideoFirstActivity_.IntentBuilder(context);
    }

    public static AuthCardOrVideoFirstActivity_.IntentBuilder intent(android.app.Fragment fragment) {
        return new AuthCardOrVideoFirstActivity_.IntentBuilder(fragment);
    }

    public static AuthCardOrVideoFirstActivity_.IntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new AuthCardOrVideoFirstActivity_.IntentBuilder(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null when the layout has no such id, and the cast of null still
        // succeeds, so a field can end up null.
        authTypeText = ((TextView) hasViews .findViewById(R.id.titile_tv_title));
        tipsText = ((TextView) hasViews .findViewById(R.id.tv_card_video_bottom_tips));
        headStatusImage = ((ImageView) hasViews .findViewById(R.id.iv_sex_label_me_view));
        headImage = ((ImageView) hasViews .findViewById(R.id.iv_head_me_view));
        {
            // A handler is attached only when its view is present, so a layout without that button
            // skips it instead of throwing.
            View view_btn_video_auth_explain_view = hasViews .findViewById(R.id.btn_video_auth_explain_view);
            if (view_btn_video_auth_explain_view!= null) {
                view_btn_video_auth_explain_view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        AuthCardOrVideoFirstActivity_.this.openNextPage();
                    }

                }
                );
            }
        }
        {
            View view_btn_change_touxiang_id = hasViews .findViewById(R.id.btn_change_touxiang_id);
            if (view_btn_change_touxiang_id!= null) {
                view_btn_change_touxiang_id.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        AuthCardOrVideoFirstActivity_.this.choosePhoto();
                    }

                }
                );
            }
        }
        {
            // The head image is already stored in headImage above. Tapping it calls
            // choosePhotoAgain, while the separate change button calls choosePhoto.
            View view_iv_head_me_view = hasViews .findViewById(R.id.iv_head_me_view);
            if (view_iv_head_me_view!= null) {
                view_iv_head_me_view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        AuthCardOrVideoFirstActivity_.this.choosePhotoAgain();
                    }

                }
                );
            }
        }
        {
            View view_titile_bt_left = hasViews .findViewById(R.id.titile_bt_left);
            if (view_titile_bt_left!= null) {
                view_titile_bt_left.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        AuthCardOrVideoFirstActivity_.this.close();
                    }

                }
                );
            }
        }
        // Runs after every field above is assigned, so initViews can read them. It runs again each
        // time the content view is replaced.
        initViews();
    }

    private void loadHead_() {
        // With no extras, or with no "type" key, authType keeps whatever value it already had.
        Bundle extras_ = getIntent().getExtras();

        if (extras_ != null) {
            if (extras_.containsKey(EXTRA_TYPE)) {
                authType = extras_.getString(EXTRA_TYPE);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extra so authType follows the replacement intent. Views that are already
        // set up are not touched here.
        loadHead_();
    }


    /**
     * Holds one Intent for the whole chain, and get returns that same object, so later builder
     * calls still change it.
     */
    public static class IntentBuilder {

        private Context context;
        private final Intent intent;
        private android.app.Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, AuthCardOrVideoFirstActivity_.class);
        }

        /**
         * Keeps the fragment so that startForResult can deliver the result to it rather than to
         * its activity.
         */
        public IntentBuilder(Fragment fragment) {
            this.fragment = fragment;
            context = fragment.getActivity();
            intent = new Intent(context, AuthCardOrVideoFirstActivity_.class);
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            supportFragment = fragment;
            context = fragment.getActivity();
            intent = new Intent(context, AuthCardOrVideoFirstActivity_.class);
        }

        public Intent get() {
            return intent;
        }

        public AuthCardOrVideoFirstActivity_.IntentBuilder flags(int flags) {
            // setFlags replaces any flags set earlier rather than adding to them.
            intent.setFlags(flags);
            return this;
        }

        public void start() {
            context.startActivity(intent);
        }

        /**
         * Picks the target in this order: support fragment, then framework fragment, then an
         * Activity context. A non-Activity context can't receive results, so it falls back to a
         * plain start and requestCode is dropped.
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

        public AuthCardOrVideoFirstActivity_.IntentBuilder type(String type) {
            // Stored under EXTRA_TYPE, the key loadHead_ reads. Calling type again overwrites the
            // earlier value.
            intent.putExtra(EXTRA_TYPE, type);
            return this;
        }

    }

}
