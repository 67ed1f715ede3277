/*
 * Checks that launching with credentials already stored in the "userInfo" preferences goes
 * directly to MainActivity. The account is first registered on a BackendServer, which is started
 * before each test and stopped after it.
 */
package com.talverex.activity;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SavedLoginTest {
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
	public void aSavedLoginGoesStraightToTheMainScreen() throws Exception {
		Screens.register(backend, "13800000003", "secret12");
		// The stored user name and password match the account registered just above. commit writes
		// them synchronously, so they are in place before Screens.launch starts the launcher
		// screen.
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
				.putBoolean("RUN_FIRST_TIME", false).putString("USER_NAME", "13800000003")
				.putString("PASSWORD", "secret12").commit();

		Screens.launch();
		assertTrue(Screens.next() instanceof MainActivity);
	}
}
