/*
 * Wires extras and views onto the photo viewer and provides the intent builder that launches it.
 * onCreate makes viewHelper current while init registers this listener and reads pos, data and
 * singlePhoto. It then restores the previous notifier and sets the layout. Each setContentView
 * overload notifies viewHelper, which calls onViewChanged to bind the pager and the counter before
 * running initViews. Because of this order, the extras are in place before initViews reads them.
 * The builder's pos, data and singlePhoto setters write the same keys that injectExtras reads.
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

import com.galnebex.talverex.R;
import com.prinovik.api.dto.Photo;

import java.io.Serializable;
import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.ellaria.view.PhotoViewPager;

/**
 * Subclass that binds the views and the pos, data and singlePhoto extras for
 * PhotoOnclickRetureAllviewActivity; launch it through its builder.
 */
public final class PhotoOnclickRetureAllviewActivity_ extends PhotoOnclickRetureAllviewActivity implements HasViews, OnViewChangedListener {

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }
  /**
   * These keys must match between the builder setters and injectExtras.
   */
  public static final String POS_EXTRA = "pos";
  public static final String DATA_EXTRA = "data";
  public static final String SINGLE_PHOTO_EXTRA = "singlePhoto";
  private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

  @Override
  public void onCreate(
      Bundle savedInstanceState) {
    // The listener registration inside init goes to viewHelper because it is current at that
    // moment; the previous notifier comes back after super.onCreate.
    OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
    init(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previous);
    // Setting the layout here triggers onViewChanged and therefore initViews.
    setContentView(R.layout.photo_onclick_allview);
  }

  private void init(
      Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras();
  }

  @Override
  public void setContentView(
      int layoutResID) {
    super.setContentView(layoutResID);
    // Notifying after inflation lets onViewChanged find the pager and counter views.
    this.viewHelper.notifyViewChanged(this);
  }

  @Override
  public void setContentView(
      View view,
      ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    this.viewHelper.notifyViewChanged(this);
  }

  @Override
  public void setContentView(
      View view) {
    super.setContentView(view);
    this.viewHelper.notifyViewChanged(this);
  }

  public static PhotoOnclickRetureAllviewActivity_.PhotoOnclickRetureAllviewIntentBuilder createIntentBuilder(
      Context context) {
    return new PhotoOnclickRetureAllviewActivity_.PhotoOnclickRetureAllviewIntentBuilder(context);
  }

  public static PhotoOnclickRetureAllviewActivity_.PhotoOnclickRetureAllviewIntentBuilder createIntentBuilder(
      android.app.Fragment fragment) {
    return new PhotoOnclickRetureAllviewActivity_.PhotoOnclickRetureAllviewIntentBuilder(fragment);
  }

  public static PhotoOnclickRetureAllviewActivity_.PhotoOnclickRetureAllviewIntentBuilder createIntentBuilder(
      android.support.v4.app.Fragment fragment) {
    return new PhotoOnclickRetureAllviewActivity_.PhotoOnclickRetureAllviewIntentBuilder(fragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    viewPager = ((PhotoViewPager) hasViews.findViewById(R.id.photo_onclick_allview_pager));
    countText = ((TextView) hasViews.findViewById(R.id.photo_onclick_allview_count));
    // initViews runs only after both fields are assigned, since it uses both of them.
    initViews();
  }

  @SuppressWarnings("unchecked")
  private void injectExtras() {
    // A missing key leaves its field at its current value: 0, null or false on a fresh instance.
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(POS_EXTRA)) {
        pos = extras_.getInt(POS_EXTRA);
      }
      if (extras_.containsKey(DATA_EXTRA)) {
        // The list comes back through the Bundle's Serializable form; the unchecked cast assumes
        // it holds Photo items.
        data = ((List<Photo>) extras_.getSerializable(DATA_EXTRA));
      }
      if (extras_.containsKey(SINGLE_PHOTO_EXTRA)) {
        singlePhoto = extras_.getBoolean(SINGLE_PHOTO_EXTRA);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // A replacement intent reloads the extras, but initViews does not rerun, so the pager keeps
    // its earlier adapter and position.
    injectExtras();
  }

  public static class PhotoOnclickRetureAllviewIntentBuilder {

    private Context context;
    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;
    private final Intent intent;

    public PhotoOnclickRetureAllviewIntentBuilder(
        Context context) {
      this.context = context;
      intent = new Intent(context, PhotoOnclickRetureAllviewActivity_.class);
    }

    public PhotoOnclickRetureAllviewIntentBuilder(
        android.app.Fragment fragment) {
      this.fragment = fragment;
      // Uses the fragment's activity as the context for the intent and for start().
      context = fragment.getActivity();
      intent = new Intent(context, PhotoOnclickRetureAllviewActivity_.class);
    }

    public PhotoOnclickRetureAllviewIntentBuilder(
        android.support.v4.app.Fragment fragment) {
      supportFragment = fragment;
      context = fragment.getActivity();
      intent = new Intent(context, PhotoOnclickRetureAllviewActivity_.class);
    }

    public Intent getIntent() {
      return intent;
    }

    public PhotoOnclickRetureAllviewActivity_.PhotoOnclickRetureAllviewIntentBuilder setFlags(
        int flags) {
      // setFlags replaces every flag already on the intent instead of adding to them.
      intent.setFlags(flags);
      return this;
    }

    public void start() {
      context.startActivity(intent);
    }

    public void startForResult(
        int requestCode) {
      // Tries the support fragment first, then the platform fragment, then an Activity context, so
      // the result returns to whichever caller started the screen.
      if (supportFragment!= null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else {
        if (fragment!= null) {
          fragment.startActivityForResult(intent, requestCode);
        } else {
          if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
          } else {
            // A non-Activity context starts the screen without any result.
            context.startActivity(intent);
          }
        }
      }
    }

    public PhotoOnclickRetureAllviewActivity_.PhotoOnclickRetureAllviewIntentBuilder pos(
        int pos) {
      intent.putExtra(POS_EXTRA, pos);
      return this;
    }

    public PhotoOnclickRetureAllviewActivity_.PhotoOnclickRetureAllviewIntentBuilder data(
        List<Photo> data) {
      // The cast needs a Serializable list implementation such as ArrayList; any other list makes
      // it throw ClassCastException.
      intent.putExtra(DATA_EXTRA, ((Serializable) data));
      return this;
    }

    public PhotoOnclickRetureAllviewActivity_.PhotoOnclickRetureAllviewIntentBuilder singlePhoto(
        boolean singlePhoto) {
      intent.putExtra(SINGLE_PHOTO_EXTRA, singlePhoto);
      return this;
    }

  }
}
