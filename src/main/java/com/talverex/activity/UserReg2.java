/*
 * Second registration step: the user picks a head photo through PhotoChooserActivity and a mate
 * option from a wheel dialog, and both are stored in the User passed from the first step.
 * onActivityResult loads the chosen file into headImage as a circle and reveals it. The picker's
 * confirm button sets the user's mate and the label text. updateNextButton enables the controls
 * only when a real mate label is shown and the image is visible. submitHeadInfo then forwards
 * user, token and code to UserReg3_.
 */
package com.talverex.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.activity.ext.PhotoChooserActivity;
import com.prinovik.activity.view.CircleTransform;
import com.prinovik.android.dialog.LoadingDialog;
import com.prinovik.android.dialog.OneDataWheelDialog;
import com.prinovik.android.utils.AppHelper;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.android.utils.StatUtils;
import com.prinovik.api.dto.User;
import com.prinovik.api.request.ApiClient;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.dialog.AlertDialogs;

/**
 * Layout binding, extras and click wiring come from the UserReg2_ subclass, which is the class
 * UserReg1 starts.
 */
@EActivity(R.layout.user_reg_2)
public class UserReg2 extends BaseActivity{


	@ViewById
	ImageView headImage;

	@ViewById
	Button backButton;

	@ViewById
	Button nextButton;

	@ViewById
	Button photoButton;

	@ViewById
	Button retakeButton;

	@ViewById
	TextView titleText;
	
	@ViewById
	TextView mateText;
	
	@ViewById
	View headerLine;

