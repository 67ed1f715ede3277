/*
 * Extends MyChangeCashActivity so that its annotated fields and click methods work at runtime
 * through the AndroidAnnotations notifier. onCreate makes injector the current notifier, registers
 * the activity and sets the application field. It then lets the superclass create the ApiClient,
 * restores the old notifier and inflates the cash layout. That setContentView call fires injector,
 * and onViewChanged binds the title and the two input rows, wires the submit and back buttons and
 * finally calls initViews. The nested builder makes an Intent for this class and launches it,
 * optionally for a result, which the superclass sets to RESULT_OK after a successful request.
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
import com.galnebex.talverex.application.MyApplication_;
import com.prinovik.activity.view.EditViewYellowBg;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyChangeCashActivity_ extends MyChangeCashActivity implements HasViews, OnViewChangedListener {

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }
    /**
     * The listener list for this instance; registerOnViewChangedListener fills it while it is the
     * current notifier, and the setContentView overloads fire it.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle builder) {
        // route view notifications to this instance while the superclass is created
        OnViewChangedNotifier previousInjection = OnViewChangedNotifier.replaceNotifier(injector);
        // Registration here goes to injector because replaceNotifier above made it current; moving
        // this call after the restore would register with the previous notifier.
        initInjections(builder);
        super.onCreate(builder);
        OnViewChangedNotifier.replaceNotifier(previousInjection);
        // The layout is set only after super.onCreate, so cashApi already exists when initViews
        // runs and the click handlers are wired.
        setContentView(R.layout.me_gold_cashview);
    }

    private void initInjections(Bundle builder) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Assigned before super.onCreate, so the application field is available throughout the
        // superclass onCreate.
        application = MyApplication_.getInstance();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires onViewChanged; a later setContentView call repeats the binding and calls initViews
        // again.
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    public static MyChangeCashActivityBuilder createBuilder(Context context) {
        return new MyChangeCashActivityBuilder(context);
    }

    public static MyChangeCashActivityBuilder createBuilder(android.app.Fragment fragment) {
        return new MyChangeCashActivityBuilder(fragment);
    }

    public static MyChangeCashActivityBuilder createBuilder(android.support.v4.app.Fragment fragment) {
        return new MyChangeCashActivityBuilder(fragment);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        titleView = (TextView) finder.findViewById(R.id.titile_tv_title);
        // The username id feeds accountNameView and the number id feeds alipayAccountView;
        // swapping them would make submit send the name as the account.
        accountNameView = (EditViewYellowBg) finder.findViewById(R.id.et_my_charge_cash_zhifubao_username);
        alipayAccountView = (EditViewYellowBg) finder.findViewById(R.id.et_my_charge_cash_zhifubaonumber);
        View view_bt_submit = finder.findViewById(R.id.bt_submit);
        // A button missing from the layout gets no listener, while the field lookups above have no
        // such check and may store null.
        if (view_bt_submit != null) {
            view_bt_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    MyChangeCashActivity_.this.submit();
                }

            });
        }
        View view_titile_bt_left = finder.findViewById(R.id.titile_bt_left);
        if (view_titile_bt_left != null) {
            view_titile_bt_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    MyChangeCashActivity_.this.close();
                }

            });
        }
        // Called after all fields are set, because initViews writes to titleView and both input
        // rows.
        initViews();
    }

    public static class MyChangeCashActivityBuilder {
        private final Intent intent;
        private Context context;
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public MyChangeCashActivityBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, MyChangeCashActivity_.class);
        }

        public MyChangeCashActivityBuilder(android.app.Fragment fragment) {
            this.fragment = fragment;
            // getActivity() must return the host activity here; a detached fragment leaves the
            // context null, and building the intent then fails.
            context = fragment.getActivity();
            intent = new Intent(context, MyChangeCashActivity_.class);
        }

        public MyChangeCashActivityBuilder(android.support.v4.app.Fragment supportFragment) {
            this.supportFragment = supportFragment;
            context = supportFragment.getActivity();
            intent = new Intent(context, MyChangeCashActivity_.class);
        }

        public Intent getIntent() {
            return intent;
        }

        public MyChangeCashActivityBuilder withFlags(int flags) {
            // Replaces any flags already on the intent instead of adding to them.
            intent.setFlags(flags);
            return this;
        }

        public void start() {
            context.startActivity(intent);
        }

        // the fragment that built the intent receives the result; a plain context just starts it
        public void startForResult(int requestCode) {
            // The result follows the launcher: onActivityResult goes to the support fragment if
            // there is one, else to the framework fragment, else to the activity; with any other
            // context the request code is ignored.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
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
