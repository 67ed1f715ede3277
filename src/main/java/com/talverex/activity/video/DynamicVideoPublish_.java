/*
 * Completes DynamicVideoPublish at run time. onCreate registers this activity as a view-change
 * listener, runs the parent onCreate under its own notifier, then sets the dynamicvideoview
 * layout. Every setContentView overload notifies that helper, which calls onViewChanged, where the
 * parent's view fields are looked up, the buttons are wired to the parent's handlers, and
 * setupRecording and bindVideoListeners run. IntentBuilder creates the Intent that opens this
 * class from a context, a platform fragment or a support fragment.
 */
package com.talverex.activity.video;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galnebex.talverex.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DynamicVideoPublish_
        extends DynamicVideoPublish
        implements HasViews, OnViewChangedListener {

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

    /**
     * Collects the listeners registered during onCreate and calls them after each setContentView.
     */
    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previous = null;
        // With helper swapped in, init and the parent's onCreate register their listeners here;
        // the previous notifier is restored afterwards.
        previous = OnViewChangedNotifier.replaceNotifier(helper);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
        // The layout is set only after the parent's onCreate, so view fields are still null during
        // it and are bound in onViewChanged.
        setContentView(R.layout.dynamicvideoview);
    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so views are rebound however the content is set, and
        // onViewChanged runs again on each call.
        helper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        helper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        helper.notifyViewChanged(this);
    }

    /**
     * Entry points for opening this screen, for example createIntentBuilder(this).start() from an
     * activity.
     */
    public static DynamicVideoPublish_.IntentBuilder createIntentBuilder(Context context) {
        return new DynamicVideoPublish_.IntentBuilder(context);
    }

    public static DynamicVideoPublish_.IntentBuilder createIntentBuilder(Fragment fragment) {
        return new DynamicVideoPublish_.IntentBuilder(fragment);
    }

    public static DynamicVideoPublish_.IntentBuilder createIntentBuilder(android.support.v4.app.Fragment fragment) {
        return new DynamicVideoPublish_.IntentBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API 5 the platform does not call onBackPressed, so back is translated by hand;
        // repeats from a held key are ignored.
        if (SdkVersionHelper.getSdkInt() < 5) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                    break;
                default:
                    break;
            }
        }
        // Always falls through to the platform, which calls onBackPressed itself on API 5 and
        // later.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view absent from the layout leaves its field null.
        ivRecordAgain = ((ImageView) hasViews.findViewById(R.id.ivRecordAgain));
        btnNext = ((Button) hasViews.findViewById(R.id.btnNext));
        ivDurationHint = ((ImageView) hasViews.findViewById(R.id.ivDurationHint));
        tvCurrentTime = ((TextView) hasViews.findViewById(R.id.tvCurrentTime));
        tvTotalTime = ((TextView) hasViews.findViewById(R.id.tvTotalTime));
        seekBar = ((SeekBar) hasViews.findViewById(R.id.seekBar));
        videoView = ((SurfaceVideoView) hasViews.findViewById(R.id.videoView));
        ivPlay = ((ImageView) hasViews.findViewById(R.id.ivPlay));
        ivPause = ((ImageView) hasViews.findViewById(R.id.ivPause));
        pbLoading = ((ProgressBar) hasViews.findViewById(R.id.pbLoading));
        {
            // Each click binding is skipped when its id is absent from the current layout.
            View view = hasViews.findViewById(R.id.btnNext);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        DynamicVideoPublish_.this.onNextClicked();
                    }
                });
            }
        }
        {
            // titile_bt_left has no field; it is only wired to onBackClicked.
            View view = hasViews.findViewById(R.id.titile_bt_left);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        DynamicVideoPublish_.this.onBackClicked();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.ivRecordAgain);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        DynamicVideoPublish_.this.onRecordAgainClicked();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.ivPlay);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        DynamicVideoPublish_.this.onVideoResume();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.ivPause);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        DynamicVideoPublish_.this.onVideoPause();
                    }
                });
            }
        }
        // Runs after every field is bound, so these parent methods can use the views; they run
        // again whenever content is set again.
        setupRecording();
        bindVideoListeners();
    }

    /**
     * Holds one Intent and the caller that asked for it, so a result goes back to the right
     * component.
     */
    public static class IntentBuilder {

        /**
         * One intent per builder; flags and the start calls all act on it.
         */
        private final Intent intent;
        private android.support.v4.app.Fragment supportFragment;
        private Context context;
        private Fragment fragment;

        public IntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, DynamicVideoPublish_.class);
        }

        public IntentBuilder(Fragment fragment) {
            this.fragment = fragment;
            // The fragment's activity becomes the context, so the fragment must be attached or
            // getActivity returns null.
            context = fragment.getActivity();
            intent = new Intent(context, DynamicVideoPublish_.class);
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            supportFragment = fragment;
            context = fragment.getActivity();
            intent = new Intent(context, DynamicVideoPublish_.class);
        }

        public Intent getIntent() {
            return intent;
        }

        public DynamicVideoPublish_.IntentBuilder addFlags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        public void start() {
            // A plain start always goes through the context, even when built from a fragment.
            context.startActivity(intent);
        }

        /**
         * The result goes to the support fragment first, then the platform fragment, then an
         * activity context; any other context starts the screen without a result.
         */
        public void startForResult(int requestCode) {
            if (supportFragment!= null) {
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
