/*
 * Shows a fixed title and tips text parsed as HTML from a string resource, with a back action that
 * closes the screen.
 */
package com.talverex.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.galnebex.talverex.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.auth_ing_video_card_view)
public class AuthVideoAndCardIngActivity extends BaseActivity {

  @ViewById TextView tipsView;
  @ViewById TextView titleView;

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
  }

  @Click
  void goBack() {
    finish();
  }

  @AfterViews
  void setupViews() {
    titleView.setText("认证进程");
    // Html.fromHtml turns the resource's markup into styled text for the view.
    tipsView.setText(Html.fromHtml(getResources().getString(R.string.auth_ing_video_card_view_tips)));
  }
}
