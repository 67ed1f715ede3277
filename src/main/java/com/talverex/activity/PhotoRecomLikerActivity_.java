/*
 * Extends PhotoRecomLikerActivity to read its photo extra, inject the application object, bind
 * views and click handlers once a layout is set, and build intents that launch it. Creation runs
 * in a fixed order. The window features and extras are set up before the base onCreate, and the
 * layout is set afterwards. Every setContentView variant triggers onViewChanged, which looks up
 * the title and list views, wires the back button and then calls initViews. IntentBuilder is the
 * launching side: it stores the photo under the same key that readIntentExtras reads back.
 */
package com.talverex.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication_;
import com.prinovik.api.dto.PhotoRecom;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhotoRecomLikerActivity_
    extends PhotoRecomLikerActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

    public final static String EXTRA_PHOTO = "photo";
    /**
     * Notifier owned by this activity; any setContentView call fires it, which runs onViewChanged
     * on this activity.
     */
    private final OnViewChangedNotifier viewFinder = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier that was current before is kept and restored after the base onCreate, so
        // the registration in initialize attaches this activity to its own notifier only.
        OnViewChangedNotifier previousViewFinder = OnViewChangedNotifier.replaceNotifier(viewFinder);
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewFinder);
        // Set after the base onCreate so photo, app and the window features are already in place
        // when onViewChanged and initViews run.
        setContentView(R.layout.photo_recom_liker);
    }

    private void initialize(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
        app = MyApplication_.getInstance();
        // Window features must be requested before any content is set; calling them here, ahead of
        // the base onCreate and setContentView, keeps that order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content-setting variant notifies, so the views are rebound whichever form is used.
        viewFinder.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewFinder.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewFinder.notifyViewChanged(this);
    }

    public static PhotoRecomLikerActivity_.IntentBuilder intentBuilder(Context context) {
        return new PhotoRecomLikerActivity_.IntentBuilder(context);
    }

    public static PhotoRecomLikerActivity_.IntentBuilder intentBuilder(Fragment fragment) {
        return new PhotoRecomLikerActivity_.IntentBuilder(fragment);
    }

    public static PhotoRecomLikerActivity_.IntentBuilder intentBuilder(android.support.v4.app.Fragment fragment) {
        return new PhotoRecomLikerActivity_.IntentBuilder(fragment);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Fills the title and list fields from the new layout; an id missing from it leaves the
        // field null.
        title = ((TextView) finder.findViewById(R.id.titile_tv_title));
        listView = ((PullToRefreshListView) finder.findViewById(R.id.me_liked_list));
        View view = finder.findViewById(R.id.titile_bt_left);
        // The back-button click is wired only when the layout contains that view.
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    goBack();
                }

            }
            );
        }
        // Runs last so initViews sees every field set above.
        initViews();
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Only a present key overwrites photo; without it the field keeps its previous value,
            // null on first creation.
            if (extras_.containsKey(PhotoRecomLikerActivity_.EXTRA_PHOTO)) {
                photo = ((PhotoRecom) extras_.getSerializable(PhotoRecomLikerActivity_.EXTRA_PHOTO));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading here makes photo follow an intent set later, not just the launching one.
        readIntentExtras();
    }

    public static class IntentBuilder {

        private Context context;
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;
        private final Intent intent;

        public IntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, PhotoRecomLikerActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            this.fragment = fragment;
            context = fragment.getActivity();
            intent = new Intent(context, PhotoRecomLikerActivity_.class);
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            supportFragment = fragment;
            context = fragment.getActivity();
            intent = new Intent(context, PhotoRecomLikerActivity_.class);
        }

        public Intent get() {
            return intent;
        }

        public PhotoRecomLikerActivity_.IntentBuilder withFlags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        public void start() {
            context.startActivity(intent);
        }

        /**
         * Prefers the support fragment, then the platform fragment, then an activity context, so
         * the result returns to whichever caller built the intent; a context that is not an
         * Activity gets a plain start and no result.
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

        /**
         * Stores the photo under EXTRA_PHOTO, the key readIntentExtras looks for.
         */
        public PhotoRecomLikerActivity_.IntentBuilder withPhoto(PhotoRecom photo) {
            intent.putExtra(PhotoRecomLikerActivity_.EXTRA_PHOTO, photo);
            return this;
        }

    }

}
