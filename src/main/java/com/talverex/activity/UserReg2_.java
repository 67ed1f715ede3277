/*
 * Subclass of UserReg2 that binds its views and click handlers and reads the launch extras. During
 * onCreate the instance's own notifier is swapped in, init_ registers this activity as a listener,
 * reads the intent extras and fetches the application, and then the previous notifier is put back.
 * A later setContentView call fires onViewChanged, which looks up the views, attaches click
 * listeners and finally calls initView. IntentBuilder builds the Intent that starts this activity,
 * storing user, token and code under the same keys that readExtras reads.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication_;
import com.prinovik.api.dto.User;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserReg2_
    extends UserReg2
    implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }

    /**
     * Keys of the launch extras. readExtras and the IntentBuilder with-methods use the same string
     * literals rather than these constants, so a key change must be made in all three places.
     */
    public static final String USER_EXTRA = "u";
    public static final String TOKEN_EXTRA = "token";
    public static final String CODE_EXTRA = "code";
    /**
     * Holds the listener that init_ registers, and is notified after every setContentView variant.
     */
    private final OnViewChangedNotifier binder = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current, so binder must be installed
        // before init_ runs and the previous notifier restored straight after super.onCreate.
        OnViewChangedNotifier previous$ = OnViewChangedNotifier.replaceNotifier(binder);
        this.init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous$);
        // Inflating the layout triggers binder, so onViewChanged and its initView call run here,
        // after UserReg2's onCreate has finished.
        this.setContentView(R.layout.user_reg_2);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
        // Extras are read before super.onCreate, so user, regToken and regCode are already set
        // when UserReg2's onCreate runs.
        readExtras();
        application8 = MyApplication_.getInstance();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies binder, so the views are rebound however the content is set.
        binder.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        binder.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        binder.notifyViewChanged(((HasViews) this));
    }

    public static UserReg2_.IntentBuilder builder(Context context) {
        return new UserReg2_.IntentBuilder(context);
    }

    public static UserReg2_.IntentBuilder builder(Fragment fragment) {
        return new UserReg2_.IntentBuilder(fragment);
    }

    public static UserReg2_.IntentBuilder builder(android.support.v4.app.Fragment supportFragment) {
        return new UserReg2_.IntentBuilder(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned first, then listeners, then initView, so initView can rely on all of
        // them. An id that is absent from the layout leaves its field null.
        headImage = ((ImageView) hasViews.findViewById(R.id.img_user_reg_photo));
        headerLine = hasViews.findViewById(R.id.view_inc_head_viewlineid);
        // The view btn_user_reg2_next is stored in retakeButton, but its click runs onNextClicked.
        // Likewise btn_user_reg_photo is stored in photoButton and its click runs onRetakeClicked.
        retakeButton = ((Button) hasViews.findViewById(R.id.btn_user_reg2_next));
        mateText = ((TextView) hasViews.findViewById(R.id.tv_mate));
        nextButton = ((Button) hasViews.findViewById(R.id.titile_bt_right));
        titleText = ((TextView) hasViews.findViewById(R.id.titile_tv_title));
        photoButton = ((Button) hasViews.findViewById(R.id.btn_user_reg_photo));
        backButton = ((Button) hasViews.findViewById(R.id.titile_bt_left));
        View mateLayout = hasViews.findViewById(R.id.ll_mate);
        // A listener is attached only when its id exists, so a layout without that view is skipped
        // instead of throwing.
        if (mateLayout != null) {
            mateLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    UserReg2_.this.showMatePicker();
                }

            }
            );
        }
        // This is the same view as headImage: tapping the photo opens the chooser.
        View photoImage = hasViews.findViewById(R.id.img_user_reg_photo);
        if (photoImage != null) {
            photoImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    UserReg2_.this.openPhotoChooser();
                }

            }
            );
        }
        View nextView = hasViews.findViewById(R.id.btn_user_reg2_next);
        if (nextView != null) {
            nextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    UserReg2_.this.onNextClicked();
                }

            }
            );
        }
        View photoButtonView = hasViews.findViewById(R.id.btn_user_reg_photo);
        if (photoButtonView != null) {
            photoButtonView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    UserReg2_.this.onRetakeClicked();
                }

            }
            );
        }
        View leftView = hasViews.findViewById(R.id.titile_bt_left);
        if (leftView != null) {
            leftView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    UserReg2_.this.onBackClicked();
                }

            }
            );
        }
        View rightView = hasViews.findViewById(R.id.titile_bt_right);
        if (rightView != null) {
            rightView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    UserReg2_.this.onNextMenuClicked();
                }

            }
            );
        }
        // Runs last, once every field and listener is in place.
        initView();
    }

    private void readExtras() {
        // A null bundle returns early. Each key is read only when present, so a missing extra
        // leaves that field at its current value.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ == null) {
            return ;
        }
        if (extras_.containsKey("u")) {
            user = ((User) extras_.getSerializable("u"));
        }
        if (extras_.containsKey("token")) {
            regToken = extras_.getString("token");
        }
        if (extras_.containsKey("code")) {
            regCode = extras_.getString("code");
        }
    }

    /**
     * Replacing the intent re-reads the extras: keys present in the new intent overwrite the
     * fields, and other fields keep their old values.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readExtras();
    }

    /**
     * Holds the launch Intent and whichever of context, fragment or support fragment created it.
     * startForResult uses that origin so the result goes back to the caller.
     */
    public static class IntentBuilder {

        private Context context;
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;
        private final Intent intent;

        public IntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, UserReg2_.class);
        }

        public Intent get() {
            return intent;
        }

        public IntentBuilder(Fragment fragment) {
            this.fragment = fragment;
            // The fragment must be attached to an activity, because that activity becomes the
            // Intent's context.
            context = fragment.getActivity();
            intent = new Intent(context, UserReg2_.class);
        }

        public IntentBuilder(android.support.v4.app.Fragment supportFragment) {
            this.supportFragment = supportFragment;
            context = supportFragment.getActivity();
            intent = new Intent(context, UserReg2_.class);
        }

        public UserReg2_.IntentBuilder withFlags(int flags) {
            // Intent.setFlags replaces any flags set earlier instead of adding to them.
            intent.setFlags(flags);
            return this;
        }

        public void start() {
            context.startActivity(intent);
        }

        /**
         * Tries the support fragment first, then the platform fragment, then an Activity context.
         * With any other context, such as an Application, it falls back to startActivity and the
         * request code is dropped.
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

        public UserReg2_.IntentBuilder withUser(User user) {
            // readExtras reads this back with getSerializable under the same key.
            intent.putExtra("u", user);
            return this;
        }

        public UserReg2_.IntentBuilder withToken(String token) {
            intent.putExtra("token", token);
            return this;
        }

        public UserReg2_.IntentBuilder withCode(String code) {
            intent.putExtra("code", code);
            return this;
        }

    }

}
