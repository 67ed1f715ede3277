/*
 * Walks a new user through phone registration, from app launch to the main screen, using the
 * Screens helpers to launch, move between and drive the screens, against a BackendServer that
 * Screens starts. It covers the welcome screen, phone and SMS code entry, the profile step with a
 * birthday, the photo and partner step, and the city, job, salary, education and height step. Each
 * picker is confirmed at its default value. At the end it checks that the main screen opened and
 * that the phone number was stored as the saved user name.
 */
package com.talverex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.prinovik.android.utils.AppUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PhoneRegistrationTest {
	/**
	 * A new backend for each test, stopped in stopBackend.
	 */
	private BackendServer backend;

	@Before
	public void startBackend() throws Exception {
		backend = Screens.startBackend();
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	/** Taps a row that opens a picker dialog, then the dialog's confirm button. */
	private static void pick(Activity activity, int row) {
		Screens.tap(activity, row);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_generic_btn_button1).performClick();
	}

	@Test
	public void registerByPhoneWithTheSmsCodeProfileAndCityLandsOnTheMainScreen() throws Exception {
		// Screens.next returns the screen started most recently, so each step is taken right after
		// the tap that leads to it.
		Screens.launch();
		Activity welcome = Screens.next();
		// the wish, job and salary choices come from the configuration the application polls
		Screens.waitFor(() -> AppUtils.getConsConfig(welcome) != null);
		Screens.tap(welcome, R.id.index_btn_login);

		Activity phone = Screens.next();
		Screens.type(phone, R.id.txt_user_reg_username, "13800000001");
		Screens.type(phone, R.id.txt_user_reg_pass1, "secret12");
		Screens.tap(phone, R.id.cb_reg_agree);
		Screens.tap(phone, R.id.tv_60s);
		TextView resend = (TextView) phone.findViewById(R.id.tv_60s);
		// The resend label ends in "S" once the countdown runs, which shows the code request went
		// through and the backend holds a code for the number.
		Screens.waitFor(() -> resend.getText().toString().endsWith("S"));
		// The code is read from the backend, so it always matches the one sent.
		Screens.type(phone, R.id.txt_user_reg_verify, backend.lastCode("13800000001"));
		Screens.tap(phone, R.id.btn_user_phone_reg_next);

		Activity step1 = Screens.next();
		Screens.tap(step1, R.id.rb_man);
		Screens.type(step1, R.id.et_nickname, "小明");
		pick(step1, R.id.dt_reg_birthday);
		Screens.tap(step1, R.id.btn_user_reg1_next);

		Activity step2 = Screens.next();
		Screens.tap(step2, R.id.btn_user_reg_photo);
		// The photo file must exist before the chooser's result is delivered, because the screen
		// reads it from the path in the "data" extra.
		File photo = new File(step2.getCacheDir(), "head.png");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		ShadowActivity.IntentForResult chooser = shadowOf(step2).getNextStartedActivityForResult();
		shadowOf(step2).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo.getPath()));
		pick(step2, R.id.ll_mate);
		Screens.tap(step2, R.id.btn_user_reg2_next);

		Activity step3 = Screens.next();
		// Each of these rows opens a picker that is accepted at its default value.
		for (int row : new int[] { R.id.ll_city, R.id.ll_job, R.id.ll_salary, R.id.ll_edu, R.id.ll_height }) {
			pick(step3, row);
		}
		Screens.tap(step3, R.id.btn_user_reg3_next);

		assertTrue(Screens.next() instanceof MainActivity);
		// The phone number is saved as the user name in the "userInfo" preferences.
		assertEquals("13800000001", RuntimeEnvironment.getApplication()
				.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("USER_NAME", null));
	}
}
