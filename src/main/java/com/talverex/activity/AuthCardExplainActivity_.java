/*
 * Subclass that binds the card explanation screen to its layout and offers an intent builder for
 * launching it. onCreate registers this object on its own notifier, then setContentView fires
 * onViewChanged. That call looks up the title and tips views, attaches openGallery and close to
 * their buttons and then calls initViews. No extras are read, so the builder only sets flags and
 * chooses how to start the screen.
 */
package com.talverex.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnebex.talverex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AuthCardExplainActivity_ extends AuthCardExplainActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

    /**
     * Holds the listeners registered while onCreate runs and notifies them each time content is
     * set.
     */
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in injectionHelper makes the static registration in restoreState attach this
        // instance to it; the old notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousValue = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        restoreState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousValue);
        // Setting the layout triggers onViewChanged, the only place in this class that calls
        // initViews.
        setContentView(R.layout.auth_card_explain_view);
    }

    private void restoreState(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so any content change re-binds the views and runs initViews
        // again, creating a new ApiClient and loading dialog.
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.notifyViewChanged(this);
    }

    public static AuthCardExplainActivity_.AuthCardExplainIntentBuilder intent(Context context) {
        return new AuthCardExplainActivity_.AuthCardExplainIntentBuilder(context);
    }

    public static AuthCardExplainActivity_.AuthCardExplainIntentBuilder intent(Fragment fragment) {
        return new AuthCardExplainActivity_.AuthCardExplainIntentBuilder(fragment);
    }

    public static AuthCardExplainActivity_.AuthCardExplainIntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new AuthCardExplainActivity_.AuthCardExplainIntentBuilder(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Looked up before initViews runs, since initViews writes to both text views.
        titleText = ((TextView) finder.findViewById(R.id.titile_tv_title));
        tipsText = ((TextView) finder.findViewById(R.id.tv_onetips_video_explain_video_card_view));
        {
            View view = finder.findViewById(R.id.btn_video_auth_explain_view);
            // Clicks are wired only when the view exists; a layout without this button leaves
            // openGallery unreachable.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        AuthCardExplainActivity_.this.openGallery();
                    }

                }
                );
            }
        }
        {
            View view = finder.findViewById(R.id.titile_bt_left);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        AuthCardExplainActivity_.this.close();
                    }

                }
                );
            }
        }
        // Runs last, so the fields assigned above are ready.
        initViews();
    }

    /**
     * The Fragment constructors take the context from the fragment's getActivity().
     */
    public static class AuthCardExplainIntentBuilder {

        private final Intent intent;
        private Context context;
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public AuthCardExplainIntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, AuthCardExplainActivity_.class);
        }

        public AuthCardExplainIntentBuilder(android.support.v4.app.Fragment fragment) {
            supportFragment = fragment;
            context = fragment.getActivity();
            intent = new Intent(context, AuthCardExplainActivity_.class);
        }

        public AuthCardExplainIntentBuilder(Fragment fragment) {
            this.fragment = fragment;
            context = fragment.getActivity();
            intent = new Intent(context, AuthCardExplainActivity_.class);
        }

        /**
         * Returns the builder's own intent, not a copy, so later builder calls still change it.
         */
        public Intent getIntent() {
            return intent;
        }

        public AuthCardExplainActivity_.AuthCardExplainIntentBuilder flags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        public void start() {
            context.startActivity(intent);
        }

        /**
         * Results go to the support fragment first, then the framework fragment, then an Activity
         * context; a non-Activity context can't receive results, so it just starts the screen.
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
