/*
 * Runs the final publish step. It receives image paths and message text as extras, lets the user
 * enter an amount, shows a server-computed duration for it, and uploads the post. Each edit of the
 * amount calls onAmountChanged, which requests the duration through loadDuration and then
 * validates the 10 to 1000 range in refreshAmountState to toggle the two submit controls. publish
 * sends a "charm" DynamicPublishInfo through ApiClient. On a "success" status it deletes the local
 * image files, sets RESULT_OK, broadcasts to MainActivity's action, and finishes both itself and
 * the first-step activities on ActivityStack.
 */
package com.talverex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.android.dialog.LoadingDialog;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.api.dto.ApiJsonResponseCharmTimelen;
import com.prinovik.api.dto.ApiJsonResponseDynamicPublishInfo;
import com.prinovik.api.dto.DynamicPublishInfo;
import com.prinovik.api.request.ApiClient;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.ScrollListView;
import org.ellaria.view.activity.ActivityStack;
import org.ellaria.view.dialog.AlertDialogs;

@EActivity(R.layout.meili_publish3)
public class MeiLiPublish3Activity extends BaseActivity {
	private static final String TAG = MeiLiPublish3Activity.class
			.getSimpleName();
	
	@ViewById
	TextView titleView;

	@ViewById
	TextView hintView;

	@ViewById
	View divider;

	@ViewById
	TextView descriptionView;

	@ViewById
	TextView errorView;

	@ViewById
	TextView balanceView;

	@ViewById
	EditText amountEdit;

	@ViewById
	Button confirmButton;

	@ViewById
	ScrollListView candidateList;

	@ViewById
	TextView durationView;

	@ViewById
	TextView amountLabel;

	@ViewById
	TextView amountUnitLabel;

	@ViewById
	Button publishButton;

	/**
	 * Filled from the launching intent. publish reads its size directly, so it must be non-null
	 * when a submit control is pressed.
	 */
	@Extra
	List<String> imagePaths;

	@Extra
	String text;

	@App
	MyApplication app;

