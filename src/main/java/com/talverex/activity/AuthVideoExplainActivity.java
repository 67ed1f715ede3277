/*
 * Explains video or real-name card verification and starts whichever one authType names. Video
 * hands off to VideoAuthApplyActivity and closes this screen. Card opens GalleryActivity for a
 * single photo under request code 1022, and onActivityResult uploads the chosen photo through
 * ApiClient.applyCard while a loading dialog shows. The dialog and client are created in
 * setupViews, which runs when the views are bound, before any result can come back.
 */
package com.talverex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.prinovik.activity.imagechooser.GalleryActivity;
import com.prinovik.android.dialog.LoadingDialog;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.api.dto.ApiJsonResponsePhotoUploadV2;
import com.prinovik.api.request.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.util.file.FileCopier;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.dialog.AlertDialogs;

@EActivity(R.layout.auth_video_explain_view)
public class AuthVideoExplainActivity extends BaseActivity {

  @ViewById TextView titleView;
  @ViewById TextView oneTipsView;
  @ViewById TextView twoTipsView;

  /**
   * Compared as video or card, ignoring case; any other value closes the screen in setupViews.
   */
  @Extra
  String authType;

  private LoadingDialog progressDialog;

  private ApiClient photoUploader;

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
  }

  @Click
  void goBack() {
    finish();
  }

  /**
   * Request code 1022 has to match the case in onActivityResult, or the picked photo is ignored.
   */
  @Click
  void startAuthFlow() {
    if ("video".equalsIgnoreCase(authType)) {
      IntentHelper.startActivity(this, VideoAuthApplyActivity.class);
      // Finished right after launching, so going back from the video flow does not return to this
      // explanation.
      finish();
    } else if ("card".equalsIgnoreCase(authType)) {
      HashMap<String, Object> arg = new HashMap<String, Object>();
      arg.put("request_code", 1022);
      arg.put("select_count_mode", 1);
      arg.put("SINGER_FINISH", "SINGER_FINISH");
      arg.put("max_select_count", 1);
      arg.put("show_camera", true);
      // The map carries the gallery's options; the result is read back in onActivityResult as a
      // single path string.
      IntentHelper.startActivityForResult(this, GalleryActivity.class, 1022, arg);
    }
  }

  @AfterViews
  void setupViews() {
    photoUploader = new ApiClient();
    progressDialog = new LoadingDialog(this);

    if ("video".equalsIgnoreCase(authType)) {
      titleView.setText("视频认证");
    } else if ("card".equalsIgnoreCase(authType)) {
      titleView.setText("实名认证");
    } else {
      // finish does not return early, so the tips below are still set before the screen closes.
      finish();
    }
    oneTipsView.setText(Html.fromHtml(getResources().getString(R.string.auth_explain_video_card_view_one_tips)));
    twoTipsView.setText(Html.fromHtml(getResources().getString(R.string.auth_explain_video_card_view_two_tips)));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Cancelled or failed picks fall through with nothing done.
    if (resultCode == RESULT_OK) {
      Bundle bundle = data.getExtras();
      if (bundle != null) {
        switch (requestCode) {
          case 1022:
            String selectPhotoPath = bundle.getString("path");
            if (!StringUtils.isEmpty(selectPhotoPath)) {

              if (progressDialog != null) {
                progressDialog.showLoading();
              }

              List<String> photos = new ArrayList<String>();
              photos.add(selectPhotoPath);
              // Prepares the single picked path into the files handed to the upload; this same
              // list is deleted after a successful upload.
              final List bitmapFiles = AppUtils.preparePhotos(this, photos);

              photoUploader.applyCard(bitmapFiles, new ResultCallback() {
                @Override
                public void onResult(Object result) {
                  if (progressDialog != null) {
                    progressDialog.dismissLoading();
                  }
                  ApiJsonResponsePhotoUploadV2 response = (ApiJsonResponsePhotoUploadV2) result;
                  // Only a success status deletes the prepared files and closes the screen. Any
                  // other non-null response shows its message and keeps the screen open for
                  // another try, and a null response shows nothing.
                  if (response != null && "success".equalsIgnoreCase(response.getStatus())) {
                    FileCopier.deleteFiles(bitmapFiles);
                    AlertDialogs.makeText(AuthVideoExplainActivity.this, response.getMessage(), 0).show();
                    finish();
                  } else if (response != null) {
                    AlertDialogs.makeText(AuthVideoExplainActivity.this, response.getMessage(), 0).show();
                  }
                }
              });
            }
            break;
        }
      }
    }
  }
}
