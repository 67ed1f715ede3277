/*
 * Subclass that binds the sex-label screen to its layout and to its launch intent. onCreate
 * installs its own notifier, registers itself and copies the intent extras into the fields.
 * setContentView then fires onViewChanged, which looks up the views, attaches the two click
 * handlers and finally calls initTagView, so extras are already loaded when the tag group is
 * filled. SexLabelIntentBuilder lets callers start the screen using the same extra keys that
 * loadExtras reads.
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
import org.ellaria.view.tagview.TagSexViewGroup;

public final class AlterUserSexLabelActivity_ extends AlterUserSexLabelActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

    /**
     * The intent builder and loadExtras share these keys, so changing one side alone silently
     * drops that extra.
     */
    public final static String EXTRA_SEX_LABEL = "sexLabel";
    public final static String EXTRA_TAG_STRINGS_ALREADY = "tagStringsAlready";
    public final static String EXTRA_SEX = "sex";
    /**
     * Collects the listeners registered during onCreate and notifies them whenever content is set.
     */
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the static registerOnViewChangedListener call in restoreState land on
        // injectionHelper; the earlier notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousValue = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        // Extras are loaded before super.onCreate and before the layout is set, because
        // onViewChanged runs initTagView, which reads sex and sexLabel.
        restoreState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousValue);
        // Setting the layout is what triggers onViewChanged; without it the fields stay null and
        // initTagView is not called.
        setContentView(R.layout.alter_user_sex_label);
    }

    private void restoreState(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so replacing the content re-binds the views and
        // runs initTagView again.
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.notifyViewChanged(this);
    }

    public static AlterUserSexLabelActivity_.SexLabelIntentBuilder intent(Context context) {
        return new AlterUserSexLabelActivity_.SexLabelIntentBuilder(context);
    }

    public static AlterUserSexLabelActivity_.SexLabelIntentBuilder intent(Fragment fragment) {
        return new AlterUserSexLabelActivity_.SexLabelIntentBuilder(fragment);
    }

    public static AlterUserSexLabelActivity_.SexLabelIntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new AlterUserSexLabelActivity_.SexLabelIntentBuilder(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        titleText = ((TextView) finder.findViewById(R.id.titile_tv_title));
        rightButton = ((Button) finder.findViewById(R.id.titile_bt_right));
        sexTagGroup = ((TagSexViewGroup) finder.findViewById(R.id.tag_groupsexview_for_alter_user));
        {
            // Click handlers are attached only if the view exists in this layout; a missing view
            // just leaves that action unbound.
            View view = finder.findViewById(R.id.titile_bt_right);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        AlterUserSexLabelActivity_.this.saveAndFinish();
                    }

                }
                );
            }
        }
        {
            View view = finder.findViewById(R.id.titile_bt_left);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        AlterUserSexLabelActivity_.this.cancel();
                    }

                }
                );
            }
        }
        // Runs last, so the tag group and the title views are already assigned.
        initTagView();
    }

    /**
     * Only keys present in the bundle overwrite fields. With no extras, sex stays 0, which selects
     * the second tag set, and sexLabel stays empty, so nothing is pre-checked.
     */
    private void loadExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ == null) {
            return ;
        }
        if (extras_.containsKey(EXTRA_SEX_LABEL)) {
            sexLabel = ((String) extras_.getString(EXTRA_SEX_LABEL));
        }
        if (extras_.containsKey(EXTRA_TAG_STRINGS_ALREADY)) {
            tagStrings = ((String[]) extras_.getStringArray(EXTRA_TAG_STRINGS_ALREADY));
        }
        if (extras_.containsKey(EXTRA_SEX)) {
            sex = ((int) extras_.getInt(EXTRA_SEX));
        }
    }

    /**
     * Reloads the extras for the new intent but does not call initTagView again, so the views keep
     * their previous state until they are rebound.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }

    /**
     * Builds the launching intent; the Fragment constructors take the context from the fragment's
     * getActivity().
     */
    public static class SexLabelIntentBuilder {

        private final Intent intent;
        private Context context;
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public SexLabelIntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, AlterUserSexLabelActivity_.class);
        }

        public SexLabelIntentBuilder(android.support.v4.app.Fragment fragment) {
            supportFragment = fragment;
            context = fragment.getActivity();
            intent = new Intent(context, AlterUserSexLabelActivity_.class);
        }

        public SexLabelIntentBuilder(Fragment fragment) {
            this.fragment = fragment;
            context = fragment.getActivity();
            intent = new Intent(context, AlterUserSexLabelActivity_.class);
        }

        public Intent get() {
            return intent;
        }

        public AlterUserSexLabelActivity_.SexLabelIntentBuilder flags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        public void start() {
            context.startActivity(intent);
        }

        /**
         * Prefers the support fragment, then the framework fragment, then an Activity context, so
         * the result reaches whichever one started the screen; a plain Context cannot receive
         * results, so the screen is started without one.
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

        public AlterUserSexLabelActivity_.SexLabelIntentBuilder sexLabel(String sexLabel) {
            intent.putExtra(EXTRA_SEX_LABEL, sexLabel);
            return this;
        }

        public AlterUserSexLabelActivity_.SexLabelIntentBuilder tagStrings(String[] tagStrings) {
            intent.putExtra(EXTRA_TAG_STRINGS_ALREADY, tagStrings);
            return this;
        }

        public AlterUserSexLabelActivity_.SexLabelIntentBuilder sex(int sex) {
            intent.putExtra(EXTRA_SEX, sex);
            return this;
        }

    }

}