	/**
	 * Created in initViews, so loadDuration and publish depend on the view setup having run first.
	 */
	ApiClient apiClient;
	/**
	 * Bounds are inclusive in refreshAmountState: 10 and 1000 are accepted, while 9 and 1001 show
	 * an error.
	 */
	private final static int MAX_AMOUNT = 1000;
	private final static int MIN_AMOUNT = 10;
	private LoadingDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityStack.getInstance().push(this);
		super.onCreate(savedInstanceState);
	}

	@Click
	void onCloseClicked() {
		finish();
	}

	@Click
	void onRuleClicked() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("title", "女神榜单规则");
		params.put("url", "http://www.v150.appsite.example/help/charm");
		IntentHelper.startActivity(this, MeSettingHelpActivity_.class, params);
	}

	@AfterViews
	void initViews() {
		apiClient = new ApiClient();
		publishButton.setText("提交");
		titleView.setText("我要上女神榜");
		String format = getResources().getString(
				R.string.meili_publish_current_ledian);
		// Shows the current user's getDiamond() value as an int in the balance string. This needs
		// MyApplication to already hold a current user.
		balanceView.setText(String.format(format, app.getCurrentUser().getDiamond().intValue()));
		progressDialog = new LoadingDialog(this);

		AppUtils.setViewEnabled(confirmButton, false);
		AppUtils.setTextViewEnabled(publishButton, false);
	}

	@AfterTextChange
	void onAmountChanged(Editable text) {
		if (amountEdit.getText().length() > 0
				&& Integer.parseInt(amountEdit.getText().toString()) > 0) {
			loadDuration(Integer.parseInt(amountEdit.getText().toString()));
		}
		refreshAmountState();
	}

	/**
	 * Empty input or zero gives no error and disabled controls. Values above MAX_AMOUNT or below
	 * MIN_AMOUNT show an error text, turn both labels red and disable the controls. Anything in
	 * range clears the error and enables both. For example, 1000 enables them and 1001 shows the
	 * upper-limit error.
	 */
	private void refreshAmountState() {
		if (amountEdit.getText().length() > 0
				&& Integer.parseInt(amountEdit.getText().toString()) > 0) {
			if (Integer.parseInt(amountEdit.getText().toString()) > MAX_AMOUNT) {
				errorView.setVisibility(View.VISIBLE);
				errorView.setText("金币个数不能超过" + MAX_AMOUNT);
				amountLabel.setTextColor(getResources().getColor(R.color.red));
				amountUnitLabel.setTextColor(getResources()
						.getColor(R.color.red));
				AppUtils.setViewEnabled(confirmButton, false);
				AppUtils.setTextViewEnabled(publishButton, false);
			} else if (Integer.parseInt(amountEdit.getText().toString()) < MIN_AMOUNT) {
				errorView.setVisibility(View.VISIBLE);
				errorView.setText("金币个数不能小于" + MIN_AMOUNT);
				amountLabel.setTextColor(getResources().getColor(R.color.red));
				amountUnitLabel.setTextColor(getResources()
						.getColor(R.color.red));
				AppUtils.setViewEnabled(confirmButton, false);
				AppUtils.setTextViewEnabled(publishButton, false);
			} else {
				errorView.setVisibility(View.GONE);
				amountLabel.setTextColor(getResources().getColor(
						R.color.new_black_353535));
				amountUnitLabel.setTextColor(getResources().getColor(
						R.color.new_black_353535));
				AppUtils.setViewEnabled(confirmButton, true);
				AppUtils.setTextViewEnabled(publishButton, true);
			}
		} else {
			errorView.setVisibility(View.GONE);
			amountLabel.setTextColor(getResources().getColor(
					R.color.new_black_353535));
			amountUnitLabel.setTextColor(getResources().getColor(
					R.color.new_black_353535));
			AppUtils.setViewEnabled(confirmButton, false);
			AppUtils.setTextViewEnabled(publishButton, false);
		}
	}

	/**
	 * The server returns a length in minutes, shown as whole hours by integer division; for
	 * example, 150 becomes "2". A failed status, null response or non-positive value leaves the
	 * previous text in place.
	 */
	private void loadDuration(int charm) {
		apiClient.getCharmTimelen(charm, new ResultCallback() {

			@Override
			public void onResult(Object resultObj) {
				ApiJsonResponseCharmTimelen response = (ApiJsonResponseCharmTimelen) resultObj;
				if (response != null
						&& "success".equalsIgnoreCase(response.getStatus())) {
					int minute = response.getData().getTimelen();
					if (minute > 0) {
						durationView.setText(minute / 60 + "");
					}
				}
			}
		});
	}

	@Click
	void onPublishClicked() {
		publish();
	}

	@Click
	void onConfirmClicked() {
		publish();
	}

	private void publish() {
		progressDialog.showLoading();
		final List<File> data = new ArrayList<File>();
		// paths keeps the original indexes, so a path whose file no longer exists leaves a null at
		// its position. data holds only the files that exist.
		String[] paths = new String[imagePaths.size()];
		for (int i = 0; i < imagePaths.size(); i++) {
			if (new File(imagePaths.get(i)).exists()) {
				data.add(new File(imagePaths.get(i)));
				paths[i] = imagePaths.get(i);
			}
		}

		// If none of the files still exist, it hides the loading dialog and shows a tip without
		// calling the server.
		if (data.size() < 1) {
			progressDialog.dismissLoading();
			AlertDialogs.createTips(MeiLiPublish3Activity.this, "请选择一张照片",
					Toast.LENGTH_SHORT).show();
		} else {
			// The amount is read again at submit time. The controls are only enabled while
			// refreshAmountState judges it to be in range.
			int cnt = Integer
					.parseInt(amountEdit.getText().toString());
			DynamicPublishInfo dynamic = new DynamicPublishInfo("charm");
			dynamic.setText(text);
			dynamic.setCnt(cnt);
			dynamic.setImage(paths);
			// Any non-null response shows its message whatever its status. Only a status equal to
			// "success", ignoring case, deletes files and closes the flow. A null response only
			// dismisses the loading dialog.
			apiClient.publishDynamic(dynamic, new ResultCallback() {
				@Override
				public void onResult(Object resultObj) {
					progressDialog.dismissLoading();
					ApiJsonResponseDynamicPublishInfo response = (ApiJsonResponseDynamicPublishInfo) resultObj;
					if (response != null) {
						if (response != null
								&& StringUtils.isNotEmpty(response.getMessage())) {
							AlertDialogs.createTips(MeiLiPublish3Activity.this,
									response.getMessage(), Toast.LENGTH_SHORT)
									.show();
						}

						if ("success"
								.equalsIgnoreCase(response
										.getStatus())) {
							// Only files that existed before the upload are deleted. Their paths
							// are the ones the first step would otherwise delete on exit.
							for (File file : data) {
								if (file.delete()) {
									Log.e(TAG, "file.delete()--->"
											+ file.getAbsolutePath());
								}
							}
							// It first sets the result and broadcasts, then finishes this screen
							// and the MeiLiPublish1Activity_ instances on ActivityStack. This
							// closes the whole flow instead of returning to the filled-in first
							// step.
							MeiLiPublish3Activity.this
									.setResult(Activity.RESULT_OK);
							MeiLiPublish3Activity.this.returnToMain();
							finish();

							ActivityStack.getInstance().finishActivitiesOf(
									MeiLiPublish1Activity_.class);
						}
					}
				}
			});
		}
	}
	
	/**
	 * Sends a broadcast whose action is MainActivity's class name, with xmpp_state set to 16, to
	 * any receiver registered for that action.
	 */
	void returnToMain(){
		Intent xmppService = new Intent(MainActivity.class.getName());
		xmppService.putExtra("xmpp_state", 16);
		sendBroadcast(xmppService);
	}

}
