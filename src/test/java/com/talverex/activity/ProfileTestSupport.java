/*
 * Helpers for the profile screen tests: they create and sign in accounts through the app's HTTP
 * client, load the profile dictionaries and bind the chat service. They also read views and lists
 * once background work has finished. register and signIn both change the HTTP session, so
 * whichever ran last decides whose requests call sends. Only signIn also sets the app's current
 * user. waitFor is where tests synchronise: a test triggers a screen action, then waits while the
 * main looper drains the results.
 */
package com.talverex.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.galnebex.talverex.application.MyApplication;
import com.galnebex.talverex.service.PaopaoService;
import com.google.gson.Gson;
import com.prinovik.api.dto.ApiJsonResponseLogin;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.api.dto.User;
import com.prinovik.api.http.HttpHelper;
import com.prinovik.api.request.ApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Accounts, sessions and waiting for the profile screens' tests against the backend stand-in. */
final class ProfileTestSupport {

	private ProfileTestSupport() {
	}

	/**
	 * Robolectric's application instance for the running test, cast to the app's own class so
	 * updateUser is reachable.
	 */
	static MyApplication app() {
		return (MyApplication) RuntimeEnvironment.getApplication();
	}

	/** Registers an account by e-mail; the HTTP session becomes this account. */
	static User register(String name, int sex) throws Exception {
		// Every account gets the same password, so signIn can log in by name alone; the birth date
		// and region fields are fixed so all test accounts share them.
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("account", name + "@t.example");
		p.put("passwd", "secret1");
		p.put("nick", name);
		p.put("gender", "" + sex);
		p.put("year", "1990");
		p.put("month", "1");
		p.put("day", "1");
		p.put("pro", "1");
		p.put("city", "1");
		String json = HttpHelper.post("http://up.v150.service.example/user/reg", p);
		// The reply is parsed with the login response type and the user is read from its data.
		return new Gson().fromJson(json, ApiJsonResponseLogin.class).getData().getUser();
	}

	/** Logs the account in (the HTTP session) and makes it the app's user. */
	static User signIn(String name) throws Exception {
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("account", name + "@t.example");
		p.put("passwd", "secret1");
		String json = HttpHelper.post("http://api.service.example/user/login", p);
		User me = new Gson().fromJson(json, ApiJsonResponseLogin.class).getData().getUser();
		// Screens read the current user from the application, so it is set here as well as the
		// HTTP session.
		app().updateUser(me);
		return me;
	}

	/** The profile dictionaries (jobs, love views, tag groups ...) the app polls from const/get. */
	static void loadConfig() {
		// Fetched synchronously on the calling thread and stored in the static field the screens
		// read.
		AppUtils.consConfig = new ApiClient().getConsConfig().getData();
	}

	/** The app's chat service, bound as the screens bind it. */
	static void bindChatService() {
		// Creates the real service and registers its binder for this component, so a bindService
		// call for it in the test connects to that instance.
		PaopaoService service = Robolectric.buildService(PaopaoService.class).create().get();
		shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), PaopaoService.class),
				service.onBind(null));
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Polls every 20 ms for up to 15 s. Each pass first runs pending main-looper tasks, so
		// callbacks posted from background HTTP threads take effect before the check. Past the
		// deadline the assertion fails the test with "timed out".
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** The text of a view; "" while the page has not shown it yet (its header comes with the data). */
	static String text(Activity activity, int id) {
		TextView view = (TextView) activity.findViewById(id);
		return view == null ? "" : view.getText().toString();
	}

	/** The rows of a list between its header and footer views. */
	static int rowCount(ListView list) {
		// -1 means there is no adapter yet, which is different from an empty list; e.g. an adapter
		// count of 7 with one header and one footer gives 5 rows.
		return list.getAdapter() == null ? -1
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static Object row(ListView list, int index) {
		// Index 0 is the first data row, because the header views are skipped first.
		return list.getAdapter().getItem(list.getHeaderViewsCount() + index);
	}

	static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** A small picture file, as the album picker hands back. */
	static String picture(String name) throws Exception {
		// The file sits in the app's cache directory, so a repeated name overwrites the earlier
		// picture; the image is 40 by 30 red pixels saved as JPEG at quality 90.
		File file = new File(app().getCacheDir(), name + ".jpg");
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file.getAbsolutePath();
	}

	/** The JSON of an authenticated API call of the current session. */
	static String call(String url, String... keyValues) throws Exception {
		HashMap<String, String> p = new HashMap<String, String>();
		// Arguments are key, value pairs; a trailing key without a value is dropped because the
		// loop needs i + 1 in range, e.g. ("a","1","b") sends only a=1.
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			p.put(keyValues[i], keyValues[i + 1]);
		}
		return HttpHelper.post(url, p);
	}
}
