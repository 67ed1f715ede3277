/*
 * Covers reporting a chat partner, both from the report list with chosen messages and from the
 * chat menu. It also covers showing chat pictures full screen, zoomed and as private pictures.
 * Every test runs against the backend used as proxy, registers its own users and fills the message
 * store with records built the way the app builds them, so each screen finds data without a live
 * partner. Asynchronous loading is met by waiting on adapters, drawables, dialogs and toasts
 * rather than by fixed delays.
 */
package com.talverex.activity;

import static com.talverex.activity.ProfileTestSupport.app;
import static com.talverex.activity.ProfileTestSupport.bindChatService;
import static com.talverex.activity.ProfileTestSupport.latestDialog;
import static com.talverex.activity.ProfileTestSupport.picture;
import static com.talverex.activity.ProfileTestSupport.register;
import static com.talverex.activity.ProfileTestSupport.signIn;
import static com.talverex.activity.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prinovik.api.dto.User;
import com.prinovik.chat.ChatMessageConverter;
import com.prinovik.chat.MessageType;
import com.talverex.dao.gen.WideRecord;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

/** Reporting a chat partner with chosen messages, and a chat picture full screen. */
@RunWith(RobolectricTestRunner.class)
public class ChatReportAndPictureTest {

	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the server pick a free port; the server is stopped after each test.
		server = BackendServer.start(0).useAsProxy();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** A message the other user sent me, stored as the chat service stores it. */
	static WideRecord received(User from, User me, String text) {
		// Flag 0 marks the record as incoming, against the 1 that the picture tests use for sent
		// ones; the key from saveMessage is written back on the record.
		WideRecord record = ChatMessageConverter.toRecord(ChatMessageConverter.newTextMessage(from, me.getUid(), text),
				Short.valueOf((short) 0));
		record.setKey(app().getCacheManager().saveMessage(record));
		return record;
	}

