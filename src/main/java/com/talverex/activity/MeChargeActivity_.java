/*
 * Final subclass of MeChargeActivity that does the view binding for the AndroidAnnotations
 * annotations. In onCreate it sets up its own OnViewChangedNotifier, sets app and then sets the
 * layout. Every setContentView overload fires that notifier, which calls onViewChanged to look up
 * the views, attach the click and item-click handlers and finally run initViews. Intents built by
 * MeChargeIntentBuilder target this subclass.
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.ellaria.view.ScrollListView;

public final class MeChargeActivity_
    extends MeChargeActivity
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
        // This instance's notifier is installed only around initInjection and super.onCreate, so
        // that registerOnViewChangedListener attaches this activity to it. The previous notifier
        // is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so paymentApi and progressDialog already exist
        // when initViews runs from onViewChanged.
        setContentView(R.layout.me_charge);
    }

    private void initInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set before super.onCreate, so app is ready before any view callback reads the current
        // user.
        app = MyApplication_.getInstance();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Calls back into onViewChanged, which binds views and runs initViews; each overload does
        // this, so any way of setting content triggers the binding.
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

    public static MeChargeActivity_.MeChargeIntentBuilder intentBuilder(Context context) {
        return new MeChargeActivity_.MeChargeIntentBuilder(context);
    }

    public static MeChargeActivity_.MeChargeIntentBuilder intentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new MeChargeActivity_.MeChargeIntentBuilder(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned before the listeners are attached and before initViews runs, so
        // initViews sees bound views. An id missing from the layout leaves its field null.
        bottomTipsView = ((TextView) hasViews.findViewById(R.id.tv_paopao_share_bottom_tipsid));
        priceList = ((ScrollListView) hasViews.findViewById(R.id.rg_charge_price));
        titleView = ((TextView) hasViews.findViewById(R.id.titile_tv_title));
        {
            // Each listener is attached only when its view exists, so a layout without that id
            // simply has no handler.
            View view = hasViews.findViewById(R.id.tv_paopao_share_bottom_tipsid);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MeChargeActivity_.this.onShareClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.titile_bt_left);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MeChargeActivity_.this.onCloseClicked();
                    }

                }
                );
            }
        }
        {
            // Forwards the raw list position, header included, to onPriceSelected.
            AdapterView view = ((AdapterView) hasViews.findViewById(R.id.rg_charge_price));
            if (view!= null) {
                view.setOnItemClickListener(new OnItemClickListener() {


                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        MeChargeActivity_.this.onPriceSelected(position);
                    }

                }
                );
            }
        }
        // Runs last, after every field and listener is in place.
        initViews();
    }

    public static class MeChargeIntentBuilder {

        private Context context;
        private Fragment fragment;
        private final Intent intent;

        public MeChargeIntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, MeChargeActivity_.class);
        }

        public MeChargeIntentBuilder(Fragment fragment) {
            this.fragment = (fragment);
            // The context comes from the fragment's activity, so the fragment should be attached
            // when the builder is created.
            this.context = fragment.getActivity();
            intent = new Intent(context, MeChargeActivity_.class);
        }

        public Intent getIntent() {
            return intent;
        }

        public MeChargeActivity_.MeChargeIntentBuilder setFlags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        public void start() {
            context.startActivity(intent);
        }

        public void startForResult(int requestCode) {
            // A fragment, when given, receives the result. Otherwise an Activity context starts
            // for result; any other context cannot receive results, so it just starts the screen.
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
