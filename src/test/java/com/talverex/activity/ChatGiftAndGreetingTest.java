/*
 * Robolectric tests that drive the chat screen and the greeting screen against a local
 * BackendServer, which each test starts in setUp and stops in tearDown. setUp registers three
 * accounts in a fixed order, signs in as "me", binds the chat service and empties the message
 * store. Each chat test opens the screen through open(), which blocks until the service binder and
 * the message list exist. Clicks drive the screens, and outcomes are read back through shown(),
 * the application's cache manager and the server.
 */
package com.talverex.activity;

import static com.talverex.activity.ProfileTestSupport.app;
import static com.talverex.activity.ProfileTestSupport.bindChatService;
import static com.talverex.activity.ProfileTestSupport.call;
import static com.talverex.activity.ProfileTestSupport.latestDialog;
import static com.talverex.activity.ProfileTestSupport.register;
import static com.talverex.activity.ProfileTestSupport.signIn;
import static com.talverex.activity.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galnebex.talverex.R;
import com.prinovik.android.adapter.ChatMessageAdapter;
import com.prinovik.android.utils.PushDemoReceiver_;
import com.prinovik.api.dto.User;
import com.prinovik.chat.ChatMessageConverter;
import com.prinovik.chat.MessageType;
import com.talverex.dao.gen.WideRecord;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

