/*
 * Shows the signed-in user's own profile screen: a zoomable header with avatar and background,
 * counters for visitors, follows and fans, verification icons, a preview of dynamics, public and
 * private photo grids, and navigation entries. onCreate looks up the views, binds the listeners,
 * shows a loading dialog and calls requestMeData. Its homeCallback stores the response in the
 * static myHome and posts message 2114 to the handler, so onMeDataReady fills every section on the
 * main thread. Two broadcast receivers, registered in onCreate and unregistered in onDestroy,
 * patch the header or the visitor badge and can trigger a reload. Photo uploads started from
 * onActivityResult finish in uploadCallback, which deletes the temporary files and reloads the
 * home data.
 */
package com.talverex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.talverex.dao.gen.WideRecord;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.android.adapter.PhotoGridAdapter;
import com.prinovik.android.adapter.ViewpagerAdapterHeadImg;
import com.prinovik.android.dialog.GenericDialog;
import com.prinovik.android.dialog.LoadingDialog;
import com.prinovik.android.dialog.TextInputDialog;
import com.prinovik.android.utils.AppHelper;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.api.dto.ApiJsonResponseMyHome;
import com.prinovik.api.dto.ApiJsonResponsePhotoUploadV2;
import com.prinovik.api.dto.DynamicInfo;
import com.prinovik.api.dto.MyHome;
import com.prinovik.api.dto.Photo;
import com.prinovik.api.dto.User;
import com.prinovik.api.request.ApiClient;
import com.prinovik.api.request.ApiUrls;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ellaria.app.callback.ResultCallback;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.app.helper.PreferenceHelper;
import org.ellaria.util.file.FileCopier;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.PullToZoomScrollViewEx;
import org.ellaria.view.ScrollGridView;
import org.ellaria.view.SquareLayout;
import org.ellaria.view.activity.ActivityStack;
import org.ellaria.view.activity.DisplayUtils;
import org.ellaria.view.dialog.AlertDialogs;
import org.ellaria.view.text.StyledText;

/**
 * Fields such as headImage, nickText and dynamicPic1, and methods such as loadHeadBackground,
 * initDisplayOptions, bindDynamics, bindDynamicClicks and showPublishMenu, are not declared here,
 * so they are inherited from MeAndUserViewBaseActivity or its ancestors.
 */
public class MeActivity extends MeAndUserViewBaseActivity {

	// -------------activity result requestCodes-----------------------------
	public static final int REQUEST_PHOTO_GALLERY = 654321;
	// -----------------------data-------------------------------------------

	private static final String TAG = MeActivity.class.getSimpleName();

	/**
	 * Static, so one copy is shared by every instance of this activity and outlives any single
	 * instance. It stays null until the first successful home response, which is why click
	 * handlers check it before reading the user or labels.
	 */
	private static MyHome myHome;
	PullToZoomScrollViewEx scrollView;

	private PopupWindow popupWindow = null;

	private boolean unusedFlag = false;
	/**
	 * Set by requestMeData and cleared at the start of homeCallback, so a second requestMeData
	 * call made while a request is pending is dropped rather than queued.
	 */
	private boolean isRequesting = false;

	TextView visitorsText;

	Button followButton;

	TextView fansCountText;

	TextView visitorsUnreadBadge;

	TextView fansNewBadge;

	TextView publicGalleryButton;

	TextView privateGalleryButton;

	ScrollGridView publicPhotoGrid;

	ScrollGridView privatePhotoGrid;

	TextView dynamicAllButton;

	ImageView dynamicArrow;

	LinearLayout girlShowLayout;

	ImageView newVersionDot;

	View dividerView;

	RelativeLayout searchUserLayout;

	FrameLayout searchUserLine;

	RelativeLayout myInfoLayout;

	RelativeLayout helpLayout;

	RelativeLayout settingLayout;

	RelativeLayout treasureLayout;

	RelativeLayout fansLayout;

	RelativeLayout visitorLayout;

	MyApplication app;

	ImageView phoneAuthIcon;
	ImageView videoAuthIcon;
	ImageView cardAuthIcon;

	private LoadingDialog loadingDialog;

	/**------------------------MeNewView Pull To Zoom ViewHolder -----------------------*/
	private View headView;
	private View contentView;

	/**
	 * Background image URLs. updateUserReceiver appends to this list and then notifies
	 * headImgAdapter, so the list and the adapter must stay paired.
	 */
	private List<String> headImgPaths = new ArrayList<String>();

	/**
	 * Tab codes that the three header click listeners pass to onActionClick.
	 */
	private final int ACTION_FOLLOW = 1;

	private final int ACTION_FANS = 2;

	private final int ACTION_VISITOR = 3;

	private ApiClient meApi;

	GenericDialog actionDialog;

	/**
	 * Request code for a multi-photo selection; onActivityResult forwards the chosen paths to the
	 * capture screen to publish a dynamic.
	 */
	private final int MULTI_CAPTURE_PHOTO = 1020; // 第一次编辑照片

	/**
	 * Temporary files for an upload in progress. After a successful upload, clearPendingPhotos
	 * deletes them and sets both fields back to null.
	 */
	List<File> publicPhotoFiles;
	List<File> privatePhotoFiles;

	private PhotoGridAdapter publicPhotoAdapter;
	private PhotoGridAdapter privatePhotoAdapter;

	/**
	 * Request codes for edited photos. The public code uploads the files as type 0, and the
	 * private code uploads them as type 1 together with private copies.
	 */
	private final static int mCapturePublicPhotoWithFilter = 1022; // 编辑后得到公开相册
	private final static int mCapturePrivatePhotoWithFilter = 1023; // 编辑后得到隐私相册
	private ViewpagerAdapterHeadImg headImgAdapter;
	/**
	 * Created on the first search click and reused afterwards; the title, length limit and buttons
	 * are set again on every click.
	 */
	private TextInputDialog userIdDialog;

