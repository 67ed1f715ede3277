/*
 * Wires the phone-binding screen's views, clicks and launch extra onto its parent activity and
 * supplies a builder that starts it. onCreate swaps in this activity's notifier, registers the
 * listener, reads the extra and requests window features, then runs the parent's onCreate,
 * restores the notifier and sets the layout. Each setContentView override then fires the notifier,
 * whose onViewChanged assigns five views, attaches three click handlers and calls setupViews. The
 * builder's fromMeInfo writes the same extra key that readIntentExtras reads into fromInfo.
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
import android.widget.EditText;
import android.widget.TextView;

import com.galnebex.talverex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MeSettingAccountBindMobileActivity_ extends MeSettingAccountBindMobileActivity
  implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }
  /**
   * Key shared by fromMeInfo and readIntentExtras.
   */
  public static final String EXTRA_FROM_INFO = "isFromMeInfoActivity";
  private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

  public void onCreate(Bundle savedInstanceState)
  {
    // listeners registered during setup go to this activity's notifier
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
    // Runs before super.onCreate for two reasons: fromInfo must be set before setupViews uses it,
    // and the window features must be requested before any content is set.
    initInjection(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting content here fires onViewChanged, so views bind after the parent's onCreate has
    // created the API client and the dialog.
    setContentView(R.layout.me_setting_account_bind_mobile);
  }

  private void initInjection(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    readIntentExtras();
    // The feature ids match the parent's WindowFeature annotation. Android requires these requests
    // before content is added, and setContentView in onCreate adds it afterwards.
    requestWindowFeature(1);
    requestWindowFeature(5);
  }

  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    this.viewInjector.notifyViewChanged(this);
  }

  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.viewInjector.notifyViewChanged(this);
  }

  public void setContentView(View view)
  {
    super.setContentView(view);
    this.viewInjector.notifyViewChanged(this);
  }

  public static IntentBuilder intentBuilder(Context context)
  {
    return new IntentBuilder(context);
  }

  public static IntentBuilder intentBuilder(Fragment fragment)
  {
    return new IntentBuilder(fragment);
  }

  public static IntentBuilder intentBuilder(android.support.v4.app.Fragment supportFragment)
  {
    return new IntentBuilder(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews)
  {
    // countdownText and the send-code click share one view id, so the countdown appears on the
    // view the user taps to resend.
    this.phoneInput = ((EditText)hasViews.findViewById(R.id.et_me_setting_bind_mobile));
    this.submitButton = ((Button)hasViews.findViewById(R.id.titile_bt_right));
    this.verifyCodeInput = ((EditText)hasViews.findViewById(R.id.et_me_setting_account_verify));
    this.titleText = ((TextView)hasViews.findViewById(R.id.titile_tv_title));
    this.countdownText = ((TextView)hasViews.findViewById(R.id.iv_me_setting_account_mobile_verify));

    View view = hasViews.findViewById(R.id.iv_me_setting_account_mobile_verify);
    if (view != null)
      view.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          MeSettingAccountBindMobileActivity_.this.onSendCodeClick();
        }
      });
    // The submit handler goes on its own button id, separate from the title-bar button stored as
    // submitButton.
    view = hasViews.findViewById(R.id.btn_account_bing_mobile_ok);
    if (view != null)
      view.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          MeSettingAccountBindMobileActivity_.this.onSubmitClick();
        }
      });
    view = hasViews.findViewById(R.id.titile_bt_left);
    if (view != null)
      view.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          MeSettingAccountBindMobileActivity_.this.onLeftClick();
        }
      });
    // Called last, so setupViews finds titleText and submitButton already assigned; a missing id
    // would leave them null there.
    setupViews();
  }

  /**
   * Leaves fromInfo unchanged when there are no extras or the key is absent, so it stays false
   * unless the launcher set it.
   */
  private void readIntentExtras() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null)
      if (extras_.containsKey("isFromMeInfoActivity"))
        this.fromInfo = extras_.getBoolean("isFromMeInfoActivity");
  }

  /**
   * Re-reads the extra when the intent is replaced. onSubmitClick reads fromInfo at click time and
   * follows the new value, but the title set earlier in setupViews does not change.
   */
  public void setIntent(Intent newIntent)
  {
    super.setIntent(newIntent);
    readIntentExtras();
  }

  public static class IntentBuilder
  {
    private android.support.v4.app.Fragment supportFragment;
    private Fragment fragment;
    private final Intent intent;
    private Context context;

    public IntentBuilder(Context context)
    {
      this.context = context;
      this.intent = new Intent(context, MeSettingAccountBindMobileActivity_.class);
    }

    public IntentBuilder(Fragment fragment)
    {
      this.fragment = fragment;
      this.context = fragment.getActivity();
      this.intent = new Intent(this.context, MeSettingAccountBindMobileActivity_.class);
    }

    public IntentBuilder(android.support.v4.app.Fragment supportFragment)
    {
      this.supportFragment = supportFragment;
      this.context = supportFragment.getActivity();
      this.intent = new Intent(this.context, MeSettingAccountBindMobileActivity_.class);
    }

    public Intent getIntent()
    {
      return this.intent;
    }

    public IntentBuilder setFlags(int flags)
    {
      this.intent.setFlags(flags);
      return this;
    }

    public void startActivity()
    {
      this.context.startActivity(this.intent);
    }

    /**
     * Picks the host in the order support fragment, fragment, Activity context. A plain Context
     * cannot receive results, so it falls back to startActivity and ignores requestCode.
     */
    public void startActivityForResult(int requestCode)
    {
      if (this.supportFragment != null)
      {
        this.supportFragment.startActivityForResult(this.intent, requestCode);
      }
      else if (this.fragment != null)
      {
        this.fragment.startActivityForResult(this.intent, requestCode);
      }
      else if ((this.context instanceof Activity))
      {
        ((Activity)this.context).startActivityForResult(this.intent, requestCode);
      }
      else
      {
        this.context.startActivity(this.intent);
      }
    }

    /**
     * Writes the value under the key readIntentExtras looks for; without this call, fromInfo stays
     * false.
     */
    public IntentBuilder fromMeInfo(boolean fromMeInfo)
    {
      this.intent.putExtra("isFromMeInfoActivity", fromMeInfo);
      return this;
    }
  }
}
