/*
 * Subclass that prepares ToSeeOtherAiQingGuanActivity. Before super.onCreate it reads the "user"
 * extra into user. After setContentView it binds ten views by id, attaches the edit and back click
 * handlers, and then calls showProfiles. ToSeeOtherIntentBuilder launches the screen and attaches
 * the user with putUser under the same key that readUserExtra reads.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.prinovik.api.dto.User;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ToSeeOtherAiQingGuanActivity_
    extends ToSeeOtherAiQingGuanActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

    /**
     * Same key that putUser writes and readUserExtra reads.
     */
    public final static String EXTRA_USER = "user";
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in injector only for the duration of super.onCreate, so the registration in
        // injectDependencies targets this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injector);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_to_see_other_ai_qing_guan);
    }

    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate, so user is set before setContentView leads to showProfiles.
        readUserExtra();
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

    public static ToSeeOtherAiQingGuanActivity_.ToSeeOtherIntentBuilder builder(Context context) {
        return new ToSeeOtherAiQingGuanActivity_.ToSeeOtherIntentBuilder(context);
    }

    public static ToSeeOtherAiQingGuanActivity_.ToSeeOtherIntentBuilder builder(Fragment fragment) {
        return new ToSeeOtherAiQingGuanActivity_.ToSeeOtherIntentBuilder(fragment);
    }

    public static ToSeeOtherAiQingGuanActivity_.ToSeeOtherIntentBuilder builder(android.support.v4.app.Fragment supportFragment) {
        return new ToSeeOtherAiQingGuanActivity_.ToSeeOtherIntentBuilder(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // All fields are assigned before showProfiles runs at the end. An id missing from the
        // layout leaves its field null.
        mineLoveText = ((TextView) finder.findViewById(R.id.tv_mine_loveview));
        mineLayout = ((LinearLayout) finder.findViewById(R.id.ll_mine));
        otherLoveText = ((TextView) finder.findViewById(R.id.tv_other_loveview));
        mineLoveLongText = ((TextView) finder.findViewById(R.id.tv_mine_lovelongview));
        otherLayout = ((LinearLayout) finder.findViewById(R.id.ll_other));
        otherLoveLongText = ((TextView) finder.findViewById(R.id.tv_other_lovelongview));
        mineHeadImage = ((ImageView) finder.findViewById(R.id.iv_mine_head));
        otherHeadImage = ((ImageView) finder.findViewById(R.id.iv_other_head));
        titleText = ((TextView) finder.findViewById(R.id.titile_tv_title));
        editMineText = ((TextView) finder.findViewById(R.id.tv_edit_mine));
        {
            // A listener is attached only if the layout contains the view. Edit is tv_edit_mine,
            // and back is bound to titile_iv_right.
            View view = finder.findViewById(R.id.tv_edit_mine);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        ToSeeOtherAiQingGuanActivity_.this.onEditClicked();
                    }

                });
            }
        }
        {
            View view = finder.findViewById(R.id.titile_iv_right);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        ToSeeOtherAiQingGuanActivity_.this.onBackClicked();
                    }

                });
            }
        }
        // Runs last so every view field and the user extra are already in place.
        showProfiles();
    }

    /**
     * Leaves user unchanged when there are no extras or the key is absent, so an earlier value
     * survives.
     */
    private void readUserExtra() {
        Bundle bundle = getIntent().getExtras();
        if (bundle!= null) {
            if (bundle.containsKey("user")) {
                user = ((User) bundle.getSerializable("user"));
            }
        }
    }

    /**
     * A later setIntent refreshes user, but the views are not redrawn here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readUserExtra();
    }

    /**
     * Mirrors the splash builder: one Intent aimed at ToSeeOtherAiQingGuanActivity_, plus the
     * launcher it was built from.
     */
    public static class ToSeeOtherIntentBuilder {

        private Context context;
        private final Intent intent;
        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public ToSeeOtherIntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, ToSeeOtherAiQingGuanActivity_.class);
        }

        public ToSeeOtherIntentBuilder(Fragment fragment) {
            this.fragment = fragment;
            context = fragment.getActivity();
            intent = new Intent(context, ToSeeOtherAiQingGuanActivity_.class);
        }

        public ToSeeOtherIntentBuilder(android.support.v4.app.Fragment fragment) {
            supportFragment = fragment;
            context = fragment.getActivity();
            intent = new Intent(context, ToSeeOtherAiQingGuanActivity_.class);
        }

        public Intent getIntent() {
            return intent;
        }

        public ToSeeOtherAiQingGuanActivity_.ToSeeOtherIntentBuilder flags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        public void start() {
            context.startActivity(intent);
        }

        /**
         * Prefers the support fragment, then the framework fragment, then an Activity context. Any
         * other Context starts the screen without a result.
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

        public ToSeeOtherAiQingGuanActivity_.ToSeeOtherIntentBuilder putUser(User user) {
            // readUserExtra reads this back with getSerializable under the same key.
            intent.putExtra("user", user);
            return this;
        }

    }

}
