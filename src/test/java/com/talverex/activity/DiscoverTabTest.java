/*
 * Drives the discover tab, the nearby board (NearActivity_) and the lookup by number
 * (FriendQueryActivity_) under Robolectric. Each test registers accounts with register and makes
 * one of them the app's user with signIn before building any screen. Screens load their data off
 * the main thread, so every check goes through waitFor, which drains the main looper between
 * polls. setUp and tearDown give each test its own BackendServer. Counts on a ListView subtract
 * its header and footer rows so that only user rows are counted.
 */
package com.talverex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bulletnoid.android.widget.StaggeredGridView.StaggeredGridView;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.galnebex.talverex.service.PaopaoService;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.prinovik.android.adapter.DiscoveryPeopleAdapter;
import com.prinovik.android.adapter.NearUserAdapter;
import com.prinovik.api.dto.ApiJsonResponseLogin;
import com.prinovik.api.dto.User;
import com.prinovik.api.http.HttpHelper;
import com.quaneren.PullToNextLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

/** The discover tab and the screens around it against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTabTest {

	private BackendServer server;
	private MyApplication app;

	@Before
	public void setUp() throws Exception {
		// The requests go to hosts under the reserved .example domain, so they reach a server only
		// through the one set up here with useAsProxy.
		server = BackendServer.start(0).useAsProxy();
		app = (MyApplication) RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Registers an account; the last one registered is the app's session. lat sets its distance from 30,120. */
	private User register(String name, int sex, int city, double lat) throws Exception {
		// These are the form fields of the registration post; only name, sex, city and lat vary,
		// so every account shares the password, the birth date and the longitude.
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("account", name + "@t.example");
		p.put("passwd", "secret1");
		p.put("nick", name);
		// Sex is sent as text; the filter tests show that the man filter matches 1 and the woman
		// filter matches 2.
		p.put("gender", "" + sex);
		p.put("year", "1990");
		p.put("month", "1");
		p.put("day", "1");
		p.put("pro", "1");
		p.put("city", "" + city);
		// With lng fixed at 120.0, the distance depends only on lat: the first test places w1 at
		// 30.001 up to w30 at 30.030, and signIn uses exactly 30.0.
		p.put("lat", "" + lat);
		p.put("lng", "120.0");
		// The JSON reply is parsed as ApiJsonResponseLogin and its data.user is returned, carrying
		// the uid that the assertions compare with the screens.
		String json = HttpHelper.post("http://up.v150.service.example/user/reg", p);
		return new Gson().fromJson(json, ApiJsonResponseLogin.class).getData().getUser();
	}

	private User signIn(String name, int sex, int city) throws Exception {
		// Registers at exactly 30.0 and also sets the user on the application with updateUser, so
		// it is in place before any activity reads it.
		User me = register(name, sex, city, 30.0);
		app.updateUser(me);
		return me;
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Runs the main-thread tasks posted by background loads before each check; without it,
			// adapter updates would not reach the views and the conditions would only time out.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			// The condition is checked before the deadline, so one that turns true on the last
			// round still passes; otherwise the test fails with "timed out".
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	private static List<Long> uids(DiscoveryPeopleAdapter adapter) {
		List<Long> l = new ArrayList<Long>();
		for (int i = 0; i < adapter.getCount(); i++) {
			l.add(adapter.getUser(i).getUid());
		}
		return l;
	}

	/**
	 * Returns null until the grid has an adapter, which is why the first waits test for null
	 * before counting.
	 */
	private static DiscoveryPeopleAdapter peopleAdapter(Activity discovery) {
		StaggeredGridView grid = ((PullToRefreshStaggeredGridView) discovery.findViewById(R.id.ptrstgv)).getRefreshableView();
		return (DiscoveryPeopleAdapter) grid.getAdapter();
	}

	/** Robolectric does not run the activities of a TabHost: the discover tab's intent is started as the tab would. */
	private DiscoveryFragmentActivity_ openDiscovery() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// No tab is selected here, so this takes whichever tab MainActivity makes current at
		// start; meTab in MeActivityTest switches to index 4 first.
		Intent tabIntent = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		return Robolectric.buildActivity(DiscoveryFragmentActivity_.class, tabIntent).setup().get();
	}

	@Test
	public void discoverTabShowsNearbyPeopleAndPagesOn() throws Exception {
		for (int i = 1; i <= 30; i++) {
			register("w" + i, 2, 1, 30.0 + i * 0.001);
		}
		final User me = signIn("me", 1, 1);
		final Activity discovery = openDiscovery();

		// first page: 24 of the women, the signed-in user second
		waitFor(() -> peopleAdapter(discovery) != null && peopleAdapter(discovery).getCount() == 25);
		assertEquals(me.getUid(), peopleAdapter(discovery).getUser(1).getUid());

		// scrolled to the end, the next page brings the other 6
		StaggeredGridView grid = ((PullToRefreshStaggeredGridView) discovery.findViewById(R.id.ptrstgv)).getRefreshableView();
		// Scrolling the grid by the height of its first child is what triggers the request for the
		// next page here.
		grid.scrollTo(0, grid.getChildAt(0).getHeight());
		// 31 = 25 on the first page + the 6 women not yet shown.
		waitFor(() -> peopleAdapter(discovery).getCount() == 31);
		// A set of the 31 uids with a size of 31 proves that the second page repeats nobody from
		// the first.
		assertEquals(31, new HashSet<Long>(uids(peopleAdapter(discovery))).size());
	}

	@Test
	public void filtersBySexAndDistance() throws Exception {
		User w1 = register("w1", 2, 1, 30.001);
		User m1 = register("m1", 1, 1, 30.002);
		register("w2", 2, 2, 30.003);
		User me = signIn("me", 1, 1);
		final DiscoveryFragmentActivity_ discovery = openDiscovery();
		waitFor(() -> peopleAdapter(discovery) != null && peopleAdapter(discovery).getCount() == 3);

		// With the man filter, only m1 and the signed-in man remain, and m1 must come first.
		discovery.findViewById(R.id.rb_near_filter_man).performClick();
		waitFor(() -> peopleAdapter(discovery).getCount() == 2);
		assertEquals(m1.getUid(), peopleAdapter(discovery).getUser(0).getUid());

		// all sexes, same city only
		discovery.findViewById(R.id.rb_near_filter_all).performClick();
		waitFor(() -> peopleAdapter(discovery).getCount() == 4);
		discovery.findViewById(R.id.rb_near_filter_distance_near).performClick();
		// The near filter drops the count to 3, and the check below shows that the one left out is
		// w2, the only account in city 2.
		waitFor(() -> peopleAdapter(discovery).getCount() == 3);
		List<Long> shown = uids(peopleAdapter(discovery));
		assertTrue(shown.contains(w1.getUid()) && shown.contains(m1.getUid()) && shown.contains(me.getUid()));
	}

	@Test
	public void followsAUserOfTheRecommendedDeck() throws Exception {
		User w1 = register("w1", 2, 1, 30.001);
		User w2 = register("w2", 2, 1, 30.002);
		signIn("me", 1, 1);
		// A real PaopaoService is created and its binder registered for its ComponentName, so a
		// bindService call from the app connects to it.
		PaopaoService service = Robolectric.buildService(PaopaoService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PaopaoService.class),
				service.onBind(null));
		DiscoveryFragmentActivity_ discovery = openDiscovery();
		discovery.findViewById(R.id.discovery_thing).performClick();
		final PullToNextLayout deck = (PullToNextLayout) discovery.findViewById(R.id.quaneRen);
		waitFor(() -> deck.getCurrentItem() == 0);
		final View page = deck.getCurrentPullToNext();
		// The first card is w2, then w1 after next(); w2 is the later registered of the two and
		// the farther from 30,120.
		assertEquals(w2.getNick(), ((TextView) page.findViewById(R.id.tv_recommend_item_nickname)).getText().toString());

		page.findViewById(R.id.relay_recomend_item_redbottom).performClick();
		waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, page.findViewById(R.id.iv_no_action_none_heart_id).getVisibility());

		// skipped, the next one comes
		deck.next();
		assertEquals(w1.getNick(), ((TextView) deck.getCurrentPullToNext().findViewById(R.id.tv_recommend_item_nickname)).getText().toString());
	}

	@Test
	public void turnsTheNearbyBoardOnAtMostOnceInFiveMinutes() throws Exception {
		register("w1", 2, 1, 30.001);
		signIn("me", 1, 1);
		final NearActivity_ near = Robolectric.buildActivity(NearActivity_.class, new Intent(app, NearActivity_.class)).setup().get();
		near.findViewById(R.id.titile_bt_right).performClick();
		// A last-refresh time above 0 in the nearfilter preferences shows that the first press
		// went through; 0 is the default when none is stored.
		waitFor(() -> near.getSharedPreferences("nearfilter", 0).getLong("near_refresh_lasttime", 0) > 0);

		// A second press right away falls inside the five-minute window and is refused with a
		// toast, with nothing to wait for.
		near.findViewById(R.id.titile_bt_right).performClick();
		assertEquals("秀的太频繁了哦，5分钟后再来试试吧", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void filtersTheNearbyBoardBySex() throws Exception {
		register("w1", 2, 1, 30.001);
		register("m1", 1, 1, 30.002);
		signIn("me", 1, 1);
		final NearActivity_ near = Robolectric.buildActivity(NearActivity_.class, new Intent(app, NearActivity_.class)).setup().get();
		final ListView list = ((PullToRefreshListView) near.findViewById(R.id.listview_near)).getRefreshableView();
		// The adapter's count includes the header and footer rows, so they are subtracted; 2 of
		// the 3 accounts appear at first.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);

		near.findViewById(R.id.titile_bt_left).performClick();
		View popup = shadowOf(app).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.rb_nearpop_filter_woman).performClick();
		popup.findViewById(R.id.bt_nearpop_filter_ok).performClick();
		waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
		// The ListView wraps its adapter in a HeaderViewListAdapter because of those extra rows;
		// the NearUserAdapter inside it gives the user.
		assertEquals("w1", ((NearUserAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getUser(0).getNick());
		assertEquals("筛选(女)", ((TextView) near.findViewById(R.id.titile_bt_left)).getText().toString());
	}

	@Test
	public void opensTheProfileOfANearbyUser() throws Exception {
		final User w1 = register("w1", 2, 1, 30.001);
		signIn("me", 1, 1);
		final NearActivity_ near = Robolectric.buildActivity(NearActivity_.class, new Intent(app, NearActivity_.class)).setup().get();
		final ListView list = ((PullToRefreshListView) near.findViewById(R.id.listview_near)).getRefreshableView();
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());

		int position = list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		Intent started = shadowOf(near).getNextStartedActivity();
		assertEquals(UserInfoActivity_.class.getName(), started.getComponent().getClassName());
		assertEquals(w1.getUid(), ((User) started.getSerializableExtra("user")).getUid());
	}

	@Test
	public void findsAUserByNumber() throws Exception {
		User w1 = register("w1", 2, 1, 30.001);
		signIn("me", 1, 1);
		final FriendQueryActivity_ query = Robolectric.buildActivity(FriendQueryActivity_.class,
				new Intent(app, FriendQueryActivity_.class)).setup().get();
		EditText input = (EditText) query.findViewById(R.id.et_friend_query);
		final TextView message = (TextView) query.findViewById(R.id.tv_friend_query_message);

		// Three digits fall outside the 5 to 11 digit rule that the toast states, and the refusal
		// is immediate, with no request awaited.
		input.setText("123");
		query.findViewById(R.id.titile_bt_right).performClick();
		assertEquals("乐园号在5-11位之间", ShadowToast.getTextOfLatestToast());

		input.setText("99999");
		query.findViewById(R.id.titile_bt_right).performClick();
		waitFor(() -> message.getText().length() > 0);
		assertEquals("该帐号不存在", message.getText().toString());

		// A uid is accepted as the number: entering w1's uid opens w1's profile.
		input.setText(String.valueOf(w1.getUid()));
		query.findViewById(R.id.titile_bt_right).performClick();
		waitFor(() -> shadowOf(query).peekNextStartedActivity() != null);
		Intent started = shadowOf(query).getNextStartedActivity();
		assertEquals(UserInfoActivity_.class.getName(), started.getComponent().getClassName());
		assertEquals(w1.getUid(), ((User) started.getSerializableExtra("user")).getUid());
	}
}
