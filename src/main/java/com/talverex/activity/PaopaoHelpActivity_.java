/*
 * Connects the annotated help activity to Android: requesting window features, setting the layout,
 * binding views and building launch intents. onCreate installs its own notifier around the base
 * onCreate, so the listener registered in setupWindow ends up on helper_, and only then sets the
 * layout. Every setContentView overload then notifies helper_, which calls back into onViewChanged
 * to bind the title view and the back button. The static intent(...) factories return an
 * IntentBuilder that targets this class and launches it from a context, a framework fragment or a
 * support fragment.
 */
package com.talverex.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galnebex.talverex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PaopaoHelpActivity_
    extends PaopaoHelpActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

    /**
     * Collects the listeners registered while it is the installed notifier, and notifyViewChanged
     * later passes this activity to each of them as the view holder.
     */
    private final OnViewChangedNotifier helper_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // replaceNotifier returns the previously installed notifier. Installing helper_ first
        // sends the registration made in setupWindow to helper_, and the previous notifier is put
        // back afterwards.
        OnViewChangedNotifier helper = OnViewChangedNotifier.replaceNotifier(helper_);
        // Window features must be requested before any content is added, so this runs ahead of
        // both the base onCreate and setContentView.
        setupWindow(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(helper);
        // Setting the layout triggers onViewChanged through helper_, so the title view and the
        // back button are bound before onStart runs.
        setContentView(R.layout.paopao_help);
    }

    private void setupWindow(android.os.Bundle savedInstanceState) {
        // At this point the installed notifier is helper_, so this activity becomes one of
        // helper_'s listeners.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload sets the content first and notifies afterwards, so the lookups in
        // onViewChanged see the new view tree.
        helper_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        helper_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        helper_.notifyViewChanged(this);
    }

    public static PaopaoHelpActivity_.IntentBuilder intent(Context context) {
        return new PaopaoHelpActivity_.IntentBuilder(context);
    }

    public static PaopaoHelpActivity_.IntentBuilder intent(Fragment fragment) {
        return new PaopaoHelpActivity_.IntentBuilder(fragment);
    }

    public static PaopaoHelpActivity_.IntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new PaopaoHelpActivity_.IntentBuilder(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews holder) {
        // holder is this activity, so the lookup uses the override above. If the layout has no
        // such id, titleView becomes null.
        this.titleView = (((TextView) holder.findViewById(R.id.titile_tv_title)));
        {
            View view = holder.findViewById(R.id.titile_bt_left);
            // The back handler is attached only when the layout has the button, which leaves a
            // layout without it free of a null dereference.
            if (view!= (null)) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PaopaoHelpActivity_.this.onBackClicked();
                    }

                });
            }
        }
    }

    /**
     * Holds a single intent aimed at this activity, together with whichever origin it was built
     * from. startForResult uses that origin to decide who receives the result.
     */
    public static class IntentBuilder {

        private Context context;
        private final Intent intent;
        private android.support.v4.app.Fragment supportFragment;
        private android.app.Fragment fragment;

        public IntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, PaopaoHelpActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            this.fragment = fragment;
            // The context comes from the fragment's activity, so the fragment must be attached
            // when the builder is created.
            context = fragment.getActivity();
            intent = new Intent(context, PaopaoHelpActivity_.class);
        }

        public IntentBuilder(android.support.v4.app.Fragment supportFragment) {
            this.supportFragment = supportFragment;
            context = supportFragment.getActivity();
            intent = new Intent(context, PaopaoHelpActivity_.class);
        }

        public Intent getIntent() {
            return intent;
        }

        /**
         * Replaces any flags already on the intent instead of adding to them, and returns the
         * builder so calls can be chained.
         */
        public PaopaoHelpActivity_.IntentBuilder setFlags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        /**
         * Always launches through the context, even when the builder was made from a fragment, so
         * no result is delivered.
         */
        public void start() {
            context.startActivity(intent);
        }

        /**
         * Tries the support fragment first, then the framework fragment, then an activity context.
         * With a plain context, for example an application context, it falls back to startActivity
         * and requestCode is ignored.
         */
        public void startForResult(int requestCode) {
            if (supportFragment!= (null)) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= (null)) {
                    fragment.startActivityForResult(intent, requestCode);
                } else {
                    if (context instanceof Activity) {
                        Activity Activity = ((Activity) context);
                        Activity.startActivityForResult(intent, requestCode);
                    } else {
                        context.startActivity(intent);
                    }
                }
            }
        }

    }

}
