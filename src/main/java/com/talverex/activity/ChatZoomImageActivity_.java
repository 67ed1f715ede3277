/*
 * Connects ChatZoomImageActivity to AndroidAnnotations at runtime. init registers the view
 * listener and copies the "data" message and the "userPUri" string from the extras. onCreate runs
 * init and the parent's onCreate under this activity's notifier, restores the previous notifier,
 * then sets the layout. The setContentView override then binds the four views, attaches the top
 * back button's handler and calls loadImage. The back key needs no code here because the parent's
 * onKeyDown handles it. The nested builder writes both extras into the launching Intent and starts
 * it from a context, an activity or either kind of fragment.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talverex.dao.gen.WideRecord;
import com.galnebex.talverex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChatZoomImageActivity_ extends ChatZoomImageActivity implements HasViews, OnViewChangedListener {

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }
  public static final String EXTRA_DATA = "data";
  private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();
  public static final String EXTRA_USER_P_URI = "userPUri";

  @Override
  public void onCreate(
      Bundle savedInstanceState) {
    // The notifier active before is handed back by replaceNotifier and restored after
    // super.onCreate, so the swap covers only init and the parent's onCreate.
    OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
    init(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previous);
    // Set last, so notifyViewChanged binds views and runs loadImage after extras are injected.
    setContentView(R.layout.chat_zoom_image);
  }

  private void init(
      Bundle savedInstanceState) {
    // Must be registered before setContentView, or no view would be bound and loadImage would
    // never run.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras();
  }

  @Override
  public void setContentView(
      int layoutResID) {
    // Each overload notifies, so binding happens whichever setContentView form is used.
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

  public static ChatZoomImageActivity_.ChatZoomImageIntentBuilder createIntentBuilder(
      Context context) {
    return new ChatZoomImageActivity_.ChatZoomImageIntentBuilder(context);
  }

  public static ChatZoomImageActivity_.ChatZoomImageIntentBuilder createIntentBuilder(
      android.app.Fragment fragment) {
    return new ChatZoomImageActivity_.ChatZoomImageIntentBuilder(fragment);
  }

  public static ChatZoomImageActivity_.ChatZoomImageIntentBuilder createIntentBuilder(
      android.support.v4.app.Fragment fragment) {
    return new ChatZoomImageActivity_.ChatZoomImageIntentBuilder(fragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // All four views are bound before loadImage: both loading branches use imageView and
    // progressBar, and startCountdown uses timerText and topLayout.
    topLayout = ((LinearLayout) hasViews.findViewById(R.id.lilay_chat_zoom_image_top));
    progressBar = ((ProgressBar) hasViews.findViewById(R.id.pb_loading_img));
    timerText = ((TextView) hasViews.findViewById(R.id.tv_zoom_image_jishi));
    imageView = ((ImageView) hasViews.findViewById(R.id.zoom_image_view));
    {
      // A layout without this button simply gets no handler; the back key still returns the
      // message through onKeyDown.
      View view = hasViews.findViewById(R.id.btn_chat_zoom_image_top_back);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(
              View view) {
            ChatZoomImageActivity_.this.saveAndFinish();
          }

        });
      }
    }
    // Runs once the views exist; it picks the head-image or the message branch depending on
    // whether message is null.
    loadImage();
  }

  private void injectExtras() {
    // Missing keys leave the fields null, and with no message the head-image branch runs with
    // whatever userPUri holds.
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(EXTRA_DATA)) {
        message = ((WideRecord) extras_.getSerializable(EXTRA_DATA));
      }
      if (extras_.containsKey(EXTRA_USER_P_URI)) {
        userPUri = extras_.getString(EXTRA_USER_P_URI);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // A new Intent replaces message and userPUri, but the image is not reloaded by this alone.
    injectExtras();
  }

  /**
   * Builds the launching Intent and records the context or fragment it came from, so
   * startForResult can send the result back there.
   */
  public static class ChatZoomImageIntentBuilder {

    private Context context;
    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;
    private final Intent intent;

    public ChatZoomImageIntentBuilder(
        Context context) {
      this.context = context;
      intent = new Intent(context, ChatZoomImageActivity_.class);
    }

    public ChatZoomImageIntentBuilder(
        android.app.Fragment fragment) {
      this.fragment = fragment;
      context = fragment.getActivity();
      intent = new Intent(context, ChatZoomImageActivity_.class);
    }

    public ChatZoomImageIntentBuilder(
        android.support.v4.app.Fragment fragment) {
      supportFragment = fragment;
      // The context comes from the fragment's activity, so the fragment must be attached when the
      // builder is made.
      context = fragment.getActivity();
      intent = new Intent(context, ChatZoomImageActivity_.class);
    }

    public Intent getIntent() {
      return intent;
    }

    public ChatZoomImageActivity_.ChatZoomImageIntentBuilder setFlags(
        int flags) {
      intent.setFlags(flags);
      return this;
    }

    public void start() {
      context.startActivity(intent);
    }

    /**
     * Prefers a support fragment, then a platform fragment, then an Activity context. A plain
     * context cannot take results, so the activity just starts and the returned message is not
     * delivered.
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
     * When a message is set, loadImage takes the message branch and userPUri goes unused.
     */
    public ChatZoomImageActivity_.ChatZoomImageIntentBuilder message(
        WideRecord message) {
      intent.putExtra(EXTRA_DATA, message);
      return this;
    }

    public ChatZoomImageActivity_.ChatZoomImageIntentBuilder userPUri(
        String userPUri) {
      intent.putExtra(EXTRA_USER_P_URI, userPUri);
      return this;
    }

  }
}
