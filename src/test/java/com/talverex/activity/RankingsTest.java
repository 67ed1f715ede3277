package com.talverex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prinovik.android.adapter.RenqiTagAdapter;
import com.prinovik.api.dto.ApiJsonResponseLogin;
import com.prinovik.api.dto.User;
import com.prinovik.api.http.HttpHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.ellaria.view.dialog.SweetAlert.SweetAlertDialog;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.backend.BackendServer;

/** The rankings tab (popular, goddess and rich boards) and the publishing flows against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RankingsTest {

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

	/** Registers an account; it becomes the session of the app's HTTP client. */
	private static User register(String name, int sex) throws Exception {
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

	/** Registers an account and makes it the app's signed-in user. */
	private User signIn(String name, int sex) throws Exception {
		User me = register(name, sex);
		app.updateUser(me);
		return me;
	}

	private static String call(String url, String... kv) throws Exception {
		HashMap<String, String> p = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			p.put(kv[i], kv[i + 1]);
		}
		return HttpHelper.post(url, p);
	}

	/** The session's account buys 60 diamonds (the order paid by the test). */
	private void buyDiamonds(User me) throws Exception {
		call("http://api.v150.app.example/payment/create", "money", "6");
		server.markPaid(server.orderIds(me.getUid()).get(0));
		me.setDiamond(me.getDiamond() + 60);
		app.updateUser(me);
	}

	private static File image(String name) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(f);
		out.write(new byte[64]);
		out.close();
		return f;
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

	private static ListAdapter adapterOf(PullToRefreshListView ptr) {
		ListAdapter a = ptr.getRefreshableView().getAdapter();
		if (a instanceof android.widget.HeaderViewListAdapter) {
			a = ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter();
		}
		return a;
	}

	/** Opens the rankings tab of the main screen (Robolectric does not run a TabHost's activities: its intent is started as the tab would). */
	private DynamicActivity openRankings() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.getTabHost().setCurrentTab(2);
		Intent tabIntent = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		return Robolectric.buildActivity(DynamicActivity_.class, tabIntent).setup().get();
	}

	private static View page(DynamicActivity rankings, int index) {
		Fragment f = rankings.fragments.get(index);
		return f.getView();
	}

	private static List<String> nicks(RenqiTagAdapter adapter) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			l.add(adapter.getUser(i).getNick());
		}
		return l;
	}

	@Test
	public void popularListWithItsFilterAndOptingOutAndIn() throws Exception {
		register("w1", 2);
		register("m1", 1);
		call("http://api.v150.app.example/charm/hotoff");
		signIn("me", 1);
		DynamicActivity rankings = openRankings();
		View popular = page(rankings, 0);
		final PullToRefreshListView list = (PullToRefreshListView) popular.findViewById(R.id.listview);
		waitFor(() -> adapterOf(list) instanceof RenqiTagAdapter && adapterOf(list).getCount() == 2);
		assertEquals(Arrays.asList("me", "w1"), nicks((RenqiTagAdapter) adapterOf(list)));

		// the "all" filter is kept for the next time and the list loads again
		popular.findViewById(R.id.rb_tuijian_filter_all).performClick();
		assertEquals("0", app.getSharedPreferences("tuijian_sp", 0).getString("sex", null));
		waitFor(() -> !list.isRefreshing());

		// a confirmed tap takes me off the list
		TextView here = (TextView) popular.findViewById(R.id.btn_tuijian_not_inlist);
		here.performClick();
		SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("确定不出现在这里?", dialog.getTitleText());
		dialog.findViewById(R.id.confirm_button).performClick();
		waitFor(() -> Arrays.asList("w1").equals(nicks((RenqiTagAdapter) adapterOf(list))));

		// and a tap puts me back
		here.performClick();
		waitFor(() -> nicks((RenqiTagAdapter) adapterOf(list)).contains("me"));
	}
}
