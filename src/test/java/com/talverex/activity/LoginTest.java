/*
 * Covers the login with account and password: the login button stays disabled while the account is
 * empty, a wrong password only raises a toast, and the right one starts exactly one MainActivity
 * and saves the account name.
 */
package com.talverex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.galnebex.talverex.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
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
	public void loginWithAccountAndPasswordRefusesAWrongPasswordAndAnEmptyAccount() throws Exception {
		Screens.register(backend, "13800000002", "secret12");
		Activity login = Screens.openLogin();

		Screens.type(login, R.id.txt_login_passwd, "secret12");
		// Only the password is filled in, so the disabled button is due to the empty account.
		assertFalse(login.findViewById(R.id.bt_login).isEnabled());

		Screens.type(login, R.id.txt_login_username, "13800000002");
		Screens.type(login, R.id.txt_login_passwd, "wrong123");
		Screens.tap(login, R.id.bt_login);
		assertEquals("密码错误", Screens.waitForToast());
		// The wrong-password toast must come with nothing started, as checked on the application's
		// queue.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

		Screens.type(login, R.id.txt_login_passwd, "secret12");
		Screens.tap(login, R.id.bt_login);
		final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// Login answers asynchronously, so the start is awaited rather than read at once.
		Screens.waitFor(() -> app.peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
		assertNull("one login starts one main screen", app.peekNextStartedActivity());
		assertEquals("13800000002", RuntimeEnvironment.getApplication()
				.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("USER_NAME", null));
	}
}