	// 用户资料、背景图更新
	BroadcastReceiver updateUserReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(final Context context, final Intent intent) {
			Log.e(TAG, intent.getAction());
			// When "isChangeBgAll" is set, the method returns on both inner paths, so the header
			// is left as it is and the "refresh" extra below is never read.
			if (intent.getBooleanExtra("isChangeBg", false)) {
				if (intent.getBooleanExtra("isChangeBgAll", false)) {
					if ((List) intent.getSerializableExtra("addphotoBgAllList") != null) {
						return;
					}
					return;
				}
				// The photo's image name is turned into a URL by ApiUrls.getImageUrl with argument
				// 1. The URL is appended, so the new background lands after the existing ones.
				Photo bgPhoto = (Photo) intent.getSerializableExtra("addphotoBg");
				if (bgPhoto != null) {
					headImgPaths.add(ApiUrls.getImageUrl(MeActivity.this, bgPhoto.getImage(), 1));
					if (headImgAdapter != null) {
						headImgAdapter.notifyDataSetChanged();
					}
				}
			} else {
				// A user update replaces the user inside myHome, redraws the header background
				// from it and pushes it to the application. It is ignored when the home data has
				// not loaded yet.
				User updatedUser = (User) intent.getSerializableExtra("userupdate");
				if (updatedUser != null && myHome != null) {
					myHome.setUser(updatedUser);
					loadHeadBackground(myHome.getUser());
					app.updateUser(updatedUser);
				}
				// Labels sent with the update replace those held in myHome, which are passed on as
				// "listLabels" when the profile editor opens.
				List labels = (List) intent.getSerializableExtra("labels");
				if (labels != null) {
					myHome.setLabels(labels);
				}
			}
			// Reached by the single-background and user-update paths, so the sender can ask for a
			// full reload from the server.
			if (intent.getBooleanExtra("refresh", false)) {
				requestMeData();
			}
		}
	};

	// xmpp消息：有人查看时刷新访客提示
	BroadcastReceiver xmppReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(final Context context, final Intent intent) {
			if ("toMe".equals(intent.getAction())) {
				return;
			}
			switch (intent.getIntExtra("xmpp_state", -1)) {
			case 2:
				WideRecord record = (WideRecord) intent.getExtras().getSerializable("xmpp_message");
				if (!"jfans".equalsIgnoreCase(record.getType())
						&& "viewuser".equals(record.getType())) {
					refreshVisitorBadge();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// Pushing onto ActivityStack lets the logout path in homeCallback close this screen
		// through finishAllExcept.
		ActivityStack.getInstance().push(this);
		app = (MyApplication) getApplication();
		super.onCreate(savedInstanceState);
		setContentView(com.galnebex.talverex.R.layout.me);
		// Clears the window background so that only the layout's own views are drawn.
		getWindow().setBackgroundDrawable(null);
		// The order matters: initViews finds the views that bindListeners attaches to, and
		// bindListeners creates meApi, which requestMeData needs.
		initViews();

		bindListeners();
		actionDialog = new GenericDialog(this);
		loadingDialog = new LoadingDialog(this);
		// The dialog stays up until homeCallback or uploadCallback dismisses it.
		loadingDialog.show();
		// Clears the guard so that the first call below always sends a request.
		isRequesting = false;
		requestMeData();
		IntentFilter filter = new IntentFilter(MeActivity.class.getName());
		registerAppReceiver(xmppReceiver, filter);
		IntentFilter filterupdateuser = new IntentFilter(MeActivity.class.getName()
				+ "updateuser");
		registerAppReceiver(updateUserReceiver, filterupdateuser);
	}

	/**
	 * On API 33 and later the receiver is registered as not exported. On older versions senders
	 * must hold the application's receiver permission instead.
	 */
	private void registerAppReceiver(final BroadcastReceiver receiver, final IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(receiver, filter, MyApplication.RECEIVER_PERMISSION, null);
		}
	}

	// 隐藏小红点
	private void hideFansBadge() {
		fansNewBadge.setVisibility(View.GONE);
	}

	// 粉丝小红点
	private void refreshFansBadge() {
		PreferenceHelper settings = new PreferenceHelper(
				MeActivity.this, "dynamic" + app.getCurrentUser().getUid());
		if (settings.getInt("fans", 0) > 0) {
			fansNewBadge.setVisibility(View.VISIBLE);
		} else {
			fansNewBadge.setVisibility(View.INVISIBLE);
		}

		hideFansBadge();
		fansNewBadge.setText(settings.getInt("fans", 0) + "");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Writes nothing into the bundle. On recreation, onCreate loads everything again through a
	 * fresh home request.
	 */
	@Override
	protected void onSaveInstanceState(final Bundle savedInstanceState) {
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Both receivers are registered unconditionally in onCreate, so each one is unregistered
		// exactly once here.
		this.unregisterReceiver(updateUserReceiver);
		this.unregisterReceiver(xmppReceiver);
		super.onDestroy();
	}

	// ------------------nav-----------

	void bindListeners() {
		// Created here, before onCreate calls requestMeData, which uses it for the first home
		// request.
		meApi = new ApiClient();
		followButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				onActionClick(ACTION_FOLLOW);
			}
		});
		fansLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				onActionClick(ACTION_FANS);
			}
		});
		visitorLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				onActionClick(ACTION_VISITOR);
			}
		});

		// Opens the profile editor with the loaded user and labels; clicks made before the first
		// load are ignored.
		myInfoLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View arg0) {
				if (myHome == null || myHome.getUser() == null) {
					return;
				}
				final HashMap<String, Object> datas = new HashMap<String, Object>();
				datas.put("userInfo", myHome.getUser());
				datas.put("listLabels", myHome.getLabels());
				IntentHelper.startActivity(MeActivity.this, MyInfoActivity_.class,
						datas);
			}
		});
		/** 搜索用户 */
		searchUserLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View arg0) {
				// Lazily created dialog for jumping to another user by numeric ID.
				if (userIdDialog == null) {
					userIdDialog = new TextInputDialog(MeActivity.this, "");
				}
				userIdDialog.setTitle("输入用户ID");
				userIdDialog.setMaxLength(10);
				userIdDialog.setTipText("最多10字");
				userIdDialog.setupInput();
				userIdDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(final DialogInterface dialogInterface, final int i) {
						userIdDialog.dismiss();
					}
				});
				userIdDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(final DialogInterface dialogInterface, final int i) {
						// For example, an empty entry or "9999" shows a toast and keeps the dialog
						// open. "10000" opens UserInfoActivity_ with a User carrying uid 10000.
						// Input that is not numeric, or too large for an int such as "9999999999",
						// throws in parseInt, and the catch only closes the dialog.
						final String Id = userIdDialog.getInputText();
						try {
							if (StringUtils.isEmpty(Id)
									|| Integer.parseInt(Id) < 10000) {
								AlertDialogs.makeText(MeActivity.this,
										"id不合理或不能为空哦", 0)
										.show();
							} else {
								User searchUser = new User();
								searchUser.setUid(Integer.parseInt(Id));
								IntentHelper.startActivity(MeActivity.this,
										UserInfoActivity_.class, "user",
										searchUser);
								userIdDialog.dismiss();
							}
						} catch (Exception e) {
							userIdDialog.dismiss();
						}

					}
				});
				userIdDialog.show();

			}
		});

		// Tapping the avatar behaves exactly like the my-info row.
		headImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View arg0) {
				if (myHome == null || myHome.getUser() == null) {
					return;
				}
				final HashMap<String, Object> datas = new HashMap<String, Object>();
				datas.put("userInfo", myHome.getUser());
				datas.put("listLabels", myHome.getLabels());
				IntentHelper.startActivity(MeActivity.this, MyInfoActivity_.class,
						datas);
			}
		});

		// ------------------nav-----------

		treasureLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View arg0) {

				IntentHelper.startActivity(MeActivity.this,
						MeTreasureFragmentActivity_.class);
			}
		});
		settingLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View arg0) {

				if (myHome == null) {
					return;
				}
				final HashMap<String, Object> datas = new HashMap<String, Object>();
				// The click is ignored until the home data has loaded.
				datas.put("ouath", myHome.getOauth());
				// The "has_new" flag mirrors whether updateListener has made the new-version dot
				// visible when the click happens.
				if (newVersionDot.isShown()) {
					datas.put("has_new", true);
					IntentHelper.startActivity(MeActivity.this,
							MeSettingActivity_.class, datas);
				} else {
					datas.put("has_new", false);
					IntentHelper.startActivity(MeActivity.this,
							MeSettingActivity_.class, datas);
				}
			}
		});
		helpLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {

				final HashMap<String, Object> datas = new HashMap<String, Object>();
				datas.put("title", "常见问题");
				// The help page path ends with "/sex/" followed by the current user's sex value,
				// for example "/sex/2".
				String sexTag = "/sex/" + app.getCurrentUser().getSex();
				datas.put("url", "http://www.app.example/help/content" + sexTag);
				IntentHelper.startActivity(MeActivity.this,
						MeSettingHelpActivity_.class, datas);
			}
		});

		dynamicAllButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (myHome == null || myHome.getUser() == null) {
					return;
				}
				final HashMap<String, Object> datas = new HashMap<String, Object>();
				datas.put("user", myHome.getUser());
				IntentHelper.startActivity(MeActivity.this,
						DynamicMeOrTaActivity_.class, datas);
			}
		});

		// Opens the publish menu anchored at the arrow view.
		dynamicArrow.setOnClickListener(new View.OnClickListener() {@Override
			public void onClick(final View v) {
				showPublishMenu(dynamicArrow);
			}
		});

		// Public and private galleries share the request code and differ by title, by cnt (0 here,
		// 1 for private) and by the allowPrivate extra.
		publicGalleryButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				final HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("uid", app.getCurrentUser().getUid());
				params.put("title", "公开相册");
				params.put("type", 0);
				params.put("cnt", 0);
				IntentHelper.startActivityForResult(MeActivity.this,
						PhotoGalleryActivity_.class, REQUEST_PHOTO_GALLERY, params);
			}
		});

		privateGalleryButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				final HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("uid", app.getCurrentUser().getUid());
				params.put("title", "私房相册");
				params.put("type", 0);
				params.put("cnt", 1);
				// The gallery does not open until the home data has loaded.
				if (myHome == null || myHome.getUser() == null) {
					return;
				}
				// Tells the gallery whether this user may upload private photos, which is why the
				// click waits for the loaded user.
				params.put("allowPrivate", myHome.getUser().allowUploadprivatePhoto());
				IntentHelper.startActivityForResult(MeActivity.this,
						PhotoGalleryActivity_.class, REQUEST_PHOTO_GALLERY, params);
			}
		});

	}

	/**
	 * Follow only navigates. Fans first zeroes the stored "fans" count, sends xmpp_state 17 to
	 * MainActivity and resets the badge, then navigates. Visitor hides its badge and navigates.
	 */
	protected void onActionClick(final int tab) {
		PreferenceHelper useInfo;
		switch (tab) {
		case ACTION_FOLLOW:
			IntentHelper.startActivity(MeActivity.this, FriendFriendActivity_.class,
					"title", getResources()
							.getString(com.galnebex.talverex.R.string.friend_follow));

			break;
		case ACTION_FANS:
			// 隐藏小红点
			useInfo = new PreferenceHelper(
					app.getApplicationContext(), "dynamic"
							+ app.getCurrentUser().getUid());
			useInfo.putInt("fans", 0);
			IntentHelper
					.sendBroadcastWithExtra(MeActivity.this,
							MainActivity.class.getName(), "xmpp_state",
							Integer.valueOf(17));
			if (fansNewBadge != null) {
				fansNewBadge.setVisibility(View.INVISIBLE);
				fansNewBadge.setText("0");
				hideFansBadge();
			}
			IntentHelper.startActivity(MeActivity.this, FriendFriendActivity_.class,
					"title", getResources()
							.getString(com.galnebex.talverex.R.string.friend_fans));
			break;
		case ACTION_VISITOR:
			// 隐藏小红点
			setVisitorBadge(0);
			IntentHelper.startActivityWithExtra(this, MeVisitorPullActivity_.class,
					"showTitleType", 1);
			break;
		}
	}

	/**
	 *  初始化控件.
	 */
	private void initViews() {
		// The header and content views are inflated on their own here and attached to scrollView
		// only in onMeDataReady, so lookups into them work before the data arrives.
		scrollView = (PullToZoomScrollViewEx) this
				.findViewById(com.galnebex.talverex.R.id.sv_me_scroll);

		// -----------init ContentView-------------------
		contentView = LayoutInflater.from(this).inflate(
				com.galnebex.talverex.R.layout.me_content_view, null, false);

		// -----------HeaderViewPager---------------------------
		headView = LayoutInflater.from(this).inflate(
				com.galnebex.talverex.R.layout.me_view_viewpager_head, null, false);

		ageText = (TextView) headView.findViewById(com.galnebex.talverex.R.id.tv_age_me_view);
		backgroundImage = (ImageView) headView.findViewById(com.galnebex.talverex.R.id.iv_bg_me_view_head);
		headImage = (ImageView) headView.findViewById(com.galnebex.talverex.R.id.iv_head_me_view);
		sexIcon = (ImageView) headView
				.findViewById(com.galnebex.talverex.R.id.iv_sex_label_me_view);
		sexLabel = (TextView) headView
				.findViewById(com.galnebex.talverex.R.id.tv_me_user_info_hear_wish);
		nickText = (TextView) headView
				.findViewById(com.galnebex.talverex.R.id.tv_me_user_info_head_nickname);
		visitorsUnreadBadge = (TextView) headView
				.findViewById(com.galnebex.talverex.R.id.tv_me_visitors_unread);

		// --------------NavGation-------------------------------------------

		treasureLayout = (RelativeLayout) contentView
				.findViewById(com.galnebex.talverex.R.id.relay_me_view_goto_my_caifu);
		settingLayout = (RelativeLayout) contentView
				.findViewById(com.galnebex.talverex.R.id.relay_me_view_goto_setting);
		newVersionDot = (ImageView) contentView
				.findViewById(com.galnebex.talverex.R.id.iv_me_user_infohead_setting_newversion_check);// 新版本提示

		// -------------ShowPage Bar---------------------

		visitorLayout = (RelativeLayout) headView
				.findViewById(com.galnebex.talverex.R.id.relay_me_user_info_dyn_visitor_meshow);
		fansLayout = (RelativeLayout) headView
				.findViewById(com.galnebex.talverex.R.id.relay_me_user_info_dyn_visitor_mefans);

		visitorsText = (TextView) headView
				.findViewById(com.galnebex.talverex.R.id.rb_me_view_dynamic);

		LinearLayout linearShowLayout = (LinearLayout) headView
				.findViewById(com.galnebex.talverex.R.id.lilay_fans_visitor_rootview);
		linearShowLayout.setVisibility(View.VISIBLE);
		followButton = (Button) headView.findViewById(com.galnebex.talverex.R.id.rb_me_view_action);

		fansCountText = (TextView) headView
				.findViewById(com.galnebex.talverex.R.id.rb_me_view_fans);
		fansNewBadge = (TextView) headView
				.findViewById(com.galnebex.talverex.R.id.tv_me_view_fans_new);
		fansNewBadge.setText("0");

		helpLayout = (RelativeLayout) contentView
				.findViewById(com.galnebex.talverex.R.id.relay_me_view_goto_question_web);
		myInfoLayout = (RelativeLayout) contentView
				.findViewById(com.galnebex.talverex.R.id.relay_me_view_goto_my_info_ziliao);
		// --------SearchUser---------------------------------
		searchUserLine = (FrameLayout) contentView
				.findViewById(com.galnebex.talverex.R.id.view_line_seach_user);
		searchUserLayout = (RelativeLayout) contentView
				.findViewById(com.galnebex.talverex.R.id.relay_me_view_seach_user);

		// ----------------renzheng zhuagtai-----------------------

		phoneAuthIcon = (ImageView) contentView
				.findViewById(com.galnebex.talverex.R.id.iv_phone_my_renzheng);
		cardAuthIcon = (ImageView) contentView
				.findViewById(com.galnebex.talverex.R.id.iv_shenfenzheng_my_renzheng);
		videoAuthIcon = (ImageView) contentView
				.findViewById(com.galnebex.talverex.R.id.iv_video_my_renzheng);
		// -----------photo grids-----------------------
		publicPhotoGrid = (ScrollGridView) contentView
				.findViewById(com.galnebex.talverex.R.id.gridview_me_info_photo);
		publicGalleryButton = (TextView) contentView
				.findViewById(com.galnebex.talverex.R.id.tv_photo_public_gally);

		privatePhotoGrid = (ScrollGridView) contentView
				.findViewById(com.galnebex.talverex.R.id.gridview_me_info_photo_private);
		privateGalleryButton = (TextView) contentView
				.findViewById(com.galnebex.talverex.R.id.tv_photo_private_gally);
		// ----------show girl get views-------------------
		girlShowLayout = (LinearLayout) contentView
				.findViewById(com.galnebex.talverex.R.id.framelayview_only_girl_show_meview);
		dynamicAllButton = (TextView) contentView
				.findViewById(com.galnebex.talverex.R.id.tv_dynamic_my_all);
		dynamicArrow = (ImageView) contentView
				.findViewById(com.galnebex.talverex.R.id.tv_dynamic_my_all_arrow);

		dynamicLayout = (LinearLayout) contentView
				.findViewById(com.galnebex.talverex.R.id.ll_dynamic_photo);
		dynamicFrame1 = (SquareLayout) contentView
				.findViewById(com.galnebex.talverex.R.id.dynamic_squarelayout_fatherview1);
		dynamicFrame2 = (SquareLayout) contentView
				.findViewById(com.galnebex.talverex.R.id.dynamic_squarelayout_fatherview2);
		dynamicPic1 = (ImageView) contentView
				.findViewById(com.galnebex.talverex.R.id.dynamic_image_photo1);
		dynamicPic2 = (ImageView) contentView
				.findViewById(com.galnebex.talverex.R.id.dynamic_image_photo2);
		tagIcon1 = (ImageView) contentView
				.findViewById(com.galnebex.talverex.R.id.dynamic_image_photo1_tag);
		tagIcon2 = (ImageView) contentView
				.findViewById(com.galnebex.talverex.R.id.dynamic_image_photo2_tag);
		dynamicText1 = (TextView) contentView
				.findViewById(com.galnebex.talverex.R.id.tip_me_user_dynamic_square_includ1);
		dynamicText2 = (TextView) contentView
				.findViewById(com.galnebex.talverex.R.id.tip_me_user_dynamic_square_includ2);
		videoIcon1 = (ImageView) contentView
				.findViewById(com.galnebex.talverex.R.id.dynamic_image_video1_tag);
		videoIcon2 = (ImageView) contentView
				.findViewById(com.galnebex.talverex.R.id.dynamic_image_video2_tag);

		// ------------ZoomViewLayoutParams-------------------

		final DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// 获得View的高度
		int headheight = DisplayUtils.dip2px(this, 253);
		// 获得屏幕宽度
		int width = metrics.widthPixels;
		// 根据屏幕宽度和View的高度设置LayoutParams
		final LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(width,
				headheight);
		scrollView.setHeaderLayoutParams(lps);
		// Called last because it toggles searchUserLayout and searchUserLine, and its listener
		// shows newVersionDot, all of which are looked up above.
		initUpdateSdk();
	}

	/**
	 * Runs on the main thread through handler message 2114 after every successful load. The header
	 * and content views are set on scrollView again each time.
	 */
	void onMeDataReady() {
		if (myHome != null) {
			app.setMode(myHome.getPrivatecount());
		}
		Log.d("privatecount:", myHome.getPrivatecount() + "");
		updateHeader();
		updateAuthIcons();
		loadDynamics();
		refreshFansBadge();
		refreshVisitorBadge();
		scrollView.setZoomView(headView);
		scrollView.setScrollContentView(contentView);

	}

	/**
	 * For both auth and card, 1 means verified and 2 means pending; null or any other value means
	 * not verified. The flags set here are read later when an icon is clicked, so clicks follow
	 * the most recent load.
	 */
	private void updateAuthIcons() {
		if (myHome != null && myHome.getUser() != null) {

			if (StringUtils.isNotEmpty(myHome.getUser().getPhone())) {
				Picasso.with(MeActivity.this)
						.load(com.galnebex.talverex.R.drawable.auth_phone_b_720)
						.into(phoneAuthIcon);
				isPhoneBound = true;
			} else {
				Picasso.with(MeActivity.this)
						.load(com.galnebex.talverex.R.drawable.auth_phone_a_720)
						.into(phoneAuthIcon);
				isPhoneBound = false;
			}
			if (myHome.getUser().getAuth() != null
					&& myHome.getUser().getAuth() == 1) {
				Picasso.with(MeActivity.this)
						.load(com.galnebex.talverex.R.drawable.auth_vedio_b_720)
						.into(videoAuthIcon);
				isVideoVerified = true;
			} else if (myHome.getUser().getAuth() != null
					&& myHome.getUser().getAuth() == 2) {
				isVideoPending = true;
				Picasso.with(MeActivity.this)
						.load(com.galnebex.talverex.R.drawable.auth_vedio_a_720)
						.into(videoAuthIcon);
			} else {
				Picasso.with(MeActivity.this)
						.load(com.galnebex.talverex.R.drawable.auth_vedio_a_720)
						.into(videoAuthIcon);
				isVideoVerified = false;
				isVideoPending = false;
			}
			if (myHome.getUser().getCard() != null
					&& myHome.getUser().getCard() == 1) {
				Picasso.with(MeActivity.this)
						.load(com.galnebex.talverex.R.drawable.auth_id_b_720)
						.into(cardAuthIcon);
				isCardVerified = true;
			} else if (myHome.getUser().getCard() != null
					&& myHome.getUser().getCard() == 2) {
				Picasso.with(MeActivity.this)
						.load(com.galnebex.talverex.R.drawable.auth_id_a_720)
						.into(cardAuthIcon);
				isCardPending = true;
			} else {
				Picasso.with(MeActivity.this)
						.load(com.galnebex.talverex.R.drawable.auth_id_a_720)
						.into(cardAuthIcon);
				isCardVerified = false;
				isCardPending = false;
			}
			// An unbound phone opens the bind-mobile screen with request code 2112, whose result
			// swaps the icon in onActivityResult.
			phoneAuthIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View arg0) {
					if (isPhoneBound) {
						final HashMap<String, Object> datas = new HashMap<String, Object>();
						datas.put("nickname", myHome.getUser().getNick());
						datas.put("type", "phone");
						datas.put("user", myHome.getUser());
						IntentHelper.startActivity(MeActivity.this,
								AuthUserViewActivity_.class, datas);
						return;
					}
					IntentHelper.startActivityForResult(MeActivity.this,
							MeSettingAccountBindMobileActivity_.class,
							2112);

				}
			});
			// A verified video shows the proof screen, a pending one shows the in-progress screen,
			// and otherwise the first verification step starts with type "video".
			videoAuthIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View arg0) {
					if (isVideoVerified) {
						final HashMap<String, Object> datas = new HashMap<String, Object>();
						datas.put("nickname", myHome.getUser().getNick());
						datas.put("type", "video");
						datas.put("user", myHome.getUser());
						IntentHelper.startActivity(MeActivity.this,
								AuthUserViewActivity_.class, datas);
					} else if (isVideoPending) {
						IntentHelper.startActivity(MeActivity.this,
								AuthVideoAndCardIngActivity_.class);
					} else {
						IntentHelper.startActivity(MeActivity.this,
								AuthCardOrVideoFirstActivity_.class, "type", "video");
					}
				}
			});
			cardAuthIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View arg0) {
					if (isCardVerified) {
						final HashMap<String, Object> datas = new HashMap<String, Object>();
						datas.put("nickname", myHome.getUser().getNick());
						datas.put("type", "card");
						datas.put("user", myHome.getUser());
						IntentHelper.startActivity(MeActivity.this,
								AuthUserViewActivity_.class, datas);
					} else if (isCardPending) {
						IntentHelper.startActivity(MeActivity.this,
								AuthVideoAndCardIngActivity_.class);
					} else {
						IntentHelper.startActivity(MeActivity.this,
								AuthCardOrVideoFirstActivity_.class, "type", "card");
					}
				}
			});
		}
	}

	/**
	 * Does nothing until a user is loaded; the display options are prepared before the background
	 * is loaded.
	 */
	void updateHeader() {
		if (myHome != null && myHome.getUser() != null) {
			initDisplayOptions();
			loadHeadBackground(myHome.getUser());
		}
	}

	/**
	 * Deletes both temporary file lists and drops the references, so the next upload starts
	 * without leftovers.
	 */
	private void clearPendingPhotos() {
		FileCopier.deleteFiles(publicPhotoFiles);
		FileCopier.deleteFiles(privatePhotoFiles);
		publicPhotoFiles = null;
		privatePhotoFiles = null;
	}

	/**
	 * Results other than RESULT_OK are dropped. Code 5111 is handed to AppHelper before the extras
	 * are read.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		Log.i("tag", "requesCode:" + requestCode + "---2002");
		if (resultCode != RESULT_OK)
			return;
		if (5111 == requestCode) {
			AppHelper.getInstance()
					.onRecordResult(MeActivity.this, requestCode, resultCode, data);
			return;
		}
		Bundle mBundle = data.getExtras();

		switch (requestCode) {
		// 多选
		case MULTI_CAPTURE_PHOTO:
			if (mBundle != null) {
				ArrayList<String> paths = mBundle
						.getStringArrayList("select_result");
				if (paths != null) {
					Intent it = new Intent();
					it.setClass(MeActivity.this, CaptureMultiplePictureActivity_.class);
					it.putExtra("mItems", (Serializable) paths);
					it.putExtra("type", MULTI_CAPTURE_PHOTO);
					it.putExtra("ispublishdynamic", true);// 标记发布动态
					MeActivity.this.startActivity(it);
				}
			}
			break;
		// 编辑照片返回
		case mCapturePublicPhotoWithFilter:
			if (mBundle != null) {
				ArrayList<String> paths = mBundle
						.getStringArrayList("select_result");
				if (paths != null) {
					if (loadingDialog != null) {
						loadingDialog.show();
					}
					publicPhotoFiles = AppUtils.toFiles(MeActivity.this, paths);
					meApi.publishDynamicPhotos(0, publicPhotoFiles, null, uploadCallback);
				}
			}
			break;
		// Keeps the originals in publicPhotoFiles and derived private files in privatePhotoFiles,
		// then uploads both as type 1. Both lists are deleted after a successful upload.
		case mCapturePrivatePhotoWithFilter:
			if (mBundle != null) {
				ArrayList<String> paths = mBundle
						.getStringArrayList("select_result");
				if (paths != null) {
					if (loadingDialog != null) {
						loadingDialog.show();
					}
					publicPhotoFiles = AppUtils.toFiles(MeActivity.this, paths);
					privatePhotoFiles = AppUtils.toPrivateFiles(publicPhotoFiles, MeActivity.this);
					meApi.publishDynamicPhotos(1, publicPhotoFiles, privatePhotoFiles,
							uploadCallback);
				}
			}
			break;
		// Only the icon changes here; isPhoneBound is updated on the next home load through
		// updateAuthIcons.
		case 2112:
			if (mBundle != null && StringUtils.isNotEmpty(data.getStringExtra("dataphone"))) {
				Picasso.with(MeActivity.this).load(com.galnebex.talverex.R.drawable.auth_phone_b_720)
						.into(phoneAuthIcon);
			}
			break;
		// Codes 2200 and 2201 redisplay the returned public or private photo list without a server
		// call.
		case 2200:
			if (mBundle != null) {
				List<Photo> listPublic = (List<Photo>) mBundle.getSerializable("data");
				showPublicPhotos(listPublic);
			}
			break;
		case 2201:
			if (mBundle != null) {
				List<Photo> listPrivate = (List<Photo>) mBundle.getSerializable("data");
				showPrivatePhotos(listPrivate);
			}
			break;
		case REQUEST_PHOTO_GALLERY: {
			requestMeData();
			break;
		}
		default:
			break;
		}

	}

	/**
	 * Any value above zero shows the badge. Zero or a negative value makes it INVISIBLE, so its
	 * layout space is kept.
	 */
	private void setVisitorBadge(final int value) {
		if (value > 0) {
			visitorsUnreadBadge.setVisibility(View.VISIBLE);
		} else {
			visitorsUnreadBadge.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Skipped until the visitor list has loaded. It reads "userviewcount" from the per-user
	 * preference file and tells MainActivity to refresh its bottom indicator; any exception is
	 * swallowed and leaves the badge as it was.
	 */
	private void refreshVisitorBadge() {
		if (myHome == null || myHome.getUser() == null
				|| myHome.getVisitorlist() == null) {
			return;
		}

		try {
			PreferenceHelper settings = new PreferenceHelper(
					MeActivity.this, "dynamic"
							+ app.getCurrentUser().getUid());
			setVisitorBadge(settings.getInt("userviewcount", 0));
			// 更新底部新消息提醒
			IntentHelper.sendBroadcastWithExtra(MeActivity.this,
					MainActivity.class.getName(), "xmpp_state",
					Integer.valueOf(17));
		} catch (Exception e) {

		}

	}

	// 我的访客
	private void checkVisitorsLoaded() {
		if (myHome != null && myHome.getUser() != null
				&& myHome.getVisitorlist() == null) {
		}
	}

	/**
	 *  检查访客是否为空.
	 */
	private void checkVisitorsEmpty() {
		if (myHome != null && myHome.getUser() != null
				&& myHome.getVisitorlist() == null) {
		}
	}

	/**
	 * Each counter is the number in the large style followed by its label in the small style, for
	 * example visitors 12 gives "12" then "访客". Follows fill followButton and likes fill
	 * fansCountText.
	 */
	private void updateCounters() {
		if (myHome == null || visitorsText == null || followButton == null
				|| fansCountText == null || visitorsUnreadBadge == null) {
			return;
		}
		CharSequence visitors = StyledText
				.build(this, String.valueOf(myHome.getVisitors()),
						com.galnebex.talverex.R.style.onlyme_big_txt_number_style,
						"访客",
						com.galnebex.talverex.R.style.onlyme_small_txt_number_style);
		visitorsText.setText(visitors);
		CharSequence follow = StyledText
				.build(this, String.valueOf(myHome.getFollows()),
						com.galnebex.talverex.R.style.onlyme_big_txt_number_style,
						"关注",
						com.galnebex.talverex.R.style.onlyme_small_txt_number_style);
		followButton.setText(follow);
		CharSequence fans = StyledText
				.build(this, String.valueOf(myHome.getLikes()),
						com.galnebex.talverex.R.style.onlyme_big_txt_number_style,
						"粉丝",
						com.galnebex.talverex.R.style.onlyme_small_txt_number_style);
		fansCountText.setText(fans);
	}

	/**
	 *  检查用户.
	 */
	void checkUser() {
		if (myHome == null || myHome.getUser() == null) {
			return;
		}
		myHome.getUser();
	}

	/**
	 *  加载动态与相册.
	 */
	void loadDynamics() {
		long did1 = 0;
		long did2 = 0;
		if (myHome == null || myHome.getUser() == null) {
			return;
		}
		updateCounters();
		checkUser();
		loadPhotos();
		bindDynamics(myHome.getDynamiclist());
		// ---------set did---
		if (myHome.getDynamiclist() != null) {
			for (int i = 0; i < myHome.getDynamiclist().size(); i++) {

				if (i == 0) {
					did1 = ((DynamicInfo) myHome.getDynamiclist().get(i)).getDid();
				} else if (i == 1) {
					did2 = ((DynamicInfo) myHome.getDynamiclist().get(i)).getDid();
				} else {
					break;
				}
			}
		}
		bindDynamicClicks(myHome.getUser(), did1, did2);
		refreshVisitorBadge();

	}

	private void loadPhotos() {
		showPublicPhotos(myHome.getPublicphoto());
		showPrivatePhotos(myHome.getPrivatephoto());
	}

	/**
	 * Keeps at most the first three photos and then appends a placeholder Photo with a fixed image
	 * string. For example, five photos give four grid items, and a null list gives only the
	 * placeholder.
	 */
	private void showPublicPhotos(final List<Photo> list) {
		List<Photo> tempList = new ArrayList<Photo>();
		if (list != null && list.size() > 3) {
			for (int i = 0; i < list.size() && i < 3; i++) {
				tempList.add(list.get(i));
			}
		} else {
			tempList = list;
		}

		if (tempList == null) {
			tempList = new ArrayList<Photo>();
		}

		Photo firstBlankPhoto = new Photo();
		firstBlankPhoto.setImage("2130838615");
		tempList.add(firstBlankPhoto);

		if (tempList != null && tempList.size() > 0) {
			// The adapter is rebuilt only when the photos differ from the ones it already shows.
			if (publicPhotoAdapter != null) {
				if (!samePhotos(publicPhotoAdapter, tempList)) {
					publicPhotoAdapter.replacePhotos(tempList);
				}
			} else {
				publicPhotoAdapter = new PhotoGridAdapter(this, tempList, "public", true);
				publicPhotoGrid.setAdapter(publicPhotoAdapter);
			}
		}
	}

	/**
	 * Two lists count as the same when their sizes match and every image string matches in order,
	 * ignoring case.
	 */
	private boolean samePhotos(final PhotoGridAdapter adapter, final List<Photo> list) {
		if (adapter.getCount() != list.size()) {
			return false;
		}
		for (int i = 0; i < list.size(); i++) {
			if (!adapter.getPhoto(i).getImage().equalsIgnoreCase(list.get(i).getImage())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The private section shows only when the user's sex value is 2 and there are private photos
	 * or private uploads are allowed. The grid is built the same way as the public one.
	 */
	private void showPrivatePhotos(final List<Photo> list) {
		if (myHome != null
				&& myHome.getUser() != null
				&& 2 == myHome.getUser().getSex()
				&& ((myHome.getPrivatephoto() != null && myHome.getPrivatephoto().size() > 0) || myHome
						.getUser().allowUploadprivatePhoto())) {
			girlShowLayout.setVisibility(View.VISIBLE);
		} else {
			girlShowLayout.setVisibility(View.GONE);
		}

		List<Photo> tempList = new ArrayList<Photo>();
		if (list != null && list.size() > 3) {
			for (int i = 0; i < list.size() && i < 3; i++) {
				tempList.add(list.get(i));
			}
		} else {
			tempList = list;
		}

		if (tempList == null) {
			tempList = new ArrayList<Photo>();
		}

		Photo firstBlankPhoto = new Photo();
		firstBlankPhoto.setImage("2130838615");
		tempList.add(firstBlankPhoto);

		if (tempList != null && tempList.size() > 0) {
			// The upload permission is pushed to an existing adapter on every call, even when its
			// photos are left unchanged.
			if (privatePhotoAdapter != null) {
				privatePhotoAdapter.setAllowPrivate(myHome.getUser()
						.allowUploadprivatePhoto());
				if (!samePhotos(privatePhotoAdapter, tempList)) {
					privatePhotoAdapter.replacePhotos(tempList);
				}
			} else {
				privatePhotoAdapter = new PhotoGridAdapter(this, tempList, "private",
						myHome.getUser().allowUploadprivatePhoto());
				privatePhotoGrid.setAdapter(privatePhotoAdapter);
			}
		}
	}

	/**
	 *  请求me页面的个人资料.
	 */
	public void requestMeData() {
		if (!isRequesting) {
			isRequesting = true;
			meApi.getHomeInfo(homeCallback);
		}
	}

	/**
	 * Always dismisses the loading dialog. On failure it shows any server message and keeps the
	 * temporary files; on success it shows the message, deletes the files and reloads the home
	 * data.
	 */
	ResultCallback uploadCallback = new ResultCallback() {

		@Override
		public void onResult(final Object obj) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			ApiJsonResponsePhotoUploadV2 photoRes = (ApiJsonResponsePhotoUploadV2) obj;
			if (photoRes == null || !"success".equalsIgnoreCase(photoRes.getStatus())) {
				if (photoRes != null && StringUtils.isNotEmpty(photoRes.getMessage())) {
					AlertDialogs.makeText(MeActivity.this, photoRes.getMessage(),
							0).show();
				}
				return;
			}
			if ("success".equalsIgnoreCase(photoRes.getStatus())) {
				if (StringUtils.isNotEmpty(photoRes.getMessage())) {
					AlertDialogs.makeText(MeActivity.this, photoRes.getMessage(),
							0).show();
				}

				clearPendingPhotos();
				requestMeData();
			}

		}
	};

	/**
	 * homeCallback posts here so that the screen is filled on the thread that created this
	 * handler. 2114 fills the screen, and 2115 shows a toast asking the user to pull to refresh.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {

			case 2114: // 数据已加载
				onMeDataReady();
				break;
			case 2115: // 加载失败
				AlertDialogs
						.makeText(MeActivity.this, "获取数据失败，请下拉刷新",
								0).show();
				break;
			}
		}
	};

	/**
	 * The loading dialog and the isRequesting guard are reset before the response is examined, so
	 * every outcome allows a new request.
	 */
	ResultCallback homeCallback = new ResultCallback() {

		@Override
		public void onResult(final Object obj) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			isRequesting = false;
			ApiJsonResponseMyHome rs = (ApiJsonResponseMyHome) obj;
			// A "nologin" status logs out on the server, clears the stored password and, for OAuth
			// accounts, the OAuth type, removes the saved user, then opens login and finishes
			// every other activity on the stack.
			if (rs != null && rs.getStatus().equalsIgnoreCase("nologin")) {
				meApi.logout(new ResultCallback() {

					@Override
					public void onResult(final Object obj) {
					}
				});
				// 清除自动登录标识
				PreferenceHelper userInfo = new PreferenceHelper(
						MeActivity.this, "userInfo");

				boolean oauth = userInfo.getBoolean("OAUTH", false);
				if (oauth) {
					userInfo.putString("OAUTH_TYPE", "");
				}
				userInfo.putString("PASSWORD", "");
				userInfo.remove("USER");
				app.logout();
				IntentHelper.startActivity(MeActivity.this, LoginActivity_.class);
				ActivityStack.getInstance().finishAllExcept(LoginActivity_.class);
			} else if (rs == null) {
				// A null response goes through the handler as a failure toast. A non-success
				// status shows the server's own message instead.
				handler.sendEmptyMessage(2115);
			} else if (!"success".equalsIgnoreCase(rs.getStatus())) {
				AlertDialogs.makeText(MeActivity.this, rs.getMessage(), 0).show();
			}

			else {
				myHome = rs.getData();
				// The application's user is replaced with the freshly loaded one, so later reads
				// of app.getCurrentUser() see the server copy.
				app.user = myHome.getUser();
				handler.sendEmptyMessage(2114);
				// Runs before the handler processes 2114, so the content is scrolled to the top
				// before it is refilled.
				scrollView.scrollContentTo(0, 0);
			}

		}
	};

	/**
	 * Status 0 makes the new-version dot visible, which the settings click then reports as
	 * "has_new". Any other status leaves the dot as it is.
	 */
	private UmengUpdateListener updateListener = new UmengUpdateListener() {

		@Override
		public void onUpdateReturned(final int statusCode, final UpdateResponse updateInfo) {
			switch (statusCode) {
			case 0: // has update
				newVersionDot.setVisibility(View.VISIBLE);
				break;
			default:
			}
		}
	};

	// 友盟版本更新
	private void initUpdateSdk() {
		// The user-search entry and its divider appear only when the current user's inside value
		// is 1, and are hidden otherwise.
		if (app.getCurrentUser() != null && app.getCurrentUser().getInside() != null
				&& app.getCurrentUser().getInside() == 1) {
			searchUserLayout.setVisibility(View.VISIBLE);
			searchUserLine.setVisibility(View.VISIBLE);
		} else {
			searchUserLayout.setVisibility(View.GONE);
			searchUserLine.setVisibility(View.GONE);
		}
		// The update check runs on any network, opens no automatic popup and skips delta updates.
		// forceUpdate checks now, and the result arrives in updateListener.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setDeltaUpdate(false);
		UmengUpdateAgent.setUpdateListener(updateListener);
		UmengUpdateAgent.forceUpdate(this);
	}

}
