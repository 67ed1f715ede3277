/*
 * Wires MeExchangeActivity to its layout and views. In onCreate it registers itself with an
 * OnViewChangedNotifier and injects app, then runs the base onCreate, then inflates me_gold_view.
 * The setContentView call notifies the listener, and onViewChanged then looks up each field,
 * attaches the two click handlers and calls setupViews last. Every setContentView overload
 * notifies, so setting new content rebinds the fields and runs setupViews again. IntentBuilder
 * targets this subclass, which is the class that has to be launched for this injection to happen.
 */
package com.talverex.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.ellaria.view.ScrollListView;

public final class MeExchangeActivity_
    extends MeExchangeActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

    /**
     * Holds this instance's registration. Each setContentView call notifies it, which leads to
     * onViewChanged.
     */
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs injectionHelper as the current notifier, so that the registration inside
        // injectBundle goes to this instance. The previous notifier is put back after
        // super.onCreate, so registrations made by other instances are not affected.
        OnViewChangedNotifier local = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        injectBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(local);
        // Runs after the notifier has been restored. Its notification fires onViewChanged, so the
        // fields are bound and setupViews runs only from this point on.
        setContentView(R.layout.me_gold_view);
    }

    private void injectBundle(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // app is assigned before super.onCreate, so it is already set when setupViews reads the
        // current user.
        app = MyApplication_.getInstance();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static IntentBuilder intentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    public static IntentBuilder intentBuilder(Fragment fragment) {
        return new IntentBuilder(fragment);
    }

    public static IntentBuilder intentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews vrl) {
        // Layout ids differ from field names, for example titile_tv_title for titleText. An id
        // that is missing from the layout leaves its field null, and setupViews would then fail on
        // it.
        titleText = ((TextView) vrl.findViewById(R.id.titile_tv_title));
        huafeiList = ((ScrollListView) vrl.findViewById(R.id.listview_to_huafei));
        goldText = ((TextView) vrl.findViewById(R.id.tv_my_goldview_gold));
        cashList = ((ScrollListView) vrl.findViewById(R.id.listview_to_cash));
        cashNumberInput = ((EditText) vrl.findViewById(R.id.et_my_ledian_to_gold_charge_cash_number));
        changeText = ((TextView) vrl.findViewById(R.id.tv_me_gold_view_change_txtid));
        {
            View view = vrl.findViewById(R.id.tv_my_ledian_to_gold_charge_cash);
            // If the view is absent, no listener is attached and no error is raised; the button
            // simply does nothing.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onExchangeClick();
                    }

                }
                );
            }
        }
        {
            View view = vrl.findViewById(R.id.titile_bt_left);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onBackClick();
                    }

                }
                );
            }
        }
        // Called last, because setupViews uses every field assigned above.
        setupViews();
    }

    /**
     * Builds the Intent that launches MeExchangeActivity_. Fragment-based builders take their
     * context from the fragment's activity.
     */
    public static class IntentBuilder {

        private Context context;
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;
        private final Intent intent;

        public IntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, MeExchangeActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            this.fragment = fragment;
            context = fragment.getActivity();
            intent = new Intent(context, MeExchangeActivity_.class);
        }

        public IntentBuilder(android.support.v4.app.Fragment supportFragment) {
            this.supportFragment = supportFragment;
            context = supportFragment.getActivity();
            intent = new Intent(context, MeExchangeActivity_.class);
        }

        public Intent getIntent() {
            return intent;
        }

        public IntentBuilder setFlags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        /**
         * Always starts through the context, even when the builder was created from a fragment.
         */
        public void start() {
            context.startActivity(intent);
        }

        /**
         * The first available launcher is used: a support fragment, then a framework fragment,
         * then an Activity context. A plain Context falls back to startActivity, and the request
         * code is dropped.
         */
        public void startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode);
                } else {
                    if (context instanceof Activity) {
                        ((Activity) context).startActivityForResult(intent,(requestCode));
                    } else {
                        context.startActivity(intent);
                    }
                }
            }
        }

    }

}
