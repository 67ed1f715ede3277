/*
 * Connects CapturePictureActivity to AndroidAnnotations at runtime: it copies the "path" and
 * "type" extras into the parent's fields, binds the clip view and three click handlers once a
 * layout is set, then calls loadBitmap. onCreate installs this activity's notifier, registers
 * itself and injects extras, runs the parent's onCreate, restores the previous notifier, and only
 * then sets the layout. Setting the layout triggers onViewChanged, so views are bound and the
 * bitmap loaded after extras are in place. The nested builder assembles the launching Intent with
 * the same two extras and starts it from a context, an activity or either kind of fragment.
 */
package com.talverex.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.galnebex.talverex.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.ellaria.view.image.clip.ClipImageView;

public final class CapturePictureActivity_ extends CapturePictureActivity implements HasViews, OnViewChangedListener {

    @Override
    public View findViewById(int id) {
        // Activity.findViewById is generic on newer SDKs; this plain form implements HasViews.
        return super.findViewById(id);
    }
  /**
   * These keys must match the names injectExtras reads and the builder writes; a mismatch leaves
   * path null and type 0.
   */
  public static final String EXTRA_PATH = "path";
  private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();
  public static final String EXTRA_TYPE = "type";

  @Override
  public void onCreate(
      Bundle savedInstanceState) {
    // replaceNotifier returns the notifier active before, which is put back after super.onCreate,
    // so the swap covers only init and the parent's onCreate.
    OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
    init(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previous);
    // Runs last so the setContentView override below calls notifyViewChanged once extras are
    // injected and the listener is registered.
    setContentView(R.layout.capture_system_pic_view_new);
  }

  private void init(
      Bundle savedInstanceState) {
    // Registration must come before setContentView; otherwise notifyViewChanged would reach no
    // listener and no view would be bound.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras();
  }

  /**
   * All three setContentView overloads notify, so views and handlers are bound whichever form is
   * called.
   */
  @Override
  public void setContentView(
      int layoutResID) {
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

  public static CapturePictureActivity_.CapturePictureIntentBuilder createIntentBuilder(
      Context context) {
    return new CapturePictureActivity_.CapturePictureIntentBuilder(context);
  }

  public static CapturePictureActivity_.CapturePictureIntentBuilder createIntentBuilder(
      android.app.Fragment fragment) {
    return new CapturePictureActivity_.CapturePictureIntentBuilder(fragment);
  }

  public static CapturePictureActivity_.CapturePictureIntentBuilder createIntentBuilder(
      android.support.v4.app.Fragment fragment) {
    return new CapturePictureActivity_.CapturePictureIntentBuilder(fragment);
  }

  @Override
  public boolean onKeyDown(
      int keyCode,
      KeyEvent event) {
    // Only below SDK 5 is the first back press routed by hand to onBackPressed; newer platforms
    // call onBackPressed themselves. super.onKeyDown still runs in both cases.
    if ((SdkVersionHelper.getSdkInt() < 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // The clip view is assigned even if the lookup returns null, while each button is
    // null-checked, so a layout without a button simply gets no listener for it.
    clipImageView = ((ClipImageView) hasViews.findViewById(R.id.src_pic));
    {
      View view = hasViews.findViewById(R.id.btn_finish_capture_pic_view);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(
              View view) {
            CapturePictureActivity_.this.onFinishClick();
          }

        });
      }
    }
    {
      View view = hasViews.findViewById(R.id.imagebutton_imgsure_rotate_capture_pic_view);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(
              View view) {
            CapturePictureActivity_.this.rotateImage();
          }

        });
      }
    }
    {
      View view = hasViews.findViewById(R.id.btn_choose_capture_pic_view);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(
              View view) {
            CapturePictureActivity_.this.saveAndFinish();
          }

        });
      }
    }
    // loadBitmap must come after clipImageView is bound, since it calls setImageBitmap on it.
    loadBitmap();
  }

  private void injectExtras() {
    // Keys absent from the extras leave the fields unchanged: path stays null and type stays 0,
    // which takes the last branch of saveAndFinish.
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(EXTRA_PATH)) {
        path = extras_.getString(EXTRA_PATH);
      }
      if (extras_.containsKey(EXTRA_TYPE)) {
        type = extras_.getInt(EXTRA_TYPE);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    // Re-reading extras here lets a new Intent replace path and type; the image already shown is
    // not reloaded.
    super.setIntent(newIntent);
    injectExtras();
  }

  /**
   * Collects the target class and extras in one Intent and remembers where it was built from, so
   * startForResult can deliver the result to the right receiver.
   */
  public static class CapturePictureIntentBuilder {

    private Context context;
    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;
    private final Intent intent;

    public CapturePictureIntentBuilder(
        Context context) {
      this.context = context;
      intent = new Intent(context, CapturePictureActivity_.class);
    }

    public CapturePictureIntentBuilder(
        android.app.Fragment fragment) {
      this.fragment = fragment;
      // The context comes from the fragment's activity, so the fragment must be attached before
      // the builder is created.
      context = fragment.getActivity();
      intent = new Intent(context, CapturePictureActivity_.class);
    }

    public CapturePictureIntentBuilder(
        android.support.v4.app.Fragment fragment) {
      supportFragment = fragment;
      context = fragment.getActivity();
      intent = new Intent(context, CapturePictureActivity_.class);
    }

    public Intent getIntent() {
      return intent;
    }

    public CapturePictureActivity_.CapturePictureIntentBuilder setFlags(
        int flags) {
      intent.setFlags(flags);
      return this;
    }

    public void start() {
      context.startActivity(intent);
    }

    /**
     * A support fragment wins over a platform fragment, so onActivityResult reaches the fragment
     * that asked. Only then is an Activity context used. A context that is not an Activity cannot
     * receive results, so the Intent starts plainly and requestCode is dropped.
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
     * Each setter writes its extra straight into the shared Intent and returns the builder for
     * chaining.
     */
    public CapturePictureActivity_.CapturePictureIntentBuilder path(
        String path) {
      intent.putExtra(EXTRA_PATH, path);
      return this;
    }

    public CapturePictureActivity_.CapturePictureIntentBuilder type(
        int type) {
      intent.putExtra(EXTRA_TYPE, type);
      return this;
    }

  }
}