	/** The rows of a list, without the pull-to-refresh header. */
	static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// Any other adapter, or null before the list is set up, is passed through unchanged.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	@Test
	public void reportsAUserWithTheChosenMessages() throws Exception {
		User other = register("bad1", 2);
		User me = register("me", 1);
		signIn("me");
		bindChatService();
		// Empties the store first, because records written by earlier tests would otherwise show
		// in the list.
		app().getCacheManager().clearRecords();
		received(other, me, "first");
		received(other, me, "加微信 123");

		// The report screen takes the partner under userInfo, not under user as the chat screen
		// does.
		Intent intent = new Intent(app(), ChatJuBaoActivity_.class).putExtra("userInfo", other);
		final ChatJuBaoActivity_ activity = Robolectric.buildActivity(ChatJuBaoActivity_.class, intent).setup().get();
		final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.chat_jubao_listview)).getRefreshableView();
		// Both stored messages must be loaded before a row can be chosen.
		waitFor(() -> rows(list) != null && rows(list).getCount() == 2);
		// The title shows the partner's nickname.
		assertEquals("bad1", ((TextView) activity.findViewById(R.id.titile_tv_title)).getText().toString());

		// nothing chosen: the screen asks for a choice
		activity.findViewById(R.id.titile_bt_right).performClick();
		// Asking for a choice does not open a dialog, so latestDialog is still null.
		assertEquals(null, latestDialog());

		// newest first: choose "加微信 123" and send the report
		View row = rows(list).getView(0, null, list);
		assertEquals("加微信 123", ((TextView) row.findViewById(R.id.tv_chat_report_item_content)).getText().toString());
		row.performClick();
		activity.findViewById(R.id.titile_bt_right).performClick();
		// The result dialog appears after the report call returns, so the wait also needs its
		// title view, not just a showing dialog.
		waitFor(() -> latestDialog() != null && latestDialog().isShowing()
				&& latestDialog().findViewById(R.id.tv_tip_dialog_title) != null);
		assertEquals("举报完成", ((TextView) latestDialog().findViewById(R.id.tv_tip_dialog_title)).getText().toString());
		latestDialog().findViewById(R.id.btn_tip_dialog_confirm).performClick();
		// Confirming the result closes the report screen.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void showsAChatPictureFullScreenAndATapReturns() throws Exception {
		register("kefu", 1);
		User other = register("you", 2);
		User me = register("me", 1);
		signIn("me");
		bindChatService();
		app().getCacheManager().clearRecords();
		// a picture I sent, stored as the chat screen stores it
		WideRecord sent = ChatMessageConverter.toRecord(ChatMessageConverter.newImageMessage(me, other.getUid(), picture("chatpic")),
				Short.valueOf((short) 1));
		// parentKey is set to the partner's uid and refKey to this user's uid, with flag 1, as for
		// a sent picture.
		sent.setParentKey(other.getUid());
		sent.setRefKey(me.getUid());
		app().getCacheManager().saveMessage(sent);

		Intent chatIntent = new Intent(app(), ChatActivity.class).putExtra("user", other);
		final ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chatIntent).setup().visible().get();
		final ListView messages = (ListView) chat.findViewById(R.id.listview_chat);
		// Waits for the single stored picture to load into the chat list.
		waitFor(() -> messages.getAdapter() != null && rows(messages).getCount() == 1);
		// Clicking the picture's content view starts the full-screen viewer; its intent is then
		// built into a real activity.
		rows(messages).getView(0, null, messages).findViewById(R.id.tv_chatcontent).performClick();
		Intent intent = shadowOf(chat).getNextStartedActivity();
		assertEquals(PhotoOnclickRetureAllviewActivity_.class.getName(), intent.getComponent().getClassName());

		ActivityController<PhotoOnclickRetureAllviewActivity_> controller = Robolectric
				.buildActivity(PhotoOnclickRetureAllviewActivity_.class, intent).setup().visible();
		final PhotoOnclickRetureAllviewActivity_ activity = controller.get();
		assertEquals(1, activity.viewPager.getAdapter().getCount());
		// With only one picture the page counter is hidden.
		assertEquals(View.GONE, activity.countText.getVisibility());
		final ImageView page = (ImageView) activity.viewPager.getChildAt(0);
		waitFor(() -> page.getDrawable() != null);

		float x = page.getWidth() / 2f, y = page.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// A down and an up 50 ms apart at the centre make a single tap.
		page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// a single tap is told once the double-tap time has passed
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// The single tap closes the viewer.
		waitFor(() -> activity.isFinishing());
	}

	@Test
	public void opensTheZoomedAndThePrivatePicture() throws Exception {
		register("kefu", 1);
		User other = register("you", 2);
		User me = register("me", 1);
		signIn("me");
		// Flag 1 as for a sent picture; the record is passed to the zoom screen under data.
		WideRecord picture = ChatMessageConverter.toRecord(ChatMessageConverter.newImageMessage(me, other.getUid(), picture("zoom")),
				Short.valueOf((short) 1));
		// nothing in the app starts the zoom screen: it opens by its intent
		Intent intent = new Intent(app(), ChatZoomImageActivity_.class).putExtra("data", picture);
		ChatZoomImageActivity_ zoom = Robolectric.buildActivity(ChatZoomImageActivity_.class, intent).setup().visible().get();
		final ImageView image = (ImageView) zoom.findViewById(R.id.zoom_image_view);
		waitFor(() -> image.getDrawable() != null);
		// A long press on the zoomed image must open an ImageLongPressDialog.
		image.performLongClick();
		assertTrue(latestDialog() instanceof com.prinovik.android.dialog.ImageLongPressDialog);

		// a private picture the partner sent: shown, then given back once its time is up
		MessageType secret = ChatMessageConverter.newPrivateImageMessage(other, me.getUid(), "私照", "d1.jpg", 1, 5);
		// Flag 0 as for a received message; the record goes to the private picture screen under
		// entityMessage, and the test only waits for it to draw.
		WideRecord record = ChatMessageConverter.toRecord(secret, Short.valueOf((short) 0));
		Intent look = new Intent(app(), ChatToSeePrivatePicActivity_.class).putExtra("entityMessage", record);
		ChatToSeePrivatePicActivity_ pic = Robolectric.buildActivity(ChatToSeePrivatePicActivity_.class, look).setup().visible().get();
		final ImageView shown = (ImageView) pic.findViewById(R.id.sqimg_chat_private_img_dialog);
		waitFor(() -> shown.getDrawable() != null);
	}

	@Test
	public void reportsFromTheChatMenuWithTheLastMessages() throws Exception {
		register("kefu", 1);
		User other = register("you", 2);
		User me = register("me", 1);
		signIn("me");
		bindChatService();
		// Empties the store so that the report offers only the message stored below.
		app().getCacheManager().clearRecords();
		received(other, me, "加微信 123");

		Intent chatIntent = new Intent(app(), ChatActivity.class).putExtra("user", other);
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chatIntent).setup().visible().get();
		// The title's right button opens the chat menu popup, and its report entry shows the
		// reason dialog.
		chat.findViewById(R.id.usertop_titile_bt_right).performClick();
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_popupchat_jubao).performClick();
		// The report dialog is recognised by its radio group, rg.
		waitFor(() -> latestDialog() != null && latestDialog().findViewById(R.id.rg) != null);
		Dialog report = latestDialog();
		((RadioButton) report.findViewById(R.id.rb2)).setChecked(true);
		report.findViewById(R.id.btn_dialog_ok).performClick();
		// The toast text is polled, because the report call completes asynchronously.
		waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
	}
}
