/*
 * Exercises the wallet screens in Robolectric against a BackendServer that is started before each
 * test and stopped after it, so users, orders and balances never carry over between tests. Each
 * test first builds server state through the ProfileTestSupport helpers and the private seed and
 * buy steps. It then builds activities, clicks their views and polls with waitFor, because the
 * screens load their data asynchronously. Assertions check both what the views show and what the
 * server recorded, such as order ids and their paid flags. From the tests' numbers, one unit of
 * money buys 10 diamonds, one ring gives 50 乐点, getGold is the 乐点 balance and getDiamond the
 * diamond balance.
 */
package com.talverex.activity;

import static com.talverex.activity.ProfileTestSupport.app;
import static com.talverex.activity.ProfileTestSupport.call;
import static com.talverex.activity.ProfileTestSupport.register;
import static com.talverex.activity.ProfileTestSupport.signIn;
import static com.talverex.activity.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prinovik.api.dto.User;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

/** The wallet: balances, buying diamonds (unpaid), exchanging 乐点, cash-out and received gifts. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		// A new server for every test; useAsProxy hands back the same server so it can be kept and
		// stopped. The requests the tests and screens make below are all expected to be answered
		// by it.
		server = BackendServer.start(0).useAsProxy();
	}

	@After
	public void tearDown() {
		// Runs even after a failed test, so the next test never finds this server still running.
		server.stop();
	}

	/** "rich" buys 300 diamonds and gives "me" rings worth 乐点; "me" buys 60 diamonds. Signs in as "me". */
	private User seed(int rings) throws Exception {
		// Only me's User is kept: its uid addresses the ring gifts here and the order lookups in
		// the tests.
		User me = register("me", 2);
		register("rich", 1);
		signIn("rich");
		// Paid at once through buy, so rich holds 300 diamonds before giving any ring.
		buy(30);
		for (int i = 0; i < rings; i++) {
			// Sent while rich is signed in; each call is one ring. The tests count 50 乐点 per ring,
			// so seed(2) leaves me with 100.
			call("http://api.v150.service.example/gift/give", "uid", "" + me.getUid(), "gid", "3");
		}
		signIn("me");
		// me's own purchase of 60 diamonds, which the wallet later shows as the 60 on
		// tv_gold_number.
		buy(6);
		// Signs in again after the purchase, so the User returned is read after both the rings and
		// the diamonds were credited.
		return signIn("me");
	}

	private void buy(int money) throws Exception {
		// Creates an order for money units (30 gives 300 diamonds, 6 gives 60) and reads its id
		// from data.id in the JSON reply.
		String json = call("http://api.v150.app.example/payment/create", "money", "" + money, "channel", "alipay");
		// Marks the order paid on the server directly instead of going through a payment; a false
		// answer fails the test here, rather than later as a missing balance.
		assertTrue(server.markPaid(JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("data").get("id").getAsString()));
	}

	private static String text(View root, int id) {
		// null until the screen puts the view in place (my page's header waits for its data)
		TextView view = (TextView) root.findViewById(id);
		// Answering an empty string instead of throwing lets waitFor predicates poll before the
		// view exists.
		return view == null ? "" : view.getText().toString();
	}

	/**
	 * page picks the opening tab: the tests find the price list on 0, the received-diamond list on
	 * 1 and the exchange button on 2.
	 */
	private static MeTreasureFragmentActivity_ wallet(int page) {
		Intent intent = new Intent(app(), MeTreasureFragmentActivity_.class).putExtra("page", page);
		return Robolectric.buildActivity(MeTreasureFragmentActivity_.class, intent).setup().get();
	}

	private static <T extends Activity> T started(Activity from, Class<T> type) {
		// Consumes the intent Robolectric recorded for the last start, so a second call sees the
		// next one; if nothing was started, intent is null and the call fails with a
		// NullPointerException.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Building from the recorded intent carries its extras into the new screen.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void seesDiamondsAndPointsFromMyPage() throws Exception {
		// One ring: me ends with 60 diamonds and 50 乐点.
		seed(1);
		final MeActivity page = Robolectric.buildActivity(MeActivity.class).setup().get();
		// The header is filled only after my page's data arrives; without this wait the click
		// below would come too early.
		waitFor(() -> "me".equals(text(page.getWindow().getDecorView(), R.id.tv_me_user_info_head_nickname)));
		page.findViewById(R.id.relay_me_view_goto_my_caifu).performClick();
		final MeTreasureFragmentActivity_ wallet = started(page, MeTreasureFragmentActivity_.class);
		final View root = wallet.getWindow().getDecorView();
		waitFor(() -> root.findViewById(R.id.tv_ledian) != null);
		assertEquals("60", text(root, R.id.tv_gold_number));
		assertEquals("50", text(root, R.id.tv_ledian));
		// Polled and matched by suffix, because the received count arrives after the other fields
		// and may have text before the number.
		waitFor(() -> text(root, R.id.tv_diamond_received).endsWith("50"));
	}

	@Test
	public void purchaseEndsUnpaidUntilTheOrderIsPaid() throws Exception {
		// No seed here, so me starts with no diamonds and no orders.
		User me = register("me", 2);
		signIn("me");
		final MeTreasureFragmentActivity_ wallet = wallet(0);
		final ListView prices = (ListView) wallet.findViewById(R.id.rg_charge_price);
		waitFor(() -> prices.getAdapter() != null);
		// getView(0) builds a fresh first row from the adapter; clicking its price view starts a
		// purchase, which after payment shows as 60 diamonds.
		prices.getAdapter().getView(0, null, prices).findViewById(R.id.tv_megoldviewitem_charge_price).performClick();
		// The purchase flow ends with a toast while the order it created stays unpaid.
		waitFor(() -> ShadowToast.getLatestToast() != null);
		List<String> orders = server.orderIds(me.getUid());
		assertEquals(1, orders.size());
		assertFalse(server.isPaid(orders.get(0)));
		// Still 0, because the only order is unpaid.
		assertEquals("0", text(wallet.getWindow().getDecorView(), R.id.tv_gold_number));

		// Paying on the server, signing in again, then sending the broadcast whose action is
		// MeTreasureFragmentActivity's class name is what the open wallet must react to by showing
		// 60.
		server.markPaid(orders.get(0));
		signIn("me");
		app().sendBroadcast(new Intent(MeTreasureFragmentActivity.class.getName()));
		waitFor(() -> "60".equals(text(wallet.getWindow().getDecorView(), R.id.tv_gold_number)));
	}

	@Test
	public void exchangesPointsForDiamonds() throws Exception {
		// seed(1): 50 乐点 and 60 diamonds before the exchange.
		seed(1);
		MeTreasureFragmentActivity_ wallet = wallet(2);
		wallet.findViewById(R.id.tv_exchange).performClick();
		final MeExchangeActivity_ exchange = started(wallet, MeExchangeActivity_.class);
		((TextView) exchange.findViewById(R.id.et_my_ledian_to_gold_charge_cash_number)).setText("20");
		exchange.findViewById(R.id.tv_my_ledian_to_gold_charge_cash).performClick();
		// Exchanging 20 乐点 is one for one: 乐点 go from 50 to 30 and diamonds from 60 to 80.
		waitFor(() -> app().getCurrentUser().getGold() == 30);
		assertEquals(80, (int) app().getCurrentUser().getDiamond());
		assertTrue(text(exchange.getWindow().getDecorView(), R.id.tv_my_goldview_gold).contains("30"));
	}

	@Test
	public void cashOutAsksForAnAlipayAccountThenGoesThrough() throws Exception {
		// seed(2) gives 100 乐点, which the first cash-out row (ten yuan) uses up entirely, as the
		// final balance of 0 shows.
		seed(2);
		final MeExchangeActivity_ exchange = Robolectric.buildActivity(MeExchangeActivity_.class).setup().get();
		final ListView cash = (ListView) exchange.findViewById(R.id.listview_to_cash);
		View tenYuan = cash.getAdapter().getView(0, null, cash).findViewById(R.id.tv_megoldviewitem_charge_price);
		tenYuan.performClick();
		// Peeking waits without consuming the request, so the get below still finds it.
		waitFor(() -> shadowOf(exchange).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult bind = shadowOf(exchange).getNextStartedActivityForResult();
		// With no Alipay account on file, the first click asks for one with request code 2101
		// instead of cashing out.
		assertEquals(2101, bind.requestCode);
		assertEquals(MyChangeCashActivity_.class.getName(), bind.intent.getComponent().getClassName());

		// Built from the recorded intent; its result is checked but never handed back to the
		// exchange screen. The second click therefore relies on the submitted account having been
		// stored.
		final MyChangeCashActivity_ account = Robolectric.buildActivity(MyChangeCashActivity_.class, bind.intent).setup().get();
		((TextView) account.findViewById(R.id.et_my_charge_cash_zhifubaonumber)).setText("me@alipay.example");
		((TextView) account.findViewById(R.id.et_my_charge_cash_zhifubao_username)).setText("张三");
		account.findViewById(R.id.bt_submit).performClick();
		waitFor(() -> account.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(account).getResultCode());

		// Same row again, now with an account: the 100 乐点 are spent and a cash record appears in
		// g2dlist.
		tenYuan.performClick();
		waitFor(() -> app().getCurrentUser().getGold() == 0);
		assertTrue(call("http://api.v150.service.example/home/g2dlist").contains("\"type\":\"cash\""));
	}

	@Test
	public void phoneCreditNeedsABoundPhone() throws Exception {
		seed(2);
		final MeExchangeActivity_ exchange = Robolectric.buildActivity(MeExchangeActivity_.class).setup().get();
		final ListView credit = (ListView) exchange.findViewById(R.id.listview_to_huafei);
		View tenYuan = credit.getAdapter().getView(0, null, credit).findViewById(R.id.tv_megoldviewitem_charge_price);
		tenYuan.performClick();
		// No waitFor here: unlike cash-out, the bind-phone request must already be started when
		// performClick returns.
		ShadowActivity.IntentForResult bind = shadowOf(exchange).getNextStartedActivityForResult();
		assertEquals(2112, bind.requestCode);
		assertEquals(MeSettingAccountBindMobileActivity_.class.getName(), bind.intent.getComponent().getClassName());

		// Only the local current user gets a phone; nothing is sent to the server, and that is
		// enough for the second click to go on.
		app().getCurrentUser().setPhone("13800000011");
		tenYuan.performClick();
		// The second click asks for confirmation in a dialog, and button1 lets the credit go
		// through.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_generic_btn_button1).performClick();
		waitFor(() -> app().getCurrentUser().getGold() == 0);
		assertTrue(call("http://api.v150.service.example/home/g2dlist").contains("\"type\":\"phone\""));
	}

	@Test
	public void seesReceivedDiamondsPerUserAndTheirRecords() throws Exception {
		// Two rings from rich: one giver with two records.
		seed(2);
		MeTreasureFragmentActivity_ wallet = wallet(1);
		final ListView users = ((PullToRefreshListView) wallet.findViewById(R.id.me_gold_stat_list)).getRefreshableView();
		// Three rows, with rich at position 1; only that row is checked as a user.
		waitFor(() -> users.getAdapter() != null && users.getAdapter().getCount() == 3);
		assertEquals("rich", ((User) users.getAdapter().getItem(1)).getNick());
		// Position and id 1 select rich's row; the view argument may be null here.
		users.performItemClick(null, 1, 1);
		final MeGoldUserActivity_ records = started(wallet, MeGoldUserActivity_.class);
		// The records title is the giver's nick followed by 的乐点记录.
		assertEquals("rich的乐点记录", text(records.getWindow().getDecorView(), R.id.titile_tv_title));
		final ListView rows = ((PullToRefreshListView) records.findViewById(R.id.me_gold_user_list)).getRefreshableView();
		// Four rows for two rings; row 1 shows a single ring's +50乐点.
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 4);
		assertEquals("+50乐点", text(rows.getAdapter().getView(1, null, rows), R.id.tv_wallet_item_count));
	}

	@Test
	public void screensNothingStartsOpenByTheirIntent() throws Exception {
		// Opens each screen directly, with no caller: the stat list, the box screen on page 1 and
		// the charge screen.
		User me = seed(1);
		MeGoldStatActivity_ stat = Robolectric.buildActivity(MeGoldStatActivity_.class).setup().get();
		final ListView statRows = ((PullToRefreshListView) stat.findViewById(R.id.me_gold_stat_list)).getRefreshableView();
		waitFor(() -> statRows.getAdapter() != null && statRows.getAdapter().getCount() > 1);
		assertEquals("rich", ((User) statRows.getAdapter().getItem(1)).getNick());

		Intent box = new Intent(app(), MeGoldBoxChangeActivity_.class).putExtra("page", 1);
		final View boxRoot = Robolectric.buildActivity(MeGoldBoxChangeActivity_.class, box).setup().get().getWindow().getDecorView();
		waitFor(() -> boxRoot.findViewById(R.id.tv_my_goldview_gold) != null);
		// 50 乐点 from the one ring.
		assertTrue(text(boxRoot, R.id.tv_my_goldview_gold).contains("50"));

		MeChargeActivity_ charge = Robolectric.buildActivity(MeChargeActivity_.class).setup().get();
		final ListView prices = (ListView) charge.findViewById(R.id.rg_charge_price);
		waitFor(() -> prices.getAdapter() != null && prices.getAdapter().getCount() == 6);
		// Position 1 is the second price row; it starts a new order, while seed's own purchase is
		// the first order and is already paid.
		prices.performItemClick(null, 1, 1);
		waitFor(() -> server.orderIds(me.getUid()).size() == 2);
		// Counted over all ids instead of picking one by index, so the test does not depend on the
		// order orderIds returns; exactly the new order must be unpaid.
		int unpaid = 0;
		for (String order : server.orderIds(me.getUid())) {
			unpaid += server.isPaid(order) ? 0 : 1;
		}
		assertEquals(1, unpaid);
	}
}
