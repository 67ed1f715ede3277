/*
 * Binds the custom-tag screen's views, wires its clicks and reads its intent extras, and offers a
 * builder that writes those extras. In onCreate a private notifier is installed while this object
 * registers with it and the extras are read. The previous notifier is then restored, and
 * setContentView fires onViewChanged. onViewChanged looks up the views, attaches the back, add-tag
 * and confirm handlers, and ends with loadTags, which therefore sees both the bound views and the
 * extra values. The builder uses the same key constants as readExtras, so a value set with color,
 * tagStringsAlready, bgColor, id or title lands in the matching field.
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
import android.widget.ListView;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserCustomTagViewActivity_
    extends UserCustomTagViewActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

    /**
     * Extra keys: color feeds tagColor, tagStringsAlready feeds existingTags, bgcolor feeds
     * bgColor, id feeds typeId, and title feeds titleText.
     */
    public final static String EXTRA_COLOR = "color";
    public final static String EXTRA_TAG_STRINGS_ALREADY = "tagStringsAlready";
    public final static String EXTRA_BGCOLOR = "bgcolor";
    public final static String EXTRA_ID = "id";
    public final static String EXTRA_TITLE = "title";
    /**
     * Holds the listeners registered during onCreate; every setContentView overload notifies it
     * after the view is set.
     */
    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(helper);
        // Reads the extras before super.onCreate and before the layout is set, so loadTags later
        // runs with them in place.
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier keeps registrations from other objects out of helper.
        OnViewChangedNotifier.replaceNotifier(previous);
        // Triggers onViewChanged, which ends in loadTags.
        setContentView(R.layout.user__custom_tagview);
    }

    private void initFromBundle(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
        // Assigned before super.onCreate, so app is ready when loadTags and applyTags read the
        // current user.
        app = MyApplication_.getInstance();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static UserCustomTagViewIntentBuilder intent(Context context) {
        return new UserCustomTagViewIntentBuilder(context);
    }

    public static UserCustomTagViewIntentBuilder intent(android.app.Fragment supportFragment) {
        return new UserCustomTagViewIntentBuilder(supportFragment);
    }

    public static UserCustomTagViewIntentBuilder intent(android.support.v4.app.Fragment fragment) {
        return new UserCustomTagViewIntentBuilder(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views missing from the layout come back null; the handlers below are only attached when
        // their view exists.
        headLine = hasViews.findViewById(R.id.view_inc_head_viewlineid);
        tagHintView = ((TextView) hasViews.findViewById(R.id.tv_user_tagview_txt));
        rightButton = ((Button) hasViews.findViewById(R.id.titile_bt_right));
        titleView = ((TextView) hasViews.findViewById(R.id.titile_tv_title));
        tagListView = ((ListView) hasViews.findViewById(R.id.listview_user_custom_tagview));
        View view = hasViews.findViewById(R.id.titile_bt_left);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserCustomTagViewActivity_.this.onBackClicked();
                }

            }
            );
        }
        // This is the same view bound to tagHintView, so tapping the hint opens the add-tag
        // dialog.
        View view2 = hasViews.findViewById(R.id.tv_user_tagview_txt);
        if (view2!= null) {
            view2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserCustomTagViewActivity_.this.showAddCustomTagDialog();
                }

            }
            );
        }
        // Same id as rightButton, so the confirm button saves the selection and finishes.
        View view3 = hasViews.findViewById(R.id.titile_bt_right);
        if (view3 != null) {
            view3.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserCustomTagViewActivity_.this.saveAndFinish();
                }

            }
            );
        }
        // Runs after every field above is bound, because loadTags writes to rightButton and
        // titleView without null checks.
        loadTags();
    }

    private void readExtras() {
        Bundle args = getIntent().getExtras();
        // Each field changes only when its key is present, so absent extras keep the field's
        // default: 0 for typeId and null for the strings.
        if (args!= null) {
            if (args.containsKey(EXTRA_COLOR)) {
                tagColor = args.getString(EXTRA_COLOR);
            }
            if (args.containsKey(EXTRA_TAG_STRINGS_ALREADY)) {
                existingTags = args.getString(EXTRA_TAG_STRINGS_ALREADY);
            }
            if (args.containsKey(EXTRA_BGCOLOR)) {
                bgColor = args.getString(EXTRA_BGCOLOR);
            }
            if (args.containsKey(EXTRA_ID)) {
                // getInt reads an int extra; the builder's id method stores one.
                typeId = args.getInt(EXTRA_ID);
            }
            if (args.containsKey(EXTRA_TITLE)) {
                titleText = args.getString(EXTRA_TITLE);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Replaces the activity's intent so that readExtras reads from the new one.
        super.setIntent(newIntent);

        // Refreshes the fields from the new intent. loadTags is not called again here.
        readExtras();
    }

    public static class UserCustomTagViewIntentBuilder {

        private final Intent intent;
        private Context context;
        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public UserCustomTagViewIntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, UserCustomTagViewActivity_.class);
        }

        public UserCustomTagViewIntentBuilder(Fragment fragment) {
            this.fragment = fragment;
            context = fragment.getActivity();
            intent = new Intent(context, UserCustomTagViewActivity_.class);
        }

        public UserCustomTagViewIntentBuilder(android.support.v4.app.Fragment fragment) {
            supportFragment = fragment;
            context = fragment.getActivity();
            intent = new Intent(context, UserCustomTagViewActivity_.class);
        }

        public Intent getIntent() {
            return intent;
        }

        public UserCustomTagViewIntentBuilder setFlags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        public void startActivity() {
            context.startActivity(intent);
        }

        /**
         * Routes through the support fragment, then the platform fragment, then an Activity
         * context, so the result returns to whichever launched the screen. A non-Activity context
         * starts the screen with no result.
         */
        public void startActivityForResult(int requestCode) {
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
         * Each setter returns the builder for chaining; setting the same key twice keeps the last
         * value.
         */
        public UserCustomTagViewIntentBuilder color(String color) {
            intent.putExtra(EXTRA_COLOR, color);
            return this;
        }

        public UserCustomTagViewIntentBuilder tagStringsAlready(String tagStringsAlready) {
            intent.putExtra(EXTRA_TAG_STRINGS_ALREADY, tagStringsAlready);
            return this;
        }

        public UserCustomTagViewIntentBuilder bgColor(String bgColor) {
            intent.putExtra(EXTRA_BGCOLOR, bgColor);
            return this;
        }

        public UserCustomTagViewIntentBuilder id(int id) {
            intent.putExtra(EXTRA_ID, id);
            return this;
        }

        public UserCustomTagViewIntentBuilder title(String title) {
            intent.putExtra(EXTRA_TITLE, title);
            return this;
        }

    }

}
