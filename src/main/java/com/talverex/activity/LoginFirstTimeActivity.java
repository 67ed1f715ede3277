/*
 * Welcome screen with a panning background, a register button and a link to the login screen. On
 * the first open it reports a first-open event and creates a launcher shortcut, once per
 * preference store. LoginFirstTimeActivity_ binds the views and then calls setupShortcut.
 */
package com.talverex.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.galnebex.talverex.R;
import com.prinovik.activity.view.PanningView;
import com.prinovik.android.utils.AppHelper;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.android.utils.StatUtils;
import com.prinovik.api.request.ApiClient;

import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.app.helper.PreferenceHelper;
import org.ellaria.view.activity.ActivityStack;

@EActivity(R.layout.loginfirst_view)
public class LoginFirstTimeActivity extends Activity {

	private PreferenceHelper shortcutPrefs;

	@ViewById
	PanningView panningView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		ActivityStack.getInstance().push(this);
		super.onCreate(savedInstanceState);
	}

	 @Click
	 void onRegisterClicked() {
		// Reports the same event name twice: through StatUtils and as a post built by AppHelper.
		StatUtils.onEvent(this, "reg_start_event_v2");

		ApiClient apiClient = new ApiClient();

		apiClient.postEvent("reg_start_event_v2", AppHelper.getInstance().buildEventPost(this));
		IntentHelper.startActivity(this, UserPhoneReg_.class);
	 }

	 @Click
	 void goToLogin() {
		// This screen is not finished, so it stays beneath the login screen.
		IntentHelper.startActivity(this, LoginActivity_.class);
	 }

	@AfterViews
	void setupShortcut() {
		panningView.startPanning();

		shortcutPrefs = new PreferenceHelper(this, "isShortCutMap");

		// The flag is written only after the shortcut is made, so the first run reads false,
		// reports, creates the shortcut and writes true, and later runs skip the block.
		boolean shortCut = shortcutPrefs.getBoolean("haveShortCut", false);

		if (!shortCut) {
			StatUtils.onEvent(this, "firsttime_open_event_v2");

			ApiClient apiClient = new ApiClient();

			apiClient.postEvent("firsttime_open_event_v2", AppHelper.getInstance().buildEventPost(this));

			AppUtils.createShortcut(this);
			shortcutPrefs.putBoolean("haveShortCut", true);
		}
	}

	@Override
	protected void onDestroy() {
		// panningView stays null if the layout lacks its id.
		if (panningView != null) {
			panningView.stopPanning();
		}
		ActivityStack.getInstance().finishActivity(this);
		super.onDestroy();
	}

}
