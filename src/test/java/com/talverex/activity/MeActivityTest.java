/*
 * Drives my page, the lists of my follows and fans that it opens, and my public and private
 * albums, with accounts and calls made through ProfileTestSupport. Activities that a tap would
 * start are read from the started intent and built by hand, and album results are fed back with
 * receiveResult, so every hop is explicit. waitFor polls until text or rows from the server
 * appear. upload pairs each album with the request code of its picture pick.
 */
package com.talverex.activity;

import static com.talverex.activity.ProfileTestSupport.call;
import static com.talverex.activity.ProfileTestSupport.picture;
import static com.talverex.activity.ProfileTestSupport.register;
import static com.talverex.activity.ProfileTestSupport.row;
import static com.talverex.activity.ProfileTestSupport.rowCount;
import static com.talverex.activity.ProfileTestSupport.signIn;
import static com.talverex.activity.ProfileTestSupport.text;
import static com.talverex.activity.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.galnebex.talverex.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prinovik.api.dto.User;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

/** My page (the "me" tab), my follows and fans, and my albums against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeActivityTest {

	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = BackendServer.start(0).useAsProxy();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The "me" tab of the main screen; Robolectric runs no TabHost activities, so its intent is started as the tab would. */
	private static Activity meTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Index 4 selects the me tab before its content intent is read.
		main.getTabHost().setCurrentTab(4);
		Intent tab = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		return Robolectric.buildActivity(MeActivity.class, tab).setup().get();
	}

	@Test
	public void showsMyPageWithItsCountersAndMyFollowsAndFans() throws Exception {
		User me = register("me", 2);
		register("fan", 1);
		// This follow call, made right after fan registers, is what the single fan asserted below
		// relies on.
		call("http://api.v150.service.example/friend/follow", "uid", "" + me.getUid(), "input", "1");
		User star = register("star", 1);
		signIn("me");
		// Made after signIn("me"), this call gives the single follow, star.
		call("http://api.v150.service.example/friend/follow", "uid", "" + star.getUid(), "input", "1");

		final Activity page = meTab();
		// The counters show the number before the label, so "1关注" means the page has loaded with
		// one follow.
		waitFor(() -> "1关注".equals(text(page, R.id.rb_me_view_action)));
		assertEquals("1粉丝", text(page, R.id.rb_me_view_fans));
		assertEquals("me", text(page, R.id.tv_me_user_info_head_nickname));

		// Each tap starts FriendFriendActivity_; listFriends builds it and returns its title,
		// which tells the two lists apart.
		page.findViewById(R.id.rb_me_view_action).performClick();
		assertEquals("我的关注", listFriends(page, "star"));
		page.findViewById(R.id.relay_me_user_info_dyn_visitor_mefans).performClick();
		assertEquals("我的粉丝", listFriends(page, "fan"));
	}

	/** Opens the list the page started and waits for the one user it shows; returns its title. */
	private static String listFriends(Activity page, final String nick) throws Exception {
		// Takes the intent that the page's tap queued, so it must be called after the tap and once
		// per tap.
		Intent intent = shadowOf(page).getNextStartedActivity();
		assertEquals(FriendFriendActivity_.class.getName(), intent.getComponent().getClassName());
		final FriendFriendActivity_ list = Robolectric.buildActivity(FriendFriendActivity_.class, intent).setup().get();
		final ListView rows = ((PullToRefreshListView) list.findViewById(R.id.user_friend_list)).getRefreshableView();
		// rowCount and row come from ProfileTestSupport; the list must settle to exactly one user.
		waitFor(() -> rowCount(rows) == 1);
		assertEquals(nick, ((User) row(rows, 0)).getNick());
		return text(list, R.id.titile_tv_title);
	}

	@Test
	public void uploadsAndViewsPublicAndPrivatePhotos() throws Exception {
		register("me", 2);
		signIn("me");
		final Activity page = meTab();
		// A follow count of 0 shows that the page has loaded for the new account.
		waitFor(() -> "0关注".equals(text(page, R.id.rb_me_view_action)));

		// no public photo yet: the private album takes no upload
		page.findViewById(R.id.tv_photo_private_gally).performClick();
		// The started intent is built into the album by hand, since nothing runs it otherwise.
		Activity refused = Robolectric.buildActivity(PhotoGalleryActivity_.class, shadowOf(page).getNextStartedActivity()).setup().get();
		refused.findViewById(R.id.tv_shang_ban).performClick();
		assertEquals("私房照数量不能大于公开照，请先上传公开照", ShadowToast.getTextOfLatestToast());

		page.findViewById(R.id.tv_photo_public_gally).performClick();
		// Public uploads use request code 1022 and private ones 1023; upload asserts the code, so
		// each album keeps its own.
		PhotoGalleryActivity_ publicAlbum = upload(page, 1022, "p1");

		// viewing a photo of the album opens the big picture at it
		final ListView rows = ((PullToRefreshListView) publicAlbum.findViewById(R.id.listview_me_fragment_dynamic)).getRefreshableView();
		waitFor(() -> rowCount(rows) == 2);
		// the header row (upload notes), then the photos grouped by day
		View group = rows.getAdapter().getView(rows.getHeaderViewsCount() + 1, null, rows);
		GridView grid = (GridView) group.findViewById(R.id.gridview_photo);
		// Tapping the first thumbnail of that day opens the big picture.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_user_info_dyn_grid_item).performClick();
		Intent view = shadowOf(publicAlbum).getNextStartedActivity();
		assertEquals(PhotoBigPictureSeeActivity_.class.getName(), view.getComponent().getClassName());
		PhotoBigPictureSeeActivity_ big = Robolectric.buildActivity(PhotoBigPictureSeeActivity_.class, view).setup().get();
		// With the only photo shown, the title reads position 1 of 1.
		assertEquals("1/1", text(big, R.id.tv_zoom_image_title));

		// back on my page after the public upload, the private album takes its own upload and lists only it
		publicAlbum.onBackPressed();
		// Hands the album's result to my page as if the album had finished, so the page can
		// refresh after the upload.
		shadowOf(page).receiveResult(new Intent(page, PhotoGalleryActivity_.class), shadowOf(publicAlbum).getResultCode(),
				shadowOf(publicAlbum).getResultIntent());
		// The private album is opened only after ProfileTestSupport.app().getMode() reads 1.
		waitFor(() -> ProfileTestSupport.app().getMode() == 1);
		page.findViewById(R.id.tv_photo_private_gally).performClick();
		PhotoGalleryActivity_ privateAlbum = upload(page, 1023, "s1");
		final ListView privateRows = ((PullToRefreshListView) privateAlbum.findViewById(R.id.listview_me_fragment_dynamic)).getRefreshableView();
		waitFor(() -> rowCount(privateRows) == 1);
	}

	/** Opens the album the page started, picks one picture for it and waits for the upload. */
	private static PhotoGalleryActivity_ upload(Activity page, int requestCode, String name) throws Exception {
		// Builds the album from the page's queued intent, taps upload, and answers the picker's
		// request for a result with one picture path under select_result.
		Intent intent = shadowOf(page).getNextStartedActivity();
		assertEquals(PhotoGalleryActivity_.class.getName(), intent.getComponent().getClassName());
		final PhotoGalleryActivity_ album = Robolectric.buildActivity(PhotoGalleryActivity_.class, intent).setup().get();
		album.findViewById(R.id.tv_shang_ban).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(album).getNextStartedActivityForResult();
		assertEquals(requestCode, pick.requestCode);
		ArrayList<String> picked = new ArrayList<String>();
		picked.add(picture(name));
		shadowOf(album).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
		// album.uploaded is a field of the album; polling it waits out the asynchronous upload.
		waitFor(() -> album.uploaded);
		return album;
	}
}
