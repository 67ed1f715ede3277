/*
 * Opens another user's profile screen, passing that user in the "user" extra. In setUp the test
 * registers w1 and me, signs in as me and binds the chat service. open waits until the action-bar
 * nickname reads w1, which shows the profile has loaded, even when only a uid was passed. The
 * tests then follow and unfollow, check posts and label groups, check the chat and say-hi intents,
 * and report and blacklist. Outcomes are checked on the screen and by calling the backend
 * directly.
 */
package com.talverex.activity;

import static com.talverex.activity.ProfileTestSupport.bindChatService;
import static com.talverex.activity.ProfileTestSupport.call;
import static com.talverex.activity.ProfileTestSupport.latestDialog;
import static com.talverex.activity.ProfileTestSupport.loadConfig;
import static com.talverex.activity.ProfileTestSupport.register;
import static com.talverex.activity.ProfileTestSupport.signIn;
import static com.talverex.activity.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.prinovik.api.dto.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

/** Another user's profile against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

	private BackendServer server;
	/**
	 * The profile under test, registered before me in setUp.
	 */
	private User other;

	@Before
	public void setUp() throws Exception {
		server = BackendServer.start(0).useAsProxy();
		other = register("w1", 2);
		register("me", 1);
		signIn("me");
		bindChatService();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Opens the profile as its callers do: the user under "user". */
	private UserInfoActivity_ open(User user) throws Exception {
		Intent intent = new Intent(ProfileTestSupport.app(), UserInfoActivity_.class).putExtra("user", user);
		final UserInfoActivity_ activity = Robolectric.buildActivity(UserInfoActivity_.class, intent).setup().get();
		final TextView nick = (TextView) activity.findViewById(R.id.tv_me_user_info_head_nickname_actionbar);
		// When only the uid is passed, the name comes from the server, so this wait also covers
		// the server's answer.
		waitFor(() -> "w1".equals(nick.getText().toString()));
		return activity;
	}

	private static TextView followButton(UserInfoActivity activity) {
		return (TextView) activity.findViewById(R.id.bt_user_info_head_like);
	}

	@Test
	public void followsAndUnfollows() throws Exception {
		// opened from a search by number: only the uid is known, the rest comes from the server
		User byNumber = new User();
		byNumber.setUid(other.getUid());
		final UserInfoActivity_ activity = open(byNumber);
		assertEquals("+关注", followButton(activity).getText().toString());

		// The first click follows directly; the button text changes once the server has answered.
		activity.findViewById(R.id.bt_user_info_head_like).performClick();
		waitFor(() -> "已关注".equals(followButton(activity).getText().toString()));
		// The nick is matched with its quotes, so w1 appearing inside another string does not
		// count.
		assertTrue(call("http://api.v150.service.example/friend/follows", "p", "1").contains("\"w1\""));

		// Unfollowing asks for confirmation first, and the test confirms.
		activity.findViewById(R.id.bt_user_info_head_like).performClick();
		latestDialog().findViewById(R.id.confirm_button).performClick();
		waitFor(() -> "+关注".equals(followButton(activity).getText().toString()));
		assertFalse(call("http://api.v150.service.example/friend/follows", "p", "1").contains("\"w1\""));
	}

	@Test
	public void showsTheirLatestPostsAndLabelGroups() throws Exception {
		// The posts and labels are created while signed in as w1, so they belong to w1; the test
		// then signs back in as me to view them.
		signIn("w1");
		call("http://up.service.example/dynamic/publish", "type", "dynamic", "text", "第一条");
		call("http://up.service.example/dynamic/publish", "type", "dynamic", "text", "第二条");
		call("http://api.v150.service.example/home/label", "type", "1", "label", "跑步");
		call("http://api.v150.service.example/home/label", "type", "3", "label", "火锅");
		signIn("me");
		loadConfig();
		final UserInfoActivity_ activity = open(other);
		final TextView latest = (TextView) activity.findViewById(R.id.tip_me_user_dynamic_square_includ1);
		final ListView labels = (ListView) activity.findViewById(R.id.listview_me_user_info_detail_biaoqian);
		// The post published last is shown in the first slot. The label list gets its adapter only
		// after the data arrives, and both labels, of different types, must be counted.
		waitFor(() -> "第二条".equals(latest.getText().toString()) && labels.getAdapter() != null);
		assertEquals("第一条", ((TextView) activity.findViewById(R.id.tip_me_user_dynamic_square_includ2)).getText().toString());
		assertEquals(2, labels.getAdapter().getCount());
	}

	@Test
	public void chatsOrSaysHi() throws Exception {
		UserInfoActivity_ activity = open(other);
		activity.findViewById(R.id.btn_user_info_chat).performClick();
		// The chat button starts ChatActivity with the same user as its extra; say hi starts
		// SayHiActivity_ the same way.
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(other.getUid(), ((User) chat.getSerializableExtra("user")).getUid());

		activity.findViewById(R.id.btn_user_info_sayhi).performClick();
		Intent hi = shadowOf(activity).getNextStartedActivity();
		assertEquals(SayHiActivity_.class.getName(), hi.getComponent().getClassName());
		assertEquals(other.getUid(), ((User) hi.getSerializableExtra("user")).getUid());

		// opened from the chat, "chat" goes back to it
		Intent fromChat = new Intent(ProfileTestSupport.app(), UserInfoActivity_.class).putExtra("user", other)
				.putExtra("isChatting", true);
		// With isChatting set, the chat button only finishes the profile instead of starting
		// another chat.
		UserInfoActivity_ again = Robolectric.buildActivity(UserInfoActivity_.class, fromChat).setup().get();
		again.findViewById(R.id.btn_user_info_chat).performClick();
		assertTrue(again.isFinishing());
	}

	@Test
	public void reportsAndBlacklists() throws Exception {
		final UserInfoActivity_ activity = open(other);
		activity.findViewById(R.id.titile_bt_right_jubao).performClick();
		// In the report menu, the first button opens the report form; the test picks a reason and
		// sends it.
		latestDialog().findViewById(R.id.dialog_generic_btn_button1).performClick();
		Dialog report = latestDialog();
		report.findViewById(R.id.rb1).performClick();
		report.findViewById(R.id.btn_dialog_ok).performClick();
		waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));

		activity.findViewById(R.id.titile_bt_right_jubao).performClick();
		// The second button asks for confirmation before blacklisting. The backend list is polled,
		// since the request completes asynchronously.
		latestDialog().findViewById(R.id.dialog_generic_btn_button2).performClick();
		latestDialog().findViewById(R.id.confirm_button).performClick();
		waitFor(() -> call("http://api.v150.service.example/black/lists", "p", "1").contains("\"w1\""));
	}
}
