/*
 * Lets the user pick one photo and submit it through applyCard. openGallery opens the gallery for
 * a single image with request code 1022. onActivityResult takes the returned path, compresses the
 * image and uploads it. On failure the callback shows the error message. On success it deletes the
 * compressed files, broadcasts a user refresh and moves on to the in-progress screen.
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

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.util.file.FileCopier;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.dialog.AlertDialogs;

/**
 * 身份证认证说明 
 */
@EActivity(R.layout.auth_card_explain_view)
public class AuthCardExplainActivity extends BaseActivity {

	@ViewById 
	TextView titleText; 
	
	@ViewById
	TextView tipsText;
	
	private LoadingDialog progressDialog;
	
	private ApiClient uploadApi;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Click
	void close() {
		finish();
	}

	@Click
	void openGallery() {

		HashMap<String, Object> params = new HashMap<String, Object>();
		// The same code is passed as the request code below and must match the case in
		// onActivityResult.
		params.put("request_code", 1022);
		params.put("select_count_mode", 2);
		params.put("SINGER_FINISH",
				"SINGER_FINISH");
		params.put("max_select_count", 1);
		params.put("show_camera", true);

		IntentHelper.startActivityForResult(this,GalleryActivity.class,1022,params);
	}
	
	@AfterViews
	void initViews() {
		uploadApi = new ApiClient();
		progressDialog = new LoadingDialog(this);
		titleText.setText("实名认证");
		tipsText.setText(Html.fromHtml(getResources().getString(R.string.auth_explain_video_card_view_two_tips_forcard_new)));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled picks and results without extras are ignored.
		if (resultCode != RESULT_OK) {
			return;
		}
		final Bundle extras = data.getExtras();
		if (extras == null) {
			return;
		}
		switch (requestCode) {
		case 1022:
			String imgFilePath = extras.getString("path");
			if (!StringUtils.isEmpty(imgFilePath)) {
				if (progressDialog != null) {
					progressDialog.show();
				}
				List paths = new ArrayList<String>();
				paths.add(imgFilePath);
				
				// Uploads compressed copies, which only the success branch deletes; after a
				// failure they are left in place.
				final List<File> photos = AppUtils.compressImages(this,paths);
				
				uploadApi.applyCard(photos,new ResultCallback() {

					@Override
					public void onResult(Object data) {
						
						// Dismissed before the null check so the loading dialog closes even when
						// no result arrives; a null result shows nothing else.
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						
						ApiJsonResponsePhotoUploadV2 result = (ApiJsonResponsePhotoUploadV2)data;
						if (result != null && "success".equalsIgnoreCase(result.getStatus())) {
							
							FileCopier.deleteFiles(photos);
							
							//发布成功消息 
							AlertDialogs.create(AuthCardExplainActivity.this,result.getMessage(),0).show();
							//发送广播刷新个人中心 
							Intent intent = new Intent();
							intent.putExtra("refresh",true);
							// Uses the same action string that AuthCardOrVideoFirstActivity
							// broadcasts after a head change.
							intent.setAction(MeActivity.class.getName() + "updateuser");
							sendBroadcast(intent);
							//退出当前页
							finish();
							
							// Started after finish(); finish only schedules the close, so this
							// still runs and the next screen replaces this one.
							IntentHelper.startActivity(AuthCardExplainActivity.this,AuthVideoAndCardIngActivity_.class);
							
						} else if(result != null) {
							AlertDialogs.create(AuthCardExplainActivity.this,result.getMessage(),0).show();
						}
					}
					
				});
				
			}
			break;

		default:
			break;
		}
	}
}
