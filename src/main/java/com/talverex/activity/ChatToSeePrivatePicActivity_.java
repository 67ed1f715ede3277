/*
 * Connects ChatToSeePrivatePicActivity to AndroidAnnotations at runtime. init registers the view
 * listener, reads the serialized message from the "entityMessage" extra and takes the application
 * from MyApplication_.getInstance(). onCreate runs init and the parent's onCreate under this
 * activity's notifier, restores the previous notifier, then sets the layout, whose setContentView
 * override binds the progress bar and image view and calls loadImage. There are no click handlers
 * here. The nested builder writes the message into the launching Intent and starts it from a
 * context, an activity or either kind of fragment.
 */
package com.talverex.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.talverex.dao.gen.WideRecord;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.ellaria.view.image.SquareImageview;

public final class ChatToSeePrivatePicActivity_ extends ChatToSeePrivatePicActivity implements HasViews, OnViewChangedListener {

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }
  public static final String EXTRA_ENTITY_MESSAGE = "entityMessage";
  private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

  @Override
  public void onCreate(
      Bundle savedInstanceState) {
    // replaceNotifier hands back the notifier active before, which is restored after
    // super.onCreate, so the swap covers only init and the parent's onCreate.
    OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
    init(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previous);
    // Setting the layout last makes notifyViewChanged bind views and start loadImage after extras
    // and the application are in place.
    setContentView(R.layout.chat_private_img_dialog_view);
  }

  private void init(
      Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras();
    // Assigned in init, before the parent's onCreate and before any view is bound, so
    // startCountdown and onDestroy can use it.
    this.application = MyApplication_.getInstance();
  }

  @Override
  public void setContentView(
      int layoutResID) {
    // Every setContentView overload notifies, so views are bound whichever form is called.
    super.setContentView(layoutResID);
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

  public static ChatToSeePrivatePicActivity_.ChatToSeePrivateIntentBuilder createIntentBuilder(
      Context context) {
    return new ChatToSeePrivatePicActivity_.ChatToSeePrivateIntentBuilder(context);
  }

  public static ChatToSeePrivatePicActivity_.ChatToSeePrivateIntentBuilder createIntentBuilder(
      android.app.Fragment fragment) {
    return new ChatToSeePrivatePicActivity_.ChatToSeePrivateIntentBuilder(fragment);
  }

  public static ChatToSeePrivatePicActivity_.ChatToSeePrivateIntentBuilder createIntentBuilder(
      android.support.v4.app.Fragment fragment) {
    return new ChatToSeePrivatePicActivity_.ChatToSeePrivateIntentBuilder(fragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Both views are bound before loadImage, because its failure callback uses imageView and the
    // countdown moves progressBar.
    progressBar = ((ProgressBar) hasViews.findViewById(R.id.progressbar_chat_private_img_dialog));
    imageView = ((SquareImageview) hasViews.findViewById(R.id.sqimg_chat_private_img_dialog));
    loadImage();
  }

  private void injectExtras() {
    // A missing key leaves message null, and loadImage still runs with it.
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(EXTRA_ENTITY_MESSAGE)) {
        // The stored value is read back with getSerializable and cast, so it must be a WideRecord.
        message = ((WideRecord)extras_.getSerializable(EXTRA_ENTITY_MESSAGE));
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // A new Intent replaces the message field only; the picture already loaded and any running
    // countdown are unchanged.
    injectExtras();
  }

  /**
   * Builds the launching Intent and records the context or fragment it came from, so a result can
   * be routed back to it.
   */
  public static class ChatToSeePrivateIntentBuilder {

    private Context context;
    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;
    private final Intent intent;

    public ChatToSeePrivateIntentBuilder(
        Context context) {
      this.context = context;
      intent = new Intent(context, ChatToSeePrivatePicActivity_.class);
    }

    public ChatToSeePrivateIntentBuilder(
        android.app.Fragment fragment) {
      this.fragment = fragment;
      // The context comes from the fragment's activity, so the fragment must be attached when the
      // builder is created.
      context = fragment.getActivity();
      intent = new Intent(context, ChatToSeePrivatePicActivity_.class);
    }

    public ChatToSeePrivateIntentBuilder(
        android.support.v4.app.Fragment fragment) {
      supportFragment = fragment;
      context = fragment.getActivity();
      intent = new Intent(context, ChatToSeePrivatePicActivity_.class);
    }

    public Intent getIntent() {
      return intent;
    }

    public ChatToSeePrivatePicActivity_.ChatToSeePrivateIntentBuilder setFlags(
        int flags) {
      intent.setFlags(flags);
      return this;
    }

    public void start() {
      context.startActivity(intent);
    }

    /**
     * A support fragment takes priority over a platform fragment, then an Activity context. A
     * plain context cannot receive results, so the activity just starts and the returned message
     * is lost.
     */
    public void startForResult(
        int requestCode) {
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

    /**
     * The message goes into the Intent as a Serializable extra under the same key injectExtras
     * reads.
     */
    public ChatToSeePrivatePicActivity_.ChatToSeePrivateIntentBuilder message(
        WideRecord message) {
      intent.putExtra(EXTRA_ENTITY_MESSAGE, message);
      return this;
    }

  }
}
