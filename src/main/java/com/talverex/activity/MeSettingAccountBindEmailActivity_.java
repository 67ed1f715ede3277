/*
 * Binds the email-binding screen's views and clicks onto its parent activity and offers a builder
 * that launches it. onCreate swaps in this activity's notifier so the listener registered in
 * initInjection lands there, runs the parent's onCreate, restores the previous notifier and then
 * sets the layout. Each setContentView override fires the notifier, which calls onViewChanged: it
 * looks up five views, hooks three click targets to parent methods and finally calls setupViews.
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

public final class MeSettingAccountBindEmailActivity_ extends MeSettingAccountBindEmailActivity
  implements HasViews, OnViewChangedListener
{

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }
  /**
   * Holds the listeners registered while it is the current notifier; every setContentView below
   * fires it, so views are looked up again whenever the content changes.
   */
  private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

  public void onCreate(Bundle savedInstanceState)
  {
    // listeners registered during setup go to this activity's notifier
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
    // Registration has to happen between the swap and the restore below; once the previous
    // notifier is back, a listener would be registered there instead of on viewInjector.
    initInjection(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Content is set only after the parent's onCreate has finished, so onViewChanged and
    // setupViews run against whatever state that onCreate prepared.
    setContentView(R.layout.me_setting_account_bind_email);
  }

  private void initInjection(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  public void setContentView(int layoutResID)
  {
    // The superclass call comes first because the lookups in onViewChanged need the new view tree
    // in place before the notifier fires.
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
    // Any id missing from the layout leaves its field null; the three listener hookups below check
    // for null instead of failing.
    this.submitButton = ((Button)hasViews.findViewById(R.id.titile_bt_right));
    this.titleView = ((TextView)hasViews.findViewById(R.id.titile_tv_title));
    this.emailEdit = ((EditText)hasViews.findViewById(R.id.et_me_setting_bind_emailnumber));
    this.codeEdit = ((EditText)hasViews.findViewById(R.id.et_me_setting_account_verify_email));
    this.sendCodeView = ((TextView)hasViews.findViewById(R.id.iv_me_setting_account_email_verify));

    // The same right title button is stored as submitButton and is also the trigger for
    // verifyAndBind.
    View view = hasViews.findViewById(R.id.titile_bt_right);
    if (view != null)
      view.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          MeSettingAccountBindEmailActivity_.this.verifyAndBind();
        }
      });
    view = hasViews.findViewById(R.id.titile_bt_left);
    if (view != null)
      view.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          MeSettingAccountBindEmailActivity_.this.onBackClicked();
        }
      });
    view = hasViews.findViewById(R.id.iv_me_setting_account_email_verify);
    if (view != null)
      view.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          MeSettingAccountBindEmailActivity_.this.sendCode();
        }
      });
    // Called last, so setupViews runs with every field above already assigned.
    setupViews();
  }

  /**
   * Wraps an explicit intent for this subclass; the constructor used decides which host
   * startActivityForResult goes through.
   */
  public static class IntentBuilder
  {
    private android.support.v4.app.Fragment supportFragment;
    private Fragment fragment;
    private final Intent intent;
    private Context context;

    public IntentBuilder(Context context)
    {
      this.context = context;
      this.intent = new Intent(context, MeSettingAccountBindEmailActivity_.class);
    }

    public IntentBuilder(Fragment fragment)
    {
      this.fragment = fragment;
      this.context = fragment.getActivity();
      this.intent = new Intent(this.context, MeSettingAccountBindEmailActivity_.class);
    }

    public IntentBuilder(android.support.v4.app.Fragment supportFragment)
    {
      this.supportFragment = supportFragment;
      this.context = supportFragment.getActivity();
      this.intent = new Intent(this.context, MeSettingAccountBindEmailActivity_.class);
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
     * Picks the first available host in the order support fragment, fragment, Activity context, so
     * the result returns to that host. A context that is not an Activity falls back to a plain
     * start, and the request code is dropped.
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
  }
}
