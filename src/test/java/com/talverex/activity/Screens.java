/*
 * Drives the app under Robolectric the way a user moves through its screens. Helpers take the
 * intents the app queues and build those activities, find views by id to type into or click, and
 * pump the main looper in short steps until a condition holds or the time runs out. Every wait
 * goes through the private waitFor loop, which both advances the looper and sleeps, so work
 * finished on other threads can post back to the main thread. register creates an account through
 * ApiClient with three calls in a fixed order, so a test can start from a user the BackendServer
 * already knows.
 */
package com.talverex.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.prinovik.android.data.ProfileInfo;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.api.dto.ApiJsonResponseTokenGet;
import com.prinovik.api.dto.ApiJsonResponseUser;
import com.prinovik.api.dto.User;
import com.prinovik.api.request.ApiClient;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.ellaria.app.callback.ResultCallback;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

/**
 * Goes through the app under Robolectric the way a user does: starts the screens the app asks for,
 * taps and types, and waits for the answers of the backend stand-in.
 */
final class Screens {

	private Screens() {
	}

	/** The backend stand-in as the HTTP proxy, on a test device that has an IMEI like a phone. */
	static BackendServer startBackend() throws Exception {
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("860000000000001");
		return BackendServer.start(0).useAsProxy();
	}

	/** The launcher activity of the manifest, started as Android starts it. */
	static Activity launch() throws Exception {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		// getLaunchIntentForPackage returns an intent for the activity the manifest declares as
		// launcher, with its component set, which start needs to find the class.
		return start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg));
	}

	/** First start of the app: the welcome screen, then its login button. */
	static Activity openLogin() throws Exception {
		// The first next() picks up the screen the launcher starts, and the second picks up the
		// screen the login button starts.
		launch();
		tap(next(), R.id.index_btn_login_tologin);
		return next();
	}

	/**
	 * The cast is unchecked: the class named in the intent is assumed to be an Activity.
	 */
	@SuppressWarnings("unchecked")
	static Activity start(Intent intent) throws Exception {
		// screens asked for before this one are left behind, as a user who went on would
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		// The empty loop above works because getNextStartedActivity removes each intent it
		// returns. The class is loaded by the name in the intent's component, so an intent without
		// an explicit component fails here.
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup() drives the activity through create, start, resume and visible, so its views are
		// laid out and its first tasks are posted before it is returned.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Waits for the next screen the app starts and starts it. */
	static Activity next() throws Exception {
		// Unlike nextWithin, a screen that never starts fails the test here instead of returning
		// null.
		Activity next = nextWithin(20000);
		if (next == null) {
			throw new AssertionError("no screen was started");
		}
		return next;
	}

	/** The screen the app started last, started; null if it starts none within the time. */
	static Activity nextWithin(long millis) throws Exception {
		// A one-element array lets the anonymous Callable hand back the intent it found, since
		// captured locals must be effectively final.
		final Intent[] started = new Intent[1];
		boolean done = waitFor(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return started[0] != null;
			}
		}, millis);
		// Through start, any other intents still queued are dropped before this one is built.
		return done ? start(started[0]) : null;
	}

	/** Runs the main looper (and its delayed tasks) until done, for at most 20 seconds. */
	static void waitFor(Callable<Boolean> done) throws Exception {
		// A timeout becomes an AssertionError, so the test stops instead of going on with a
		// condition that never held.
		if (!waitFor(done, 20000)) {
			throw new AssertionError("timed out");
		}
	}

	/**
	 * done is polled before each step, so a condition that already holds returns at once without
	 * running the looper. Each round advances the looper clock by 100 ms, running posted and
	 * delayed tasks due in that span, and sleeps 20 ms of real time. The deadline is in wall-clock
	 * time, so a 20000 ms wait allows at most about 1000 rounds, which is up to roughly 100 s of
	 * looper time.
	 */
	private static boolean waitFor(Callable<Boolean> done, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!done.call()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		return true;
	}

	/**
	 * Only a toast shown after the last tap ends this wait, because tap resets ShadowToast first;
	 * without that reset, a toast from earlier would end the wait at once.
	 */
	static String waitForToast() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getLatestToast() != null;
			}
		});
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * setText replaces the text directly, as finished typing would, and any text watchers on the
	 * field fire.
	 */
	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static void tap(Activity activity, int id) {
		ShadowToast.reset();
		activity.findViewById(id).performClick();
		// idle runs only the tasks already due on the main looper, such as work the click posted,
		// and not delayed ones.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** An account made the way the app makes one: SMS code, registration token, registration. */
	static void register(final BackendServer backend, final String phone, String password) throws Exception {
		// answer holds the latest callback result. It is reset to null between calls because
		// waitForAnswer waits for a non-null value, and a stale one would end the next wait
		// immediately.
		final ApiClient api = new ApiClient();
		final Object[] answer = new Object[1];
		ResultCallback keep = new ResultCallback() {
			public void onResult(Object result) {
				answer[0] = result;
			}
		};
		// The code must be requested first, since registration reads it back through
		// backend.lastCode(phone).
		api.sendValidCode(phone, keep);
		waitForAnswer(answer);
		answer[0] = null;
		api.getToken(keep);
		String token = ((ApiJsonResponseTokenGet) waitForAnswer(answer)).getData().getToken();
		answer[0] = null;
		User user = new User();
		user.setPhone(phone);
		user.setPasswd(password);
		// The nick is "u" plus the characters from index 7 on: an 11-digit number gives "u"
		// followed by its last four digits. A phone shorter than 7 characters throws here.
		user.setNick("u" + phone.substring(7));
		user.setGender(1);
		user.setYear(1990);
		user.setMonth(1);
		user.setDay(1);
		// The device fields come from AppUtils.getProfileInfo on the test application, so they
		// match what the app itself would send for this device.
		ProfileInfo device = AppUtils.getProfileInfo(RuntimeEnvironment.getApplication());
		user.setOs(device.os);
		user.setModel(device.model);
		user.setUuid(device.uuid);
		user.setImei(device.imei);
		api.registerUser(user, "", "", "", backend.lastCode(phone), token, keep);
		ApiJsonResponseUser result = (ApiJsonResponseUser) waitForAnswer(answer);
		// Any status other than "success" fails the setup and carries the backend's message.
		if (!"success".equals(result.getStatus())) {
			throw new AssertionError(result.getMessage());
		}
	}

	/**
	 * Returns whatever non-null object the callback stored. Callers cast it to the response type
	 * of the call they made.
	 */
	private static Object waitForAnswer(final Object[] answer) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return answer[0] != null;
			}
		});
		return answer[0];
	}
}
