/*
 * Extends SayHiActivity to read its four extras, inject the application object, bind views and
 * click handlers once a layout is set, and build intents that launch it. initialize runs before
 * the base onCreate, so user, tags, likeList, foreverCount and app are ready when the photos load
 * and the service binds. The layout is set afterwards, and every setContentView variant fires
 * onViewChanged. It fills the view fields, wires the send, cancel and help clicks, and ends with
 * populateViews. IntentBuilder writes each extra under the key readIntentExtras reads.
 */
package com.talverex.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication_;
import com.prinovik.activity.view.TagCloudView;
import com.prinovik.api.dto.User;

import java.io.Serializable;
import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SayHiActivity_
    extends SayHiActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

    /**
     * Extra keys shared by IntentBuilder and readIntentExtras; the forever count travels under
     * forever, not under its field name.
     */
    public final static String EXTRA_USER = "user";
    public final static String EXTRA_TAGS = "tags";
    public final static String EXTRA_LIKE_LIST = "likeList";
    public final static String EXTRA_FOREVER = "forever";
    /**
     * Notifier owned by this activity; it is current only while initialize and the base onCreate
     * run.
     */
    private final OnViewChangedNotifier viewFinder = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the previous notifier so it can be restored once this activity has registered with
        // its own.
        OnViewChangedNotifier previousViewFinder = OnViewChangedNotifier.replaceNotifier(viewFinder);
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewFinder);
        // Setting the layout here triggers onViewChanged and so populateViews, after the base
        // onCreate has started the photo load.
        setContentView(R.layout.say_hi_activity);
    }

    private void initialize(Bundle savedInstanceState) {
        // Registers with the notifier that onCreate just made current.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
        app = MyApplication_.getInstance();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each variant notifies, so the view fields and click handlers are rebound whichever form
        // sets the content.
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

    public static SayHiActivity_.IntentBuilder intentBuilder(Context context) {
        return new SayHiActivity_.IntentBuilder(context);
    }

    public static SayHiActivity_.IntentBuilder intentBuilder(Fragment fragment) {
        return new SayHiActivity_.IntentBuilder(fragment);
    }

    public static SayHiActivity_.IntentBuilder intentBuilder(android.support.v4.app.Fragment fragment) {
        return new SayHiActivity_.IntentBuilder(fragment);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // A view missing from the layout leaves its field null.
        messageInput = ((EditText) finder.findViewById(R.id.et_dialog_thanks_message_input));
        tagCloud = ((TagCloudView) finder.findViewById(R.id.single_tagview_say_hi));
        remainChanceText = ((TextView) finder.findViewById(R.id.tv_remain_say_hi_chance));
        wishText = ((TextView) finder.findViewById(R.id.tv_say_hi_geren_dubai));
        headPic = ((ImageView) finder.findViewById(R.id.iv_say_hi_user_head_pic));
        cancelButton = ((ImageView) finder.findViewById(R.id.iv_cancel));
        nickText = ((TextView) finder.findViewById(R.id.tv_inc_only_title));
        rootView = ((LinearLayout) finder.findViewById(R.id.lilay_rootview_say_hi_view));
        // Clicking the remaining-chances text opens help; each listener is attached only when its
        // view exists.
        View view = finder.findViewById(R.id.tv_remain_say_hi_chance);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    openHelp();
                }

            }
            );
        }
        View view0 = finder.findViewById(R.id.tv_send);
        if (view0!= null) {
            view0.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    sendSayHi();
                }

            }
            );
        }
        // The cancel image is both stored in cancelButton and wired to close.
        View view1 = finder.findViewById(R.id.iv_cancel);
        if (view1!= null) {
            view1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    close();
                }

            }
            );
        }
        // Called last so populateViews finds every field filled.
        populateViews();
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Each extra is read only when its key is present; absent keys leave the field as it
            // was, 0 for foreverCount and null for the rest on first creation.
            if (extras_.containsKey(SayHiActivity_.EXTRA_FOREVER)) {
                foreverCount = extras_.getInt(SayHiActivity_.EXTRA_FOREVER);
            }
            if (extras_.containsKey(SayHiActivity_.EXTRA_LIKE_LIST)) {
                likeList = ((List<String> ) extras_.getSerializable(SayHiActivity_.EXTRA_LIKE_LIST));
            }
            if (extras_.containsKey(SayHiActivity_.EXTRA_TAGS)) {
                tags = extras_.getString(SayHiActivity_.EXTRA_TAGS);
            }
            if (extras_.containsKey(SayHiActivity_.EXTRA_USER)) {
                user = ((User) extras_.getSerializable(SayHiActivity_.EXTRA_USER));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading makes the fields follow an intent set later.
        readIntentExtras();
    }

    public static class IntentBuilder {

        private Context context;
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;
        private final Intent intent;

        public IntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, SayHiActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            this.fragment = fragment;
            // The fragment's activity becomes the context used for the intent and for start.
            context = fragment.getActivity();
            intent = new Intent(context, SayHiActivity_.class);
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            supportFragment = fragment;
            context = fragment.getActivity();
            intent = new Intent(context, SayHiActivity_.class);
        }

        public Intent get() {
            return intent;
        }

        public SayHiActivity_.IntentBuilder withFlags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        public void start() {
            context.startActivity(intent);
        }

        /**
         * Prefers the support fragment, then the platform fragment, then an activity context, so
         * the result returns to the caller that built the intent; a non-Activity context gets a
         * plain start with no result.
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

        public SayHiActivity_.IntentBuilder withForever(int forever) {
            intent.putExtra(SayHiActivity_.EXTRA_FOREVER, forever);
            return this;
        }

        public SayHiActivity_.IntentBuilder withLikeList(List<String> likeList) {
            // The list is cast to Serializable so it goes in as one extra, read back with
            // getSerializable.
            intent.putExtra(SayHiActivity_.EXTRA_LIKE_LIST, (Serializable) likeList);
            return this;
        }

        public SayHiActivity_.IntentBuilder withTags(String tags) {
            intent.putExtra(SayHiActivity_.EXTRA_TAGS, tags);
            return this;
        }

        public SayHiActivity_.IntentBuilder withUser(User user) {
            intent.putExtra(SayHiActivity_.EXTRA_USER, user);
            return this;
        }

    }

}