	@Extra User user;
	@Extra String regToken;
	@Extra String regCode;
	@App MyApplication application8;
	ApiClient apiClient;
	LoadingDialog loadingDialog;
	String photoPath;
	OneDataWheelDialog matePicker;
	/**
	 * Ordered key-to-label map from AppUtils. The wheel returns a key, and getMateLabel turns it
	 * back into text.
	 */
	private LinkedHashMap<Integer, String> mateOptions;
	/**
	 * Passed to the picker as its initial position.
	 */
	int selectedMate = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		apiClient = new ApiClient();
		loadingDialog = new LoadingDialog(this);

	}

	@AfterViews
	void initView() {

		titleText.setText("填写资料");
		nextButton.setText("下一步");
		// Both next controls start disabled; nextButton gets the text style and retakeButton the
		// button style.
		AppUtils.setTextEnabledStyle((TextView)nextButton, false);
		AppUtils.setButtonEnabledStyle(retakeButton, false);
		mateOptions = AppUtils.getMateOptions(this);
		StatUtils.trackEvent(this, "reg_head_info_event_v2"); //注册头像信息
		new ApiClient().postEvent("reg_head_info_event_v2", AppHelper.getInstance().buildEventPost(this));
	}

	/**
	 * The unset marker text counts as not chosen. headImage.isShown becomes true only after a
	 * photo has loaded and the image is made visible.
	 */
	private void updateNextButton() {
		
		if(!TextUtils.isEmpty(mateText.getText())&&!mateText.getText().equals("未设置")
			&&(headImage.isShown())){
			AppUtils.setTextEnabledStyle((TextView)nextButton, true);
			AppUtils.setButtonEnabledStyle(retakeButton, true);
		} else {
			AppUtils.setTextEnabledStyle((TextView)nextButton, false);
			AppUtils.setButtonEnabledStyle(retakeButton, false);
		}
	}
	
	@Click
	void onBackClicked() {
		finish();
	}

	@Click
	void showMatePicker() {
		// Reloads the options if the map is still null.
		if(mateOptions == null){
			mateOptions = AppUtils.getMateOptions(this);
		}
		
		matePicker = new OneDataWheelDialog(this, this, mateOptions, this.selectedMate);
		
		matePicker.setTitle("交友愿望");
		matePicker.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						matePicker.dismiss();
						updateNextButton();	
					}
				});

		matePicker.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Without a user, confirm does nothing and the dialog stays open.
						if(user != null){
							user.setMate(matePicker.getSelectedKey());
							mateText.setText(getMateLabel(mateOptions, matePicker.getSelectedKey()));
							matePicker.dismiss();
							updateNextButton();
						}
					}
				});

		matePicker.show();
		
	}
	
	/**
	 * A null map gives an empty string. A null key, or a key whose label is missing or empty,
	 * gives the unset marker; for example, a key absent from the map gives the marker.
	 */
	protected String getMateLabel(LinkedHashMap<Integer, String> mateMap, Integer key) {
		String mate = "";
		
		if (mateMap == null) {
			mate = "";
		} else {
			if (key == null) {
				mate = "未设置";
			} else {
				mate = mateMap.get(key);
				
				if (StringUtils.isEmpty(mate)) {
					mate = "未设置";
				}
				
			}
		}
		
		return mate;
	}

	/**
	 * The open and retake buttons make the same chooser call. onActivityResult checks only
	 * resultCode, not which request returned.
	 */
	@Click
	void openPhotoChooser() {
		IntentHelper.startActivityForResult(this, PhotoChooserActivity.class, 2001, "data", 1000);
	}

	@Click
	void onRetakeClicked() {
		IntentHelper.startActivityForResult(this, PhotoChooserActivity.class, 2001, "data", 1000);
	}

	@Click
	void onNextClicked() {

		submitHeadInfo();
	}

	/**
	 * Checks the photo path first and then the mate label. The label check tests only for
	 * emptiness. The mate key is read from the picker again before user, token and code are
	 * forwarded under u, token and code.
	 */
	private void submitHeadInfo() {
		if(StringUtils.isEmpty(photoPath)) {
			AlertDialogs.makeText(UserReg2.this, "请选择一张图片作为您的头像", 0).show();
		}else{
			user.setHead(photoPath);
			if(StringUtils.isEmpty(mateText.getText().toString())){
				AlertDialogs.makeText(UserReg2.this, "请选择一个交友愿望", 0).show();
			}else{	
				user.setMate(matePicker.getSelectedKey());
				HashMap<String, Object> arg = new HashMap<String, Object>();
				arg.put("u", user);
				arg.put("token", regToken);
				arg.put("code", regCode);
				IntentHelper.startActivity(this, UserReg3_.class, arg);
			}			
		}
	}

	@Click
	void onNextMenuClicked() {
		submitHeadInfo();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled. The path is taken from the data extra and stored even when
		// the file turns out to be missing.
		if(resultCode == RESULT_OK) {
			Bundle b = data.getExtras();
			if (b != null) {
				photoPath = b.getString("data");
				if(StringUtils.isEmpty(photoPath)) {
					return;
				}
				try {
					File f = new File(photoPath);
					if(!f.exists()) {
						AlertDialogs.makeText(this, "找不到文件或文件已损坏", 0).show();
					} else {
						// skipMemoryCache makes a retaken photo at the same path load afresh. The
						// placeholder and the error image are both the default circle head.
						Picasso.with(this).load(new File(photoPath)).placeholder(R.drawable.default_head_circle)
						.error(R.drawable.default_head_circle).skipMemoryCache().transform(new CircleTransform(this)).into(headImage);
						headImage.setVisibility(View.VISIBLE);
						// INVISIBLE rather than GONE, so the photo button keeps its layout space.
						photoButton.setVisibility(View.INVISIBLE);
						StatUtils.trackEvent(this, "reg_base_info_head_upload_event_v2");
						new ApiClient().postEvent("reg_base_info_head_upload_event_v2", AppHelper.getInstance().buildEventPost(this));
						updateNextButton();
					}
				} catch (Exception e) {

					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Sends a broadcast whose action is MainActivity's class name and whose xmpp_state extra is
	 * built by IntentHelper from the integer shown.
	 */
	void notifyStateChange(){
		Intent intent = IntentHelper.buildIntExtraIntent("xmpp_state", Integer.valueOf(15));
		intent.setAction(MainActivity.class.getName());
		this.sendBroadcast(intent);
	}
}
