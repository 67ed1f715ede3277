/*
 * Checks that the app remembers its first run: the first launch leads from SplashActivity_ to
 * LoginFirstTimeActivity_, and a second launch goes straight to LoginActivity_.
 */
package com.talverex.activity;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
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
	public void firstRunShowsTheWelcomeScreenAndTheNextRunTheLogin() throws Exception {
		assertTrue(Screens.launch() instanceof SplashActivity_);
		assertTrue(Screens.next() instanceof LoginFirstTimeActivity_);

		// The screen returned by the second launch is not checked, only the one it leads to.
		Screens.launch();
		assertTrue(Screens.next() instanceof LoginActivity_);
	}
}
