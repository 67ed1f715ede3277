/*
 * Binds AuthVideoExplainActivity's type extra, text views and two click handlers, and offers a
 * builder that launches it with that extra. In onCreate it registers itself with an instance
 * notifier and loads the type before the superclass runs, then sets the layout; each
 * setContentView variant notifies the listener. onViewChanged binds the views, attaches goBack and
 * startAuthFlow, and calls setupViews last, so setupViews can branch on authType and write the
 * tips.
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

public final class AuthVideoExplainActivity_
    extends AuthVideoExplainActivity
    implements HasViews, OnViewChangedListener {

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }


  /**
   * Made current for onCreate only, so the registration in prepareInjection lands on this
   * instance's notifier.
   */
  private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
     OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
     // Extras load before super.onCreate, so authType is known before any view is bound.
     prepareInjection(savedInstanceState);
     super.onCreate(savedInstanceState);
     OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Called after the previous notifier is restored; the override still notifies viewNotifier,
    // which starts the binding.
    setContentView(com.galnebex.talverex.R.layout.auth_video_explain_view);
  }

  private void prepareInjection(Bundle bundle) {
    OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    loadExtras();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Notified after inflation, so the lookups in onViewChanged find the inflated views.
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

  public static VideoExplainIntentBuilder intentFor(Context context) {
    return new VideoExplainIntentBuilder(context);
  }

  public static VideoExplainIntentBuilder intentFor(Fragment fragment) {
    return new VideoExplainIntentBuilder(fragment);
  }

  public static VideoExplainIntentBuilder intentFor(android.support.v4.app.Fragment fragment) {
    return new VideoExplainIntentBuilder(fragment);
  }


  public static class VideoExplainIntentBuilder {

    private Context context;
    private final Intent intent;
    private android.support.v4.app.Fragment supportFragment;
    private Fragment fragment;

    public VideoExplainIntentBuilder(Context context) {
      this.context = context;
      this.intent = new Intent(context, AuthVideoExplainActivity_.class);
    }

    public VideoExplainIntentBuilder(Fragment fragment) {
      this.fragment = fragment;
      this.context = fragment.getActivity();
      intent = new Intent(context, AuthVideoExplainActivity_.class);
    }

    public VideoExplainIntentBuilder(android.support.v4.app.Fragment fragment) {
      this.supportFragment = fragment;
      this.context = fragment.getActivity();
      intent = new Intent(context, AuthVideoExplainActivity_.class);
    }

    public Intent getIntent() {
      return intent;
    }

    public VideoExplainIntentBuilder setFlags(int flags) {
      intent.setFlags(flags);
      return this;
    }

    public void startActivity() {
      context.startActivity(intent);
    }

    /**
     * Falls back from support fragment to framework fragment to an Activity context; a
     * non-Activity context starts the screen without a result.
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
     * Only video or card, ignoring case, lead anywhere; any other value, or no call at all, makes
     * setupViews close the screen.
     */
    public VideoExplainIntentBuilder withType(String EXTRA_TYPE) {
      intent.putExtra("type", EXTRA_TYPE);
      return this;
    }

  }

  /**
   * Key shared by withType and loadExtras.
   */
  public static final String EXTRA_TYPE = "type";


  @Override
  public void onViewChanged(HasViews hasViews) {
    oneTipsView = ((TextView) hasViews.findViewById(com.galnebex.talverex.R.id.tv_onetips_video_explain_video_card_view));
    titleView = ((TextView) hasViews.findViewById(com.galnebex.talverex.R.id.titile_tv_title));
    twoTipsView = ((TextView) hasViews.findViewById(com.galnebex.talverex.R.id.tv_twotips_video_explain_video_card_view));
    {
      // goBack is tied to titile_bt_left, and each listener is attached only when its view exists
      // in the layout.
      android.view.View view = hasViews.findViewById(com.galnebex.talverex.R.id.titile_bt_left);
      if (view != null) {
        view.setOnClickListener(new android.view.View.OnClickListener() {
          @Override
          public void onClick(android.view.View view) {
            AuthVideoExplainActivity_.this.goBack();
          }
        });
      }
    }
    {
      // The start button launches the flow chosen by authType.
      android.view.View view = hasViews.findViewById(com.galnebex.talverex.R.id.btn_video_auth_explain_view);
      if (view != null) {
        view.setOnClickListener(new android.view.View.OnClickListener() {
          @Override
          public void onClick(android.view.View view) {
            AuthVideoExplainActivity_.this.startAuthFlow();
          }
        });
      }
    }
    // Called last, so the title and tips views are assigned before setupViews writes to them.
    setupViews();
  }

  private void loadExtras() {
    // With no type extra, authType stays null on first load and setupViews finishes the activity.
    android.os.Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(EXTRA_TYPE)) {
        authType = (java.lang.String) extras_.getString(EXTRA_TYPE);
      }
    }
  }

  /**
   * A new intent refreshes authType, so startAuthFlow follows the new type, while the title set by
   * setupViews stays as it was.
   */
  @Override
  public void setIntent(Intent intent) {
    super.setIntent(intent);
    loadExtras();
  }

}
