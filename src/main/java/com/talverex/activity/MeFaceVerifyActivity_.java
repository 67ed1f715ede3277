/*
 * Final subclass of MeFaceVerifyActivity that does the view binding for the AndroidAnnotations
 * annotations. Before super.onCreate it registers itself with its own notifier and requests the
 * window features; afterwards it sets the layout. Each setContentView overload then fires
 * onViewChanged, which binds the fields, attaches the submit click to onCancelClick and runs
 * initViews. MeFaceVerifyIntentBuilder builds intents that target this subclass.
 */
package com.talverex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnebex.talverex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MeFaceVerifyActivity_
    extends MeFaceVerifyActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is installed only while initInjection and super.onCreate run,
        // so the listener registration lands on it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate has created app, apiClient and progressDialog,
        // all of which initViews and onCancelClick use.
        setContentView(R.layout.forbit_message);
    }

    private void initInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Window features have to be requested before any content is set, which is why this runs
        // before super.onCreate and setContentView.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        requestWindowFeature(android.view.Window.FEATURE_INDETERMINATE_PROGRESS);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Triggers onViewChanged for this activity; each overload does this.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MeFaceVerifyActivity_.MeFaceVerifyIntentBuilder intentBuilder(Context context) {
        return new MeFaceVerifyActivity_.MeFaceVerifyIntentBuilder(context);
    }

    public static MeFaceVerifyActivity_.MeFaceVerifyIntentBuilder intentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new MeFaceVerifyActivity_.MeFaceVerifyIntentBuilder(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All fields are bound before initViews reads them; an id missing from the layout leaves
        // its field null.
        titleView = ((TextView) hasViews.findViewById(R.id.tv_inc_only_title));
        countText = ((TextView) hasViews.findViewById(R.id.tv_forbit_message_zishu));
        messageInput = ((EditText) hasViews.findViewById(R.id.edt_forbit_message_txt));
        phoneInput = ((EditText) hasViews.findViewById(R.id.edt_forbit_message_phone));
        cancelImage = ((ImageView) hasViews.findViewById(R.id.iv_forbit_message_cancle));
        tipsView = ((TextView) hasViews.findViewById(R.id.tv_forbit_message_t1));
        contactInput = ((EditText) hasViews.findViewById(R.id.edt_forbit_message_email));
        {
            // The layout's next button drives onCancelClick, which submits the form; the listener
            // is skipped if the button is absent.
            View view = hasViews.findViewById(R.id.btn_forbit_message_next);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MeFaceVerifyActivity_.this.onCancelClick();
                    }

                }
                );
            }
        }
        // Runs after every field and the click handler are in place.
        initViews();
    }

    public static class MeFaceVerifyIntentBuilder {

        private Context context;
        private Fragment fragment;
        private final Intent intent;

        public MeFaceVerifyIntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, MeFaceVerifyActivity_.class);
        }

        public MeFaceVerifyIntentBuilder(Fragment fragment) {
            this.fragment = (fragment);
            // The context comes from the fragment's activity, so the fragment should be attached
            // when the builder is created.
            this.context = fragment.getActivity();
            intent = new Intent(context, MeFaceVerifyActivity_.class);
        }

        public Intent getIntent() {
            return intent;
        }

        public MeFaceVerifyActivity_.MeFaceVerifyIntentBuilder setFlags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        public void start() {
            context.startActivity(intent);
        }

        public void startForResult(int requestCode) {
            // A fragment, when given, receives the result. Otherwise only an Activity context can
            // start for result, and any other context just starts the screen.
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
