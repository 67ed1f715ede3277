/*
 * Subclass of CameraActivity that binds the layout's views and click handlers, calls initViews,
 * and offers an intent builder for launching the camera screen. In onCreate it briefly installs
 * its own notifier, so that registering itself as a listener lands on that notifier, and then
 * restores the previous one. Each of the three setContentView forms fires the notifier, which
 * calls onViewChanged. There the fields are looked up by id, listeners are attached, and initViews
 * runs last, so initViews sees the bound views.
 */
package com.prinovik.activity.ext;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnebex.talverex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CameraActivity_
    extends CameraActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must surround initInjection and super.onCreate so that registration goes to
        // viewNotifier and not to the notifier that was active before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the content here triggers onViewChanged, so views are bound only after
        // super.onCreate has finished.
        setContentView(R.layout.camera);
    }

    private void initInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content change binds every view again and runs initViews again, which adds another
        // surface callback.
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    public static CameraIntentBuilder intentBuilder(Context context) {
        return new CameraIntentBuilder(context);
    }

    public static CameraIntentBuilder intentBuilder(Fragment fragment) {
        return new CameraIntentBuilder(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are bound before any listener and before initViews, because initViews reads
        // surfaceView and titleTextView.
        faceFrontCheckBox = ((CheckBox) hasViews.findViewById(R.id.cb_face_front));
        reviewImageView = ((ImageView) hasViews.findViewById(R.id.reviewImageView));
        titleTextView = ((TextView) hasViews.findViewById(R.id.titile_tv_title));
        surfaceView = ((SurfaceView) hasViews.findViewById(R.id.surfaceView));
        View view = hasViews.findViewById(R.id.btn_action);
        // A handler is attached only when its view exists in the layout. A missing id just leaves
        // that button without a handler.
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    onTakePhotoClick();
                }

            }
            );
        }
        view = hasViews.findViewById(R.id.titile_bt_left);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    onBackClick();
                }

            }
            );
        }
        view = hasViews.findViewById(R.id.btn_recamera);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    onReshootClick();
                }

            }
            );
        }
        view = hasViews.findViewById(R.id.titile_bt_right);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    onConfirmClick();
                }

            }
            );
        }
        View view0 = hasViews.findViewById(R.id.cb_face_front);
        if (view0 != null) {
            ((CompoundButton) view0).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                // Fires on both checking and unchecking. switchCamera reads the checkbox state
                // itself, so the flag is not used.
                public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
                    switchCamera();
                }

            }
            );
        }
        initViews();
    }

    /**
     * Builds an Intent that targets CameraActivity_. It keeps either a plain context, or a
     * fragment together with that fragment's activity.
     */
    public static class CameraIntentBuilder {

        private final Intent intent;
        private Context mContext;
        private Fragment mFragment;

        public CameraIntentBuilder(Context context) {
            mContext = context;
            intent = new Intent(mContext, CameraActivity_.class);
        }

        public CameraIntentBuilder(Fragment fragment) {
            mFragment = fragment;
            // The context is the fragment's host activity, so the fragment should be attached when
            // the builder is created.
            mContext = fragment.getActivity();
            intent = new Intent(mContext, CameraActivity_.class);
        }

        public Intent getIntent() {
            return (intent);
        }

        public CameraActivity_.CameraIntentBuilder setFlags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        public void start() {
            mContext.startActivity(intent);
        }

        /**
         * Prefers the fragment so that its onActivityResult receives the result. Otherwise an
         * Activity context starts the screen for a result, and any other context falls back to
         * startActivity, in which case no result is delivered.
         */
        public void startForResult(int requestCode) {
            if (mFragment!= null) {
                mFragment.startActivityForResult(intent, requestCode);
            } else {
                if (mContext instanceof Activity) {
                    Activity activity = ((Activity) mContext);
                    activity.startActivityForResult(intent, requestCode);
                } else {
                    mContext.startActivity(intent);
                }
            }
        }

    }

}
