/*
 * Binds the two text views of AuthVideoAndCardIngActivity, wires its back control and offers a
 * builder to launch it. It takes no extras, so prepareInjection only registers the listener while
 * the instance notifier is current during onCreate. Setting the content view afterwards notifies
 * that listener. Its onViewChanged binds the views and then calls setupViews.
 */
package com.talverex.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AuthVideoAndCardIngActivity_
    extends AuthVideoAndCardIngActivity
    implements HasViews, OnViewChangedListener {

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }


  /**
   * Owned by this instance and made current only around prepareInjection and super.onCreate.
   */
  private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
     OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
     prepareInjection(savedInstanceState);
     super.onCreate(savedInstanceState);
     // The earlier notifier is restored before setContentView, but the overrides below notify
     // viewNotifier directly.
     OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(com.galnebex.talverex.R.layout.auth_ing_video_card_view);
  }

  private void prepareInjection(Bundle bundle) {
    OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each setContentView variant notifies again, so a later layout change would rebind the views
    // and run setupViews again.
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

  public static AuthIngIntentBuilder intentFor(Context context) {
    return new AuthIngIntentBuilder(context);
  }

  public static AuthIngIntentBuilder intentFor(Fragment fragment) {
    return new AuthIngIntentBuilder(fragment);
  }

  public static AuthIngIntentBuilder intentFor(android.support.v4.app.Fragment fragment) {
    return new AuthIngIntentBuilder(fragment);
  }


  /**
   * Has no with methods because the target screen reads no extras; only flags can be added.
   */
  public static class AuthIngIntentBuilder {

    private Context context;
    private final Intent intent;
    private android.support.v4.app.Fragment supportFragment;
    private Fragment fragment;

    public AuthIngIntentBuilder(Context context) {
      this.context = context;
      this.intent = new Intent(context, AuthVideoAndCardIngActivity_.class);
    }

    public AuthIngIntentBuilder(Fragment fragment) {
      this.fragment = fragment;
      // The framework fragment's activity becomes the Intent's context and the target of
      // startActivity.
      this.context = fragment.getActivity();
      intent = new Intent(context, AuthVideoAndCardIngActivity_.class);
    }

    public AuthIngIntentBuilder(android.support.v4.app.Fragment fragment) {
      this.supportFragment = fragment;
      this.context = fragment.getActivity();
      intent = new Intent(context, AuthVideoAndCardIngActivity_.class);
    }

    public Intent getIntent() {
      return intent;
    }

    public AuthIngIntentBuilder setFlags(int flags) {
      intent.setFlags(flags);
      return this;
    }

    public void startActivity() {
      context.startActivity(intent);
    }

    /**
     * The result goes to the support fragment, the framework fragment or an Activity context, in
     * that order; any other context only starts the screen and drops requestCode.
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

  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    tipsView = ((TextView) hasViews.findViewById(com.galnebex.talverex.R.id.tv_auth_ing_video_card_view));
    titleView = ((TextView) hasViews.findViewById(com.galnebex.talverex.R.id.titile_tv_title));
    {
      // Here the back action is bound to titile_bt_left; without that view nothing calls goBack.
      android.view.View view = hasViews.findViewById(com.galnebex.talverex.R.id.titile_bt_left);
      if (view != null) {
        view.setOnClickListener(new android.view.View.OnClickListener() {
          @Override
          public void onClick(android.view.View view) {
            AuthVideoAndCardIngActivity_.this.goBack();
          }
        });
      }
    }
    // Runs after both views are assigned, since setupViews writes into both.
    setupViews();
  }

}
