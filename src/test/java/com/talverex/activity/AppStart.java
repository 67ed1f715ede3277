/*
 * Runs the whole app as a smoke run rather than an assertion test. It loops over the screens the
 * launch reaches and prints each one. It also starts by hand every service the app asked for,
 * because Robolectric only records started services. The loop ends once Screens.nextWithin returns
 * null, and the backend is stopped even if a step throws.
 */
package com.talverex.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;
import stubs.backend.ProsodyAccounts;

/**
 * Starts the app the way Android does, under Robolectric: the manifest's application and launcher
 * activity, the services the app starts, the backend stand-in as HTTP proxy and the local XMPP
 * server (stubs/prosody). Prints each screen it reaches. Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		// The XMPP server is started before the app can log in; the script's exit code is not
		// checked here.
		new ProcessBuilder("bash", "stubs/prosody/start.sh").inheritIO().start().waitFor();
		BackendServer backend = Screens.startBackend();
		backend.setXmppAccounts(new ProsodyAccounts());
		try {
			Activity screen = Screens.launch();
			while (screen != null) {
				System.out.println("screen: " + screen.getClass().getName());
				Intent service;
				// Drains the queue of service intents the application recorded since the last
				// screen, so each requested service actually runs.
				while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
					startService(service);
				}
				screen = Screens.nextWithin(3000);
			}
		} finally {
			backend.stop();
		}
	}

	@SuppressWarnings("unchecked")
	private static void startService(Intent intent) throws Exception {
		// Loads the service class named by the intent's component; the cast is unchecked.
		Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
		// Creates the service and delivers one start command with flags 0 and start id 1.
		Robolectric.buildService(cls, intent).create().startCommand(0, 1);
		System.out.println("service: " + cls.getName());
	}
}
