/*
 * Binds AuthUserViewActivity's extras and views and gives callers a builder for launching it.
 * During onCreate it installs its own notifier, registers itself as listener and loads the type,
 * nickname and user extras before the superclass runs. The content view is set afterwards, and
 * every setContentView variant notifies the listener. onViewChanged then looks up each view, wires
 * the back control and calls setupViews, so setupViews sees both extras and views. The builder
 * writes extras under the same keys that loadExtras reads.
 */
package com.talverex.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prinovik.api.dto.User;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AuthUserViewActivity_
    extends AuthUserViewActivity
    implements HasViews, OnViewChangedListener {

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }


  /**
   * Per-activity notifier; the registration in prepareInjection goes to it because it is made
   * current for the span of onCreate.
   */
  private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
     // Made current only while prepareInjection and super.onCreate run, then the previous notifier
     // is put back.
     OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
     prepareInjection(savedInstanceState);
     super.onCreate(savedInstanceState);
     OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Runs after the notifier is restored; the override below still notifies viewNotifier
    // directly, which triggers view binding and setupViews.
    setContentView(com.galnebex.talverex.R.layout.auth_user_view);
  }

  private void prepareInjection(Bundle bundle) {
    OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    loadExtras();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Notifying after the layout is inflated lets onViewChanged find the views.
    viewNotifier.notifyViewChanged((HasViews) this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
    super.setContentView(view, layoutParams);
    viewNotifier.notifyViewChanged((HasViews) this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    viewNotifier.notifyViewChanged((HasViews) this);
  }

  public static UserIntentBuilder intentFor(Context context) {
    return new UserIntentBuilder(context);
  }

  public static UserIntentBuilder intentFor(Fragment fragment) {
    return new UserIntentBuilder(fragment);
  }

  /**
   * Support-library overload; like the framework Fragment one, it takes its context from the
   * fragment's activity.
   */
  public static UserIntentBuilder intentFor(android.support.v4.app.Fragment fragment) {
    return new UserIntentBuilder(fragment);
  }


  public static class UserIntentBuilder {

    private Context context;
    private final Intent intent;
    private android.support.v4.app.Fragment supportFragment;
    private Fragment fragment;

    public UserIntentBuilder(Context context) {
      this.context = context;
      this.intent = new Intent(context, AuthUserViewActivity_.class);
    }

    public UserIntentBuilder(Fragment fragment) {
      this.fragment = fragment;
      // The fragment's activity becomes the Intent's context and the target of startActivity.
      this.context = fragment.getActivity();
      intent = new Intent(context, AuthUserViewActivity_.class);
    }

    public UserIntentBuilder(android.support.v4.app.Fragment fragment) {
      this.supportFragment = fragment;
      this.context = fragment.getActivity();
      intent = new Intent(context, AuthUserViewActivity_.class);
    }

    public Intent getIntent() {
      return intent;
    }

    public UserIntentBuilder setFlags(int flags) {
      intent.setFlags(flags);
      return this;
    }

    public void startActivity() {
      context.startActivity(intent);
    }

    /**
     * Prefers the support fragment, then the framework fragment, then an Activity context, so the
     * result is delivered to whichever is found. A plain context cannot receive a result, so
     * requestCode is dropped and the screen is only started.
     */
    public void startActivityForResult(int requestCode) {
      if (supportFragment != null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else if (fragment != null) {
        fragment.startActivityForResult(intent, requestCode);
      } else if (context instanceof Activity) {
        ((Activity)context).startActivityForResult(intent, requestCode);
      } else  {
        context.startActivity(intent);
      }
    }

    /**
     * Stored under type, the key loadExtras reads into authType, whose card or video value picks
     * the scroll target.
     */
    public UserIntentBuilder withType(String EXTRA_TYPE) {
      intent.putExtra("type", EXTRA_TYPE);
      return this;
    }

    public UserIntentBuilder withNickname(String EXTRA_NICKNAME) {
      intent.putExtra("nickname", EXTRA_NICKNAME);
      return this;
    }

    public UserIntentBuilder withUser(User EXTRA_USER) {
      // Read back with getSerializable in loadExtras, so the User travels as a Serializable extra.
      intent.putExtra("user", EXTRA_USER);
      return this;
    }

  }

  public static final String EXTRA_TYPE = "type";
  public static final String EXTRA_NICKNAME = "nickname";
  public static final String EXTRA_USER = "user";


  @Override
  public void onViewChanged(HasViews hasViews) {
    // Binds each field to its layout id; the order does not matter because setupViews runs only
    // after all of them are assigned.
    videoNicknameView = ((TextView) hasViews.findViewById(com.galnebex.talverex.R.id.tv_auth_user_view_nickname_video));
    phoneRow = ((LinearLayout) hasViews.findViewById(com.galnebex.talverex.R.id.rl_phone));
    scrollView = ((ScrollView) hasViews.findViewById(com.galnebex.talverex.R.id.scrollview_auth_user_view));
    titleView = ((TextView) hasViews.findViewById(com.galnebex.talverex.R.id.titile_tv_title));
    idRow = ((LinearLayout) hasViews.findViewById(com.galnebex.talverex.R.id.rl_id));
    avatarView = ((ImageView) hasViews.findViewById(com.galnebex.talverex.R.id.iv_auth_user_view_headimg));
    phoneNicknameView = ((TextView) hasViews.findViewById(com.galnebex.talverex.R.id.tv_auth_user_view_nickname_phone));
    videoRow = ((LinearLayout) hasViews.findViewById(com.galnebex.talverex.R.id.rl_video));
    idNicknameView = ((TextView) hasViews.findViewById(com.galnebex.talverex.R.id.tv_auth_user_view_nickname_id));
    {
      // The back action is attached to titile_iv_right and skipped when the layout has no such
      // view.
      android.view.View view = hasViews.findViewById(com.galnebex.talverex.R.id.titile_iv_right);
      if (view != null) {
        view.setOnClickListener(new android.view.View.OnClickListener() {
          @Override
          public void onClick(android.view.View view) {
            AuthUserViewActivity_.this.goBack();
          }
        });
      }
    }
    // Called last so setupViews sees bound views as well as the extras loaded during onCreate.
    setupViews();
  }

  private void loadExtras() {
    // Each key is read only when present, so an absent extra leaves its field unchanged, which is
    // null on first load.
    android.os.Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(EXTRA_TYPE)) {
        authType = (java.lang.String) extras_.getString(EXTRA_TYPE);
      }
      if (extras_.containsKey(EXTRA_NICKNAME)) {
        nickname = (java.lang.String) extras_.getString(EXTRA_NICKNAME);
      }
      if (extras_.containsKey(EXTRA_USER)) {
        authUser = (com.prinovik.api.dto.User) extras_.getSerializable(EXTRA_USER);
      }
    }
  }

  /**
   * Reloads the fields when a new intent is set; setupViews is not rerun, so views already shown
   * keep their old content.
   */
  @Override
  public void setIntent(Intent intent) {
    super.setIntent(intent);
    loadExtras();
  }

}
