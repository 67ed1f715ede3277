/*
 * Robolectric tests of the image gallery, the single and multiple crop screens, image preview, the
 * camera screen and the ID-card and video verification flows, run against a local BackendServer.
 * DevicePictures is registered under the "media" authority, so the app's MediaStore queries and
 * file opens see the JPEGs the test writes to external storage. ShadowJpegCamera is applied only
 * to the camera-screen test. Screens are launched through IntentHelper from a blank host activity
 * so their extras match what callers build. waitFor keeps idling the main looper until background
 * work has landed.
 */
package com.talverex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.google.gson.Gson;
import com.prinovik.activity.ext.CameraActivity_;
import com.prinovik.activity.ext.PhotoChooserActivity;
import com.prinovik.activity.imagechooser.GalleryActivity;
import com.prinovik.api.dto.ApiJsonResponseLogin;
import com.prinovik.api.dto.ApiJsonResponseMyHome;
import com.prinovik.api.dto.User;
import com.prinovik.api.http.HttpHelper;
import com.prinovik.api.request.ProfileOptions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.ellaria.app.helper.IntentHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.backend.BackendServer;

/** Image pickers, crop, preview, camera and the ID-card and video verification, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickersAndVerificationTest {

	/**
	 * Restarted for every test in setUp and stopped in tearDown.
	 */
	private BackendServer server;
	private MyApplication app;
	/**
	 * A plain Activity used only to launch screens through IntentHelper and capture the intents it
	 * produces.
	 */
	private Activity host;

	/** The device's media store: lists the image files the test wrote and the files scanned into it. */
	public static class DevicePictures extends ContentProvider {
		static final List<String> paths = new ArrayList<String>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA });
			for (int i = 0; i < paths.size(); i++) {
				// The collection URI lists every row. Any other URI yields only the row whose id
				// matches. The equals check comes first so parseId is never applied to the bare
				// collection URI.
				if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) || ContentUris.parseId(uri) == i + 1) {
					cursor.addRow(new Object[] { i + 1, paths.get(i) });
				}
			}
			return cursor;
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// "scan_file" appends the path and returns a content URI whose id is the new list
			// size. That id points at the file just added; with two earlier entries it is 3.
			if ("scan_file".equals(method)) {
				paths.add(arg);
				out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, paths.size()));
			}
			return out;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// Resolves the id back to a list index, so an id outside 1..paths.size() throws
			// instead of opening a file.
			return ParcelFileDescriptor.open(new File(paths.get((int) ContentUris.parseId(uri) - 1)), ParcelFileDescriptor.parseMode(mode));
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The camera: hands back the JPEG of a picture. */
	@Implements(Camera.class)
	public static class ShadowJpegCamera extends ShadowCamera {
		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
			jpeg.onPictureTaken(jpegOf(picture(320, 240, Color.GREEN)), null);
		}
	}

	@Before
	public void setUp() throws Exception {
		server = BackendServer.start(0).useAsProxy();
		app = (MyApplication) RuntimeEnvironment.getApplication();
		// The app checks external storage before writing photos, and the device picture folder is
		// created under it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DevicePictures.paths.clear();
		// Registering under "media", the MediaStore authority, routes MediaStore.Images URIs to
		// DevicePictures.
		Robolectric.setupContentProvider(DevicePictures.class, "media");
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Registers a new account with fixed details and makes it the app's current user. The returned
	 * user is taken from the registration response.
	 */
	private User signIn(String name) throws Exception {
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("account", name + "@t.example");
		p.put("passwd", "secret1");
		p.put("nick", name);
		p.put("gender", "2");
		p.put("year", "1990");
		p.put("month", "1");
		p.put("day", "1");
		p.put("pro", "1");
		p.put("city", "1");
		String json = HttpHelper.post("http://up.v150.service.example/user/reg", p);
		User me = new Gson().fromJson(json, ApiJsonResponseLogin.class).getData().getUser();
		app.updateUser(me);
		return me;
	}

	private static User myUser() throws Exception {
		// Reads the current user's profile from the server with no parameters. Tests compare it
		// with what the app holds locally.
		String json = HttpHelper.post("http://api.v150.service.example/home/info/v/2", (HashMap<String, String>) null);
		return new Gson().fromJson(json, ApiJsonResponseMyHome.class).getData().getUser();
	}

	/**
	 * Polls for up to 15 seconds. Each round idles the main looper so posted callbacks run, then
	 * sleeps 20 ms so background threads can progress. It fails with "timed out" once the deadline
	 * passes.
	 */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	static Bitmap picture(int width, int height, int color) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	static byte[] jpegOf(Bitmap bitmap) {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		// Encoded at quality 90. The tests check only the decoded size, not the exact bytes.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	private static String writeJpeg(File file, int color) throws IOException {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(jpegOf(picture(640, 480, color)));
		out.close();
		return file.getAbsolutePath();
	}

	/** Writes pictures into the device's camera folder and lists them in the media store. */
	private static List<String> devicePictures(int count) throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		for (int i = 0; i < count; i++) {
			DevicePictures.paths.add(writeJpeg(new File(dir, "IMG_" + i + ".jpg"), i % 2 == 0 ? Color.RED : Color.BLUE));
		}
		return new ArrayList<String>(DevicePictures.paths);
	}

	/** The intent a caller starts the screen with through IntentHelper. */
	private Intent startedBy(Class<?> screen, int requestCode, HashMap<String, Object> extras) {
		// Going through IntentHelper means the screen receives its extras exactly as the app's
		// callers put them.
		IntentHelper.startActivityForResult(host, screen, requestCode, extras);
		return shadowOf(host).getNextStartedActivityForResult().intent;
	}

	private static HashMap<String, Object> galleryExtras(int requestCode, int mode, int max) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("request_code", requestCode);
		params.put("select_count_mode", mode);
		params.put("max_select_count", max);
		params.put("show_camera", true);
		return params;
	}

	private static GalleryActivity openGallery(Intent intent) throws Exception {
		final GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
		// The grid's adapter is attached only after the pictures are loaded, so the gallery is
		// returned only once the cells exist.
		waitFor(() -> ((GridView) gallery.findViewById(R.id.id_gridView)).getAdapter() != null);
		return gallery;
	}

	/** Taps the grid cell at position (0 is the camera cell). */
	private static void tapCell(Activity gallery, int position) {
		GridView grid = (GridView) gallery.findViewById(R.id.id_gridView);
		ListAdapter adapter = grid.getAdapter();
		// The cell view is built by the adapter without a convertView. Clicking its image runs the
		// adapter's selection code, since the grid has no laid-out children here.
		adapter.getView(position, null, grid).findViewById(R.id.id_item_image).performClick();
	}

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static void assertSquareCrop(String path) {
		// The crop is decoded from disk, and equal width and height prove the screen cut a square.
		assertTrue(new File(path).exists());
		Bitmap crop = BitmapFactory.decodeFile(path);
		assertNotNull(crop);
		assertEquals(crop.getWidth(), crop.getHeight());
	}

	@Test
	public void picksSeveralPicturesAndCropsThemForAPost() throws Exception {
		devicePictures(3);
		// the publish menu's "pic" choice
		HashMap<String, Object> params = galleryExtras(1020, 2, 3);
		params.put("needGalleyActivityFinish", false);
		params.put("ispublishdynamic", true);
		GalleryActivity gallery = openGallery(startedBy(GalleryActivity.class, 1020, params));
		tapCell(gallery, 1);
		tapCell(gallery, 3);
		TextView done = (TextView) gallery.findViewById(R.id.titile_bt_right);
		// Cells 1 and 3 select pictures 0 and 2, so the button reads 2 of the maximum 3.
		assertEquals("完成(2/3)", done.getText().toString());
		done.performClick();

		Intent toCrop = shadowOf(gallery).getNextStartedActivity();
		assertEquals(CaptureMultiplePictureActivity_.class.getName(), toCrop.getComponent().getClassName());
		CaptureMultiplePictureActivity_ crop = open(CaptureMultiplePictureActivity_.class, toCrop);
		TextView next = (TextView) crop.findViewById(R.id.tv_next);
		// The crop screen walks through the picks one by one. The button reads "下一张" until the
		// last picture, then "下一步".
		assertEquals("下一张", next.getText().toString());
		next.performClick();
		assertEquals("下一步", next.getText().toString());
		next.performClick();

		Intent publish = shadowOf(crop).getNextStartedActivity();
		assertEquals(DynamicPublishPhotoActivity_.class.getName(), publish.getComponent().getClassName());
		@SuppressWarnings("unchecked")
		List<String> cropped = (List<String>) publish.getSerializableExtra("mItems");
		// One square crop per picked picture is handed to the publish screen under "mItems".
		assertEquals(2, cropped.size());
		for (String path : cropped) {
			assertSquareCrop(path);
		}
		assertTrue(crop.isFinishing());
		assertTrue(gallery.isFinishing());
	}

	@Test
	public void picksOnePictureAndCropsIt() throws Exception {
		List<String> pictures = devicePictures(2);
		// a one-picture pick of the own posts page
		GalleryActivity gallery = openGallery(startedBy(GalleryActivity.class, 1018, galleryExtras(1018, 1, 3)));
		tapCell(gallery, 2);

		ShadowActivity.IntentForResult toCrop = shadowOf(gallery).getNextStartedActivityForResult();
		assertEquals(CapturePictureActivity_.class.getName(), toCrop.intent.getComponent().getClassName());
		assertEquals(pictures.get(1), toCrop.intent.getStringExtra("path"));
		CapturePictureActivity_ crop = open(CapturePictureActivity_.class, toCrop.intent);
		crop.findViewById(R.id.btn_choose_capture_pic_view).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		// The single crop is written to temp_crop_photo.jpg in the app's files directory.
		assertSquareCrop(new File(crop.getFilesDir(), "temp_crop_photo.jpg").getAbsolutePath());

		// or takes it with the camera, while the system recreates the gallery behind the camera
		ActivityController<GalleryActivity> again = Robolectric.buildActivity(GalleryActivity.class,
				startedBy(GalleryActivity.class, 1018, galleryExtras(1018, 1, 3))).setup();
		tapCell(again.get(), 0);
		// Recreating between the camera tap and its result forces the gallery to carry the camera
		// photo path across recreation.
		again.recreate();
		// 1007 is the request code the gallery receives the camera result with. The result path
		// must still start with the message file directory and the temp camera prefix.
		shadowOf(again.get()).callOnActivityResult(1007, Activity.RESULT_OK, null);
		List<String> taken = (List<String>) shadowOf(again.get()).getResultIntent().getSerializableExtra(GalleryActivity.SELECT_RESULT);
		assertTrue(taken.get(0).startsWith(ProfileOptions.messageFileDir + "temp_camera_photo_file_"));
	}

	@Test
	public void previewsPickedPicturesAndRemovesOne() throws Exception {
		List<String> pictures = devicePictures(2);
		HashMap<String, Object> params = new HashMap<String, Object>();
		// "pos" 1 opens the preview on the second picture, the one the delete below removes.
		params.put("pos", 1);
		params.put("data", new ArrayList<String>(pictures));
		ImagePreviewActivity_ preview = open(ImagePreviewActivity_.class, startedBy(ImagePreviewActivity_.class, 1025, params));

		preview.findViewById(R.id.btn_zoom_image_report).performClick();
		PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		sheet.getContentView().findViewById(R.id.btn_me_actionsheet_dialog_bottom_delete_photo).performClick();
		// After deleting, one picture is left, so the title reads "1/1".
		assertEquals("1/1", ((TextView) preview.findViewById(R.id.tv_zoom_image_title)).getText().toString());
		preview.findViewById(R.id.btn_zoom_image_back).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
		// Going back returns the remaining paths under "data". The deleted picture is also gone
		// from disk.
		assertEquals(pictures.subList(0, 1), shadowOf(preview).getResultIntent().getSerializableExtra("data"));
		assertFalse(new File(pictures.get(1)).exists());
	}

	@Test
	@Config(shadows = ShadowJpegCamera.class)
	public void takesAPhotoWithTheCameraScreen() throws Exception {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		// Registers a back-facing camera with id 0 so the camera screen finds a camera to open.
		ShadowCamera.addCameraInfo(0, back);
		CameraActivity_ camera = open(CameraActivity_.class, new Intent(app, CameraActivity_.class));
		SurfaceView surface = (SurfaceView) camera.findViewById(R.id.surfaceView);
		// Robolectric never creates the surface itself, so each registered callback is told it
		// exists, which starts the preview the capture needs.
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(surface.getHolder());
		}

		camera.findViewById(R.id.btn_action).performClick();
		// btn_action takes the picture through ShadowJpegCamera, and the right title button
		// confirms it. The result intent's "data" holds the saved file path.
		camera.findViewById(R.id.titile_bt_right).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
		Bitmap photo = BitmapFactory.decodeFile(shadowOf(camera).getResultIntent().getStringExtra("data"));
		assertEquals(320, photo.getWidth());
	}

	@Test
	public void takesANewHeadPhotoBeforeVerification() throws Exception {
		signIn("me");
		AuthCardOrVideoFirstActivity_ first = open(AuthCardOrVideoFirstActivity_.class,
				new Intent(app, AuthCardOrVideoFirstActivity_.class).putExtra("type", "card"));
		first.findViewById(R.id.btn_change_touxiang_id).performClick();
		ShadowActivity.IntentForResult toChooser = shadowOf(first).getNextStartedActivityForResult();
		assertEquals(PhotoChooserActivity.class.getName(), toChooser.intent.getComponent().getClassName());

		PhotoChooserActivity chooser = open(PhotoChooserActivity.class, toChooser.intent);
		AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
		// Item 1 of the chooser dialog is the camera choice, which starts an ACTION_IMAGE_CAPTURE
		// intent.
		shadowOf(choice).clickOnItem(1); // 拍照
		Intent capture = shadowOf(chooser).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// the camera writes its photo where it was asked to
		OutputStream out = app.getContentResolver().openOutputStream((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		out.write(jpegOf(picture(640, 480, Color.GREEN)));
		out.close();
		shadowOf(chooser).receiveResult(capture, Activity.RESULT_OK, null);
		Intent picked = shadowOf(chooser).getResultIntent();
		// The chooser marks a camera photo with the "fromCamert" extra before its result is handed
		// to the verification screen.
		assertTrue(picked.getBooleanExtra("fromCamert", false));

		shadowOf(first).receiveResult(toChooser.intent, Activity.RESULT_OK, picked);
		// The head upload runs in the background, so the test polls until the current user has a
		// non-empty head. It then checks that value against the server's and that the head awaits
		// approval (headapprove 0).
		waitFor(() -> app.getCurrentUser().getHead() != null && app.getCurrentUser().getHead().length() > 0);
		assertEquals(myUser().getHead(), app.getCurrentUser().getHead());
		assertEquals(Integer.valueOf(0), app.getCurrentUser().getHeadapprove());
	}

	@Test
	public void appliesForIdCardVerification() throws Exception {
		signIn("me");
		List<String> pictures = devicePictures(2);
		AuthCardOrVideoFirstActivity_ first = open(AuthCardOrVideoFirstActivity_.class,
				new Intent(app, AuthCardOrVideoFirstActivity_.class).putExtra("type", "card"));
		first.findViewById(R.id.btn_video_auth_explain_view).performClick();
		AuthCardExplainActivity_ explain = open(AuthCardExplainActivity_.class, shadowOf(first).getNextStartedActivity());
		explain.findViewById(R.id.btn_video_auth_explain_view).performClick();

		ShadowActivity.IntentForResult toGallery = shadowOf(explain).getNextStartedActivityForResult();
		GalleryActivity gallery = openGallery(toGallery.intent);
		// Cell 1 is the first device picture, which the gallery returns under "path".
		tapCell(gallery, 1);
		gallery.findViewById(R.id.titile_bt_right).performClick();
		assertEquals(pictures.get(0), shadowOf(gallery).getResultIntent().getStringExtra("path"));

		shadowOf(explain).receiveResult(toGallery.intent, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
		// The explain screen uploads the picked card photo and finishes. The server then reports
		// card state 2.
		waitFor(() -> explain.isFinishing());
		assertEquals(Integer.valueOf(2), myUser().getCard());
		// The next screen the explain screen started is the verification progress screen, which is
		// built to check its title.
		AuthVideoAndCardIngActivity_ progress = open(AuthVideoAndCardIngActivity_.class, shadowOf(explain).getNextStartedActivity());
		assertEquals("认证进程", ((TextView) progress.findViewById(R.id.titile_tv_title)).getText().toString());
	}

	@Test
	public void recordsAndSubmitsAVerificationVideo() throws Exception {
		signIn("me");
		AuthCardOrVideoFirstActivity_ first = open(AuthCardOrVideoFirstActivity_.class,
				new Intent(app, AuthCardOrVideoFirstActivity_.class).putExtra("type", "video"));
		first.findViewById(R.id.btn_video_auth_explain_view).performClick();
		Intent toRecord = shadowOf(first).getNextStartedActivity();
		assertEquals(VideoAuthApplyActivity.class.getName(), toRecord.getComponent().getClassName());
		final VideoAuthApplyActivity record = open(VideoAuthApplyActivity.class, toRecord);

		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_video_auth).performClick();
		// Advances the main looper's clock by six seconds so the recording's timed steps run
		// before the test polls for the recorder to finish.
		ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
		waitFor(() -> record.isFinishing());

		assertEquals(AuthVideoAndCardIngActivity_.class.getName(),
				shadowOf(record).getNextStartedActivity().getComponent().getClassName());
		// Once the recording is submitted, the recorder opens the progress screen and the server
		// reports video state 2.
		assertEquals(Integer.valueOf(2), myUser().getAuth());
	}

	@Test
	public void explainsVideoVerificationAndOpensTheRecorder() throws Exception {
		AuthVideoExplainActivity_ explain = open(AuthVideoExplainActivity_.class,
				new Intent(app, AuthVideoExplainActivity_.class).putExtra("type", "video"));
		assertEquals("视频认证", ((TextView) explain.findViewById(R.id.titile_tv_title)).getText().toString());
		explain.findViewById(R.id.btn_video_auth_explain_view).performClick();
		assertEquals(VideoAuthApplyActivity.class.getName(), shadowOf(explain).getNextStartedActivity().getComponent().getClassName());
		// The explain screen hands over to the recorder and finishes itself.
		assertTrue(explain.isFinishing());
	}

	@Test
	public void showsAUsersVerifiedItems() throws Exception {
		User me = signIn("me");
		// a reviewer passes the ID card
		HashMap<String, List<File>> files = new HashMap<String, List<File>>();
		List<File> card = new ArrayList<File>();
		card.add(new File(devicePictures(1).get(0)));
		files.put("image", card);
		// The card photo is uploaded directly with no form parameters, and the server then
		// approves it.
		HttpHelper.uploadFiles("http://up.service.example/card/apply", null, files);
		server.approve(me.getUid());

		HashMap<String, Object> extras = new HashMap<String, Object>();
		extras.put("nickname", "me");
		extras.put("type", "card");
		// Passed the user fetched from the server after approval, so the view screen sees the card
		// as verified.
		extras.put("user", myUser());
		IntentHelper.startActivity(host, AuthUserViewActivity_.class, extras);
		AuthUserViewActivity_ view = open(AuthUserViewActivity_.class, shadowOf(host).getNextStartedActivity());
		// With only the card verified, the ID row is shown and the video row stays gone.
		assertEquals(View.VISIBLE, view.findViewById(R.id.rl_id).getVisibility());
		assertEquals(View.GONE, view.findViewById(R.id.rl_video).getVisibility());
		assertEquals("me", ((TextView) view.findViewById(R.id.tv_auth_user_view_nickname_id)).getText().toString());
	}
}
