/*
 * Tests the message tab and the inbox and gift screens over the local message store. setUp
 * registers three accounts, signs in as me, binds the chat service and empties the store. received
 * then writes unread messages from you to me, with a session key that picks where they show. Tabs
 * are brought on screen with list before their rows are read, and broadcasts carrying xmpp_state 2
 * and a record announce a new message to open screens.
 */
package com.talverex.activity;

import static com.talverex.activity.ProfileTestSupport.app;
import static com.talverex.activity.ProfileTestSupport.bindChatService;
import static com.talverex.activity.ProfileTestSupport.register;
import static com.talverex.activity.ProfileTestSupport.signIn;
import static com.talverex.activity.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prinovik.api.dto.User;
import com.prinovik.chat.ChatMessageConverter;
import com.prinovik.chat.MessageType;
import com.talverex.dao.gen.WideRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

/** The message tab (notices, comments, private chats) and the greeting inbox, from the local store. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

	private BackendServer server;
	private User me;
	/**
	 * The sender of every message that received builds, and the user that the chat and gift rows
	 * must open.
	 */
	private User other;

	@Before
	public void setUp() throws Exception {
		server = BackendServer.start(0).useAsProxy();
		// kefu is registered first, before the two accounts the tests use.
		register("kefu", 1);
		other = register("you", 2);
		register("me", 1);
		me = signIn("me");
		bindChatService();
		// the store outlives a test (MessageManager keeps the first context it was given)
		app().getCacheManager().clearRecords();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** A message of this model from the partner, stored unread as the chat service stores it. */
	private WideRecord received(String model, String text) {
		MessageType m = ChatMessageConverter.newTextMessage(other, me.getUid(), text);
		// The session key chooses the list: follow for notices, dynamic_comment for comments, text
		// for chats and hi for the inbox, as the tests below show.
		m.setSessionKey(model);
		WideRecord record = ChatMessageConverter.toRecord(m, Short.valueOf((short) 0));
		record.setSeq(Long.valueOf(7));
		// The key from saveMessage is written back so that a broadcast of this record names the
		// stored row.
		record.setKey(app().getCacheManager().saveMessage(record));
		return record;
	}

	/**
	 * Fragment tags in pager order, so TABS[page] is the fragment on that page.
	 */
	private static final String[] TABS = { "MessageNotifyComment_", "MessageCommentFragment_", "MessageChatFragment_" };

	/** The list of a tab, brought on screen. */
	private static ListView list(MessageActivity activity, int page) {
		activity.viewPager.setCurrentItem(page);
		// Idling lets the pager create the fragment's view before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getFragmentManager().findFragmentByTag(TABS[page]).getView();
		return ((PullToRefreshListView) root.findViewById(R.id.listview)).getRefreshableView();
	}

	private static int rows(ListView list) {
		// Returns -1 while the list has no adapter, so the waits on == 1 keep polling instead of
		// throwing.
		return list.getAdapter() == null ? -1 : ChatReportAndPictureTest.rows(list).getCount();
	}

	private static TextView unread(MessageActivity activity, int id) {
		return (TextView) activity.pagerTabs.findViewById(id);
	}

	@Test
	public void showsTheTabsWithTheirBadgesAndMarksThemRead() throws Exception {
		received("follow", "关注了你");
		received("dynamic_comment", "拍得真好");
		received("text", "在吗");

		// visible() attaches the views, so getChildAt returns rows in the long-press loop.
		final MessageActivity_ activity = Robolectric.buildActivity(MessageActivity_.class).setup().visible().get();
		assertEquals(3, activity.viewPager.getAdapter().getCount());
		// The notice tab shows a dot, while the comment and chat tabs show counts.
		assertEquals(View.VISIBLE, activity.pagerTabs.findViewById(R.id.message_tab_notify_red).getVisibility());
		assertEquals("1", unread(activity, R.id.message_tab_comment_unread).getText().toString());
		assertEquals("1", unread(activity, R.id.message_tab_chat_unread).getText().toString());
		for (int page = 0; page < 3; page++) {
			final ListView list = list(activity, page);
			// Each tab holds exactly one row, for its one message.
			waitFor(() -> rows(list) == 1);
		}

		// a new chat message arrives while the tab is open: the conversation counts 2 unread
		WideRecord more = received("text", "人呢");
		app().sendBroadcast(new Intent(MessageActivity.class.getName()).putExtra("xmpp_state", 2).putExtra("xmpp_message", more));
		// The badge counts both unread chat messages, 1 + 1.
		waitFor(() -> "2".equals(unread(activity, R.id.message_tab_chat_unread).getText().toString()));

		// a long press on a row offers "read", which marks the whole tab read
		int[] badges = { R.id.message_tab_notify_red, R.id.message_tab_comment_unread, R.id.message_tab_chat_unread };
		String[] toasts = { "通知消息设置为已读", "评论消息设置为已读", "聊天消息设置为已读" };
		for (int page = 0; page < 3; page++) {
			ListView list = list(activity, page);
			int first = list.getHeaderViewsCount();
			// The long-click listener is called directly with the first row after the headers.
			list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(first), first, first);
			Dialog options = ShadowDialog.getLatestDialog();
			options.findViewById(R.id.btn_dialog_read).performClick();
			assertEquals(toasts[page], ShadowToast.getTextOfLatestToast());
			assertEquals(View.GONE, activity.pagerTabs.findViewById(badges[page]).getVisibility());
		}
		// The store itself must end with no unread chats, comments or notices.
		assertEquals(0, app().getCacheManager().getChatUnreadCount());
		assertEquals(0, app().getCacheManager().getCommentUnreadCount());
		assertTrue(!app().getCacheManager().hasNotify());
	}

	@Test
	public void opensAChatFromTheChatTabAndTheMainBadgeDropsWhenItIsRead() throws Exception {
		received("text", "在吗");
		received("dynamic_comment", "拍得真好");
		WideRecord more = received("text", "人呢");
		TabHost tabs = Robolectric.buildActivity(MainActivity.class).setup().get().getTabHost();
		// Only the last record is announced, yet the tab counts all 3 stored unread messages: 2
		// chats and 1 comment.
		app().sendBroadcast(new Intent(MainActivity.class.getName()).putExtra("xmpp_state", 2).putExtra("xmpp_message", more));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("消息 3", MainActivityTest.tab(tabs, "消息"));
		MessageActivity_ activity = Robolectric.buildActivity(MessageActivity_.class).setup().visible().get();
		final ListView chats = list(activity, 2);
		waitFor(() -> rows(chats) == 1);
		int first = chats.getHeaderViewsCount();
		chats.performItemClick(chats.getChildAt(first), first, first);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(other.getUid(), ((User) started.getSerializableExtra("user")).getUid());

		// reading the chat leaves the comment unread on the main screen's message tab
		Robolectric.buildActivity(ChatActivity.class, started).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("消息 1", MainActivityTest.tab(tabs, "消息"));
	}

	@Test
	public void listsTheGreetingsInTheInbox() throws Exception {
		received("hi", "你好呀");
		// box -1 selects the greetings, where the hi message appears.
		Intent intent = new Intent(app(), MessageInboxActivity_.class).putExtra("box", -1L);
		MessageInboxActivity_ inbox = Robolectric.buildActivity(MessageInboxActivity_.class, intent).setup().visible().get();
		ListView list = (ListView) inbox.listView;
		// The inbox reads the store synchronously, so no wait is needed.
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getChildAt(0);
		assertTrue(((TextView) row.findViewById(R.id.tv_message_allistitem_message)).getText().toString()
				.endsWith("向你打了声招呼：你好呀"));
		list.performItemClick(row, 0, 0);
		// Tapping the row sets the stored message's grade to 1.
		assertEquals(1, app().getCacheManager().queryChatMessages(me.getUid(), 1, 0).get(0).getGrade().intValue());
	}

	@Test
	public void listsThePendingGiftsAndOpensTheChat() throws Exception {
		// the partner buys diamonds and greets me with flowers
		signIn("you");
		// As you: create a payment of 6, have the server mark that order paid, then greet me with
		// cnt 1; signIn("me") then switches back.
		ProfileTestSupport.call("http://api.v150.app.example/payment/create", "money", "6", "channel", "alipay");
		// orderIds for the partner's uid holds the order just created, the only one for that
		// account.
		server.markPaid(server.orderIds(other.getUid()).get(0));
		ProfileTestSupport.call("http://api.v150.app.example/hi/say", "uid", "" + me.getUid(), "cnt", "1");
		signIn("me");

		MessageGiftUserListActivity_ gifts = Robolectric.buildActivity(MessageGiftUserListActivity_.class).setup().visible().get();
		final ListView list = ((PullToRefreshListView) gifts.findViewById(R.id.pull_message_gift_user_list)).getRefreshableView();
		waitFor(() -> rows(list) == 1);
		// The row is built through the adapter for position 0.
		View row = ChatReportAndPictureTest.rows(list).getView(0, null, list);
		assertEquals("you", ((TextView) row.findViewById(R.id.iv_me_visitor_list_nick)).getText().toString());
		// The row's chat button, not the row itself, starts ChatActivity with the sender.
		row.findViewById(R.id.iv_me_visitor_list_chat).performClick();
		Intent started = shadowOf(gifts).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(other.getUid(), ((User) started.getSerializableExtra("user")).getUid());
	}
}
