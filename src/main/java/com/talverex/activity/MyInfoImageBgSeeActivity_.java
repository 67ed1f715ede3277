/*
 * Subclass of MyInfoImageBgSeeActivity that copies four extras into its fields, binds the title,
 * pager and report button, and wires the report and back clicks; a builder fills those extras.
 * onCreate makes this activity's notifier current while init registers the listener and reads the
 * extras, then runs the base onCreate. setContentView then triggers onViewChanged, which ends by
 * calling setup.
 */
package com.talverex.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication_;
import com.prinovik.api.dto.Photo;

import java.io.Serializable;
import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.ellaria.view.PhotoViewPager;

public final class MyInfoImageBgSeeActivity_ extends MyInfoImageBgSeeActivity
        implements HasViews, OnViewChangedListener {

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }
    /**
     * Keys shared by the builder's with* methods and loadExtras; "data" is also the key
     * finishWithResult in the base class uses for the returned list.
     */
    public static final String EXTRA_DATA_DYNAMIC_HEAD = "dataDynamicHead";
    public static final String EXTRA_POS = "pos";
    public static final String EXTRA_DATA = "data";
    public static final String EXTRA_SHOULD_TOP_GONE = "shouldTopGone";
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Keeps the previous notifier for restoring after super.onCreate; meanwhile the
        // registration in init attaches to injectionHelper.
        OnViewChangedNotifier localInjectionHelper = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        init(savedInstanceState);
        // Extras are loaded first, so the base onCreate can overwrite position with the saved page
        // on recreation.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(localInjectionHelper);
        // Inflating the layout fires onViewChanged, which assigns the views and calls setup.
        setContentView(R.layout.myinfo_imagebg_view);
    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
        this.application5 = MyApplication_.getInstance();
    }

    /**
     * Each overload notifies after the content is installed, so onViewChanged can find the new
     * views.
     */
    @Override
    public void setContentView(int paramInt) {
        super.setContentView(paramInt);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams) {
        super.setContentView(paramView, paramLayoutParams);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View paramView) {
        super.setContentView(paramView);
        injectionHelper.notifyViewChanged(this);
    }

    public static ImageBgSeeIntentBuilder intentBuilder(Context paramContext) {
        return new ImageBgSeeIntentBuilder(paramContext);
    }

    public static ImageBgSeeIntentBuilder intentBuilder(Fragment paramFragment) {
        return new ImageBgSeeIntentBuilder(paramFragment);
    }

    public static ImageBgSeeIntentBuilder intentBuilder(android.support.v4.app.Fragment paramFragment) {
        return new ImageBgSeeIntentBuilder(paramFragment);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {

        // A missing id leaves the field null; setup uses titleText, pager and reportButton.
        this.titleText = ((TextView) viewFinder.findViewById(R.id.tv_zoom_image_title));
        this.pager = ((PhotoViewPager) viewFinder.findViewById(R.id.photoviewpager_user_photo_zoom));
        this.reportButton = ((ImageButton) viewFinder.findViewById(R.id.btn_zoom_image_report));

        // Click listeners are added only to views that exist.
        View localView1 = viewFinder.findViewById(R.id.btn_zoom_image_report);
        if (localView1 != null) {
            localView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    MyInfoImageBgSeeActivity_.this.onReportClicked();
                }
            });
        }

        View localView2 = viewFinder.findViewById(R.id.btn_zoom_image_back);
        if (localView2 != null) {
            localView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    MyInfoImageBgSeeActivity_.this.onBackClicked();
                }
            });
        }

        // Called last, since setup needs all three view fields assigned.
        setup();
    }

    /**
     * Each key is optional. A missing one leaves the field as it was, which on first creation
     * means null lists, index 0 or false. The lists come back through raw List casts of the
     * serialized extras.
     */
    private void loadExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey(EXTRA_DATA_DYNAMIC_HEAD)) {
                this.dynamicHeadPhotos = ((List) extras.getSerializable(EXTRA_DATA_DYNAMIC_HEAD));
            }
            if (extras.containsKey(EXTRA_POS)) {
                this.position = extras.getInt(EXTRA_POS);
            }
            if (extras.containsKey(EXTRA_DATA)) {
                this.photos = ((List) extras.getSerializable(EXTRA_DATA));
            }
            if (extras.containsKey(EXTRA_SHOULD_TOP_GONE)) {
                this.shouldTopGone = extras.getBoolean(EXTRA_SHOULD_TOP_GONE);
            }
        }
    }

    /**
     * Refreshes the fields from a replaced intent; setup is not run again here.
     */
    @Override
    public void setIntent(Intent paramIntent) {
        super.setIntent(paramIntent);
        loadExtras();
    }

    /**
     * Builds an explicit Intent for this subclass and launches it from a Context or either kind of
     * Fragment.
     */
    public static class ImageBgSeeIntentBuilder {
        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;
        private Context context;

        private final Intent intent;

        public ImageBgSeeIntentBuilder(Context paramContext) {
            this.context = paramContext;
            this.intent = new Intent(paramContext, MyInfoImageBgSeeActivity_.class);
        }

        public ImageBgSeeIntentBuilder(Fragment paramFragment) {
            this.fragment = paramFragment;
            // Uses the fragment's activity, so the fragment must be attached when the builder is
            // made.
            this.context = paramFragment.getActivity();
            this.intent = new Intent(this.context, MyInfoImageBgSeeActivity_.class);
        }

        public ImageBgSeeIntentBuilder(android.support.v4.app.Fragment paramFragment) {
            this.supportFragment = paramFragment;
            this.context = paramFragment.getActivity();
            this.intent = new Intent(this.context, MyInfoImageBgSeeActivity_.class);
        }

        public Intent getIntent() {
            return this.intent;
        }

        public ImageBgSeeIntentBuilder withFlags(int paramInt) {
            this.intent.setFlags(paramInt);
            return this;
        }

        public void start() {
            this.context.startActivity(this.intent);
        }

        /**
         * A support fragment, then a platform fragment, then an Activity context starts the
         * activity for a result. Any other Context just starts the activity, and requestCode is
         * lost.
         */
        public void startForResult(int paramInt) {
            if (this.supportFragment != null) {
                this.supportFragment.startActivityForResult(this.intent, paramInt);
            } else if (this.fragment != null) {
                this.fragment.startActivityForResult(this.intent, paramInt);
            } else if ((this.context instanceof Activity)) {
                ((Activity) this.context).startActivityForResult(this.intent, paramInt);
            } else {
                this.context.startActivity(this.intent);
            }
        }

        /**
         * The list is cast to Serializable for the extra, so a list type that is not Serializable
         * throws ClassCastException here.
         */
        public ImageBgSeeIntentBuilder withDataDynamicHead(List<Photo> dynamicHeadPhotos) {
            this.intent.putExtra(EXTRA_DATA_DYNAMIC_HEAD, (Serializable) dynamicHeadPhotos);
            return this;
        }

        /**
         * Starting page index, read back into position.
         */
        public ImageBgSeeIntentBuilder withPos(int position) {
            this.intent.putExtra(EXTRA_POS, position);
            return this;
        }

        public ImageBgSeeIntentBuilder withData(List<Photo> photos) {
            this.intent.putExtra(EXTRA_DATA, (Serializable) photos);
            return this;
        }

        public ImageBgSeeIntentBuilder withShouldTopGone(boolean shouldTopGone) {
            this.intent.putExtra(EXTRA_SHOULD_TOP_GONE, shouldTopGone);
            return this;
        }
    }
}
