/*
 * Adds view binding, click wiring and extra loading to UserTagViewActivity, plus an IntentBuilder
 * for launching it. In onCreate the extras are read before the superclass runs. The later
 * setContentView notifies onViewChanged, which binds the tag group, title, tip, confirm button and
 * head line, wires the left title button to cancel and the right one to confirm, and then calls
 * setupViews. Because setupViews dereferences those fields, it can only run after this binding.
 */
package com.talverex.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galnebex.talverex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.ellaria.view.tagview.TagViewGroup;

public final class UserTagViewActivity_ extends UserTagViewActivity implements HasViews, OnViewChangedListener {

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }
    /**
     * These key names match loadExtras and the builder; the tagStringsAlready key fills the
     * tagsAlready field.
     */
    public static final String EXTRA_TAG_STRINGS = "tagStringsAlready";
    public static final String EXTRA_SEX = "sex";
    public static final String EXTRA_TYPE_TAG = "typeTag";
    private final OnViewChangedNotifier callbackHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Install this activity's notifier while the superclass initialises, then restore the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(callbackHelper);
        // Registers this activity on callbackHelper and loads tagsAlready, sex and typeTag before
        // super.onCreate, so they are set before the superclass's onCreate runs.
        initState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout here triggers onViewChanged through the override below, so
        // setupViews runs during onCreate.
        setContentView(R.layout.user_tagview);
    }

    private void initState(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        callbackHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        callbackHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        callbackHelper.notifyViewChanged((HasViews) this);
    }

    public static IntentBuilder builder(Context context) {
        return new IntentBuilder(context);
    }

    public static IntentBuilder builder(Fragment fragment) {
        return new IntentBuilder(fragment);
    }

    public static IntentBuilder builder(android.support.v4.app.Fragment fragment) {
        return new IntentBuilder(fragment);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        tagGroup = ((TagViewGroup) finder.findViewById(R.id.tag_groupview));
        titleView = ((TextView) finder.findViewById(R.id.titile_tv_title));
        tipView = ((TextView) finder.findViewById(R.id.tv_user_tagview_txt));
        // The right title button is bound as confirmButton and also gets the confirm click
        // listener below.
        confirmButton = ((Button) finder.findViewById(R.id.titile_bt_right));
        headLine = finder.findViewById(R.id.view_inc_head_viewlineid);
        {
            View view = finder.findViewById(R.id.titile_bt_left);
            // A listener is attached only when its id exists in the current layout; otherwise that
            // click is left unwired.
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        cancel();
                    }

                });
            }
        }
        {
            View view = finder.findViewById(R.id.titile_bt_right);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        confirm();
                    }


                });
            }
        }
        // Called last, after all fields are assigned, because setupViews calls methods on
        // titleView, confirmButton, tagGroup and tipView directly.
        setupViews();
    }

    /**
     * Only present keys are copied. With no sex extra the field stays 0, which setupViews treats
     * like any value other than 1.
     */
    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("tagStringsAlready")) {
                tagsAlready = extras_.getStringArray("tagStringsAlready");
            }
            if (extras_.containsKey("sex")) {
                sex = extras_.getInt("sex");
            }
            if (extras_.containsKey("typeTag")) {
                typeTag = extras_.getInt("typeTag");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading after setIntent updates the fields, but setupViews is not rerun, so the tags
        // already on screen keep the old values.
        super.setIntent(newIntent);
        loadExtras();
    }

    /**
     * Use startForResult so the tagsResult extra set by confirm reaches the caller; start goes
     * through startActivity and delivers no result.
     */
    public static class IntentBuilder {

        private final Intent intent;
        private Fragment fragment;
        private Context context;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, UserTagViewActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            this.fragment = fragment;
            context = fragment.getActivity();
            intent = new Intent(context, UserTagViewActivity_.class);
        }

        public IntentBuilder(android.support.v4.app.Fragment supportFragment) {
            this.supportFragment = supportFragment;
            context = supportFragment.getActivity();
            intent = new Intent(context, UserTagViewActivity_.class);
        }

        public Intent getIntent() {
            return intent;
        }

        /**
         * Replaces any existing flags instead of combining them.
         */
        public IntentBuilder withFlags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        public void start() {
            context.startActivity(intent);
        }

        /**
         * Tries the support fragment, then the framework fragment, then an Activity context. From
         * any other Context it only starts the activity, and requestCode is lost.
         */
        public void startForResult(int requestCode) {
            if (supportFragment != null) {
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
         * Stored as a string-array extra and read back with getStringArray. Passing null still
         * sets the key, so tagsAlready becomes null and all six tags remain.
         */
        public IntentBuilder withTagStrings(String[] tagStringsAlready) {
            intent.putExtra("tagStringsAlready", tagStringsAlready);
            return this;
        }

        /**
         * Pass 1 for the hobby tag set; any other value gives the personality set.
         */
        public IntentBuilder withSex(int sex) {
            intent.putExtra("sex", sex);
            return this;
        }

        public IntentBuilder withTypeTag(int typeTag) {
            intent.putExtra("typeTag", typeTag);
            return this;
        }

    }

}
