/*
 * Composes a post with one photo and text and publishes it. initViews asks the server for the
 * current user's info, and a positive vip value inflates extra private-posting controls into
 * allowPrivateContainer. A photo comes back from the chooser through onActivityResult, and
 * showImagePreview then records a single upload path and displays it. Publishing needs that path.
 * It copies the text, the image and, when private posting is checked, a count taken from the
 * checked option's tag into dynamicInfo, then sends it. On success it broadcasts a refresh and
 * closes. Both back and cancel ask for confirmation before closing.
 */
package com.talverex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.activity.ext.PhotoChooserActivity;
import com.prinovik.android.dialog.LoadingDialog;
import com.prinovik.api.client.ApiConfig;
import com.prinovik.api.dto.ApiJsonResponseDynamicPublishInfo;
import com.prinovik.api.dto.ApiJsonResponseUser;
import com.prinovik.api.dto.DynamicPublishInfo;
import com.prinovik.api.dto.User;
import com.prinovik.api.request.ApiClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.ellaria.base.util.StringUtils;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.view.dialog.AlertDialogs;
import org.ellaria.view.dialog.SweetAlert.SweetAlertDialog;
import org.ellaria.view.image.SquareImageview;
import org.ellaria.view.activity.ActivityStack;

@EActivity(R.layout.dynamic_publish)
public class DynamicPublishActivity extends BaseActivity {

	/**
	 * This field, allowPrivateOption and allowPrivateBottom stay null unless
	 * showAllowPrivateOptions runs for a VIP user.
	 */
	TextView allowPrivateTips;
	private Bitmap previewBitmap;
	@ViewById
	TextView titleView, beautyButton;
	@ViewById
	LinearLayout allowPrivateContainer;
	@ViewById
	SquareImageview coverImage;
	@ViewById
	ImageView imageView;
	@ViewById
	EditText contentEdit;
	@ViewById
	TextView locationView;

	RadioButton allowPrivateOption;

	LinearLayout allowPrivateBottom;

	/**
	 * Holds at most one path, because showImagePreview clears it before adding. It is created in
	 * initViews, before any click can read it.
	 */
	List<String> imagePaths;
	@Extra
	String imagePath;

	/**
	 * A single request object reused by every publish attempt from this screen.
	 */
	DynamicPublishInfo dynamicInfo = new DynamicPublishInfo("dynamic");

	ApiClient dynamicApi;

