/*
 * Robolectric tests drive the settings and account screens: notification switches and quiet hours,
 * feedback, email and mobile binding, password change, blacklist, visitors, clearing chat records,
 * update check, logout, help pages and the ban appeal. Account and HTTP helpers come from
 * ProfileTestSupport, and each screen is reached by clicking and then building the intent it
 * started with started. The notification test also starts a local XMPP server with a script, binds
 * the app's chat service and sends signed messages from a Smack partner connection. setUp and
 * tearDown reset process-wide state so one test's screens, service thread or user cannot affect
 * the next.
 */
package com.talverex.activity;

import static com.talverex.activity.ProfileTestSupport.app;
import static com.talverex.activity.ProfileTestSupport.bindChatService;
import static com.talverex.activity.ProfileTestSupport.call;
import static com.talverex.activity.ProfileTestSupport.register;
import static com.talverex.activity.ProfileTestSupport.row;
import static com.talverex.activity.ProfileTestSupport.rowCount;
import static com.talverex.activity.ProfileTestSupport.signIn;
import static com.talverex.activity.ProfileTestSupport.text;
import static com.talverex.activity.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.service.PaopaoService;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prinovik.api.dto.ApiJsonResponsePageUserList;
import com.prinovik.api.dto.User;
import com.prinovik.chat.MessageType;
import com.talverex.dao.gen.WideRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.util.Calendar;

import org.ellaria.app.helper.PreferenceHelper;
import org.ellaria.view.dialog.SweetAlert.SweetAlertDialog;
import org.ellaria.view.time.WheelView;
import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;
import org.jivesoftware.smack.packet.Nonza;
import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.ellaria.view.activity.ActivityStack;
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
import stubs.backend.ProsodyAccounts;