/** Gifts and greetings in the chat screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatGiftAndGreetingTest {

	private BackendServer server;
	private User me;
	private User other;

	@Before
	public void setUp() throws Exception {
		// Started before any registration, because register, signIn and call in setUp and the
		// tests all depend on this server.
		server = BackendServer.start(0).useAsProxy();
		// uids start at 10001, the customer service number: the chat partner comes after it
		register("kefu", 1);
		// Only the partner's user is kept. It is put under "user" in every intent that opens a
		// chat or greeting screen with this partner.
		other = register("you", 2);
		register("me", 1);
		// Signing in as "me" last makes "me" the session the screens act for. acceptsAGreeting
		// switches to "you" and back the same way.
		me = signIn("me");
		// Bound before any chat opens, because open() waits for ChatActivity.serviceBinder to be
		// set.
		bindChatService();
		// the store outlives a test (MessageManager keeps the first context it was given)
		app().getCacheManager().clearRecords();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Opens a chat with the partner and returns only once the screen is usable. Callers can then
	 * call shown(chat) without checking for null.
	 */
	private ChatActivity open() throws Exception {
		Intent intent = new Intent(app(), ChatActivity.class).putExtra("user", other);
		final ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().visible().get();
		// Both conditions are needed: sending needs the binder, and the assertions need the
		// adapter, which shown() reports as null until it is attached.
		waitFor(() -> chat.serviceBinder != null && shown(chat) != null);
		// on a device the window gives the text field the focus
		shadowOf(chat).setCurrentFocus(chat.findViewById(R.id.et_sendmessage));
		return chat;
	}

	/**
	 * Returns the messages the chat list displays, or null while the list has no adapter yet.
	 */
	static List<WideRecord> shown(ChatActivity chat) {
		Object adapter = ((ListView) chat.findViewById(R.id.listview_chat)).getAdapter();
		// A ListView with header or footer views hands out a HeaderViewListAdapter wrapping the
		// real one, so it is unwrapped before the cast to ChatMessageAdapter.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter == null ? null : ((ChatMessageAdapter) adapter).getMessages();
	}

	private static PopupWindow latestPopup() {
		return shadowOf(app()).getLatestPopupWindow();
	}

	@Test
	public void sendsFlowersInChat() throws Exception {
		// 60 diamonds bought
		call("http://api.v150.app.example/payment/create", "money", "6", "channel", "alipay");
		// markPaid must succeed on the first order the server holds for "me", or the diamonds
		// would never be credited.
		assertTrue(server.markPaid(server.orderIds(me.getUid()).get(0)));
		// Signs in again so that the user object carries the credited balance of 60.
		me = signIn("me");
		assertEquals(60, me.getDiamond().intValue());

		final ChatActivity chat = open();
		// Opens the gift popup; iv_send_flower_11 is then looked up in the latest popup's content
		// view.
		chat.findViewById(R.id.chatting_keyboard_btn).performClick();
		latestPopup().getContentView().findViewById(R.id.iv_send_flower_11).performClick();
		// the first time a notice about the diamonds comes first
		latestDialog().findViewById(R.id.confirm_button).performClick();
		waitFor(() -> shown(chat).size() == 1);
		WideRecord gift = shown(chat).get(0);
		assertEquals("gift", gift.getCode());
		assertEquals("11朵鲜花", gift.getDescription());
		// 60 diamonds before and 49 after, so the 11-flower gift took 11 diamonds from the current
		// user.
		assertEquals(49, app().getCurrentUser().getDiamond().intValue());
		// Exactly one stored record for the partner shows the gift was saved once and was not
		// duplicated by the confirm step.
		assertEquals(1, app().getCacheManager().queryByUser(other.getUid()).size());
	}

	@Test
	public void tooFewDiamondsLeadToTheWallet() throws Exception {
		// No diamonds are bought here, so the gift button brings up the diamond dialog at once
		// instead of the gift popup.
		ChatActivity chat = open();
		chat.findViewById(R.id.chatting_keyboard_btn).performClick();
		latestDialog().findViewById(R.id.confirm_button).performClick();
		// Confirming leads to the wallet screen, read from the next activity the chat started.
		assertEquals(MeTreasureFragmentActivity_.class.getName(),
				shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
	}

	/** A greeting the partner sent, stored as the chat service stores it. */
	private WideRecord greeting() {
		// The message goes from the partner to "me", so the chat with the partner treats it as an
		// incoming greeting.
		MessageType hi = ChatMessageConverter.newTextMessage(other, me.getUid(), "认识一下?");
		// The session key "say_hi" marks the message as a greeting. The tests then expect the
		// accept/decline popup when the chat opens.
		hi.setSessionKey("say_hi");
		WideRecord record = ChatMessageConverter.toRecord(hi, Short.valueOf((short) 0));
		// The key returned by saveMessage is copied back so the returned record matches its stored
		// row.
		record.setKey(app().getCacheManager().saveMessage(record));
		return record;
	}

	@Test
	public void acceptsAGreeting() throws Exception {
		signIn("you");
		// As "you", the greeting is also recorded on the server with cnt 0 before switching back
		// to "me". Accepting it later can then be answered there.
		call("http://api.v150.app.example/hi/say", "uid", "" + me.getUid(), "cnt", "0");
		signIn("me");
		greeting();

		final ChatActivity chat = open();
		// The popup appears asynchronously after the stored greeting is read, so the test polls
		// for it rather than checking right after open().
		waitFor(() -> chat.sayHiPopup != null && chat.sayHiPopup.isShowing());
		chat.sayHiPopup.getContentView().findViewById(R.id.btn_dialog_ok).performClick();
		// accepted: the greeting is marked, and the answer "你好" goes out
		waitFor(() -> shown(chat).size() == 1);
		assertEquals("你好", shown(chat).get(0).getDescription());
		// After acceptance the latest stored message of the query types for the partner has stage
		// 1.
		assertEquals(1, app().getCacheManager().queryLatestByType(other.getUid(), MessageType.QUERY_TYPES).get(0).getStage().intValue());
	}

	@Test
	public void declinesAGreeting() throws Exception {
		greeting();
		final ChatActivity chat = open();
		waitFor(() -> chat.sayHiPopup != null && chat.sayHiPopup.isShowing());
		chat.sayHiPopup.getContentView().findViewById(R.id.btn_dialog_cancel).performClick();
		// Declining closes the chat and deletes every stored message from the partner, including
		// the greeting saved just before.
		assertTrue(chat.isFinishing());
		assertEquals(0, app().getCacheManager().queryByUser(other.getUid()).size());
	}

	@Test
	public void saysHi() throws Exception {
		// opened from the partner's profile with the partner under "user"
		Intent intent = new Intent(app(), SayHiActivity_.class).putExtra("user", other);
		SayHiActivity_ sayHi = Robolectric.buildActivity(SayHiActivity_.class, intent).setup().get();
		// The send button is pressed only after paopaoBinder is set, because the message goes out
		// through that binder.
		waitFor(() -> sayHi.paopaoBinder != null);
		sayHi.messageInput.setText("你好，交个朋友");
		sayHi.findViewById(R.id.tv_send).performClick();
		waitFor(() -> sayHi.isFinishing());
		assertEquals(android.app.Activity.RESULT_OK, shadowOf(sayHi).getResultCode());
		List<WideRecord> stored = app().getCacheManager().queryByUser(other.getUid());
		assertEquals(1, stored.size());
		// The stored message carries the code "say_hi" and the exact typed text. It is the only
		// record for the partner, since setUp emptied the store.
		assertEquals("say_hi", stored.get(0).getCode());
		assertEquals("你好，交个朋友", stored.get(0).getDescription());
	}

	@Test
	public void storesASystemPushThatArrivesDuringAChat() throws Exception {
		ChatActivity chat = open();
		// The greeting is saved after the chat opens, so the chat already holds one message for
		// the partner when the pushes arrive.
		greeting();
		Bundle push = new Bundle();
		// The receiver is called directly with the extras it reads: an int "action" and a JSON
		// "payload" as bytes.
		push.putInt("action", 10001);
		push.putByteArray("payload", "{\"model\":\"push\",\"body\":\"新活动上线\",\"nick\":\"系统\"}".getBytes());
		new PushDemoReceiver_().onReceive(app(), new Intent().putExtras(push));
		// The receiver's work is posted to the main looper, so the looper is idled before the
		// store is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("新活动上线", app().getCacheManager().findRecord(null).getDescription());
		// a second push takes the first one's place and leaves the chat's messages
		push.putByteArray("payload", "{\"model\":\"push\",\"body\":\"活动延期\",\"nick\":\"系统\"}".getBytes());
		new PushDemoReceiver_().onReceive(app(), new Intent().putExtras(push));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("活动延期", app().getCacheManager().findRecord(null).getDescription());
		// Still one record for the partner means the push record replaced only the earlier push
		// and never the greeting.
		assertEquals(1, app().getCacheManager().queryByUser(other.getUid()).size());
		assertFalse(chat.isFinishing());
	}
}
