/*
 * Tests chatting end to end: the app, signed in as one registered user, talks through the local
 * XMPP server to a second account that the test drives directly over a Smack connection. setUp
 * starts the backend as proxy, registers three users in a fixed order, signs in, clears the shared
 * message store and binds a hand-built PaopaoService so the activity receives its binder. tearDown
 * releases these again so that the service thread cannot act for the next test. The test sends
 * text, an emoji, a picture and a voice clip, reads each one from the partner's inbox queue,
 * checks what is stored and shown, and then has the partner reply with a raw stanza.
 */
package com.talverex.activity;

import static com.talverex.activity.ProfileTestSupport.app;
import static com.talverex.activity.ProfileTestSupport.picture;
import static com.talverex.activity.ProfileTestSupport.register;
import static com.talverex.activity.ProfileTestSupport.signIn;
import static com.talverex.activity.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.service.PaopaoService;
import com.prinovik.android.adapter.ChatMessageAdapter;
import com.prinovik.api.dto.User;
import com.prinovik.chat.MessageType;
import com.talverex.dao.gen.WideRecord;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Nonza;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.backend.BackendServer;
import stubs.backend.ProsodyAccounts;

/** Chatting with another user over the local XMPP server (stubs/prosody/start.sh). */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

	/**
	 * Per-test state created in setUp and released in tearDown; partner stays null until the test
	 * connects it, which is why tearDown checks it.
	 */
	private BackendServer server;
	private PaopaoService.PaopaoBinder binder;
	private XMPPTCPConnection partner;
	private User me;
	private User other;

	@BeforeClass
	public static void startXmppServer() throws Exception {
		// Runs once per class; the assert fails the whole class if the start script exits with a
		// non-zero code.
		assertEquals(0, new ProcessBuilder("bash", "stubs/prosody/start.sh").inheritIO().start().waitFor());
	}

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the server pick a free port; useAsProxy routes the app's HTTP calls through
		// it.
		server = BackendServer.start(0).useAsProxy();
		server.setXmppAccounts(new ProsodyAccounts());
		// uids start at 10001, the customer service number: the chat partner comes after it
		register("kefu", 1);
		// The partner is registered with 2, the same value its reply stanza later carries as
		// gender.
		other = register("you", 2);
		register("me", 1);
		// The signed-in user's uid addresses the partner's reply stanza.
		me = signIn("me");
		// the store outlives a test (MessageManager keeps the first context it was given)
		app().getCacheManager().clearRecords();
		// Robolectric does not create services on bind, so the service is built here and its
		// binder is registered for any bindService that names PaopaoService.
		PaopaoService service = Robolectric.buildService(PaopaoService.class).create().get();
		binder = (PaopaoService.PaopaoBinder) service.onBind(new Intent());
		shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), PaopaoService.class), binder);
		// Waits until the application's currentIndex reaches 1 before the test body begins.
		waitFor(() -> app().currentIndex == 1);
		// Reports external storage as mounted for code that checks for it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() throws Exception {
		// Disconnects the app's connection first, then the partner's, then logs out.
		binder.disconnectInBackground();
		if (partner != null) {
			partner.disconnect();
		}
		app().logout();
		// the service's thread outlives the test and, with no user, would log in as the next test's user
		// (Robolectric's new application answers its getApplicationContext); a user without a chat server parks it
		app().user = new User();
		server.stop();
	}

	/**
	 * Unwraps the header adapter that the list adds and returns the records the chat adapter
	 * holds; an empty list stands for a list with no adapter yet.
	 */
	private static List<WideRecord> shown(ChatActivity chat) {
		ListView list = (ListView) chat.findViewById(R.id.listview_chat);
		Object adapter = list.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter == null ? java.util.Collections.<WideRecord>emptyList() : ((ChatMessageAdapter) adapter).getMessages();
	}

	@Test
	public void sendsTextEmojiPictureAndVoiceAndShowsTheReply() throws Exception {
		// The partner logs in with the other user's uid and the password from register, on port
		// 5222 with security disabled, matching the local server.
		partner = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder().setXmppDomain(ProsodyAccounts.DOMAIN)
				.setHostAddress(InetAddress.getByName("127.0.0.1")).setPort(5222).setSecurityMode(SecurityMode.disabled)
				.setUsernameAndPassword(String.valueOf(other.getUid()), other.getPasswd()).build());
		partner.connect().login();
		// Messages arrive on Smack's listener thread, and the blocking queue hands them to the
		// test thread; poll waits up to 30 seconds and returns null on timeout, which then fails
		// at getBody.
		final BlockingQueue<Message> inbox = new LinkedBlockingQueue<Message>();
		partner.addAsyncStanzaListener(new StanzaListener() {
			@Override
			public void processStanza(Stanza stanza) {
				inbox.add((Message) stanza);
			}
		}, StanzaTypeFilter.MESSAGE);

		// opened as the chat list opens it: the partner under "user"
		Intent intent = new Intent(app(), ChatActivity.class).putExtra("user", other);
		final ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().visible().get();
		// The activity binds the service asynchronously, and sending goes through serviceBinder,
		// so the test waits for it.
		waitFor(() -> chat.serviceBinder != null && shown(chat) != null);
		EditText input = (EditText) chat.findViewById(R.id.et_sendmessage);
		// on a device the window gives the text field the focus
		shadowOf(chat).setCurrentFocus(input);

		input.setText("你好");
		chat.findViewById(R.id.btn_chat_face_send_txt_top).performClick();
		assertEquals("你好", inbox.poll(30, TimeUnit.SECONDS).getBody());

		// an emoji from the face panel goes into the text and out with it
		chat.findViewById(R.id.chatting_biaoqing_btn).performClick();
		// The face pager's first page is a GridView; clicking its first cell puts that emoji into
		// the input.
		GridView faces = (GridView) ((ViewPager) chat.findViewById(R.id.vp_chat_face_viewpager)).getChildAt(0);
		faces.performItemClick(faces.getAdapter().getView(0, null, faces), 0, 0);
		String face = input.getText().toString();
		assertTrue(face.length() > 0);
		chat.findViewById(R.id.btn_chat_face_send_txt_top).performClick();
		assertEquals(face, inbox.poll(30, TimeUnit.SECONDS).getBody());

		// a picture from the album: PhotoChooserActivity answers with the file, which is uploaded
		GridView ext = (GridView) chat.findViewById(R.id.gv_ext_grid);
		// Position 0 of the extension grid starts the chooser for a result.
		ext.performItemClick(null, 0, 0);
		Intent chooser = shadowOf(chat).getNextStartedActivityForResult().intent;
		// Answers the chooser as if the user had picked the file made by picture; the upload and
		// send run in the background, so the test waits for the inbox instead of a timed poll.
		shadowOf(chat).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("data", picture("album")));
		waitFor(() -> !inbox.isEmpty());
		String picture = inbox.poll().getBody();

		// voice: hold the talk button for more than a second
		ext.performItemClick(null, 2, 2);
		shadowOf(Looper.getMainLooper()).idle();
		// back closes the panel, also when the hidden text field has left nothing focused
		shadowOf(chat).setCurrentFocus(null);
		chat.onBackPressed();
		assertEquals(View.GONE, chat.findViewById(R.id.ll_grid_chat_ext).getVisibility());
		View talk = chat.findViewById(R.id.btn_rcd);
		int[] at = new int[2];
		talk.getLocationInWindow(at);
		// Centre of the talk button in window coordinates, so the touch dispatched through the
		// activity lands on it.
		float x = at[0] + talk.getWidth() / 2f, y = at[1] + talk.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		chat.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// A real sleep makes the recording last past one second; the up event's time of t + 1100
		// matches it.
		Thread.sleep(1100);
		chat.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x, y, 0));
		waitFor(() -> !inbox.isEmpty());
		String voice = inbox.poll().getBody();

		// all four are stored and shown; the media went out as the names the upload gave them
		assertEquals(4, shown(chat).size());
		assertEquals("image", shown(chat).get(2).getCode());
		assertEquals("sound", shown(chat).get(3).getCode());
		List<WideRecord> stored = app().getCacheManager().queryByUser(other.getUid());
		assertEquals(4, stored.size());
		assertEquals(picture, stored.get(2).getDescription());
		assertEquals(voice, stored.get(3).getDescription());
		// The uploaded media went out as names given by the upload, not as local absolute paths.
		assertFalse(picture.startsWith("/") || voice.startsWith("/"));

		// the partner answers, signed as the app signs: stored and shown in the open chat
		long time = System.currentTimeMillis();
		// Builds the sign value from the recipient uid, model, time and body; the stanza below
		// repeats exactly these values so that its sign matches them.
		MessageType signed = new MessageType();
		signed.setToId(String.valueOf(me.getUid()));
		signed.setSessionKey("text");
		signed.setTimestamp(time);
		signed.setSuffix("收到");
		// Sent as a Nonza so that Smack writes the XML unchanged and keeps the custom attributes
		// on the message element.
		partner.sendNonza(new Raw("<message to='" + me.getUid() + "@" + ProsodyAccounts.DOMAIN
				+ "' type='chat' model='text' time='" + time + "' nick='you' gender='2' device='android' sign='"
				+ signed.buildKey() + "'><body>收到</body></message>"));
		// The fifth row is the reply, which is also stored under the partner's uid.
		waitFor(() -> shown(chat).size() == 5);
		assertEquals("收到", shown(chat).get(4).getDescription());
		assertEquals(5, app().getCacheManager().queryByUser(other.getUid()).size());
	}

	/** The partner's stanza written as it is, with the app's attributes on &lt;message&gt;. */
	private static final class Raw implements Nonza {
		/**
		 * The complete stanza text, which toXML returns unchanged whatever the environment.
		 */
		private final String xml;

		Raw(String xml) {
			this.xml = xml;
		}

		@Override
		public String getNamespace() {
			return "jabber:client";
		}

		@Override
		public String getElementName() {
			return "message";
		}

		@Override
		public CharSequence toXML(XmlEnvironment env) {
			return xml;
		}
	}
}
