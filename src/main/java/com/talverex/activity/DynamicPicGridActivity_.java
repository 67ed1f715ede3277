/*
 * Generated AndroidAnnotations subclass that wires DynamicPicGridActivity: it injects the isTuhao
 * extra, binds the grid, title and buttons from the layout, routes clicks to onBackClick and
 * onConfirmClick, and supplies an intent builder for launching the screen. onCreate installs its
 * own notifier, registers itself as the listener and injects extras before the parent's onCreate,
 * then restores the previous notifier and calls setContentView. Every setContentView overload
 * notifies the holder, which calls onViewChanged, where views are bound and setupViews finally
 * runs. Because of this order, isTuhao is already read when setupViews picks the title and
 * selection cap.
 */
package com.talverex.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.galnebex.talverex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DynamicPicGridActivity_
    extends DynamicPicGridActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

    /**
     * Extra key; it matches the name read in injectExtras and written by setIsTuhao.
     */
    public static final String EXTRA_IS_TUHAO = "isTuhao";
    private final OnViewChangedNotifier holder = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The holder must be the active notifier while registerOnViewChangedListener runs, so this
        // activity is registered on it rather than on another notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(holder);
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires onViewChanged, so views are bound only after the parent's
        // onCreate has run.
        setContentView(R.layout.dynamic_pic_choose_from_view);
    }

    private void initFromBundle(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
        injectExtras();
    }

    @Override
    public void setContentView(int resId) {
        super.setContentView(resId);
        holder.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        holder.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        holder.notifyViewChanged(((HasViews) this));
    }

    public static DynamicPicGridActivity_ .PicGridIntentBuilder intentBuilder(Context context) {
        return new DynamicPicGridActivity_ .PicGridIntentBuilder(context);
    }

    public static DynamicPicGridActivity_ .PicGridIntentBuilder intentBuilder(Fragment fragment) {
        return new DynamicPicGridActivity_ .PicGridIntentBuilder(fragment);
    }

    public static DynamicPicGridActivity_ .PicGridIntentBuilder intentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new DynamicPicGridActivity_ .PicGridIntentBuilder(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        gridView = ((PullToRefreshGridView) finder.findViewById(R.id.grid_pic_choose_from_dynamic));
        titleView = ((TextView) finder.findViewById(R.id.titile_tv_title));
        // The confirm button and the right-hand click target share one id, so the same view gets
        // both the label set in setupViews and the confirm handler.
        confirmButton = ((Button) finder.findViewById(R.id.titile_bt_right));
        View view;
        view = finder.findViewById(R.id.titile_bt_left);
        if (view!= null) {
            view .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DynamicPicGridActivity_ .this.onBackClick();
                }

            });
        }
        view = finder.findViewById(R.id.titile_bt_right);
        if (view!= null) {
            view .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DynamicPicGridActivity_ .this.onConfirmClick();
                }

            });
        }
        // setupViews runs last, after every field it touches has been bound.
        setupViews();
    }

    private void injectExtras() {
        Bundle extras_ = getIntent().getExtras();
        // Without extras isTuhao keeps its default false, which gives the 6-picture cap.
        if (extras_ == null) {
            return ;
        }
        if (extras_.containsKey("isTuhao")) {
            isTuhao = ((boolean) extras_.getBoolean("isTuhao"));
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-injects extras for a new intent; this updates the field only and does not rerun
        // setupViews, so the title and cap stay as first set.
        injectExtras();
    }

    /**
     * Builds an explicit intent for this generated class and starts it from a context, a platform
     * fragment or a support fragment.
     */
    public static class PicGridIntentBuilder {

        private Context context;
        private final Intent intent;
        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public PicGridIntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, DynamicPicGridActivity_.class);
        }

        public PicGridIntentBuilder(Fragment fragment) {
            this.fragment = fragment;
            context = fragment.getActivity();
            intent = new Intent(context, DynamicPicGridActivity_.class);
        }

        public PicGridIntentBuilder(android.support.v4.app.Fragment supportFragment) {
            this.supportFragment = supportFragment;
            context = supportFragment.getActivity();
            intent = new Intent(context, DynamicPicGridActivity_.class);
        }

        public Intent getIntent() {
            return intent;
        }

        public DynamicPicGridActivity_ .PicGridIntentBuilder setFlags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        public void startActivity() {
            context.startActivity(intent);
        }

        public void startActivityForResult(int requestCode) {
            // Result routing prefers the support fragment, then the platform fragment, then an
            // Activity context, so onActivityResult reaches whichever one launched the screen; a
            // non-Activity context can only start the screen, so no result comes back.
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
         * Without this call the extra is absent and the screen defaults to the larger cap.
         */
        public DynamicPicGridActivity_ .PicGridIntentBuilder setIsTuhao(boolean isTuhao) {
            intent.putExtra("isTuhao", isTuhao);
            return this;
        }

    }

}
