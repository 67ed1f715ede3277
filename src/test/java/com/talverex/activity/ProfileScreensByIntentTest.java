/*
 * Opens profile screens straight from hand-built intents under Robolectric, against a
 * BackendServer started and stopped around each test. Accounts, photo uploads, likes and lists go
 * through the ProfileTestSupport helpers and HttpHelper before a screen is built, so each screen
 * finds its data on the server. Each test seeds data first, signs in as the viewing account, then
 * opens the screen and drives it through its dialogs, popups and rows.
 */
package com.talverex.activity;

import static com.talverex.activity.ProfileTestSupport.call;
import static com.talverex.activity.ProfileTestSupport.latestDialog;
import static com.talverex.activity.ProfileTestSupport.picture;
import static com.talverex.activity.ProfileTestSupport.register;
import static com.talverex.activity.ProfileTestSupport.row;
import static com.talverex.activity.ProfileTestSupport.rowCount;
import static com.talverex.activity.ProfileTestSupport.signIn;
import static com.talverex.activity.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prinovik.api.dto.Photo;
import com.prinovik.api.dto.PhotoRecom;
import com.prinovik.api.dto.User;
import com.prinovik.api.http.HttpHelper;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

/** The profile screens that nothing in the app starts, opened by their intents. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensByIntentTest {

	/**
	 * Created for every test, so accounts and photos never carry over from one test to the next.
	 */
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = BackendServer.start(0).useAsProxy();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * setClass replaces any component on the intent with screen, so callers pass a bare Intent
	 * that holds only extras.
	 */
	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent.setClass(ProfileTestSupport.app(), screen)).setup().get();
	}

	@Test
	public void listsWhoLikedAPhotoAndReportsIt() throws Exception {
		register("me", 2);
		HashMap<String, File> files = new HashMap<String, File>();
		files.put("photo", new File(picture("p")));
		// The upload runs right after me registers, and the test treats the photo as me's.
		HttpHelper.uploadFile("http://up.v150.service.example/photo/upload", new HashMap<String, String>(), files);
		String list = call("http://api.service.example/photo/lists", "limit", "10");
		// Pulls the photo id out of the raw list reply. The greedy leading .* makes the capture
		// the last mid in the text, and with one uploaded photo that is its id.
		long mid = Long.parseLong(list.replaceAll("(?s).*\"mid\":(\\d+).*", "$1"));
		User fan = register("fan", 1);
		// fan likes the photo, then me signs in so that the owner views the liker list.
		call("http://api.service.example/photo/like", "pid", "" + mid);
		User me = signIn("me");

		PhotoRecom photo = new PhotoRecom();
		photo.setMid(mid);
		PhotoRecomLikerActivity_ likers = open(PhotoRecomLikerActivity_.class, new Intent().putExtra("photo", photo));
		final ListView rows = ((PullToRefreshListView) likers.findViewById(R.id.me_liked_list)).getRefreshableView();
		// One like yields one row, and that row must be fan's.
		waitFor(() -> rowCount(rows) == 1);
		assertEquals(fan.getUid(), ((User) row(rows, 0)).getUid());

		Photo reported = new Photo();
		reported.setMid(mid);
		// The report screen takes the viewing user and the photo by id. The second reason, rb2, is
		// then picked and confirmed in the dialog.
		UserInfoPhotoReportActivity_ report = open(UserInfoPhotoReportActivity_.class,
				new Intent().putExtra("phoneUser", me).putExtra("dataPid", reported));
		report.findViewById(R.id.btn_photo_report).performClick();
		Dialog dialog = latestDialog();
		dialog.findViewById(R.id.rb2).performClick();
		dialog.findViewById(R.id.btn_dialog_ok).performClick();
		waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
		// After the success toast, the screen's label changes to 举报完成.
		assertEquals("举报完成", ((TextView) report.findViewById(R.id.tv_photo_report)).getText().toString());
	}

	@Test
	public void reportsThePhotoOnScreenInTheBigPicturePager() throws Exception {
		User her = register("her", 2);
		for (String name : new String[] { "p1", "p2" }) {
			HashMap<String, File> files = new HashMap<String, File>();
			files.put("photo", new File(picture(name)));
			HttpHelper.uploadFile("http://up.v150.service.example/photo/upload", new HashMap<String, String>(), files);
		}
		register("me", 1);
		signIn("me");
		// photosOf returns her two photos in list order, and pos 0 opens the first.
		ArrayList<Photo> photos = photosOf(her);
		// the pager also builds the page after the first one
		PhotoBigPictureSeeActivity_ big = open(PhotoBigPictureSeeActivity_.class, new Intent().putExtra("data", photos)
				.putExtra("pos", 0).putExtra("uid", her.getUid()));
		big.findViewById(R.id.btn_zoom_image_report).performClick();
		// The report action sits in a popup menu that the report button opens.
		shadowOf(ProfileTestSupport.app()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_me_actionsheet_dialog_bottom_delete_photo).performClick();
		Dialog dialog = latestDialog();
		dialog.findViewById(R.id.rb2).performClick();
		dialog.findViewById(R.id.btn_dialog_ok).performClick();
		waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
		ArrayList<Photo> after = photosOf(her);
		// Only index 0, the photo on screen, gets reported set to 1 while the second stays 0. This
		// shows the report went to the shown page and not to the one built after it.
		assertEquals(photos.get(0).getMid(), after.get(0).getMid());
		assertEquals(1, after.get(0).getReported());
		assertEquals(0, after.get(1).getReported());
	}

	/**
	 * Reads data.list from the reply JSON into Photo objects. The TypeToken keeps the
	 * ArrayList<Photo> element type that a plain class literal would lose.
	 */
	private static ArrayList<Photo> photosOf(User user) throws Exception {
		String lists = call("http://api.service.example/photo/lists", "uid", "" + user.getUid(), "limit", "10");
		return new Gson().fromJson(JsonParser.parseString(lists).getAsJsonObject().getAsJsonObject("data").get("list"),
				new TypeToken<ArrayList<Photo>>() {}.getType());
	}

	@Test
	public void picksTagsAndAStyle() throws Exception {
		register("me", 2);
		signIn("me");
		// Built only; nothing on this screen is checked beyond its setup.
		open(MarriageInfoSeeUserActivity_.class, new Intent());

		UserTagViewActivity_ tags = open(UserTagViewActivity_.class, new Intent().putExtra("sex", 1));
		ViewGroup tagGroup = (ViewGroup) tags.findViewById(R.id.tag_groupview);
		// Taps the first tag and confirms with the title button; the screen must finish with
		// RESULT_OK.
		tagGroup.getChildAt(0).performClick();
		tags.findViewById(R.id.titile_bt_right).performClick();
		assertTrue(tags.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(tags).getResultCode());

		AlterUserSexLabelActivity_ style = open(AlterUserSexLabelActivity_.class, new Intent().putExtra("sex", 2));
		ViewGroup styles = (ViewGroup) style.findViewById(R.id.tag_groupsexview_for_alter_user);
		styles.getChildAt(0).performClick();
		style.findViewById(R.id.titile_bt_right).performClick();
		// The returned tagAlterSexString must match the text of the tag that was tapped.
		assertEquals(((TextView) styles.getChildAt(0)).getText().toString(),
				shadowOf(style).getResultIntent().getStringExtra("tagAlterSexString"));
	}

	@Test
	public void showsMyHeadPhotos() throws Exception {
		register("me", 2);
		signIn("me");
		List<Photo> photos = new ArrayList<Photo>();
		for (int i = 0; i < 2; i++) {
			Photo photo = new Photo();
			photo.setMid(i + 1);
			photo.setImage("head" + i + ".jpg");
			photos.add(photo);
		}
		MyInfoImageBgSeeActivity_ heads = open(MyInfoImageBgSeeActivity_.class,
				new Intent().putExtra("data", (java.io.Serializable) photos).putExtra("pos", 1));
		assertEquals("2/2", ((TextView) heads.findViewById(R.id.tv_zoom_image_title)).getText().toString());
	}
}
