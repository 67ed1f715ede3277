/*
 * Entry screen for card or video authentication that shows the current head image and lets the
 * user replace it before continuing. initViews picks its texts from authType and loads the head.
 * openNextPage moves on to the matching next screen and closes this one. A picked photo goes
 * through onActivityResult to changeHead, and uploadCallback then updates the current user,
 * redraws the head and broadcasts the change.
 */
package com.talverex.activity;

import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.activity.ext.PhotoChooserActivity;
import com.prinovik.activity.view.CircleTransform;
import com.prinovik.android.dialog.LoadingDialog;
import com.prinovik.api.dto.ApiJsonResponsePhotoUpload;
import com.prinovik.api.dto.User;
import com.prinovik.api.request.ApiClient;
import com.prinovik.api.request.ApiUrls;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.dialog.AlertDialogs;

/**
 * 身份证认证 视频认证
 */
@EActivity(R.layout.auth_card_or_video_first_view)
public class AuthCardOrVideoFirstActivity extends BaseActivity {

	// card | video //
	@Extra
	String authType;

	@ViewById
	TextView tipsText;

	@ViewById
	TextView authTypeText;

	@ViewById
	ImageView headImage;

	@ViewById
	ImageView headStatusImage;

	@App
	MyApplication app;

	private LoadingDialog progressDialog;

	private String filePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@AfterViews
	void initViews() {
		// Matching is case-insensitive. Any other value, including null, finishes the screen,
		// though the rest of initViews still runs.
		if ("card".equalsIgnoreCase(authType)) { // 身份认证
			tipsText.setText(R.string.auth_card_or_video_bottom_tips_card);
			authTypeText.setText("实名认证");
		} else if ("video".equalsIgnoreCase(authType)) { // 视频认证
			tipsText.setText(R.string.auth_card_or_video_bottom_tips_video);
			authTypeText.setText("视频认证");
		} else {
			finish();
		}
		progressDialog = new LoadingDialog(this);
		loadHead();
	}

	private void loadHead() {
		User user = app.getCurrentUser();

		// The same drawable serves as placeholder and error image, so a failed load looks the same
		// as having no head set.
		Picasso.with(this).load(ApiUrls.headImageUrl(this, user.getHead(), 4))
				.placeholder(R.drawable.default_head_circle)
				.error(R.drawable.default_head_circle)
				.transform(new CircleTransform(this)).into(headImage);
		headStatusImage.setBackgroundResource(R.drawable.clip_head_pic_shenheing);
		ClipDrawable d = (ClipDrawable) headStatusImage.getBackground();
		// ClipDrawable levels run from 0 to 10000, so this shows about 18.5% of the status
		// overlay.
		d.setLevel(1850);
	}

	@Click
	void close() {
		finish();
	}

	@Click
	void openNextPage() {
		if ("card".equalsIgnoreCase(authType)) {
			IntentHelper.startActivity(this, AuthCardExplainActivity_.class);
		} else if ("video".equalsIgnoreCase(authType)) {
			IntentHelper.startActivity(this, VideoAuthApplyActivity.class);
		}
		// Finishes even when authType matches neither value, so the screen always closes here.
		finish();
	}

	@Click
	void choosePhoto() {
		// choosePhotoAgain launches the same request, so both buttons end in the same result
		// branch.
		IntentHelper.startActivityForResultWithExtra(this,
				PhotoChooserActivity.class,
				2001, "data",
				1000);
	}

	@Click
	void choosePhotoAgain() {
		IntentHelper.startActivityForResultWithExtra(this,
				PhotoChooserActivity.class,
				2001, "data",
				1000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			return;
		}
		final Bundle extras = data.getExtras();
		if (extras == null) {
			return;
		}
		switch (requestCode) {
		case 2001:
			try {
				filePath = extras.getString("data");
				if (!StringUtils.isEmpty(filePath)) {
					File file = new File(filePath);
					// Checked before the upload dialog is shown, so a bad path gets an error
					// message and no upload starts.
					if (!file.exists()) {
						AlertDialogs
								.create(this,
										"找不到文件或文件已损坏",
										0)
								.show();
						break;
					}
					progressDialog.showWithMessage(R.string.dlg_text_uploading);
					ApiClient client = new ApiClient();
					client.changeHead(filePath, uploadCallback);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Carries the whole current user under "userupdate", on the same action that
	 * AuthCardExplainActivity also sends.
	 */
	private void broadcastUserUpdate() {
		Intent i = new Intent(MeActivity.class.getName() + "updateuser");
		Bundle bundle = new Bundle();
		bundle.putSerializable("userupdate", app.getCurrentUser());
		i.putExtras(bundle);
		sendBroadcast(i);
	}

	/**
	 * Built along with the activity, but reads progressDialog only when the upload finishes, so it
	 * dismisses the dialog created in initViews.
	 */
	private ResultCallback uploadCallback = new ResultCallback() {

		@Override
		public void onResult(Object data) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			ApiJsonResponsePhotoUpload result = (ApiJsonResponsePhotoUpload) data;
			// Any non-empty message is shown, for success and failure alike, before the status
			// check.
			if (result != null && StringUtils.isNotEmpty(result.getMessage())) {
				AlertDialogs.create(AuthCardOrVideoFirstActivity.this,
						result.getMessage(),
						0).show();
			}
			if (result == null
					|| !"success".equalsIgnoreCase(result.getStatus())) {
				return;
			}
			// Only a non-empty new head updates the user. headapprove is reset to 0 before the
			// head is reloaded and the updated user is broadcast.
			if (!StringUtils.isEmpty(result.getData().getHead())) { // 更换头像
				app.getCurrentUser().setHead(result.getData().getHead());
				app.getCurrentUser().setHeadapprove(0);
				loadHead();
				broadcastUserUpdate();
			}

		}
	};

}
