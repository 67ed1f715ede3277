package com.talverex.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication_;
import com.prinovik.activity.view.PagerTabTopChatMessage;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageActivity_
    extends MessageActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public MessageActivity_() {
        ;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity's own notifier is active only while init_ and super.onCreate run, then the
        // previous one is restored.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // The layout is set after super.onCreate; this triggers onViewChanged, which binds the
        // pager views and calls setupPager.
        setContentView(R.layout.message_activity);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MyApplication_.getInstance();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    public static MessageActivityBuilder intentBuilder(Context context) {
        return new MessageActivityBuilder(context);
    }

    public static MessageActivityBuilder intentBuilder(Fragment fragment) {
        return new MessageActivityBuilder(fragment);
    }

    public static MessageActivityBuilder intentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new MessageActivityBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only on SDK below 5, which lacks onBackPressed dispatch, is the first Back press routed
        // to onBackPressed by hand; key repeats are ignored.
        if (SdkVersionHelper.getSdkInt()<5) {
            if ((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
                onBackPressed();
            } 
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        viewPager = ((ViewPager) hasViews.findViewById(R.id.viewpager_message_activity));
        pagerTabs = ((PagerTabTopChatMessage) hasViews.findViewById(R.id.pstabs_message_activity));
        // setupPager runs here rather than in onCreate because it needs viewPager and pagerTabs to
        // be bound.
        setupPager();
    }

    public static class MessageActivityBuilder {

        private Context context;
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;
        private final Intent intent;

        public MessageActivityBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, MessageActivity_.class);
        }

        public MessageActivityBuilder(Fragment fragment) {
            this.fragment = fragment;
            context = fragment.getActivity();
            intent = new Intent(context, MessageActivity_.class);
        }

        public MessageActivityBuilder(android.support.v4.app.Fragment supportFragment) {
            this.supportFragment = supportFragment;
            context = supportFragment.getActivity();
            intent = new Intent(context, MessageActivity_.class);
        }

        public Intent getIntent() {
            return intent;
        }

        public MessageActivityBuilder setFlags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        public void start() {
            context.startActivity(intent);
        }

        /**
         * Prefers a fragment so the result returns to it; a non-Activity context starts without a
         * result.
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