/** My settings and account: notifications and quiet hours, feedback, bindings, password, blacklist, visitors, logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private BackendServer server;
	/**
	 * Only the notification test binds the chat service and opens the partner connection; the
	 * other tests leave both null, so tearDown checks them.
	 */
	private PaopaoService.PaopaoBinder binder;
	private XMPPTCPConnection partner;

	@Before
	public void setUp() throws Exception {
		// the screen stack is a process-wide singleton: chat screens left by earlier tests would mute the alerts
		ActivityStack.getInstance().finishActivitiesOf(ChatActivity.class);
		// A new BackendServer per test, used as the HTTP proxy.
		server = BackendServer.start(0).useAsProxy();
	}

	@After
	public void tearDown() throws Exception {
		if (binder != null) {
			// The service is disconnected in the background so its connection does not carry over
			// to the next test.
			binder.disconnectInBackground();
		}
		if (partner != null) {
			partner.disconnect();
		}
		// Logging out clears the app's session before the user object is replaced.
		app().logout();
		// the service's thread outlives the test and, with no user, would log in as the next test's user
		// (Robolectric's new application answers its getApplicationContext); a user without a chat server parks it
		app().user = new User();
		server.stop();
	}

	/**
	 * Fails if the next started intent targets another class, and throws if nothing was started,
	 * since the intent is used without a null check.
	 */
	private static <T extends Activity> T started(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** My page once its data is in. */
	private static MeActivity myPage() throws Exception {
		// The page counts as loaded once the nickname shows "me", so it is only used by tests
		// whose signed-in account is "me".
		final MeActivity page = Robolectric.buildActivity(MeActivity.class).setup().get();
		waitFor(() -> "me".equals(text(page, R.id.tv_me_user_info_head_nickname)));
		return page;
	}

	/** The settings screen, opened from my page. */
	private static MeSettingActivity_ settings() throws Exception {
		MeActivity page = myPage();
		page.findViewById(R.id.relay_me_view_goto_setting).performClick();
		return started(page, MeSettingActivity_.class);
	}

	@Test
	public void notificationSwitchesAndQuietHoursAreHonouredByTheChatService() throws Exception {
		// The script must exit with 0, or the test fails before any account exists.
		assertEquals(0, new ProcessBuilder("bash", "stubs/prosody/start.sh").inheritIO().start().waitFor());
		server.setXmppAccounts(new ProsodyAccounts());
		register("kefu", 1);
		User other = register("you", 2);
		User me = register("me", 1);
		signIn("me");
		// The service is built directly and its binder is registered for bindService, so the app's
		// binding receives this instance.
		PaopaoService service = Robolectric.buildService(PaopaoService.class).create().get();
		binder = (PaopaoService.PaopaoBinder) service.onBind(new Intent());
		shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), PaopaoService.class), binder);
		// The test waits until the app's currentIndex is 1 before anything is sent.
		waitFor(() -> app().currentIndex == 1);
		// The moment of connection is kept because alerts are suppressed for the first 10 s after
		// it.
		long connected = System.currentTimeMillis();
		// the message store is a process-wide singleton: messages left by earlier tests would end the waits early
		app().getCacheManager().clearRecords();

		MeSettingActivity_ settings = settings();
		settings.findViewById(R.id.rl_me_setting_notify).performClick();
		MeSettingNotifyActivity_ notify = started(settings, MeSettingNotifyActivity_.class);
		// The switches are read from the per-user preference file "setting" + uid.
		PreferenceHelper saved = new PreferenceHelper(app(), "setting" + me.getUid());
		int[] boxes = { R.id.messageBox, R.id.fansBox, R.id.sysBox, R.id.inboxBox, R.id.dynamicBox, R.id.viewUserBox,
				R.id.soundBox, R.id.shakeBox, R.id.autoFollowBox };
		String[] keys = { "message", "fans", "sys", "inbox", "dynamic", "viewuser", "sound", "shake", "autofollow" };
		// boxes and keys are parallel arrays: each click turns its switch on and must save true
		// under the matching key.
		for (int i = 0; i < boxes.length; i++) {
			notify.findViewById(boxes[i]).performClick();
			assertTrue(keys[i], saved.getBoolean(keys[i], false));
		}
		// A second click on the fans switch turns it off and saves false.
		notify.findViewById(R.id.fansBox).performClick();
		assertFalse(saved.getBoolean("fans", true));

		// quiet hours from this hour for two hours
		notify.findViewById(R.id.denyTimeBox).performClick();
		ShadowActivity.IntentForResult quiet = shadowOf(notify).getNextStartedActivityForResult();
		// 9001 is the request code the quiet-hours screen is started with.
		assertEquals(9001, quiet.requestCode);
		MeSettingDenytimeActivity_ hours = Robolectric.buildActivity(MeSettingDenytimeActivity_.class, quiet.intent).setup().get();
		// Both wheels are set by hour index; the end wraps at midnight, e.g. 23 gives an end of 1.
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		((WheelView) hours.findViewById(R.id.wheelview_time_begin)).setCurrentItem(hour);
		((WheelView) hours.findViewById(R.id.wheelview_time_end)).setCurrentItem((hour + 2) % 24);
		// The back button in the title finishes the screen with its result, which is then fed back
		// to the notify screen by hand.
		hours.findViewById(R.id.titile_bt_left).performClick();
		assertTrue(hours.isFinishing());
		shadowOf(notify).receiveResult(quiet.intent, Activity.RESULT_OK, shadowOf(hours).getResultIntent());
		// E.g. hour 9 shows "09:00--11:00".
		assertEquals(String.format("%02d:00--%02d:00", hour, (hour + 2) % 24), text(notify, R.id.denyTimeText));

		// a message in the quiet hours does not shake the phone
		partner = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder().setXmppDomain(ProsodyAccounts.DOMAIN)
				.setHostAddress(InetAddress.getByName("127.0.0.1")).setPort(5222).setSecurityMode(SecurityMode.disabled)
				.setUsernameAndPassword(String.valueOf(other.getUid()), other.getPasswd()).build());
		partner.connect().login();
		Vibrator vibrator = (Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE);
		send(me, "在吗");
		// Waiting for the stored message shows it arrived even though the phone did not vibrate.
		waitFor(() -> app().getCacheManager().queryByUser(other.getUid()).size() == 1);
		// A null pattern means the vibrator was never started.
		assertNull(shadowOf(vibrator).getPattern());

		// quiet hours off: the next one does (the service alerts once in the first 10 s after connecting)
		notify.findViewById(R.id.denyTimeBox).performClick();
		assertFalse(saved.getBoolean("denytime", true));
		// Sleeps until 10.5 s after connecting, e.g. 6500 ms if 4000 ms have passed, or not at all
		// if that moment is past.
		Thread.sleep(Math.max(0, connected + 10500 - System.currentTimeMillis()));
		send(me, "在吗?");
		waitFor(() -> app().getCacheManager().queryByUser(other.getUid()).size() == 2);
		assertNotNull(shadowOf(vibrator).getPattern());
	}

	/** A text from the partner, signed as the app signs its messages. */
	private void send(User me, String body) throws Exception {
		// The same timestamp goes into the signature and the time attribute, so the signature
		// matches what the stanza carries.
		long time = System.currentTimeMillis();
		MessageType signed = new MessageType();
		signed.setToId(String.valueOf(me.getUid()));
		signed.setSessionKey("text");
		signed.setTimestamp(time);
		// The body is signed as the suffix and written into the XML without escaping, which works
		// for the plain texts these tests send.
		signed.setSuffix(body);
		// The stanza carries the app's model, time, nick, gender, device and sign attributes,
		// which a standard Smack message would not write.
		partner.sendNonza(new Raw("<message to='" + me.getUid() + "@" + ProsodyAccounts.DOMAIN
				+ "' type='chat' model='text' time='" + time + "' nick='you' gender='2' device='android' sign='"
				+ signed.buildKey() + "'><body>" + body + "</body></message>"));
	}

	/** The partner's stanza written as it is, with the app's attributes on &lt;message&gt;. */
	private static final class Raw implements Nonza {
		/**
		 * The complete stanza text, kept as given.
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
			// The environment is ignored: the stored text is written exactly as built in send.
			return xml;
		}
	}

	@Test
	public void sendsFeedbackAndRefusesAnEmptyOne() throws Exception {
		register("me", 1);
		signIn("me");
		MeSettingActivity_ settings = settings();
		settings.findViewById(R.id.ll_me_setting_tips).performClick();
		final MeSettingSuguestActivity_ form = started(settings, MeSettingSuguestActivity_.class);
		// An empty form is refused with a toast and stays open.
		form.findViewById(R.id.btn_me_setting_suguest_send).performClick();
		assertEquals("请输入您的意见", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());

		((EditText) form.findViewById(R.id.edt_me_setting_suguest)).setText("希望能按城市找人");
		form.findViewById(R.id.btn_me_setting_suguest_send).performClick();
		// With text, the form sends it and closes itself.
		waitFor(form::isFinishing);
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bindsAnEmailAndAMobileNumberWithTheirCodes() throws Exception {
		User me = register("me", 1);
		signIn("me");
		// nothing in the app opens the account screen: by its intent
		MeSettingAccountActivity_ account = Robolectric.buildActivity(MeSettingAccountActivity_.class).setup().get();

		account.findViewById(R.id.btn_me_setting_account_email).performClick();
		ShadowActivity.IntentForResult bind = shadowOf(account).getNextStartedActivityForResult();
		// 2111 is the email binding's request code and 2112 the mobile binding's.
		assertEquals(2111, bind.requestCode);
		final MeSettingAccountBindEmailActivity_ email = Robolectric.buildActivity(MeSettingAccountBindEmailActivity_.class, bind.intent).setup().get();
		((EditText) email.findViewById(R.id.et_me_setting_bind_emailnumber)).setText("me@mail.example");
		email.findViewById(R.id.iv_me_setting_account_email_verify).performClick();
		// The code is sent by the server when the verify button is pressed, so the test waits
		// until the server has one for this address.
		waitFor(() -> server.lastCode("me@mail.example") != null);
		((EditText) email.findViewById(R.id.et_me_setting_account_verify_email)).setText(server.lastCode("me@mail.example"));
		email.findViewById(R.id.titile_bt_right).performClick();
		waitFor(email::isFinishing);
		// The bind screen's result is handed back by hand so the account screen shows the bound
		// address.
		shadowOf(account).receiveResult(bind.intent, shadowOf(email).getResultCode(), shadowOf(email).getResultIntent());
		assertEquals("me@mail.example", text(account, R.id.tv_me_setting_account_email));
		assertEquals(me.getUid(), server.uidOf("me@mail.example"));

		account.findViewById(R.id.btn_me_setting_account_phone).performClick();
		bind = shadowOf(account).getNextStartedActivityForResult();
		assertEquals(2112, bind.requestCode);
		final MeSettingAccountBindMobileActivity_ mobile = Robolectric.buildActivity(MeSettingAccountBindMobileActivity_.class, bind.intent).setup().get();
		((EditText) mobile.findViewById(R.id.et_me_setting_bind_mobile)).setText("13800138000");
		mobile.findViewById(R.id.iv_me_setting_account_mobile_verify).performClick();
		waitFor(() -> server.lastCode("13800138000") != null);
		((EditText) mobile.findViewById(R.id.et_me_setting_account_verify)).setText(server.lastCode("13800138000"));
		mobile.findViewById(R.id.btn_account_bing_mobile_ok).performClick();
		waitFor(mobile::isFinishing);
		shadowOf(account).receiveResult(bind.intent, shadowOf(mobile).getResultCode(), shadowOf(mobile).getResultIntent());
		assertEquals("13800138000", text(account, R.id.tv_me_setting_account_phone));
		// Once a mobile number is bound, the bind button is hidden.
		assertEquals(View.GONE, account.findViewById(R.id.btn_me_setting_account_phone).getVisibility());
		assertEquals(me.getUid(), server.uidOf("13800138000"));

		// QQ sign-in cannot be had here: it ends cancelled and nothing is bound
		account.findViewById(R.id.btn_me_setting_account_qq).performClick();
		// The cancelled sign-in reports itself with a toast whose text is "onCancel: " and nothing
		// after it.
		waitFor(() -> "onCancel: ".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse("已绑定".equals(text(account, R.id.tv_me_setting_account_qq)));
	}

	@Test
	public void changesThePasswordAndRefusesAWrongOldOrAShortNewOne() throws Exception {
		register("me", 1);
		signIn("me");
		MeSettingActivity_ settings = settings();
		settings.findViewById(R.id.rl_me_setting_change_passwd).performClick();
		final MeChangePasswdActivity_ form = started(settings, MeChangePasswdActivity_.class);
		EditText oldPassword = (EditText) form.findViewById(R.id.edt_me_charge_old_password);
		EditText newPassword = (EditText) form.findViewById(R.id.edt_me_charge_new_password);
		View done = form.findViewById(R.id.btn_user_forgot_finish);

		oldPassword.setText("secret1");
		// "abc" is too short a new password, so done stays disabled.
		newPassword.setText("abc");
		assertFalse(done.isEnabled());

		oldPassword.setText("wrong12");
		newPassword.setText("newpass1");
		assertTrue(done.isEnabled());
		// A wrong old password passes the form's checks; it is the server that refuses it.
		done.performClick();
		waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(form.isFinishing());

		oldPassword.setText("secret1");
		done.performClick();
		waitFor(form::isFinishing);
		// Logging in with the new password succeeds only if the change was saved on the server.
		assertTrue(call("http://api.service.example/user/login", "account", "me@t.example", "passwd", "newpass1")
				.contains("\"success\""));
	}

	@Test
	public void seesTheBlacklistAndTakesSomeoneOff() throws Exception {
		User pest = register("pest", 2);
		register("me", 1);
		signIn("me");
		// me puts pest on the blacklist through the API before the screen is opened.
		call("http://api.v150.service.example/black/push", "uid", "" + pest.getUid());
		MeSettingActivity_ settings = settings();
		settings.findViewById(R.id.rl_me_setting_black).performClick();
		MeBlackActivity_ black = started(settings, MeBlackActivity_.class);
		final ListView rows = ((PullToRefreshListView) black.findViewById(R.id.me_black_list)).getRefreshableView();
		waitFor(() -> rowCount(rows) == 1);
		assertEquals("pest", ((User) row(rows, 0)).getNick());

		// The row is built at the header count, which is the position of the first data row.
		rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows).findViewById(R.id.tv_unblock).performClick();
		SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.confirm_button).performClick();
		// The row disappears once the confirmed unblock is answered, and the API list no longer
		// contains pest.
		waitFor(() -> rowCount(rows) == 0);
		assertFalse(call("http://api.v150.service.example/black/lists").contains("pest"));
	}

	@Test
	public void seesMyVisitorsAndClearsTheUnreadOnes() throws Exception {
		User me = register("me", 1);
		register("v1", 2);
		// Each visitor visits me under its own session, so v2 visits last.
		call("http://api.v150.service.example/user/visit/v/2", "uid", "" + me.getUid());
		register("v2", 2);
		call("http://api.v150.service.example/user/visit/v/2", "uid", "" + me.getUid());
		signIn("me");
		MeActivity page = myPage();
		page.findViewById(R.id.relay_me_user_info_dyn_visitor_meshow).performClick();
		MeVisitorPullActivity_ visitors = started(page, MeVisitorPullActivity_.class);
		final ListView rows = ((PullToRefreshListView) visitors.findViewById(R.id.me_visitor_list)).getRefreshableView();
		waitFor(() -> rowCount(rows) == 2);
		// Visitors are newest first, so v2 is row 0 and is still marked new.
		assertEquals("v2", ((User) row(rows, 0)).getNick());
		assertEquals("访客总数:  2", text(visitors, R.id.tv_friend_friend_topleftview));
		assertEquals(1, ((User) row(rows, 0)).getIsnew());
		// a success with no data body leaves the list and the totals as they are
		visitors.visitorCallback.onResult(new ApiJsonResponsePageUserList("success", ""));
		assertEquals("访客总数:  2", text(visitors, R.id.tv_friend_friend_topleftview));

		// The title's right button marks every visitor as read, on the rows and on the server's
		// count.
		visitors.findViewById(R.id.titile_bt_right).performClick();
		waitFor(() -> ((User) row(rows, 0)).getIsnew() == 0 && ((User) row(rows, 1)).getIsnew() == 0);
		assertEquals(0, JsonParser.parseString(call("http://api.v150.service.example/home/info/v/2")).getAsJsonObject()
				.getAsJsonObject("data").get("visitors").getAsInt());
	}

	@Test
	public void clearsChatRecords() throws Exception {
		User me = register("me", 1);
		signIn("me");
		// An empty file in the app's private "chat" directory stands as the picture an image
		// record points to.
		File picture = new File(app().getDir("chat", Context.MODE_PRIVATE), "p.jpg");
		new FileOutputStream(picture).close();
		WideRecord record = new WideRecord();
		record.setCode("image");
		record.setRefKey(me.getUid());
		// The record links me to another user id, with the file's path as its label.
		record.setParentKey(20001L);
		record.setCreatedAt(System.currentTimeMillis());
		record.setLabel(picture.getPath());
		app().getCacheManager().insertRecord(record);

		MeSettingActivity_ settings = settings();
		settings.findViewById(R.id.rl_me_setting_cacheclear).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.me_setting_clear_info_dialog_yes).performClick();
		waitFor(() -> ShadowToast.showedToast("已清空聊天记录"));
		// Clearing removes the record and the picture file it points to.
		assertTrue(app().getCacheManager().queryByUser(0).isEmpty());
		assertFalse(picture.exists());
	}

	@Test
	public void checksForAnUpdateAndSaysTheCheckTimedOut() throws Exception {
		register("me", 1);
		signIn("me");
		MeSettingActivity_ settings = settings();
		// no update was offered: my page hands on no new-version mark
		assertFalse(settings.findViewById(R.id.iv_me_setting_newversion_check).isShown());
		settings.findViewById(R.id.rl_me_setting_newversion).performClick();
		// The check ends with the timeout toast.
		waitFor(() -> ShadowToast.showedToast("网络连接超时"));
	}

	@Test
	public void logsOut() throws Exception {
		register("me", 1);
		signIn("me");
		// The chat service is bound first so logging out also covers its connection.
		bindChatService();
		final MeSettingActivity_ settings = settings();
		settings.findViewById(R.id.rl_me_setting_exit).performClick();
		waitFor(settings::isFinishing);
		assertEquals(LoginActivity_.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		assertNull(app().getCurrentUser());
		// After logout the server answers the session's request with "nologin".
		assertTrue(call("http://api.v150.service.example/home/info/v/2").contains("nologin"));
	}

	@Test
	public void opensAboutHelpPraisersAndTheScreensNothingStarts() throws Exception {
		User me = register("me", 1);
		register("fan", 2);
		// fan's session praises me, so me's praisers list holds fan.
		call("http://api.v150.service.example/praise/praising", "uid", "" + me.getUid(), "praisestatus", "1");
		signIn("me");
		MeActivity page = myPage();
		page.findViewById(R.id.relay_me_view_goto_question_web).performClick();
		MeSettingHelpActivity_ help = started(page, MeSettingHelpActivity_.class);
		assertEquals("常见问题", text(help, R.id.titile_tv_title));
		// The help page's URL ends with the signed-in user's sex.
		assertEquals("http://www.app.example/help/content/sex/" + app().getCurrentUser().getSex(),
				shadowOf((WebView) help.findViewById(R.id.wv_help)).getLastLoadedUrl());

		page.findViewById(R.id.relay_me_view_goto_setting).performClick();
		MeSettingActivity_ settings = started(page, MeSettingActivity_.class);
		settings.findViewById(R.id.ll_me_setting_about).performClick();
		MeSettingAboutActivity_ about = started(settings, MeSettingAboutActivity_.class);
		assertEquals("关于", text(about, R.id.titile_tv_title));

		MePraiseActivity_ praisers = Robolectric.buildActivity(MePraiseActivity_.class).setup().get();
		final ListView rows = ((PullToRefreshListView) praisers.findViewById(R.id.me_praise_list)).getRefreshableView();
		waitFor(() -> rowCount(rows) == 1);
		assertEquals("fan", ((User) row(rows, 0)).getNick());

		// These screens are built directly by intent; the test only checks that they open, with
		// their titles.
		assertEquals("乐园技巧", text(Robolectric.buildActivity(PaopaoHelpActivity_.class).setup().get(), R.id.titile_tv_title));
		assertFalse(Robolectric.buildActivity(MeSettingLocationActivity_.class).setup().get().isFinishing());
	}

	@Test
	public void sendsAnAppealFromTheBanNotice() throws Exception {
		register("me", 1);
		signIn("me");
		MeFaceVerifyActivity_ appeal = Robolectric.buildActivity(MeFaceVerifyActivity_.class).setup().get();
		assertTrue(text(appeal, R.id.tv_forbit_message_t1).contains("me"));
		appeal.findViewById(R.id.btn_forbit_message_next).performClick();
		// An empty appeal is refused with a toast.
		waitFor(() -> "请填写申诉内容".equals(ShadowToast.getTextOfLatestToast()));

		final EditText message = (EditText) appeal.findViewById(R.id.edt_forbit_message_txt);
		message.setText("我没有发广告");
		appeal.findViewById(R.id.btn_forbit_message_next).performClick();
		waitFor(() -> "申诉已提交".equals(ShadowToast.getTextOfLatestToast()));
		// Once the appeal is sent, the text box is cleared.
		assertEquals("", message.getText().toString());
	}
}
