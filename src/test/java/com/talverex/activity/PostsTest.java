/*
 * Robolectric tests that drive the post screens end to end against an HTTP server started for each
 * test. Helpers register or log in accounts, publish posts, follow users and pay orders over HTTP.
 * Each test then builds activities by hand, clicks their views, and waits until adapters, labels
 * or toasts reach the expected state. Many tests finish by reading the posts back through
 * ApiClient to check what the server stored. post() and follow() send no user id, so every test
 * calls them right after registering or signing in the account that should act.
 */
package com.talverex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.galnebex.talverex.service.PaopaoService;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prinovik.android.adapter.DynamicCommentAdapter;
import com.prinovik.android.adapter.DynamicCommentMessageAdapter;
import com.prinovik.android.adapter.FriendEditAdpater;
import com.prinovik.android.adapter.DynamicListAdapter;
import com.prinovik.android.adapter.DynamicListAdapter2;
import com.prinovik.android.adapter.PraisePeopleAdapter;
import com.prinovik.android.adapter.WrapperAdapter;
import com.duanqu.qupai.sdk.android.RecordPageActivity;
import com.google.gson.Gson;
import com.prinovik.api.dto.ApiJsonResponseDynamicInfoList;
import com.prinovik.api.dto.ApiJsonResponseLogin;
import com.prinovik.api.dto.DynamicComment;
import com.prinovik.api.dto.DynamicInfo;
import com.prinovik.api.dto.User;
import com.prinovik.api.http.HttpHelper;
import com.prinovik.api.request.ApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.ellaria.app.callback.ResultCallback;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

