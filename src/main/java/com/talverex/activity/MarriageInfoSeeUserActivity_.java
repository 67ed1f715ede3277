/*
 * Subclass of MarriageInfoSeeUserActivity that ties view-change notifications to this instance and
 * offers an Intent builder for opening the screen. During creation it installs its own
 * OnViewChangedNotifier around the parent's onCreate, restores the previous notifier, and then
 * sets the layout. Every setContentView overload then tells that notifier the views are ready. The
 * static builderFor methods create an IntentBuilder that targets this class and can be launched
 * from a Context, a platform Fragment or a support Fragment.
 */
package com.talverex.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.galnebex.talverex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MarriageInfoSeeUserActivity_ extends MarriageInfoSeeUserActivity implements HasViews {

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }
  
  /**
   * Listeners attached while this instance is being created are held here, and each setContentView
   * override notifies them.
   */
  private final OnViewChangedNotifier helper = new OnViewChangedNotifier();
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier makes helper the current notifier and returns the old one. Anything that
    // registers with the current notifier during the parent's onCreate is therefore attached to
    // this instance, and the old notifier is put back right after.
    OnViewChangedNotifier helperSaved = OnViewChangedNotifier.replaceNotifier(helper);
    injectExtras(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(helperSaved);
    // The layout is set only after the notifier has been restored, and the override below then
    // calls notifyViewChanged.
    setContentView(R.layout.marriage_seeuser_info_view);
  }
  
  private void injectExtras(Bundle savedInstanceState) {
  }
  
  @Override
  public void setContentView(int layoutResID) {
    // Each overload calls super first so the views exist before the listeners run.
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
  
  public static MarriageInfoSeeUserActivity_.IntentBuilder builderFor(Context context) {
    return new MarriageInfoSeeUserActivity_.IntentBuilder(context);
  }
  
  public static MarriageInfoSeeUserActivity_.IntentBuilder builderFor(Fragment fragment) {
    return new MarriageInfoSeeUserActivity_.IntentBuilder(fragment);
  }
  
  public static MarriageInfoSeeUserActivity_.IntentBuilder builderFor(android.support.v4.app.Fragment supportFragment) {
    return new MarriageInfoSeeUserActivity_.IntentBuilder(supportFragment);
  }
  
  /**
   * Only one of fragment and supportFragment is set, depending on which constructor was used.
   * context is always filled, and for fragments it is the host activity.
   */
  public static class IntentBuilder {
    
    private final Intent intent;
    
    private Context context;
    
    private Fragment fragment;
    
    private android.support.v4.app.Fragment supportFragment;
    
    public IntentBuilder(Context context) {
      this.context =context;
      intent = new Intent(context, MarriageInfoSeeUserActivity_.class);
    }
    
    public IntentBuilder(Fragment fragment) {
      this.fragment =fragment;
      context = fragment.getActivity();
      intent = new Intent(context, MarriageInfoSeeUserActivity_.class);
    }
    
    public IntentBuilder(android.support.v4.app.Fragment fragment) {
      this.supportFragment =fragment;
      context = fragment.getActivity();
      intent = new Intent(context, MarriageInfoSeeUserActivity_.class);
    }
    
    public Intent getIntent() {
      return intent;
    }
    
    /**
     * Intent.setFlags replaces all existing flags rather than adding to them. The builder is
     * returned so calls can be chained.
     */
    public MarriageInfoSeeUserActivity_.IntentBuilder setFlags(int flags) {
      intent.setFlags(flags);
      return this;
    }
    
    public void start() {
      // This always starts from context, even for a fragment-built builder, so no result is sent
      // back.
      context.startActivity(intent);
    }
    
    public void startForResult(int requestCode) {
      // The launcher is chosen in this order: support fragment, platform fragment, an Activity
      // context, and finally a plain start. For example, a builder made from the application
      // Context reaches the last branch, where requestCode is dropped and no result is ever
      // delivered.
      if (supportFragment!= null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else if (fragment!= null) {
        fragment.startActivityForResult(intent, requestCode);
      } else {
        if (context instanceof  Activity) {
          ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
          context.startActivity(intent);
        }
      }
    }
  }
}