	@App
	MyApplication application;

	
	LoadingDialog loadingDialog;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityStack.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		dynamicApi = new ApiClient();
		loadingDialog = new LoadingDialog(this);
	}

	@AfterViews
	void initViews() {
		
		// The private-posting controls appear only after this asynchronous request returns, so
		// they may show up a moment after the screen opens.
		dynamicApi.loadUserInfo(application.getCurrentUser().getUid(), new ResultCallback() {
			
			@Override
			public void onResult(Object result) {
				ApiJsonResponseUser response = (ApiJsonResponseUser) result;

				if ("success".equalsIgnoreCase(response.getStatus())) {
					User user = response.getData().getUser();

					// A null vip counts as no VIP; for example, vip 0 hides the options and vip 2
					// shows them.
					boolean hasVip = user.getVip() != null && user.getVip() > 0;

					if (hasVip) {
						showAllowPrivateOptions();
					}
				} else
					AlertDialogs.makeText(DynamicPublishActivity.this, response.getMessage(), 0).show();
			}
		});
		
		beautyButton.setText("秀美图");
		locationView.setText(application.getCurrentUser().getLocationName());
		imagePaths = new ArrayList<String>();
		if(!StringUtils.isEmpty(imagePath)){
			showImagePreview();
		}
	}

	/*
	 * 显示允许私密的选项
	 */
	private void showAllowPrivateOptions() {

		allowPrivateContainer.setVisibility(View.VISIBLE);

		// Inflated without a parent and then added, so the controls become part of the activity's
		// view tree. onPublishClicked relies on that when it finds the checked option through
		// findViewById.
		View allowPrivateBottomView = LayoutInflater.from(this).inflate(R.layout.dynamic_publish_allow_private_bottom, null);
		allowPrivateContainer.addView(allowPrivateBottomView);

		allowPrivateCheckBox = (CheckBox) allowPrivateBottomView.findViewById(R.id.checkbox_allow_private);
		allowPrivateGroup = (RadioGroup) allowPrivateBottomView.findViewById(R.id.rg_allow_private_yaoshi);
		allowPrivateTips = (TextView) allowPrivateBottomView.findViewById(R.id.tv_allow_private_tips);
		allowPrivateBottom = (LinearLayout) allowPrivateBottomView.findViewById(R.id.lilay_allow_private_bottom);
		allowPrivateOption = (RadioButton) allowPrivateBottomView.findViewById(R.id.rb_allow_private_tong);

		// The count choices and tips start hidden and only follow the checkbox state.
		allowPrivateBottom.setVisibility(View.GONE);
		allowPrivateTips.setVisibility(View.GONE);
		allowPrivateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				allowPrivateTips.setVisibility(isChecked ? View.VISIBLE : View.GONE);
				allowPrivateBottom.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			}
		});

	}

	@Click
	void onPickPhotoClicked() {
		// Request code 2001 is the one onActivityResult handles; the chooser returns the picked
		// path under the "data" key.
		IntentHelper.pickImage(this, PhotoChooserActivity.class,2001, "data", 1015);
	}


	@Click
	void onPublishClicked() {
		String content = contentEdit.getText().toString();

		// Publishing is refused until a photo has been picked; the loading dialog is not shown in
		// that case.
		if (imagePaths.size() == 0) {
			AlertDialogs.makeText(this, "传张照片呗~~", 1).show();
		} else {
			if(loadingDialog!=null)
				loadingDialog.showLoading();

			// Stays false for users who never received the private controls, because
			// allowPrivateCheckBox is then null.
			boolean allowPrivate = false;
			if (allowPrivateCheckBox != null) {
				allowPrivate = allowPrivateCheckBox.isChecked();
			}

			if (allowPrivate) {
				// The checked button's tag holds the count; when no button is checked the id is
				// -1, the lookup returns null, and no count is set.
				RadioButton checkedOption = (RadioButton) findViewById(allowPrivateGroup.getCheckedRadioButtonId());
				String cnt = checkedOption == null ? "" : checkedOption.getTag()
						.toString();
				if (!StringUtils.isEmpty(cnt)) {
					// The option's tag must hold integer text, or Integer.valueOf throws
					// NumberFormatException.
					int cn = Integer.valueOf(cnt);
					dynamicInfo.setCnt(cn);
				}
			}

			// Only the first path is sent, which is also the only one the list can hold.
			dynamicInfo.setImage(new String[] { imagePaths.get(0) });
				
				dynamicInfo.setText(content);
				
				dynamicApi.publishDynamic(dynamicInfo, new ResultCallback() {
					
					@Override
					public void onResult(Object result) {
						ApiJsonResponseDynamicPublishInfo response = (ApiJsonResponseDynamicPublishInfo) result;
						
						if(loadingDialog!=null)
							loadingDialog.hideLoading();
						// On success the screen finishes before the confirmation message is shown.
						// On failure the screen stays open with the server message, so the user
						// can retry.
						if ("success".equalsIgnoreCase(response.getStatus())) {
							sendRefreshBroadcast();
							allowSave = false;
							DynamicPublishActivity.this.finish();//end create new dynamic
							AlertDialogs.makeText(DynamicPublishActivity.this, "发布成功", 0).show();
						} else {
							
							AlertDialogs.makeText(DynamicPublishActivity.this, response.getMessage(), 0).show();
						}
					}
				});				 
		}
	}

	/**
	 * 发广播到DynamicViewAcitivyt
	 */
	final void sendRefreshBroadcast() {

		try {
			// The broadcast is sent only while the target activity is in the activity stack. Any
			// exception while checking or sending is ignored.
			if(!ActivityStack.getInstance().hasActivity(DynamicViewActivity_.class))
				return;

			// The action is DynamicViewActivity's class name followed by "onlyme"; a receiver must
			// register that exact string.
			Intent intent = new Intent(DynamicViewActivity.class.getName()+"onlyme");			
			sendBroadcast(intent);

		} catch (Exception e) {
		}
		
	}


	final void sendMainStateBroadcast() {

		// The action is MainActivity's class name, and the xmpp_state extra is set to 16.
		Intent intent = new Intent(MainActivity.class.getName());
		intent.putExtra("xmpp_state", 16);
		sendBroadcast(intent);
	}
	
	/*
	 * 显示预览图片
	 */
	final void showImagePreview() {
		// The preview and upload both use the fixed file ApiConfig.DYNAMIC_IMAGE_NAME in the app's
		// files directory. The picked imagePath only decides whether this method runs.
		String path = getFilesDir().getAbsolutePath()+ "/"+ApiConfig.DYNAMIC_IMAGE_NAME;
		imagePaths.clear();
		imagePaths.add(path);
		imageLoader.displayImage("file://" + imagePaths.get(0), coverImage);
	}

	@Override
	public void onBackPressed() {
		confirmExit();
	}

	@Click
	void onCancelClicked() {
		confirmExit();
	}

	/**
	 * Back and cancel both end here, so the screen closes only after the user confirms in this
	 * dialog.
	 */
	private void confirmExit() {
		SweetAlertDialog sDialog = new SweetAlertDialog(this);
		sDialog.setTitleText("退出此次编辑?").setConfirmText("确定").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				finish();
			}

		}).setCancelText("取消").show();
	}


	boolean allowSave = true;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// -1 is Activity.RESULT_OK, so cancelled picks are ignored.
		if (resultCode == -1) {
			Bundle b = intent.getExtras();
			if (b != null)
				switch (requestCode) {
				case 2001:
					try {
						imagePath = b.getString("data");
						if (!StringUtils.isEmpty(imagePath)) {
							File source = new File(imagePath);

							// A path that does not exist shows a message and leaves the current
							// preview and upload path unchanged.
							if (!source.exists()) {
								AlertDialogs.makeText(this, "找不到文件或文件已损坏", 0).show();
								return;
							}

							showImagePreview();
						}
					} catch (Exception e) {
						// Any other failure while reading the result is only logged.
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
		} 
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();	
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Null until showAllowPrivateOptions runs, which is why onPublishClicked checks it before
	 * reading it.
	 */
	private CheckBox allowPrivateCheckBox;

	/**
	 * Read only when allowPrivateCheckBox is checked, and that checkbox exists only once this
	 * group has been set too.
	 */
	private RadioGroup allowPrivateGroup;

}