/** The posts ("dynamics") screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PostsTest {

	/**
	 * A new server is started before each test and stopped after it; buyDiamonds also uses it to
	 * list a user's orders and mark one paid.
	 */
	private BackendServer server;
	/**
	 * The Robolectric application; updateUser on it sets the session user that the screens read.
	 */
	private MyApplication app;

	@Before
	public void setUp() throws Exception {
		// useAsProxy returns the server itself, so the started instance is what gets stored and
		// later stopped.
		server = BackendServer.start(0).useAsProxy();
		app = (MyApplication) RuntimeEnvironment.getApplication();
		// Any check of the external storage state in the screens under test then sees
		// MEDIA_MOUNTED.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() {
		// Runs after every test, pass or fail, so the next setUp can start its own server.
		server.stop();
	}

	private User register(String name, int sex) throws Exception {
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("account", name + "@t.example");
		p.put("passwd", "secret1");
		p.put("nick", name);
		// Concatenation turns the int into the form string, e.g. 2 becomes "2".
		p.put("gender", "" + sex);
		p.put("year", "1990");
		p.put("month", "1");
		p.put("day", "1");
		p.put("pro", "1");
		p.put("city", "1");
		p.put("lat", "30.0");
		p.put("lng", "120.0");
		String json = HttpHelper.post("http://up.v150.service.example/user/reg", p);
		// A response without data makes this chain throw, which fails the test at the registration
		// step.
		return new Gson().fromJson(json, ApiJsonResponseLogin.class).getData().getUser();
	}

	/** Logs the account in again: it becomes the app's session. */
	private User signInAs(String name) throws Exception {
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("account", name + "@t.example");
		p.put("passwd", "secret1");
		// Sends the same account and password that register used, so the login matches that
		// registration.
		String json = HttpHelper.post("http://api.v150.service.example/user/login", p);
		User me = new Gson().fromJson(json, ApiJsonResponseLogin.class).getData().getUser();
		// From here on the screens act as this user.
		app.updateUser(me);
		return me;
	}

	/** A text post of the session's account. */
	private static void post(String text) throws Exception {
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("type", "dynamic");
		p.put("text", text);
		// The response is ignored; a failed publish only shows later, when postsOf finds no
		// matching post.
		HttpHelper.post("http://up.service.example/dynamic/publish", p);
	}

	private static void follow(User user) throws Exception {
		HashMap<String, String> p = new HashMap<String, String>();
		// The uid is sent as text; the caller must be the session that should do the following.
		p.put("uid", "" + user.getUid());
		p.put("input", "1");
		HttpHelper.post("http://api.v150.service.example/friend/follow", p);
	}

	/** The session's account buys 60 diamonds (the order paid by the test). */
	private void buyDiamonds(User me) throws Exception {
		// Opens a payment order for the session's account, then marks its first order paid
		// directly on the server. It also sets 60 diamonds on the local User and pushes it to the
		// app, so screens see the balance without reloading. It expects that account to have at
		// least one order after the create call.
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("money", "6");
		HttpHelper.post("http://api.v150.app.example/payment/create", p);
		// get(0) assumes the create call above left at least one order for this uid.
		server.markPaid(server.orderIds(me.getUid()).get(0));
		me.setDiamond(60);
		app.updateUser(me);
	}

	private void bindPaopaoService() {
		// Builds a real PaopaoService instance and registers its binder for that ComponentName. An
		// activity that binds the service then receives this binder, so tests whose screens bind
		// it call this before building them.
		PaopaoService service = Robolectric.buildService(PaopaoService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PaopaoService.class),
				service.onBind(null));
	}

	/**
	 * Writes a 40x30 image as JPEG at quality 90 into the app's cache directory. The test that
	 * uses it runs in NATIVE graphics mode, where the bitmap is actually encoded.
	 */
	private static File jpeg(String name) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(f);
		android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
				.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		// Closed before the path is handed out, so the file is complete when the publish screen
		// reads it.
		out.close();
		return f;
	}

	/** Scrolls the list to its end, as the user does. */
	private static void scrollToEnd(PullToRefreshListView ptr) {
		// The list's scroll listener is called directly with first visible 0 and visible and total
		// both equal to the row count, so the last row reads as on screen. For 5 rows this is
		// onScroll(list, 0, 5, 5), followed by an idle state, the pair that asks for the next
		// page.
		ListView list = ptr.getRefreshableView();
		ptr.onScroll(list, 0, list.getCount(), list.getCount());
		ptr.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private static ListAdapter adapterOf(PullToRefreshListView ptr) {
		// Returns null while no adapter is set; the waitFor conditions rely on that, since
		// instanceof and != null checks are then false.
		ListAdapter a = ptr.getRefreshableView().getAdapter();
		if (a instanceof android.widget.HeaderViewListAdapter) {
			// Lists with header or footer views wrap their adapter, so the tests unwrap it to
			// reach the app's own adapter type.
			a = ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter();
		}
		return a;
	}

	private DynamicDetailActivity_ openDetail(long did) {
		// The post id travels as a long extra; setup() runs the activity through create, start and
		// resume.
		Intent intent = new Intent(app, DynamicDetailActivity_.class).putExtra("isNotifyMessageDid", did);
		return Robolectric.buildActivity(DynamicDetailActivity_.class, intent).setup().get();
	}

	/** Registers an account and makes it the app's session. */
	private User signIn(String name, int sex) throws Exception {
		User me = register(name, sex);
		app.updateUser(me);
		return me;
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// The 15 second limit is wall-clock time, not looper time.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Each pass runs 20 ms of main-looper time first, so posted and delayed UI work runs
			// before the condition is checked; a condition already true returns on the first pass.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
			if (condition.call()) {
				return;
			}
			// Fails the test with "timed out" once the limit has passed without the condition
			// becoming true.
			assertTrue("timed out", System.currentTimeMillis() < end);
			// A real sleep lets work on other threads, such as HTTP calls, move on between checks.
			Thread.sleep(20);
		}
	}

	/** The posts of a user, newest first, read through the app's API client. */
	private static List<DynamicInfo> postsOf(User user) throws Exception {
		// Capacity one suffices because a single result is expected from the one request.
		final BlockingQueue<Object> results = new ArrayBlockingQueue<Object>(1);
		new ApiClient().loadMyDynamics(String.valueOf(user.getUid()), 0, 20, new ResultCallback() {
			@Override
			public void onResult(Object result) {
				results.add(result);
			}
		});
		long end = System.currentTimeMillis() + 15000;
		Object result = null;
		while (result == null && System.currentTimeMillis() < end) {
			// The main looper is idled in case the client delivers its callback there; the poll
			// then waits up to 20 ms for the result.
			shadowOf(Looper.getMainLooper()).idle();
			result = results.poll(20, TimeUnit.MILLISECONDS);
		}
		// If nothing arrived within 15 s, result is null and getData throws, failing the test
		// here.
		return ((ApiJsonResponseDynamicInfoList) result).getData().getList();
	}

	@Test
	public void publishesASoundPost() throws Exception {
		final User me = signIn("me", 2);
		// Bound before the feed is built, so the feed finds the service when it starts.
		bindPaopaoService();
		// the feed's publish menu: sound
		FollowDynamicActivity_ feed = Robolectric.buildActivity(FollowDynamicActivity_.class,
				new Intent(app, FollowDynamicActivity_.class)).setup().get();
		// Opens the publish menu popup; the app's latest popup window is that menu.
		feed.findViewById(R.id.tv_shang_ban).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rl_sound_dynaic_publish_bottom_view)
				.performClick();
		// Robolectric records the started intent but runs no activity, so the sound screen is
		// built by hand from that intent.
		Intent started = shadowOf(feed).getNextStartedActivity();
		final DynamicPublishSoundActivity sound = Robolectric.buildActivity(DynamicPublishSoundActivity.class, started)
				.setup().get();
		sound.findViewById(R.id.record_controller).performClick();
		// A real one-second-plus wait gives the recording a length of at least one second, which
		// the final assertion checks.
		Thread.sleep(1100);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
		sound.findViewById(R.id.record_controller_stop).performClick();
		sound.findViewById(R.id.tv_paopao_task_sound_publishbtn).performClick();
		// The publish screen finishing is taken as a sign that the upload went through.
		waitFor(() -> sound.isFinishing());

		List<DynamicInfo> posts = postsOf(me);
		// The account is new in this test, so the sound post is its only post.
		assertEquals(1, posts.size());
		assertEquals("sound", posts.get(0).getType());
		// recorded for a little over a second
		assertTrue(posts.get(0).getMedias().get(0).getTimelen() >= 1);
	}

	@Test
	public void browsesAllPostsAndThePostsOfPeopleIFollowWithPagingAndRefresh() throws Exception {
		// w gets 12 posts and x gets 1, 13 in all, while me follows only w.
		User w = register("w", 2);
		for (int i = 1; i <= 12; i++) {
			post("w" + i);
		}
		register("x", 2);
		post("x1");
		signIn("me", 1);
		follow(w);
		bindPaopaoService();
		// the feed tab of the main screen (Robolectric runs no TabHost activities: its intent is started as the tab would)
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Tab 1 is the feed; its content intent is read from the tab spec and built as an activity
		// by hand.
		main.getTabHost().setCurrentTab(1);
		Intent tab = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		final Activity feed = Robolectric.buildActivity(FollowDynamicActivity_.class, tab).setup().get();

		// all posts: two in a row, ten a page
		final PullToRefreshListView all = (PullToRefreshListView) feed.findViewById(R.id.listview);
		// With ten posts a page and two per row, the first page of all posts gives 10 / 2 = 5
		// rows; the WrapperAdapter check waits for the row-pairing adapter itself.
		waitFor(() -> adapterOf(all) instanceof WrapperAdapter && adapterOf(all).getCount() == 5);
		scrollToEnd(all);
		// The second page adds the 3 remaining posts: 13 posts need 7 rows of two, the last row
		// holding one.
		waitFor(() -> adapterOf(all).getCount() == 7);

		// the posts of the followed account only
		final PullToRefreshListView following = (PullToRefreshListView) feed.findViewById(R.id.listview_me_fragment_dynamic);
		// (its first row is the list's top view)
		waitFor(() -> adapterOf(following) instanceof DynamicListAdapter2 && adapterOf(following).getCount() == 11);
		// Newest first, so row 1 (the first post after the top view) is w's last post, w12: ten
		// posts plus the top view give 11.
		assertEquals("w12", ((DynamicListAdapter2) adapterOf(following)).getDynamic(1).getText());
		scrollToEnd(following);
		// The second page adds w's last 2 posts: 12 posts plus the top view give 13.
		waitFor(() -> adapterOf(following).getCount() == 13);

		// a new post shows after a refresh
		signInAs("w");
		post("w13");
		signInAs("me");
		// Starts a pull-down refresh, which reloads the first page: again 10 posts plus the top
		// view, now with w13 first.
		following.setRefreshing();
		waitFor(() -> adapterOf(following).getCount() == 11
				&& "w13".equals(((DynamicListAdapter2) adapterOf(following)).getDynamic(1).getText()));
	}

	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void publishesATextAndPhotoPost() throws Exception {
		final User me = signIn("me", 2);
		ArrayList<String> photos = new ArrayList<String>();
		// A real JPEG on disk, since the publish screen takes file paths through the "mItems"
		// extra.
		photos.add(jpeg("p1.jpg").getAbsolutePath());
		final DynamicPublishPhotoActivity_ publish = Robolectric.buildActivity(DynamicPublishPhotoActivity_.class,
				new Intent(app, DynamicPublishPhotoActivity_.class).putExtra("mItems", photos)).setup().get();
		((EditText) publish.findViewById(R.id.et_tuhao_list_view_talktxt)).setText("今天天气不错");
		// The title bar's right button sends the post.
		publish.findViewById(R.id.titile_bt_right).performClick();
		waitFor(() -> publish.isFinishing());

		// postsOf lists newest first, so get(0) is the post just made.
		DynamicInfo post = postsOf(me).get(0);
		assertEquals("dynamic", post.getType());
		assertEquals("今天天气不错", post.getText());
		assertEquals(1, post.getMedias().size());
	}

	@Test
	public void publishesAVideoPostFromTheRecorder() throws Exception {
		final User me = signIn("me", 2);
		bindPaopaoService();
		FollowDynamicActivity_ feed = Robolectric.buildActivity(FollowDynamicActivity_.class,
				new Intent(app, FollowDynamicActivity_.class)).setup().get();
		// the feed's publish menu: video opens the record page; Back posts nothing, 完成 posts the recording
		for (boolean done : new boolean[] { false, true }) {
			feed.findViewById(R.id.tv_shang_ban).performClick();
			shadowOf(app).getLatestPopupWindow().getContentView()
					.findViewById(R.id.rl_video_dynaic_publish_bottom_view).performClick();
			Intent started = shadowOf(feed).getNextStartedActivity();
			Activity page = Robolectric.buildActivity(RecordPageActivity.class, started).setup().get();
			// Two seconds of looper time let the record page finish its delayed startup work
			// before it is used.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
			if (done) {
				ArrayList<View> views = new ArrayList<View>();
				((ViewGroup) page.findViewById(android.R.id.content)).findViewsWithText(views, "完成",
						View.FIND_VIEWS_WITH_TEXT);
				views.get(0).performClick();
			} else {
				page.onBackPressed();
			}
			assertTrue(page.isFinishing());
			// Robolectric does not route activity results, so the page's result code and intent
			// are delivered to the feed by hand.
			shadowOf(feed).receiveResult(started, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		}
		// The feed's success toast is the signal that the upload of the second run ended.
		waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));

		List<DynamicInfo> posts = postsOf(me);
		assertEquals(1, posts.size());
		assertEquals("video", posts.get(0).getType());
		assertTrue(posts.get(0).getMedias().get(0).getImage().endsWith(".mp4"));
		assertTrue(posts.get(0).getMedias().get(0).getThumb().endsWith(".jpg"));
		// The stored media length must equal 5.
		assertEquals(5, posts.get(0).getMedias().get(0).getTimelen());
	}

	@Test
	public void opensAPostAndCommentsRepliesAndDeletesTheComment() throws Exception {
		User w = register("w", 2);
		post("hello");
		// The newest post of w is the one just published, so its id is the post opened below.
		final long did = postsOf(w).get(0).getDid();
		signIn("me", 1);
		final DynamicDetailActivity_ detail = openDetail(did);
		final PullToRefreshListView list = (PullToRefreshListView) detail.findViewById(R.id.listview_new_comment_dynamic);
		waitFor(() -> adapterOf(list) instanceof DynamicCommentAdapter);
		assertEquals("hello", ((TextView) detail.findViewById(R.id.tv_dynamic_item_picinfo_txtid)).getText().toString());

		// the faces start hidden, and the first tap on the face button shows them
		View faces = detail.findViewById(R.id.vp_miyueview_face_viewpager);
		assertFalse(faces.isShown());
		detail.findViewById(R.id.img_comment_biaoqing_btn).performClick();
		// The face panel is checked through isShown, which is true only when it and every parent
		// are visible.
		assertTrue(faces.isShown());

		// an empty comment is refused
		detail.findViewById(R.id.btn_chat_face_send_txt_top).performClick();
		// Sending with the box empty only shows a toast; no comment is added.
		assertEquals("说点什么呗", ShadowToast.getTextOfLatestToast());

		EditText input = (EditText) detail.findViewById(R.id.et_miyue_dialog_comment);
		input.setText("好看");
		detail.findViewById(R.id.btn_chat_face_send_txt_top).performClick();
		final DynamicCommentAdapter comments = (DynamicCommentAdapter) adapterOf(list);
		waitFor(() -> comments.getCount() == 1);
		// The post's comment count label must follow the new comment.
		assertEquals("1", ((TextView) detail.findViewById(R.id.tv_common_five_view_comment)).getText().toString());
		assertEquals(0, comments.indexOfComment(comments.getComment(0)));
		// A comment that is not in the list gives -1, while the one shown at 0 gives 0.
		assertEquals(-1, comments.indexOfComment(new DynamicComment()));

		// a tap on the comment replies to it
		ListView rows = list.getRefreshableView();
		// Position 2 of the ListView is the first comment's row; the positions before it belong to
		// views ahead of the adapter's rows.
		rows.performItemClick(null, 2, 0);
		// The hint switches to a reply addressed to the commenter's nick, here "me".
		assertEquals("回复 me:", input.getHint().toString());
		input.setText("谢谢");
		detail.findViewById(R.id.btn_chat_face_send_txt_top).performClick();
		// The reply is attached to the first comment's reply list, not added as a new row, so the
		// count stays 1.
		waitFor(() -> comments.getComment(0).getReply() != null && comments.getComment(0).getReply().size() == 1);

		// a long press on my comment deletes it
		final ListView shown = rows;
		// The list is scrolled so the comment row is first on screen; after layout, child 0 is
		// that row and its view can be passed to the long-press listener.
		rows.setSelection(2);
		waitFor(() -> shown.getFirstVisiblePosition() == 2 && shown.getChildCount() > 0);
		rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 2, 0);
		PopupWindow menu = shadowOf(app).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.btn_delete_item).performClick();
		// The delete item of the popup menu removes the row from the adapter.
		waitFor(() -> comments.getCount() == 0);
		detail.finish();
		// A fresh detail screen loads from the server again, so an empty list there shows the
		// deletion reached the server and not only the adapter.
		final DynamicDetailActivity_ again = openDetail(did);
		waitFor(() -> adapterOf((PullToRefreshListView) again.findViewById(R.id.listview_new_comment_dynamic)) != null);
		assertEquals(0, adapterOf((PullToRefreshListView) again.findViewById(R.id.listview_new_comment_dynamic)).getCount());
	}

	@Test
	public void likesAndAwardsAPostAndTheOwnerSeesWhoDid() throws Exception {
		User w = register("w", 2);
		post("hello");
		final long did = postsOf(w).get(0).getDid();
		User me = signIn("me", 1);
		// Diamonds are bought first, since the award below spends them.
		buyDiamonds(me);
		final DynamicDetailActivity_ detail = openDetail(did);
		final TextView like = (TextView) detail.findViewById(R.id.tv_common_five_view_like);
		final TextView award = (TextView) detail.findViewById(R.id.tv_common_five_view_diamond);
		waitFor(() -> adapterOf((PullToRefreshListView) detail.findViewById(R.id.listview_new_comment_dynamic)) != null);
		like.performClick();
		// The like count label reads "1" once the like is accepted.
		waitFor(() -> "1".equals(like.getText().toString()));
		award.performClick();
		waitFor(() -> "1".equals(award.getText().toString()));

		// the owner's header lists the likers; its button opens who liked
		signInAs("w");
		final DynamicDetailActivity_ mine = openDetail(did);
		waitFor(() -> mine.findViewById(R.id.relay_dynamic_item_update_for_horizongtal).getVisibility() == View.VISIBLE);
		mine.findViewById(R.id.imgb_dynamic_item_update_for_horizongtal).performClick();
		Intent likers = shadowOf(mine).getNextStartedActivity();
		// The intent the header button started is built by hand; its list must show me as the
		// first liker.
		final MeVisitorPullActivity_ liked = Robolectric.buildActivity(MeVisitorPullActivity_.class, likers).setup().get();
		final PullToRefreshListView likedList = (PullToRefreshListView) liked.findViewById(R.id.me_visitor_list);
		waitFor(() -> adapterOf(likedList) instanceof PraisePeopleAdapter);
		assertEquals(me.getUid(), ((PraisePeopleAdapter) adapterOf(likedList)).getPraisePeople(0).getUid());

		// a tap on the diamonds of my own post opens who awarded
		mine.findViewById(R.id.tv_common_five_view_diamond).performClick();
		Intent awarders = shadowOf(mine).getNextStartedActivity();
		// The owner's diamond button opens the same list screen, told by the showTitleType extra
		// (4 here) to show awarders.
		assertEquals(4, awarders.getIntExtra("showTitleType", 0));
		final MeVisitorPullActivity_ awarded = Robolectric.buildActivity(MeVisitorPullActivity_.class, awarders).setup().get();
		final PullToRefreshListView awardedList = (PullToRefreshListView) awarded.findViewById(R.id.me_visitor_list);
		waitFor(() -> adapterOf(awardedList) instanceof PraisePeopleAdapter);
		assertEquals(me.getUid(), ((PraisePeopleAdapter) adapterOf(awardedList)).getPraisePeople(0).getUid());
	}

	@Test
	public void viewsTheUsersPostsInListAndGrid() throws Exception {
		User w = register("w", 2);
		for (int i = 1; i <= 4; i++) {
			post("w" + i);
		}
		signIn("me", 1);
		final DynamicViewActivity_ posts = Robolectric.buildActivity(DynamicViewActivity_.class,
				new Intent(app, DynamicViewActivity_.class).putExtra("userInfo", w).putExtra("relation", "none"))
				.setup().get();
		final PullToRefreshListView list = (PullToRefreshListView) posts.findViewById(R.id.listview_new_comment_dynamic);
		// Four posts show as four rows in list mode.
		waitFor(() -> adapterOf(list) instanceof DynamicListAdapter && adapterOf(list).getCount() == 4);

		posts.findViewById(R.id.tv_dynamic_visit_listview_gridmode).performClick();
		ListAdapter grid = adapterOf(list);
		assertTrue(grid instanceof WrapperAdapter);
		// Grid mode swaps in the row-pairing adapter: 4 posts, two per row, give 2 rows.
		assertEquals(2, grid.getCount());
	}

	@Test
	public void sharesAPost() throws Exception {
		User w = register("w", 2);
		post("hello");
		final long did = postsOf(w).get(0).getDid();
		signIn("me", 1);
		final DynamicDetailActivity_ detail = openDetail(did);
		waitFor(() -> adapterOf((PullToRefreshListView) detail.findViewById(R.id.listview_new_comment_dynamic)) != null);
		detail.findViewById(R.id.tv_common_five_view_more).performClick();
		PopupWindow share = shadowOf(app).getLatestPopupWindow();
		// The more button opens the share board as a popup.
		assertTrue(share.isShowing());
		share.getContentView().findViewById(R.id.umeng_socialize_shareboard_image_qq).performClick();
		// Picking a share target here ends in the cancelled toast, and the board is closed by
		// then.
		waitFor(() -> "分享已取消".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!share.isShowing());
	}

	@Test
	public void showsTheCommentsAndGiftsOnMyPosts() throws Exception {
		User me = register("me", 2);
		post("mine");
		final long did = postsOf(me).get(0).getDid();
		User w = register("w", 1);
		// Registering and buying diamonds leave w as the acting account for the comment and award
		// below.
		buyDiamonds(w);
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("did", "" + did);
		p.put("content", "好看");
		HttpHelper.post("http://api.app.example/dynamic/comment", p);
		// The same form is reused: did stays, content goes, and cnt is added, so the award request
		// carries did and cnt.
		p.remove("content");
		p.put("cnt", "1");
		HttpHelper.post("http://api.app.example/dynamic/award", p);
		// Back as the post's owner, so the screens below show what others did to my posts.
		me = signInAs("me");

		// my posts page: its comment button opens the messages
		DynamicViewActivity_ posts = Robolectric.buildActivity(DynamicViewActivity_.class,
				new Intent(app, DynamicViewActivity_.class).putExtra("userInfo", me)).setup().get();
		posts.findViewById(R.id.imbtn_dynamic_visit_listview_me_mid).performClick();
		Intent started = shadowOf(posts).getNextStartedActivity();
		DynamicCommentListMessageActivity_ messages = Robolectric.buildActivity(DynamicCommentListMessageActivity_.class,
				started).setup().get();
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) messages.findViewById(R.id.vp_comment_list_mess);
		final android.support.v4.app.FragmentPagerAdapter pages = (android.support.v4.app.FragmentPagerAdapter) pager.getAdapter();
		// Both pages' fragments must have created their views before their lists can be looked up;
		// page 0 holds comments and page 1 gifts.
		waitFor(() -> pages.getItem(0).getView() != null && pages.getItem(1).getView() != null);
		final PullToRefreshListView comments = (PullToRefreshListView) pages.getItem(0).getView()
				.findViewById(R.id.listview_dynamic_comment_list_message);
		final PullToRefreshListView gifts = (PullToRefreshListView) pages.getItem(1).getView()
				.findViewById(R.id.listview_dynamic_comment_list_message);
		waitFor(() -> adapterOf(comments) instanceof DynamicCommentMessageAdapter
				&& adapterOf(gifts) instanceof DynamicCommentMessageAdapter);
		assertEquals("好看", ((DynamicCommentMessageAdapter) adapterOf(comments)).getComment(0).getContent());
		// w's single award shows as one gift row.
		assertEquals(1, adapterOf(gifts).getCount());

		// the new-comment screen asks for them when it opens
		DynamicNewCommentActivity_ fresh = Robolectric.buildActivity(DynamicNewCommentActivity_.class,
				new Intent(app, DynamicNewCommentActivity_.class)).setup().get();
		final PullToRefreshListView newComments = (PullToRefreshListView) fresh.findViewById(R.id.listview_new_comment_dynamic);
		// This screen loads the same comments on start, without any button.
		waitFor(() -> adapterOf(newComments) instanceof DynamicCommentMessageAdapter);
		assertEquals("好看", ((DynamicCommentMessageAdapter) adapterOf(newComments)).getComment(0).getContent());
	}

	@Test
	public void followsThePickedRecommendedUsers() throws Exception {
		User w = register("w", 2);
		post("hi");
		signIn("me", 1);
		bindPaopaoService();
		final DynamicUserCommActivity_ comm = Robolectric.buildActivity(DynamicUserCommActivity_.class,
				new Intent(app, DynamicUserCommActivity_.class)).setup().get();
		final PullToRefreshListView list = (PullToRefreshListView) comm.findViewById(R.id.dynamic_user_comm_list);
		// The one recommended user comes back as one adapter row.
		waitFor(() -> adapterOf(list) instanceof FriendEditAdpater && adapterOf(list).getCount() == 1);
		ListView rows = list.getRefreshableView();
		// Child 1 is clicked rather than 0: with one adapter row, the first child is a view ahead
		// of it.
		rows.getChildAt(1).performClick();
		comm.findViewById(R.id.titile_bt_right).performClick();
		// The title button sends the follows, and the screen finishes with RESULT_OK.
		waitFor(() -> comm.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(comm).getResultCode());

		final BlockingQueue<Object> results = new ArrayBlockingQueue<Object>(1);
		new ApiClient().loadFollowDynamics(0L, 10, null, new ResultCallback() {
			@Override
			public void onResult(Object result) {
				results.add(result);
			}
		});
		// waitFor also idles the main looper, so a callback posted there is delivered while
		// waiting.
		waitFor(() -> !results.isEmpty());
		// The followed feed's first post belongs to w, which shows the follow was stored.
		assertEquals(w.getUid(), ((ApiJsonResponseDynamicInfoList) results.poll()).getData().getList().get(0).getUid());
	}

	@Test
	public void opensTheOtherPostScreens() throws Exception {
		User w = register("w", 2);
		post("hi");
		signIn("me", 1);
		bindPaopaoService();
		// a user's posts, as her profile opens them
		DynamicMeOrTaActivity_ hers = Robolectric.buildActivity(DynamicMeOrTaActivity_.class,
				new Intent(app, DynamicMeOrTaActivity_.class).putExtra("user", w)).setup().get();
		// Opened with w's user extra, the screen shows this title.
		assertEquals("她的动态", ((TextView) hers.findViewById(R.id.titile_tv_title)).getText().toString());
		final PullToRefreshListView list = (PullToRefreshListView) hers.findViewById(R.id.listview_me_fragment_dynamic);
		// w's one post shows as one row.
		waitFor(() -> adapterOf(list) instanceof DynamicListAdapter2 && adapterOf(list).getCount() == 1);

		// the picture viewer, as a post's images open it
		HashMap<String, Object> pictures = new HashMap<String, Object>();
		ArrayList<String> urls = new ArrayList<String>();
		urls.add("http://files.media-store.example/a.jpg");
		pictures.put("data", urls);
		pictures.put("pos", 0);
		DynamicPictureActivity_ viewer = Robolectric.buildActivity(DynamicPictureActivity_.class,
				new Intent(app, DynamicPictureActivity_.class).putExtra("data", pictures)).setup().get();
		// One URL gives one page in the viewer.
		assertEquals(1, ((android.support.v4.view.ViewPager) viewer.findViewById(R.id.photoviewpager_user_photo_zoom)).getAdapter().getCount());

		// the screens nothing starts, by their intents
		assertTrue(!Robolectric.buildActivity(DynamicNewCommentActivity_.class,
				new Intent(app, DynamicNewCommentActivity_.class)).setup().get().isFinishing());
		assertTrue(!Robolectric.buildActivity(DynamicPublishActivity_.class,
				new Intent(app, DynamicPublishActivity_.class)).setup().get().isFinishing());
		assertTrue(!Robolectric.buildActivity(com.talverex.activity.video.DynamicVideoPublish_.class,
				new Intent(app, com.talverex.activity.video.DynamicVideoPublish_.class)).setup().get().isFinishing());
	}
}
