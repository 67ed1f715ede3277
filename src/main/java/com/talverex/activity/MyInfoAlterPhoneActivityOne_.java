/*
 * Binds views, click handlers and the "number" extra onto the activity. In onCreate, its own
 * notifier is made current while init registers this class as listener and reads the extras. The
 * previous notifier is then restored, and the layout is set. Every setContentView overload fires
 * notifyViewChanged, which calls onViewChanged. That method looks up the views, attaches the three
 * click handlers and finally runs setupViews. IntentBuilder builds the launching intent and puts
 * the number under the same key.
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

/**
 * Subclass that binds the views, click handlers and the "number" extra onto
 * MyInfoAlterPhoneActivityOne.
 */
public final class MyInfoAlterPhoneActivityOne_ extends MyInfoAlterPhoneActivityOne
        implements HasViews, OnViewChangedListener {

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }
    /**
     * The extra key shared by IntentBuilder.number and injectExtras; both sides must use this same
     * literal.
     */
    public static final String EXTRA_NUMBER = "number";
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in injectionHelper before init makes the registerOnViewChangedListener call
        // inside init attach this listener to injectionHelper. The previous notifier is restored
        // right after super.onCreate.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
        // Runs after super.onCreate, so the override below inflates the layout and then triggers
        // onViewChanged, which binds the fields and calls setupViews.
        setContentView(R.layout.myinfo_alterphone_view_one);
    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying only after super.setContentView lets findViewById in onViewChanged find the
        // newly inflated views.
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

    @Override
    public void onViewChanged(HasViews finder) {
        // A missing id gives null here. The click bindings below check for that, but setupViews
        // uses both text views directly.
        this.titleView = ((TextView) finder.findViewById(R.id.titile_tv_title));
        this.numberText = ((TextView) finder.findViewById(R.id.tv_myinfo_alterphone_number));
        View back = finder.findViewById(R.id.titile_bt_left);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyInfoAlterPhoneActivityOne_.this.onBackClicked();
                }
            });
        }
        View use = finder.findViewById(R.id.btn_myinfo_alterphone_use_number);
        if (use != null) {
            use.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyInfoAlterPhoneActivityOne_.this.onUseNumberClicked();
                }
            });
        }
        View other = finder.findViewById(R.id.btn_myinfo_alterphone_other_number);
        if (other != null) {
            other.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyInfoAlterPhoneActivityOne_.this.onOtherNumberClicked();
                }
            });
        }
        // Called last so setupViews sees the bound fields and the injected number.
        setupViews();
    }

    private void injectExtras() {
        // With no extras or no key, number keeps its current value, which is null on a fresh
        // instance.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey(EXTRA_NUMBER)) {
                this.number = extras.getString(EXTRA_NUMBER);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the number from a replacement intent; setupViews is not rerun, so the shown
        // text keeps the old value.
        injectExtras();
    }

    public static class IntentBuilder {
        private Context context;
        private Fragment fragment;
        private final Intent intent;

        public IntentBuilder(Context context) {
            this.context = context;
            this.intent = new Intent(context, MyInfoAlterPhoneActivityOne_.class);
        }

        public IntentBuilder(Fragment fragment) {
            this.fragment = fragment;
            // The intent's context is the fragment's activity, and start() uses that activity.
            this.context = fragment.getActivity();
            this.intent = new Intent(this.context, MyInfoAlterPhoneActivityOne_.class);
        }

        public Intent getIntent() {
            return intent;
        }

        public void start() {
            context.startActivity(intent);
        }

        /**
         * Prefers the fragment so the result returns to it, then an Activity context; any other
         * context starts the screen with no result.
         */
        public void startForResult(int requestCode) {
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }

        /**
         * Returns this so calls can be chained before start().
         */
        public IntentBuilder number(String number) {
            intent.putExtra(EXTRA_NUMBER, number);
            return this;
        }
    }
}
