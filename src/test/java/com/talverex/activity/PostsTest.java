package com.talverex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.google.gson.Gson;
import com.prinovik.api.dto.ApiJsonResponseDynamicInfoList;
import com.prinovik.api.dto.ApiJsonResponseLogin;
import com.prinovik.api.dto.DynamicInfo;
import com.prinovik.api.dto.User;
import com.prinovik.api.http.HttpHelper;
import com.prinovik.api.request.ApiClient;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.ellaria.app.callback.ResultCallback;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.backend.BackendServer;

/** The posts ("dynamics") screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PostsTest {

	private BackendServer server;
	private MyApplication app;

	@Before
	public void setUp() throws Exception {
		server = BackendServer.start(0).useAsProxy();
		app = (MyApplication) RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private User register(String name, int sex) throws Exception {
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
		p.put("lat", "30.0");
		p.put("lng", "120.0");
		String json = HttpHelper.post("http://up.v150.service.example/user/reg", p);
		return new Gson().fromJson(json, ApiJsonResponseLogin.class).getData().getUser();
	}

	/** Registers an account and makes it the app's session. */
	private User signIn(String name, int sex) throws Exception {
		User me = register(name, sex);
		app.updateUser(me);
		return me;
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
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

	/** The posts of a user, newest first, read through the app's API client. */
	private static List<DynamicInfo> postsOf(User user) throws Exception {
		final BlockingQueue<Object> results = new ArrayBlockingQueue<Object>(1);
		new ApiClient().loadMyDynamics(String.valueOf(user.getUid()), 0, 20, new ResultCallback() {
			@Override
			public void onResult(Object result) {
				results.add(result);
			}
		});
		long end = System.currentTimeMillis() + 15000;
		Object result = null;
		while (result == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			result = results.poll(20, TimeUnit.MILLISECONDS);
		}
		return ((ApiJsonResponseDynamicInfoList) result).getData().getList();
	}

	@Test
	public void publishesASoundPost() throws Exception {
		final User me = signIn("me", 2);
		final DynamicPublishSoundActivity sound = Robolectric.buildActivity(DynamicPublishSoundActivity.class,
				new Intent(app, DynamicPublishSoundActivity.class)).setup().get();
		sound.findViewById(R.id.record_controller).performClick();
		Thread.sleep(1100);
		shadowOf(Looper.getMainLooper()).idle();
		sound.findViewById(R.id.record_controller_stop).performClick();
		sound.findViewById(R.id.tv_paopao_task_sound_publishbtn).performClick();
		waitFor(() -> sound.isFinishing());

		List<DynamicInfo> posts = postsOf(me);
		assertEquals(1, posts.size());
		assertEquals("sound", posts.get(0).getType());
		assertEquals(1, posts.get(0).getMedias().get(0).getTimelen());
	}
}
