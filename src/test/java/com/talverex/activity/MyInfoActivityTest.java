/*
 * Robolectric tests of the "my info" screen and the screens it opens, run against a local
 * BackendServer that each test starts and stops. setUp loads the config, registers and signs in
 * "me", and opens the screen with that user under "userInfo". Tests click rows, type into the
 * dialogs that appear and confirm them. Screens started for a result are built from the captured
 * intent with openForResult, and their outcome is handed back with returnResult. Saved values are
 * checked in the server's profile JSON through profile() and on screen through value().
 */
package com.talverex.activity;

import static com.talverex.activity.ProfileTestSupport.call;
import static com.talverex.activity.ProfileTestSupport.latestDialog;
import static com.talverex.activity.ProfileTestSupport.loadConfig;
import static com.talverex.activity.ProfileTestSupport.picture;
import static com.talverex.activity.ProfileTestSupport.register;
import static com.talverex.activity.ProfileTestSupport.signIn;
import static com.talverex.activity.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.activity.ext.PhotoChooserActivity;
import com.prinovik.api.dto.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

/** "我的资料" and the screens it opens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoActivityTest {

	private BackendServer server;
	private User me;
	private MyInfoActivity_ info;

	@Before
	public void setUp() throws Exception {
		server = BackendServer.start(0).useAsProxy();
		// The loaded config supplies lookup data the screens show. For example, the love-view
		// names asserted in choosesMyLoveViewAndComparesWithAnother come from it.
		loadConfig();
		register("me", 2);
		me = signIn("me");
		// opened as MeActivity opens it
		Intent intent = new Intent(ProfileTestSupport.app(), MyInfoActivity_.class).putExtra("userInfo", me);
		// Tests that need another entry point, such as opening from a chat or after a fresh
		// sign-in, replace this field with a newly built screen.
		info = Robolectric.buildActivity(MyInfoActivity_.class, intent).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** My profile as the server keeps it. */
	private String profile() throws Exception {
		// Returns the raw JSON, and tests check it by substring, such as "\"blood\":1". Every
		// assertion therefore depends on the server's field names and on the absence of spaces
		// after colons.
		return call("http://api.v150.service.example/home/info/v/2");
	}

	private static void type(Dialog dialog, String text) {
		((EditText) dialog.findViewById(R.id.et_text_input_dialog)).setText(text);
	}

	/** The screen started for a result and its launch intent, started as the app starts it. */
	private <T extends Activity> T openForResult(Class<T> screen, int requestCode) {
		ShadowActivity.IntentForResult started = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(screen.getName(), started.intent.getComponent().getClassName());
		assertEquals(requestCode, started.requestCode);
		return Robolectric.buildActivity(screen, started.intent).setup().get();
	}

	/** Hands a finished screen's result back to my info. */
	private void returnResult(Activity screen) {
		assertTrue(screen.isFinishing());
		// Robolectric finds the original request code by matching the given intent against the
		// intents started for result. A fresh intent naming the screen's class matches the one the
		// info screen started.
		shadowOf(info).receiveResult(new Intent(info, screen.getClass()), shadowOf(screen).getResultCode(),
				shadowOf(screen).getResultIntent());
	}

	/** The value shown by a row of my info. */
	private String value(int row) {
		// Each info row is a ViewGroup whose second child holds the value text. A layout change
		// that moves that TextView breaks every value() check.
		return ((TextView) ((ViewGroup) info.findViewById(row)).getChildAt(1)).getText().toString();
	}

	@Test
	public void editsFieldsAndSavesThem() throws Exception {
		info.findViewById(R.id.ll_me_user_info_nickname).performClick();
		Dialog nick = latestDialog();
		type(nick, "");
		nick.findViewById(R.id.dialog_generic_btn_button2).performClick();
		// An empty nickname is rejected with a toast, and the same dialog stays usable for the
		// retry that follows.
		assertEquals("昵称不能为空哦", ShadowToast.getTextOfLatestToast());
		type(nick, "小美");
		nick.findViewById(R.id.dialog_generic_btn_button2).performClick();
		waitFor(() -> "小美".equals(value(R.id.ll_me_user_info_nickname)));

		info.findViewById(R.id.ll_me_user_info_blood).performClick();
		// Confirming without choosing keeps the preselected blood type, which shows as "A型" and is
		// saved as blood 1.
		latestDialog().findViewById(R.id.dialog_generic_btn_button2).performClick();
		waitFor(() -> "A型".equals(value(R.id.ll_me_user_info_blood)));

		info.findViewById(R.id.ll_me_user_info_lay_city).performClick();
		latestDialog().findViewById(R.id.dialog_generic_btn_button2).performClick();
		// Only a change from "未设置" is checked, because the city preselected in the dialog is not
		// fixed by the test.
		waitFor(() -> !"未设置".equals(value(R.id.ll_me_user_info_lay_city)));

		info.findViewById(R.id.lilay_user_info_detail_top_geren_dubai).performClick();
		Dialog wish = latestDialog();
		type(wish, "想去看海");
		wish.findViewById(R.id.dialog_generic_btn_button2).performClick();
		final TextView wishView = (TextView) info.findViewById(R.id.tv_user_info_detail_top_geren_dubai);
		waitFor(() -> "想去看海".equals(wishView.getText().toString()));

		String saved = profile();
		assertTrue(saved.contains("\"nick\":\"小美\"") && saved.contains("\"blood\":1") && saved.contains("\"addrcity\"")
				&& saved.contains("\"wish\":\"想去看海\""));
	}

	@Test
	public void changesHeadAndBackground() throws Exception {
		info.findViewById(R.id.iv_camera_goto_gally).performClick();
		ShadowActivity.IntentForResult chooser = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(PhotoChooserActivity.class.getName(), chooser.intent.getComponent().getClassName());
		// The background camera icon requests 2001, and so does the head image. Only the second
		// request's result is delivered, so this test updates only the head.
		assertEquals(2001, chooser.requestCode);
		info.findViewById(R.id.iv_head_me_view).performClick();
		chooser = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(2001, chooser.requestCode);
		shadowOf(info).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture("head")));
		final MyApplication app = ProfileTestSupport.app();
		// A new head is marked as not yet approved (headapprove 0) once the upload completes, and
		// the server then reports the same head value as the app.
		waitFor(() -> Integer.valueOf(0).equals(app.getCurrentUser().getHeadapprove()));
		assertTrue(profile().contains("\"head\":\"" + app.getCurrentUser().getHead() + "\""));
	}

	@Test
	public void editsAndClearsAContact() throws Exception {
		info.findViewById(R.id.ll_me_user_info_chat_email).performClick();
		// The email row opens the contact editor for result with request code 2007. The right
		// title button saves the contact and finishes the editor.
		MyInfoAlterChatTypeActivity_ email = openForResult(MyInfoAlterChatTypeActivity_.class, 2007);
		((EditText) email.findViewById(R.id.et_myinfo_alter_chat_content)).setText("contact@t.example");
		email.findViewById(R.id.titile_bt_right).performClick();
		returnResult(email);
		waitFor(() -> profile().contains("\"email\":\"contact@t.example\""));

		// reopened as the chat opens it: read from the server
		info = Robolectric.buildActivity(MyInfoActivity_.class,
				new Intent(info, MyInfoActivity_.class).putExtra("isNotFromMeActivity", true)).setup().get();
		waitFor(() -> "contact@t.example".equals(value(R.id.ll_me_user_info_chat_email)));
		info.findViewById(R.id.ll_me_user_info_chat_email).performClick();
		final MyInfoAlterChatTypeActivity_ again = openForResult(MyInfoAlterChatTypeActivity_.class, 2007);
		assertEquals("contact@t.example", ((EditText) again.findViewById(R.id.et_myinfo_alter_chat_content)).getText().toString());
		again.findViewById(R.id.tv_delete_chat_info).performClick();
		// Delete finishes the editor asynchronously, so the test polls before handing back its
		// result. Afterwards the server profile no longer contains the address.
		waitFor(() -> again.isFinishing());
		returnResult(again);
		assertFalse(profile().contains("contact@t.example"));
	}

	@Test
	public void changesTheContactPhoneWithACode() throws Exception {
		info.findViewById(R.id.ll_me_user_info_chat_phone).performClick();
		Intent started = shadowOf(info).getNextStartedActivity();
		// Without a verified account phone, the phone row goes straight to
		// MyInfoAlterPhoneActivityTwo_, which asks for a new number and a code.
		assertEquals(MyInfoAlterPhoneActivityTwo_.class.getName(), started.getComponent().getClassName());
		final MyInfoAlterPhoneActivityTwo_ phone = Robolectric.buildActivity(MyInfoAlterPhoneActivityTwo_.class, started).setup().get();
		((EditText) phone.findViewById(R.id.et_me_setting_bind_mobile)).setText("13800001111");
		phone.findViewById(R.id.iv_me_setting_account_mobile_verify).performClick();
		waitFor(() -> server.lastCode("13800001111") != null);

		EditText code = (EditText) phone.findViewById(R.id.et_me_setting_account_verify);
		// Picks whichever of the two codes the server did not send, so the first attempt is always
		// wrong. If the server sent 000000, the test types 111111.
		code.setText("000000".equals(server.lastCode("13800001111")) ? "111111" : "000000");
		phone.findViewById(R.id.btn_account_bing_mobile_ok).performClick();
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A wrong code leaves the phone screen open, so the right code can be entered in the same
		// screen.
		assertFalse(phone.isFinishing());

		code.setText(server.lastCode("13800001111"));
		phone.findViewById(R.id.btn_account_bing_mobile_ok).performClick();
		waitFor(() -> phone.isFinishing());
		assertTrue(profile().contains("\"tel\":\"13800001111\""));
		// The info screen updates its user on the main looper after the phone screen finishes, so
		// the looper is idled before reading info.user.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("13800001111", info.user.getTel());
	}

	@Test
	public void usesTheVerifiedPhoneAsContactPhone() throws Exception {
		call("http://api.v150.service.example/validcode/send", "account", "13800002222");
		// Binds 13800002222 as the verified account phone with the code the server just sent. The
		// sign-in that follows picks the bound phone up.
		call("http://api.v150.service.example/home/bind", "account", "13800002222", "code", server.lastCode("13800002222"));
		me = signIn("me");
		info = Robolectric.buildActivity(MyInfoActivity_.class,
				new Intent(info, MyInfoActivity_.class).putExtra("userInfo", me)).setup().get();

		info.findViewById(R.id.ll_me_user_info_chat_phone).performClick();
		Intent started = shadowOf(info).getNextStartedActivity();
		// With a verified phone, the row opens MyInfoAlterPhoneActivityOne_ instead, which offers
		// to reuse that number.
		assertEquals(MyInfoAlterPhoneActivityOne_.class.getName(), started.getComponent().getClassName());
		final MyInfoAlterPhoneActivityOne_ one = Robolectric.buildActivity(MyInfoAlterPhoneActivityOne_.class, started).setup().get();
		one.findViewById(R.id.btn_myinfo_alterphone_use_number).performClick();
		waitFor(() -> one.isFinishing());
		assertTrue(profile().contains("\"tel\":\"13800002222\""));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("13800002222", info.user.getTel());
	}

	@Test
	public void picksTagsAndAddsACustomTag() throws Exception {
		info.findViewById(R.id.ll_me_user_info_qianming_id).performClick();
		UserCustomTagViewActivity_ tags = openForResult(UserCustomTagViewActivity_.class, 2117);
		ListView list = (ListView) tags.findViewById(R.id.listview_user_custom_tagview);
		// Ticks the tag in row 0 through a view built by the adapter, since the list's own row
		// views are not laid out under Robolectric.
		list.getAdapter().getView(0, null, list).findViewById(R.id.checkbox_tag_custom_view_listitem).performClick();

		tags.findViewById(R.id.tv_user_tagview_txt).performClick();
		Dialog input = latestDialog();
		type(input, "爱旅行");
		input.findViewById(R.id.dialog_generic_btn_button1).performClick();
		tags.findViewById(R.id.titile_bt_right).performClick();
		// The result puts the custom tag before the ticked one, joined by a comma with no space,
		// and the server stores the same string as "label".
		assertEquals("爱旅行,温柔", shadowOf(tags).getResultIntent().getStringExtra("tagsResult"));
		returnResult(tags);
		waitFor(() -> profile().contains("\"label\":\"爱旅行,温柔\""));
	}

	@Test
	public void choosesMyLoveViewAndComparesWithAnother() throws Exception {
		// born in March, with no love view yet
		call("http://api.v150.service.example/home/profile", "month", "3");
		info = Robolectric.buildActivity(MyInfoActivity_.class,
				new Intent(info, MyInfoActivity_.class).putExtra("userInfo", signIn("me"))).setup().get();
		info.findViewById(R.id.ll_me_user_info_aiqingguan).performClick();
		ChooseAiQingGuanActivity_ choose = openForResult(ChooseAiQingGuanActivity_.class, 3103);
		ListView list = (ListView) choose.findViewById(R.id.listview);
		// Ticking row 3 and confirming is expected to save love view 15 on the server.
		list.getAdapter().getView(3, null, list).findViewById(R.id.rl_parent).performClick();
		choose.findViewById(R.id.titile_bt_right).performClick();
		waitFor(() -> choose.isFinishing());
		returnResult(choose);
		assertTrue(profile().contains("\"loveview\":15"));

		User other = new User();
		other.setUid(1);
		other.setLoveview(1);
		other.setHead("");
		// The compare screen shows the other user's love view next to the current user's; the
		// user's own value 15 was just saved.
		ToSeeOtherAiQingGuanActivity_ compare = Robolectric.buildActivity(ToSeeOtherAiQingGuanActivity_.class,
				new Intent(info, ToSeeOtherAiQingGuanActivity_.class).putExtra("user", other)).setup().get();
		assertEquals("爱情观1", ((TextView) compare.findViewById(R.id.tv_other_loveview)).getText().toString());
		assertEquals("爱情观15", ((TextView) compare.findViewById(R.id.tv_mine_loveview)).getText().toString());

		// a love view the config does not name: the screen still opens, with no name
		other.setLoveview(2);
		compare = Robolectric.buildActivity(ToSeeOtherAiQingGuanActivity_.class,
				new Intent(info, ToSeeOtherAiQingGuanActivity_.class).putExtra("user", other)).setup().get();
		// Love view 2 has no name in the loaded config, and the screen shows an empty name rather
		// than failing to open.
		assertEquals("", ((TextView) compare.findViewById(R.id.tv_other_loveview)).getText().toString());
	}
}
