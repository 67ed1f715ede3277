/*
 * Walks the password reset end to end through the Screens helpers: request an SMS code for a
 * registered number, enter it, set a new password twice, then log in with it. Each screen is
 * fetched with Screens.next after the tap that leads to it.
 */
package com.talverex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galnebex.talverex.R;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {
	private BackendServer backend;

	@Before
	public void startBackend() throws Exception {
		backend = Screens.startBackend();
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	@Test
	public void forgotPasswordResetsItWithTheSmsCode() throws Exception {
		Screens.register(backend, "13800000004", "secret12");
		Activity login = Screens.openLogin();
		Screens.tap(login, R.id.bt_login_forgot);

		Activity verify = Screens.next();
		Screens.type(verify, R.id.txt_user_forgot_mobile, "13800000004");
		Screens.tap(verify, R.id.bt_user_forgot_mobile);
		assertEquals("请查收验证码", Screens.waitForToast());
		// The code is read from the backend by number, so no real message is needed.
		Screens.type(verify, R.id.txt_user_forgot_verify, backend.lastCode("13800000004"));
		Screens.tap(verify, R.id.btn_user_forgot_next);

		Activity modify = Screens.next();
		assertTrue(modify instanceof UserForgotModifyPasswdActivity_);
		Screens.type(modify, R.id.edt_me_charge_old_password, "newpass1");
		Screens.type(modify, R.id.edt_me_charge_new_password, "newpass2");
		Screens.tap(modify, R.id.btn_user_forgot_finish);
		// Differing entries are refused with a toast and the screen stays open, so the second
		// field is retyped on the same activity.
		assertEquals("两次密码不同", Screens.waitForToast());
		Screens.type(modify, R.id.edt_me_charge_new_password, "newpass1");
		Screens.tap(modify, R.id.btn_user_forgot_finish);

		login = Screens.next();
		assertTrue(login instanceof LoginActivity_);
		Screens.type(login, R.id.txt_login_username, "13800000004");
		Screens.type(login, R.id.txt_login_passwd, "newpass1");
		// Reaching MainActivity with the new password proves that the reset took effect.
		Screens.tap(login, R.id.bt_login);
		assertTrue(Screens.next() instanceof MainActivity);
	}
}
