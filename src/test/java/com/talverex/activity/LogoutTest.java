/*
 * Logs in, opens the settings screen and taps exit, then expects the login screen, a cleared saved
 * password and a relaunch that stops at login instead of the main screen.
 */
package com.talverex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.galnebex.talverex.R;
import com.galnebex.talverex.service.PaopaoService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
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
	public void logoutReturnsToLoginAndForgetsThePassword() throws Exception {
		Screens.register(backend, "13800000005", "secret12");
		Activity login = Screens.openLogin();
		Screens.type(login, R.id.txt_login_username, "13800000005");
		Screens.type(login, R.id.txt_login_passwd, "secret12");
		Screens.tap(login, R.id.bt_login);
		// Logging in first gives the settings screen a session to end.
		assertTrue(Screens.next() instanceof MainActivity);

		// the settings screen binds the chat service as on a device
		PaopaoService service = Robolectric.buildService(PaopaoService.class).create().get();
		// bindService from the application is answered with the binder from the service's own
		// onBind, so settings talks to the PaopaoService created here.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(service, PaopaoService.class), service.onBind(null));
		Activity settings = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MeSettingActivity_.class));
		Screens.tap(settings, R.id.rl_me_setting_exit);

		assertTrue(Screens.next() instanceof LoginActivity_);
		// The saved password is emptied, not removed: a removed key would return the null default
		// here and fail the check.
		assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE)
				.getString("PASSWORD", null));
		// Relaunching after logout must not log in again from the saved data.
		Screens.launch();
		assertTrue(Screens.next() instanceof LoginActivity_);
	}
}
