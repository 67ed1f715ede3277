/*
 * Robolectric tests drive the rankings tab's popular, goddess and rich boards and the screens that
 * publish to them, against a BackendServer that is set as the app's HTTP proxy. Each test seeds
 * accounts, payments and posts with direct HttpHelper calls, then builds the screens with
 * Robolectric and follows each started intent or broadcast by hand. Every HttpHelper call runs as
 * the account that last registered or logged in, so the order of register, signIn and signInAs
 * decides who owns each post or action. Background loads are awaited with waitFor, and the adapter
 * helpers unwrap header adapters so the tests can read rows and posts directly.
 */
package com.talverex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prinovik.activity.imagechooser.GalleryActivity;
import com.prinovik.android.adapter.DynamicListAdapter2;
import com.prinovik.android.adapter.RenqiTagAdapter;
import com.prinovik.api.dto.ApiJsonResponseDynamicInfoList;
import com.prinovik.api.dto.ApiJsonResponseLogin;
import com.prinovik.api.dto.DynamicInfo;
import com.prinovik.api.dto.Rich;
import com.prinovik.api.dto.User;
import com.prinovik.api.http.HttpHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

/** The rankings tab (popular, goddess and rich boards) and the publishing flows against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RankingsTest {

	/**
	 * Created in setUp and stopped in tearDown, so each test gets its own server.
	 */
	private BackendServer server;
	private MyApplication app;

	@Before
	public void setUp() throws Exception {
		// Port 0 is passed to start; useAsProxy is what the tests rely on to have the example
		// hosts in the URLs below answered by this server.
		server = BackendServer.start(0).useAsProxy();
		// Under Robolectric the application object is the app's own MyApplication, so this cast
		// holds and the tests can update its signed-in user.
		app = (MyApplication) RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Registers an account; it becomes the session of the app's HTTP client. */
	private static User register(String name, int sex) throws Exception {
		// Every account gets the password "secret1" and the login name + "@t.example"; signInAs
		// and the login calls depend on both.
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
		// The user is read from the login-shaped response (data.user) that registration returns.
		return new Gson().fromJson(json, ApiJsonResponseLogin.class).getData().getUser();
	}

	/** Registers an account and makes it the app's signed-in user. */
	private User signIn(String name, int sex) throws Exception {
		User me = register(name, sex);
		// The HTTP session already belongs to the new account; updateUser also makes the app's
		// screens treat it as the signed-in user.
		app.updateUser(me);
		return me;
	}

	/**
	 * kv alternates key and value, e.g. call(url, "did", "7") posts {did=7}; with no pairs an
	 * empty form is posted, and an odd count throws at kv[i + 1].
	 */
	private static String call(String url, String... kv) throws Exception {
		HashMap<String, String> p = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			p.put(kv[i], kv[i + 1]);
		}
		return HttpHelper.post(url, p);
	}

	/** The session's account buys 60 diamonds (the order paid by the test). */
	private void buyDiamonds(User me) throws Exception {
		// Creates an order with money "6" for the session account; the next line marks that user's
		// first order as paid.
		call("http://api.v150.app.example/payment/create", "money", "6");
		server.markPaid(server.orderIds(me.getUid()).get(0));
		// The local copy is credited by hand so the app's user shows the 60 diamonds that the
		// publishing tests spend without reloading it.
		me.setDiamond(me.getDiamond() + 60);
		app.updateUser(me);
	}

	private static File image(String name) throws Exception {
		// Files share the cache directory, so a repeated name overwrites the earlier image.
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(f);
		// An 8x8 bitmap with no pixels drawn, stored as JPEG at quality 90, is enough to count as
		// an uploadable photo.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return f;
	}

	/**
	 * Polls until condition is true, for at most 15000 ms; an exception from the condition ends
	 * the wait by propagating.
	 */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Idling the main looper on each turn runs the callbacks that background loads posted,
			// which is what lets the UI change between checks.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			// Once the deadline passes, this assertion fails the test with "timed out" instead of
			// looping forever.
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	private static ListAdapter adapterOf(PullToRefreshListView ptr) {
		ListAdapter a = ptr.getRefreshableView().getAdapter();
		// When the list has header or footer views, ListView wraps the real adapter in a
		// HeaderViewListAdapter, so it is unwrapped to reach the app's own adapter.
		if (a instanceof android.widget.HeaderViewListAdapter) {
			a = ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter();
		}
		return a;
	}

	/** Opens the rankings tab of the main screen (Robolectric does not run a TabHost's activities: its intent is started as the tab would). */
	private DynamicActivity openRankings() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Tab 2 of the main screen is the rankings tab.
		main.getTabHost().setCurrentTab(2);
		// The tab spec's content intent is the one the TabHost would start; it is replayed below
		// to build the rankings activity.
		Intent tabIntent = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		return Robolectric.buildActivity(DynamicActivity_.class, tabIntent).setup().get();
	}

	private static View page(DynamicActivity rankings, int index) {
		// fragments is read directly: index 0 is the popular page, 1 the goddess board and 2 the
		// rich board in these tests; getView is null until the fragment has built its view.
		Fragment f = rankings.fragments.get(index);
		return f.getView();
	}

	private static List<DynamicInfo> posts(PullToRefreshListView list) {
		ListAdapter a = adapterOf(list);
		// Any other adapter gives an empty list, so size checks inside waitFor keep polling
		// instead of failing on a cast.
		return a instanceof DynamicListAdapter2 ? ((DynamicListAdapter2) a).getDynamics() : new ArrayList<DynamicInfo>();
	}

	/**
	 * Nicknames are read in adapter order, so comparisons also check the order of the rows.
	 */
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
		// The session is m1's at this point, so m1 is the account taken off the popular list; only
		// me and w1 are expected below.
		call("http://api.v150.app.example/charm/hotoff");
		signIn("me", 1);
		DynamicActivity rankings = openRankings();
		View popular = page(rankings, 0);
		final PullToRefreshListView list = (PullToRefreshListView) popular.findViewById(R.id.listview);
		// The page can show another adapter first, so the wait checks the adapter type as well as
		// its two rows.
		waitFor(() -> adapterOf(list) instanceof RenqiTagAdapter && adapterOf(list).getCount() == 2);
		assertEquals(Arrays.asList("me", "w1"), nicks((RenqiTagAdapter) adapterOf(list)));

		// the "all" filter is kept for the next time and the list loads again
		popular.findViewById(R.id.rb_tuijian_filter_all).performClick();
		// The filter is saved as "0" under "sex" in the private "tuijian_sp" preferences.
		assertEquals("0", app.getSharedPreferences("tuijian_sp", 0).getString("sex", null));
		waitFor(() -> !list.isRefreshing());

		// a confirmed tap takes me off the list
		TextView here = (TextView) popular.findViewById(R.id.btn_tuijian_not_inlist);
		here.performClick();
		// Leaving the list asks for confirmation first; nothing changes until the confirm button
		// is pressed.
		SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("确定不出现在这里?", dialog.getTitleText());
		dialog.findViewById(R.id.confirm_button).performClick();
		waitFor(() -> Arrays.asList("w1").equals(nicks((RenqiTagAdapter) adapterOf(list))));

		// and a tap puts me back
		here.performClick();
		// The second tap has no dialog: it puts me back straight away.
		waitFor(() -> nicks((RenqiTagAdapter) adapterOf(list)).contains("me"));
	}

	/** A board post (charm or rich) of the session's account, with one photo. */
	private static long boardPost(String type, String text, int cnt, int members) throws Exception {
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("type", type);
		p.put("text", text);
		p.put("cnt", "" + cnt);
		p.put("members", "" + members);
		String json = HttpHelper.postWithFiles("http://up.app.example/dynamic/publish", p, "image",
				Arrays.asList(image(type + text + ".jpg")));
		return JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("data").getAsJsonObject("dynamic").get("did").getAsLong();
	}

	/** Logs the account in again: it becomes the session and the app's signed-in user. */
	private User signInAs(String name) throws Exception {
		// Logs in with the password that register gave every account, so the session and the app's
		// user are the named account again.
		String json = call("http://api.v150.service.example/user/login", "account", name + "@t.example", "passwd", "secret1");
		User me = new Gson().fromJson(json, ApiJsonResponseLogin.class).getData().getUser();
		app.updateUser(me);
		return me;
	}

	@Test
	public void goddessBoardAndPublishingToIt() throws Exception {
		User w1 = register("w1", 2);
		buyDiamonds(w1);
		// w1's charm post with a count of 20 is the only entry the goddess board is expected to
		// list.
		boardPost("charm", "w1 on the board", 20, 0);
		User me = signIn("me", 2);
		buyDiamonds(me);
		DynamicActivity rankings = openRankings();
		// Switches the tab to the goddess board, whose fragment is then page 1.
		rankings.findViewById(R.id.lebangtop_nvshen_id).performClick();
		View goddess = page(rankings, 1);
		final PullToRefreshListView list = (PullToRefreshListView) goddess.findViewById(R.id.listview_ta_fragment_dynamic);
		waitFor(() -> posts(list).size() == 1);
		assertEquals("w1 on the board", posts(list).get(0).getText());

		// "我要上": step 1, photos and a sincerity text
		goddess.findViewById(R.id.tv_shang_ban).performClick();
		final ShadowActivity shadowRankings = shadowOf(rankings);
		// The step-1 screen is started from a callback, so the test waits for it before taking the
		// intent.
		waitFor(() -> shadowRankings.peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult step1Intent = shadowRankings.getNextStartedActivityForResult();
		// 3402 is the request code the goddess board starts its first publishing step with; the
		// rich board uses 3403.
		assertEquals(3402, step1Intent.requestCode);
		MeiLiPublish1Activity_ step1 = Robolectric.buildActivity(MeiLiPublish1Activity_.class, step1Intent.intent).setup().get();
		step1.findViewById(R.id.ib_tuhao_publish_1).performClick();
		// Picking photos opens the gallery for a result; the test skips it and feeds the chosen
		// paths back by broadcast instead.
		assertEquals(GalleryActivity.class.getName(), shadowOf(step1).getNextStartedActivityForResult().intent.getComponent().getClassName());
		// the cropping screen hands the chosen photos back by broadcast
		ArrayList<String> photos = new ArrayList<String>(Arrays.asList(image("a.jpg").getPath(), image("b.jpg").getPath()));
		// The action is the class name of MeiLiPublish1Activity, not of its generated subclass,
		// and the paths go in the "mItems" extra.
		app.sendBroadcast(new Intent(MeiLiPublish1Activity.class.getName()).putExtra("mItems", photos));
		// Idling delivers the broadcast before the selected-count text is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已选2张", ((TextView) step1.findViewById(R.id.tv_image_selected)).getText().toString());
		((EditText) step1.findViewById(R.id.et_tuhao_list_view_talktxt)).setText("我是今天的女神");
		step1.findViewById(R.id.btn_tuhao_publish_1_next).performClick();

		// step 3: the gold amount, its duration, then submit
		Intent step3Intent = shadowOf(step1).getNextStartedActivity();
		MeiLiPublish3Activity_ step3 = Robolectric.buildActivity(MeiLiPublish3Activity_.class, step3Intent).setup().get();
		final EditText amount = (EditText) step3.findViewById(R.id.et_meili_publish_view3_ledianshu);
		final TextView duration = (TextView) step3.findViewById(R.id.tv_timelen);
		// 5 is under the minimum of 10, so the tip shows, next stays disabled and the duration
		// reads 0.
		amount.setText("5");
		assertEquals("金币个数不能小于10", ((TextView) step3.findViewById(R.id.tv_meili_publish_view3_tips_top)).getText().toString());
		assertTrue(!step3.findViewById(R.id.btn_meili_publish_3_next).isEnabled());
		waitFor(() -> "0".equals(duration.getText().toString()));
		// With 60, the duration becomes 1; the post later carries 60 as its cnt.
		amount.setText("60");
		waitFor(() -> "1".equals(duration.getText().toString()));
		step3.findViewById(R.id.btn_meili_publish_3_next).performClick();
		waitFor(() -> step3.isFinishing());
		// Submitting closes step 3 and the step-1 screen behind it.
		assertTrue(step1.isFinishing());

		// Publishing ends by broadcasting to MainActivity with xmpp_state 16; getIntExtra fails
		// with a NullPointerException if no such broadcast was sent.
		assertEquals(16, lastBroadcast(MainActivity.class.getName()).getIntExtra("xmpp_state", -1));

		// back on the board, pulled down: my post is first
		list.setRefreshing();
		waitFor(() -> posts(list).size() == 2);
		DynamicInfo mine = posts(list).get(0);
		assertEquals("我是今天的女神", mine.getText());
		assertEquals(2, mine.getMedias().size());
		assertEquals(60, mine.getCnt());
	}

	/**
	 * Scans every broadcast the application sent and keeps the last one with this action, or null
	 * if none matched.
	 */
	private Intent lastBroadcast(String action) {
		Intent last = null;
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(i.getAction())) {
				last = i;
			}
		}
		return last;
	}

	/** The rich board of the rankings tab, loaded. */
	private PullToRefreshListView richBoard(DynamicActivity rankings, final int size) throws Exception {
		// Switches to the rich board, which is page 2, and waits until it lists size posts.
		rankings.findViewById(R.id.lebangtop_tuhao_id).performClick();
		final PullToRefreshListView list = (PullToRefreshListView) page(rankings, 2).findViewById(R.id.listview_ta_fragment_dynamic);
		waitFor(() -> posts(list).size() == size);
		return list;
	}

	/** The row view of a post of the board, as the list shows it. */
	private static View row(PullToRefreshListView list, DynamicInfo post) {
		DynamicListAdapter2 adapter = (DynamicListAdapter2) adapterOf(list);
		// The list can hold rows before the posts, so those are skipped: with a count of 3 and 2
		// posts, the post at index 0 is at position 1.
		int position = adapter.getCount() - adapter.getDynamics().size() + adapter.getDynamics().indexOf(post);
		// A fresh row is built with no view to reuse, so it shows the adapter's current data.
		return adapter.getView(position, null, list.getRefreshableView());
	}

	@Test
	public void richBoardAndPublishingARedPacketPost() throws Exception {
		User m1 = register("m1", 1);
		buyDiamonds(m1);
		// m1's rich post holds 10 diamonds for 5 members, so its row reads "剩5" while none are
		// taken.
		boardPost("rich", "m1 gives", 10, 5);
		User me = signIn("me", 1);
		buyDiamonds(me);
		DynamicActivity rankings = openRankings();
		final PullToRefreshListView list = richBoard(rankings, 1);
		assertEquals("m1 gives", posts(list).get(0).getText());
		assertEquals("剩5", ((TextView) row(list, posts(list).get(0)).findViewById(R.id.tv_tuhao_item_cnt_remain)).getText().toString());

		// "我要上": step 1, photos and a text
		page(rankings, 2).findViewById(R.id.tv_shang_ban).performClick();
		final ShadowActivity shadowRankings = shadowOf(rankings);
		waitFor(() -> shadowRankings.peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult step1Intent = shadowRankings.getNextStartedActivityForResult();
		assertEquals(3403, step1Intent.requestCode);
		TuHaoPublish1Activity_ step1 = Robolectric.buildActivity(TuHaoPublish1Activity_.class, step1Intent.intent).setup().get();
		ArrayList<String> photos = new ArrayList<String>(Arrays.asList(image("c.jpg").getPath()));
		// The broadcast hands step 1 a single photo path, the same way the goddess test does.
		app.sendBroadcast(new Intent(TuHaoPublish1Activity.class.getName()).putExtra("mItems", photos));
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) step1.findViewById(R.id.et_tuhao_list_view_talktxt)).setText("大家拿红包");
		step1.findViewById(R.id.btn_tuhao_publish_1_next).performClick();

		// step 3: packets, diamonds each and the duration
		TuHaoPublish3Activity_ step3 = Robolectric.buildActivity(TuHaoPublish3Activity_.class,
				shadowOf(step1).getNextStartedActivity()).setup().get();
		EditText count = (EditText) step3.findViewById(R.id.et_tuhao_publish_view2_hongbaogeshu);
		EditText each = (EditText) step3.findViewById(R.id.et_tuhao_publish_view2_zuanshigeshu);
		final TextView duration = (TextView) step3.findViewById(R.id.tv_timelen);
		// 20 packets of 6 exceed the cap of 5 per packet, so the tip shows and the duration reads
		// 2 until the amount is lowered.
		count.setText("20");
		each.setText("6");
		assertEquals("每个红包钻石数量不能超过5", ((TextView) step3.findViewById(R.id.tv_tuhao_publish_view2_tips_top)).getText().toString());
		waitFor(() -> "2".equals(duration.getText().toString()));
		// 20 packets of 5: more than my 60 diamonds
		each.setText("5");
		waitFor(() -> "1".equals(duration.getText().toString()));
		// 20 x 5 = 100 diamonds is over the 60 bought, so submitting shows the balance dialog
		// instead of publishing.
		step3.findViewById(R.id.btn_tuhao_publish_2_next).performClick();
		SweetAlertDialog refused = (SweetAlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(refused.getTitleText().contains("余额不足"));
		refused.dismiss();

		// 12 x 5 = 60 matches the balance exactly, so the confirm dialog appears and the balance
		// ends at 0.
		count.setText("12");
		step3.findViewById(R.id.btn_tuhao_publish_2_next).performClick();
		SweetAlertDialog confirm = (SweetAlertDialog) ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.confirm_button).performClick();
		waitFor(() -> step3.isFinishing());
		assertTrue(step1.isFinishing());
		assertEquals(0, app.getCurrentUser().getDiamond().intValue());
		assertEquals(16, lastBroadcast(MainActivity.class.getName()).getIntExtra("xmpp_state", -1));

		// back on the rankings (MainActivity refreshes it on state 16), the board shows my post first: 60 diamonds in 12 packets
		rankings.refresh();
		waitFor(() -> posts(list).size() == 2);
		DynamicInfo mine = posts(list).get(0);
		assertEquals("大家拿红包", mine.getText());
		assertEquals(60, mine.getRich().getCnt());
		// All 12 packets are still unused because nobody has taken one yet.
		assertEquals(12, mine.getRich().getUnused());
	}

	@Test
	public void myBoardRecordsAndWhoTookThePackets() throws Exception {
		User me = signIn("me", 1);
		buyDiamonds(me);
		// me's post shares 10 diamonds among 5 members; w1 and w2 each take one under their own
		// session, and signInAs then makes me the session again.
		long did = boardPost("rich", "first", 10, 5);
		register("w1", 2);
		call("http://api.v150.app.example/rich/get/v/2", "did", "" + did);
		register("w2", 2);
		call("http://api.v150.app.example/rich/get/v/2", "did", "" + did);
		signInAs("me");

		TuHaoRecordListActivity_ records = Robolectric.buildActivity(TuHaoRecordListActivity_.class).setup().get();
		final PullToRefreshListView list = (PullToRefreshListView) records.findViewById(R.id.pull_rich_record_list);
		// The records list shows only me's single rich post.
		waitFor(() -> adapterOf(list) != null && adapterOf(list).getCount() == 1);
		assertEquals(did, ((DynamicInfo) adapterOf(list).getItem(0)).getDid());

		// the record opens the list of who took a packet
		list.getRefreshableView().performItemClick(null, 1, 0);
		TuHaoDetailActivity_ detail = Robolectric.buildActivity(TuHaoDetailActivity_.class,
				shadowOf(records).getNextStartedActivity()).setup().get();
		final PullToRefreshListView takers = (PullToRefreshListView) detail.findViewById(R.id.pull_rich_record_list);
		waitFor(() -> adapterOf(takers) != null && adapterOf(takers).getCount() == 2);
		// The takers list is newest first: w2 took a packet after w1.
		assertEquals("w2", ((Rich) adapterOf(takers).getItem(0)).getUser().getNick());
		assertEquals("w1", ((Rich) adapterOf(takers).getItem(1)).getUser().getNick());
		// The totals are the post's 10 diamonds and the two takers.
		assertEquals("钻石总数:   10", ((TextView) detail.findViewById(R.id.tv_topleftview)).getText().toString());
		assertEquals("领取人数:   2", ((TextView) detail.findViewById(R.id.tv_toprightview)).getText().toString());
	}

	@Test
	public void commentingOnARichPost() throws Exception {
		User m1 = register("m1", 1);
		buyDiamonds(m1);
		boardPost("rich", "m1 gives", 10, 5);
		signIn("me", 1);
		DynamicActivity rankings = openRankings();
		final PullToRefreshListView list = richBoard(rankings, 1);

		// the comment count of the post opens it with its comments
		row(list, posts(list).get(0)).findViewById(R.id.tv_common_five_view_comment).performClick();
		DynamicDetailActivity_ detail = Robolectric.buildActivity(DynamicDetailActivity_.class,
				shadowOf(rankings).getNextStartedActivity()).setup().get();
		final PullToRefreshListView comments = (PullToRefreshListView) detail.findViewById(R.id.listview_new_comment_dynamic);
		// The comments adapter is set once the detail has loaded; sending before that would have
		// nowhere to add the row.
		waitFor(() -> adapterOf(comments) != null);
		((EditText) detail.findViewById(R.id.et_miyue_dialog_comment)).setText("老板大气");
		detail.findViewById(R.id.btn_chat_face_send_txt_top).performClick();
		waitFor(() -> adapterOf(comments).getCount() == 1);

		// the board shows the comment under the post
		list.setRefreshing();
		// The reloaded board post carries the comment count and the comment's text.
		waitFor(() -> posts(list).get(0).getComments() == 1);
		assertEquals("老板大气", posts(list).get(0).getCommentlist().get(0).getContent());
	}

	@Test
	public void aWomanGrabsARedPacketFromTheRichBoard() throws Exception {
		User m1 = register("m1", 1);
		buyDiamonds(m1);
		boardPost("rich", "m1 gives", 10, 5);
		// me is a woman (sex 2), the case in which the board lets a packet be taken.
		signIn("me", 2);
		DynamicActivity rankings = openRankings();
		final PullToRefreshListView list = richBoard(rankings, 1);

		// a tap on the photos opens the giver's profile with the packet to take
		View photos = row(list, posts(list).get(0)).findViewById(R.id.viewpager_tuhao_list_item);
		// A down and an up at the same point 10 ms apart make a tap that the photo pager handles;
		// performClick is not used on it.
		photos.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		photos.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
		Intent profile = shadowOf(rankings).getNextStartedActivity();
		assertEquals(UserInfoActivity_.class.getName(), profile.getComponent().getClassName());
		UserInfoActivity_ giver = Robolectric.buildActivity(UserInfoActivity_.class, profile).setup().get();
		final View take = giver.findViewById(R.id.tv_user_info_reward_tip);
		assertEquals(View.VISIBLE, take.getVisibility());
		take.performClick();
		// The take button is hidden once the packet is granted; 10 diamonds in 5 packets give 2
		// each, as the toast reports.
		waitFor(() -> take.getVisibility() == View.GONE);
		assertEquals("领取成功，获得2乐点", ShadowToast.getTextOfLatestToast());

		// the board counts one packet less, and I may not take another
		list.setRefreshing();
		// One of the 5 packets is used, leaving 4, and the same account is no longer allowed
		// another.
		waitFor(() -> posts(list).get(0).getRich().getUnused() == 4);
		assertTrue(!posts(list).get(0).isAllowgetTuhaoDiamond());
	}

	@Test
	public void puttingPhotosOfMyPostsOnTheGoddessBoard() throws Exception {
		User m1 = register("m1", 1);
		buyDiamonds(m1);
		// m1's packet of 50 for one member goes entirely to me, who then posts a plain photo post;
		// signInAs reloads me with that balance.
		long packet = boardPost("rich", "m1 gives", 50, 1);
		register("me", 2);
		call("http://api.v150.app.example/rich/get/v/2", "did", "" + packet);
		boardPost("dynamic", "my photo", 0, 0);
		signInAs("me");

		// choose the photos among my posts
		DynamicPicGridActivity_ grid = Robolectric.buildActivity(DynamicPicGridActivity_.class).setup().get();
		final GridView cells = ((PullToRefreshGridView) grid.findViewById(R.id.grid_pic_choose_from_dynamic)).getRefreshableView();
		// The grid lists the photos of me's posts: one cell for the one post.
		waitFor(() -> cells.getAdapter() != null && cells.getAdapter().getCount() == 1);
		cells.getAdapter().getView(0, null, cells).findViewById(R.id.iv_grid_choose_pic_item).performClick();
		grid.findViewById(R.id.titile_bt_right).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());
		// The checked posts come back as a Serializable extra and are passed on unchanged as
		// "infos".
		Serializable chosen = shadowOf(grid).getResultIntent().getSerializableExtra("dynamicInfosChecked");

		// 10 to 50 gold (乐点): the rank it gives, then submit
		MeiLiPublish2Activity_ publish = Robolectric.buildActivity(MeiLiPublish2Activity_.class,
				new Intent(app, MeiLiPublish2Activity_.class).putExtra("infos", chosen)).setup().get();
		final TextView rank = (TextView) publish.findViewById(R.id.tv_tuhao_publish_2_tuhao_list);
		// The rank the current amount would give appears once it is loaded from the server.
		waitFor(() -> "1".equals(rank.getText().toString()));
		// The maximum control sets the amount to 11, which is the count the board then shows on
		// the post.
		publish.findViewById(R.id.tv_iwant_listview_end_my_maxdiamons).performClick();
		final TextView amount = (TextView) publish.findViewById(R.id.tv_tuhao_publish_2_diamon_num);
		waitFor(() -> "11".equals(amount.getText().toString()));
		publish.findViewById(R.id.btn_iwant_listview_end).performClick();
		waitFor(() -> publish.isFinishing());

		// The goddess board is read through the API, not through a screen, to check the post that
		// was put on it.
		List<DynamicInfo> board = new Gson().fromJson(call("http://api.v150.app.example/charm/lists/v/2"),
				ApiJsonResponseDynamicInfoList.class).getData().getList();
		assertEquals("my photo", board.get(0).getText());
		assertEquals(11, board.get(0).getCnt());
	}

	@Test
	public void richPostDetailAndTextOnlyStepOpenByTheirIntent() throws Exception {
		User me = signIn("me", 1);
		buyDiamonds(me);
		long did = boardPost("rich", "first", 10, 5);

		TuhaoCommentDetailActivity_ detail = Robolectric.buildActivity(TuhaoCommentDetailActivity_.class,
				new Intent(app, TuhaoCommentDetailActivity_.class).putExtra("id", did)).setup().get();
		assertEquals("详情", ((TextView) detail.findViewById(R.id.titile_tv_title)).getText().toString());
		final PullToRefreshListView list = (PullToRefreshListView) detail.findViewById(R.id.listview_new_comment_tuhao);
		// the post's header comes once the detail has loaded
		waitFor(() -> list.getRefreshableView().getHeaderViewsCount() == 2);
		// The loading dialog is dismissed once the detail is in.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// the text-only step needs 5 characters before it goes on
		TuHaoPublish2Activity_ text = Robolectric.buildActivity(TuHaoPublish2Activity_.class,
				new Intent(app, TuHaoPublish2Activity_.class).putExtra("rich", new Rich())).setup().get();
		EditText input = (EditText) text.findViewById(R.id.et_tuhao_list_view_talktxt);
		View next = text.findViewById(R.id.btn_tuhao_publish_3_next);
		input.setText("四个字啊");
		// Four characters keep next disabled; five enable it.
		assertTrue(!next.isEnabled());
		input.setText("五个字的话");
		next.performClick();
		Intent step3 = shadowOf(text).getNextStartedActivity();
		assertEquals(TuHaoPublish3Activity_.class.getName(), step3.getComponent().getClassName());
		TuHaoPublish3Activity_ packets = Robolectric.buildActivity(TuHaoPublish3Activity_.class, step3).setup().get();
		// The text step hands step 3 a publishInfo of type "rich" with the text that was typed.
		assertEquals("rich", packets.publishInfo.getType());
		assertEquals("五个字的话", packets.publishInfo.getText());
	}
}
