/*
 * Wires ChatJuBaoActivity's annotated members at runtime and adds a builder for launching it. On
 * create it reads the userInfo extra and the application singleton, then sets the layout. Every
 * setContentView overload fires the instance's notifier, which calls onViewChanged to look up
 * views, attach the back and submit listeners, and finally call initViews. The nested builder
 * makes explicit Intents for this class that carry the reported User.
 */
package com.talverex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication_;
import com.prinovik.api.dto.User;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChatJuBaoActivity_
    extends ChatJuBaoActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

    /**
     * Per-instance notifier. Because it is the current notifier while initFromBundle runs, the
     * listener registered there is attached to it.
     */
    private final OnViewChangedNotifier contentViewNotifier = new OnViewChangedNotifier();
    /**
     * Key of the reported-user extra; the same literal is used by readUserInfoExtra and
     * withUserInfo.
     */
    public final static String EXTRA_USER_INFO = "userInfo";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current so the registration in initFromBundle lands on
        // it. The previous one is restored after super.onCreate, leaving the shared current
        // notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(contentViewNotifier);
        // Runs before super.onCreate so reportedUser and application are already set when the base
        // onCreate code executes.
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored. Setting the layout triggers onViewChanged, so
        // initViews always sees bound views.
        setContentView(R.layout.chat_jubao_view);
    }

    private void initFromBundle(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readUserInfoExtra();
        // Fills the @App field from the application singleton.
        application = MyApplication_.getInstance();
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        contentViewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        contentViewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        contentViewNotifier.notifyViewChanged(this);
    }

    public static ChatJuBaoActivityIntentBuilder builder(Context context) {
        return new ChatJuBaoActivityIntentBuilder(context);
    }

    public static ChatJuBaoActivityIntentBuilder builder(Fragment supportFragment) {
        return new ChatJuBaoActivityIntentBuilder(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view id missing from the layout leaves its field null.
        titleView = ((TextView) hasViews.findViewById(R.id.titile_tv_title));
        submitButton = ((Button) hasViews.findViewById(R.id.titile_bt_left_invisible));
        // The view bound to secondSubmitButton is also the one whose click triggers
        // onSubmitClicked below.
        secondSubmitButton = ((Button) hasViews.findViewById(R.id.titile_bt_right));
        listView = ((PullToRefreshListView) hasViews.findViewById(R.id.chat_jubao_listview));
        {
            View view = hasViews.findViewById(R.id.titile_bt_left);
            // A missing view simply gets no listener, and no error is raised.
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onBackClicked();
                    }

                }
                )
                ;
            }
        }
        {
            View view = hasViews.findViewById(R.id.titile_bt_right);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onSubmitClicked();
                    }

                }
                )
                ;
            }
        }
        // Called last, after every field and listener is set, because initViews reads titleView,
        // the buttons and listView.
        initViews();
    }

    private void readUserInfoExtra() {
        // With no extras or no userInfo key, reportedUser keeps its previous value, which is null
        // on a fresh instance.
        Bundle args_ = getIntent().getExtras();
        if (args_!= null) {
            if (args_.containsKey("userInfo")) {
                reportedUser = ((User) args_.getSerializable("userInfo"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extra so reportedUser follows the new intent; the views and loaded list are
        // not rebuilt.
        super.setIntent(newIntent);
        readUserInfoExtra();
    }

    public static class ChatJuBaoActivityIntentBuilder {

        private Fragment fragment;
        private Context context;
        private final Intent intent;

        public ChatJuBaoActivityIntentBuilder(Context context) {
            super();
            this.context = context;
            intent = new Intent(context, ChatJuBaoActivity_.class);
        }

        public ChatJuBaoActivityIntentBuilder(Fragment fragment) {
            super();
            this.fragment = fragment;
            // The context comes from the fragment's host activity. The fragment is kept so
            // startForResult can deliver the result to it.
            context = fragment.getActivity();
            intent = new Intent(context, ChatJuBaoActivity_.class);
        }

        public Intent get() {
            return intent;
        }

        public ChatJuBaoActivity_.ChatJuBaoActivityIntentBuilder setFlags(int flags) {
            intent.setFlags(flags);
            return this;
        }

        public void start() {
            context.startActivity(intent);
        }

        /**
         * The result goes to the fragment when there is one, otherwise to an Activity context. Any
         * other context falls back to a plain start, and no result comes back.
         */
        public void startForResult(int requestCode) {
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

        public ChatJuBaoActivity_.ChatJuBaoActivityIntentBuilder withUserInfo(User userInfo) {
            // readUserInfoExtra reads this back with getSerializable, so the stored User must
            // round-trip as a Serializable.
            intent.putExtra("userInfo", userInfo);
            return this;
        }

    }

}
