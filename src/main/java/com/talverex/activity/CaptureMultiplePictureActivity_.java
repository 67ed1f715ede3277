/*
 * Concrete subclass that binds CaptureMultiplePictureActivity to its layout and intent extras.
 * onCreate reads the extras before the parent onCreate runs; setContentView then triggers
 * onViewChanged, which binds the six views, attaches the four click handlers and finally calls
 * setupPage, so setupPage sees both the extras and the views. IntentBuilder writes the same three
 * extra keys that readExtras reads, and setIntent reads them again when a new intent arrives.
 */
package com.talverex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnebex.talverex.R;

import java.io.Serializable;
import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.ellaria.view.image.SquareImageview;
import org.ellaria.view.image.clip.ClipImageView;

public final class CaptureMultiplePictureActivity_
    extends CaptureMultiplePictureActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

    /**
     * Shared by IntentBuilder and readExtras, so a key changed in one place must change in the
     * other.
     */
    public final static String EXTRA_PUBLISH_DYNAMIC = "ispublishdynamic";
    public final static String EXTRA_ITEMS = "mItems";
    public final static String EXTRA_TYPE = "type";

    /**
     * Collects the view-change listeners registered during onCreate and calls them once a layout
     * is set.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle instanceState) {
        // While this notifier is installed, registerOnViewChangedListener in initInjector adds to
        // this instance's injector; the previous notifier is put back afterwards. super.onCreate,
        // including the ad popup in BaseActivity, runs before any layout exists.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        initInjector(instanceState);
        super.onCreate(instanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // Setting the layout calls notifyViewChanged, which runs onViewChanged and so setupPage.
        setContentView(R.layout.activity_capture_multiple_picture);
    }

    private void initInjector(Bundle instanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        readExtras();
    }

    /**
     * Every setContentView overload notifies, so the fields are rebound and setupPage runs again
     * whenever the content changes.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged((HasViews) this);
    }

    public static IntentBuilder intentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    public static IntentBuilder intentBuilder(android.app.Fragment fragment) {
        return new IntentBuilder(fragment);
    }

    public static IntentBuilder intentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // onBackPressed is not dispatched by the platform below API level 5, so the back key is
        // routed to it by hand there; super.onKeyDown still runs either way.
        if ((org.androidannotations.api.SdkVersionHelper.getSdkInt()< 5)
            && (keyCode == KeyEvent.KEYCODE_BACK)
            && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves a field null. The click wiring below checks for null, but these
        // assignments do not.
        srcPicView = ((ClipImageView) hasViews.findViewById(R.id.src_pic));
        thirdPreview = ((SquareImageview) hasViews.findViewById(R.id.sq_img_03_preview));
        secondPreview = ((SquareImageview) hasViews.findViewById(R.id.sq_img_02_preview));
        firstPreview = ((SquareImageview) hasViews.findViewById(R.id.sq_img_01_preview));
        prevButton = ((TextView) hasViews.findViewById(R.id.tv_pre));
        nextButton = ((TextView) hasViews.findViewById(R.id.tv_next));
        {
            View view = hasViews.findViewById(R.id.tv_next);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onNextClicked();
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.tv_pre);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onPreClicked();
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.imagebutton_imgsure_rotate_capture_pic_view);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onRotateClicked();
                    }

                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.btn_left);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onCloseClicked();
                    }

                });
            }
        }
        // Runs only after every field and handler is in place, since setupPage reads items and the
        // views.
        setupPage();
    }

    /**
     * Missing keys keep the field defaults: type 0, items null and publishDynamic false. With type
     * 0, saveCurrentPhoto takes its default per-index file naming.
     */
    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(EXTRA_PUBLISH_DYNAMIC)) {
                publishDynamic = ((boolean) extras_.getBoolean(EXTRA_PUBLISH_DYNAMIC));
            }
            if (extras_.containsKey(EXTRA_ITEMS)) {
                items = ((List<String> ) extras_.getSerializable(EXTRA_ITEMS));
            }
            if (extras_.containsKey(EXTRA_TYPE)) {
                type = ((int) extras_.getInt(EXTRA_TYPE));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Only the fields are refreshed; the page already shown is not rebuilt.
        readExtras();
    }

    public static class IntentBuilder {

        private final Intent intent;
        private Context context;
        private android.support.v4.app.Fragment supportFragment;
        private android.app.Fragment fragment;

        public IntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, CaptureMultiplePictureActivity_.class);
        }

        public IntentBuilder(android.app.Fragment fragment) {
            this.fragment = fragment;
            // Both fragment constructors take the context from the hosting activity, which is null
            // if the fragment is not attached.
            context = fragment.getActivity();
            intent = new Intent(context, CaptureMultiplePictureActivity_.class);
        }

        public IntentBuilder(android.support.v4.app.Fragment supportFragment) {
            this.supportFragment = supportFragment;
            context = supportFragment.getActivity();
            intent = new Intent(context, CaptureMultiplePictureActivity_.class);
        }

        public Intent getIntent() {
            return intent;
        }

        public CaptureMultiplePictureActivity_.IntentBuilder setFlags(int flags_) {
            intent.setFlags(flags_);
            return this;
        }

        public void start() {
            context.startActivity(intent);
        }

        /**
         * A support fragment is tried first, then a framework fragment, then an activity context.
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
                        // A context that is not an activity can only start the screen, so no
                        // result is delivered.
                        context.startActivity(intent);
                    }
                }
            }
        }

        public CaptureMultiplePictureActivity_.IntentBuilder withPublishDynamic(boolean publishDynamic) {
            intent.putExtra(EXTRA_PUBLISH_DYNAMIC, publishDynamic);
            return this;
        }

        public CaptureMultiplePictureActivity_.IntentBuilder withItems(List<String> items) {
            // The list must be Serializable at runtime, or this cast throws ClassCastException.
            intent.putExtra(EXTRA_ITEMS, ((Serializable) items));
            return this;
        }

        public CaptureMultiplePictureActivity_.IntentBuilder withType(int type) {
            intent.putExtra(EXTRA_TYPE, type);
            return this;
        }

    }

}
