/*
 * Shows another user's profile page. onCreate reads the user and chat flag from the intent and
 * binds PaopaoService. initData builds a zoomable header and a content view, wires the base
 * class's view fields and the click handlers, shows any profile the intent already carried, then
 * refetches it through loadUser. Every profile refresh ends in showRelation, which labels the
 * follow button from the user's relation string. Follow, blacklist and report actions go through
 * FollowHelper or ReportDialog with the bound binder, and a red packet can be claimed when
 * showRewardTip and targetDid allow it.
 */
package com.talverex.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.galnebex.talverex.service.PaopaoService;
import com.prinovik.activity.view.UserInfoItemTextLayout;
import com.prinovik.android.adapter.UserPhotoAdapter;
import com.prinovik.android.dialog.GenericDialog;
import com.prinovik.android.dialog.ReportDialog;
import com.prinovik.android.utils.FollowHelper;
import com.prinovik.api.dto.ApiJsonResponseFollow;
import com.prinovik.api.dto.ApiJsonResponseReward;
import com.prinovik.api.dto.ApiJsonResponseUser;
import com.prinovik.api.dto.ApiJsonResponseUserHome;
import com.prinovik.api.dto.DynamicInfo;
import com.prinovik.api.dto.Photo;
import com.prinovik.api.dto.ReportClassModel;
import com.prinovik.api.dto.User;
import com.prinovik.api.request.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.ellaria.app.callback.ItemActionCallback;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.PullToZoomScrollViewEx;
import org.ellaria.view.ScrollGridView;
import org.ellaria.view.ScrollListView;
import org.ellaria.view.SquareLayout;
import org.ellaria.view.activity.DisplayUtils;
import org.ellaria.view.dialog.AlertDialogs;
import org.ellaria.view.tagview.TagGroup;

/**
 * 他人的资料页：头像、照片、标签、动态和资料；关注或取消关注、聊天或打招呼、举报或拉黑；
 * 从土豪红包进入且允许领取时（allowget）可领取红包（richDid）。
 */
@EActivity(R.layout.user_info)
public class UserInfoActivity extends MeAndUserViewBaseActivity {

	/**
	 * AndroidAnnotations binds these fields to the views whose ids match the field names.
	 */
	@ViewById
	View toolbarView;
	@ViewById
	PullToZoomScrollViewEx scrollView;
	@ViewById
	ImageView moreButton2;
	@ViewById
	RelativeLayout topBarLayout;
	@ViewById
	TextView nicknameText;
	/**
	 * Together with a positive targetDid, decides in initData whether the claim tip is shown; a
	 * successful claim clears it.
	 */
	@Extra
	boolean showRewardTip;
	/**
	 * Id passed to loadRich when claiming; 0, the default when the extra is absent, keeps the tip
	 * hidden.
	 */
	@Extra
	long targetDid;
	@App
	MyApplication app;

	/**
	 * Starts as the intent's serialized user and is replaced by the server copy in loadUser.
	 * Handlers always read the current object, so relation changes made on it are what isFollowing
	 * sees.
	 */
	User user;
	/**
	 * True when opened from the chat screen; it makes the chat button finish this page instead of
	 * starting another ChatActivity.
	 */
	boolean isChatting;

	/**
	 * Created in onCreate and used by every request this page sends.
	 */
	private ApiClient apiClient;
	/**
	 * Set only once PaopaoService connects, so follow, blacklist and report actions taken before
	 * that pass null.
	 */
	PaopaoService.PaopaoBinder serviceBinder;
	private View headView;
	private View contentView;
	private TextView followText;
	private TextView rewardTip;
	private TextView wishText;
	private ScrollGridView photoGrid;
	/**
	 * Replaced by the list from getUserVisit; a grid tap hands the viewer a copy, so later
	 * replacement does not change an open viewer's data.
	 */
	private List<Photo> photos = new ArrayList<Photo>();

	/**
	 * Stores the binder on connect for the FollowHelper and ReportDialog calls below.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			serviceBinder = (PaopaoService.PaopaoBinder) service;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Null when the extra is missing; initData then finishes the activity before touching any
		// view.
		user = (User) getIntent().getSerializableExtra("user");
		isChatting = getIntent().getBooleanExtra("isChatting", false);
		apiClient = new ApiClient();
		// BIND_AUTO_CREATE creates the service if it is not running. onDestroy must unbind this
		// same connection object.
		bindService(new Intent(this, PaopaoService.class), serviceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		unbindService(serviceConnection);
		super.onDestroy();
	}

	void initData() {
		// Without a user there is nothing to show, and every later step dereferences it.
		if (user == null) {
			finish();
			return;
		}
		// Both views are inflated without a parent because the scroll view attaches them itself,
		// as the zoom header and the scrolling content.
		headView = LayoutInflater.from(this).inflate(R.layout.me_view_viewpager_head, null, false);
		contentView = LayoutInflater.from(this).inflate(R.layout.user_info_content_view, null, false);

		ageText = (TextView) headView.findViewById(R.id.tv_age_me_view);
		backgroundImage = (ImageView) headView.findViewById(R.id.iv_bg_me_view_head);
		headImage = (ImageView) headView.findViewById(R.id.iv_head_me_view);
		sexIcon = (ImageView) headView.findViewById(R.id.iv_sex_label_me_view);
		sexLabel = (TextView) headView.findViewById(R.id.tv_me_user_info_hear_wish);
		nickText = (TextView) headView.findViewById(R.id.tv_me_user_info_head_nickname);
		// The unread-visitor badge and the fans and visitor row of the shared head layout are
		// hidden on this page.
		headView.findViewById(R.id.tv_me_visitors_unread).setVisibility(View.GONE);
		headView.findViewById(R.id.lilay_fans_visitor_rootview).setVisibility(View.GONE);

		rewardTip = (TextView) contentView.findViewById(R.id.tv_user_info_reward_tip);
		wishText = (TextView) contentView.findViewById(R.id.tv_user_info_wish);
		photoGrid = (ScrollGridView) contentView.findViewById(R.id.gridview_user_info_photo);
		labelGroup = (TagGroup) contentView.findViewById(R.id.tag_user_info_qianming);
		labelList = (ScrollListView) contentView.findViewById(R.id.listview_me_user_info_detail_biaoqian);
		moreButton = (TextView) contentView.findViewById(R.id.tv_dynamic_my_all);
		dynamicLayout = (LinearLayout) contentView.findViewById(R.id.ll_dynamic_photo);
		dynamicFrame1 = (SquareLayout) contentView.findViewById(R.id.dynamic_squarelayout_fatherview1);
		dynamicFrame2 = (SquareLayout) contentView.findViewById(R.id.dynamic_squarelayout_fatherview2);
		dynamicPic1 = (ImageView) contentView.findViewById(R.id.dynamic_image_photo1);
		dynamicPic2 = (ImageView) contentView.findViewById(R.id.dynamic_image_photo2);
		tagIcon1 = (ImageView) contentView.findViewById(R.id.dynamic_image_photo1_tag);
		tagIcon2 = (ImageView) contentView.findViewById(R.id.dynamic_image_photo2_tag);
		dynamicText1 = (TextView) contentView.findViewById(R.id.tip_me_user_dynamic_square_includ1);
		dynamicText2 = (TextView) contentView.findViewById(R.id.tip_me_user_dynamic_square_includ2);
		videoIcon1 = (ImageView) contentView.findViewById(R.id.dynamic_image_video1_tag);
		videoIcon2 = (ImageView) contentView.findViewById(R.id.dynamic_image_video2_tag);
		// Unlike the views above, the follow button is looked up in the activity layout, not in
		// headView or contentView.
		followText = (TextView) findViewById(R.id.bt_user_info_head_like);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The header is as wide as the screen and 253 dp tall; at density 3 that is roughly 759
		// pixels high.
		scrollView.setHeaderLayoutParams(new LinearLayout.LayoutParams(metrics.widthPixels, DisplayUtils.dip2px(this, 253)));
		scrollView.setZoomView(headView);
		scrollView.setScrollContentView(contentView);

		contentView.findViewById(R.id.btn_user_info_chat).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onChatClicked();
			}
		});
		contentView.findViewById(R.id.btn_user_info_sayhi).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentHelper.startActivityWithObject(UserInfoActivity.this, SayHiActivity_.class, "user", user);
			}
		});
		contentView.findViewById(R.id.ll_me_user_info_aiqingguan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentHelper.startActivityWithObject(UserInfoActivity.this, ToSeeOtherAiQingGuanActivity_.class, "user", user);
			}
		});
		photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The viewer receives a copy of the current photo list, the tapped position and
				// the owner's uid.
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("data", new ArrayList<Photo>(photos));
				params.put("pos", position);
				params.put("uid", user.getUid());
				IntentHelper.startActivity(UserInfoActivity.this, PhotoBigPictureSeeActivity_.class, params);
			}
		});
		// The claim tip is shown and made clickable only when the flag and a positive id both
		// arrive.
		if (showRewardTip && targetDid > 0) {
			rewardTip.setVisibility(View.VISIBLE);
			rewardTip.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					grabRedPacket();
				}
			});
		}

		// Runs before showUser, which reads the dictionary maps through getDictText.
		loadDictionaries();
		initDisplayOptions();
		// A nickname means the intent's user is full enough to show at once; loadUser refreshes it
		// either way.
		if (StringUtils.isNotEmpty(user.getNick())) {
			showUser();
		}
		loadUser();
	}

	/** 资料、照片和标签组都从服务器重新取（只带 uid 进入时也能显示） */
	private void loadUser() {
		// The profile and photo requests are independent, and their callbacks may run in either
		// order.
		apiClient.loadUserInfo(user.getUid(), new ResultCallback() {
			@Override
			public void onResult(Object result) {
				ApiJsonResponseUser res = (ApiJsonResponseUser) result;
				// On any failure the current profile stays on screen; a message appears only when
				// the server sent a non-empty one.
				if (res == null || !"success".equalsIgnoreCase(res.getStatus())
						|| res.getData() == null || res.getData().getUser() == null) {
					if (res != null && StringUtils.isNotEmpty(res.getMessage())) {
						AlertDialogs.makeText(UserInfoActivity.this, res.getMessage(), 0).show();
					}
					return;
				}
				// The server copy replaces the intent's object, so later follow or blacklist
				// changes are made on it.
				user = res.getData().getUser();
				showUser();
			}
		});
		apiClient.getUserVisit(user.getUid(), new ResultCallback() {
			@Override
			public void onResult(Object result) {
				ApiJsonResponseUserHome res = (ApiJsonResponseUserHome) result;
				if (res != null && "success".equalsIgnoreCase(res.getStatus()) && res.getData() != null
						&& res.getData().getPhoto() != null) {
					photos = res.getData().getPhoto();
					photoGrid.setAdapter(new UserPhotoAdapter(UserInfoActivity.this, photos, dynamicDisplayOptions));
					// Passes this response's labels, whereas showUser passes null; user is
					// whichever copy is current when the photos arrive.
					bindLabels(user, res.getData().getLabels(), false);
				}
			}
		});
	}

	private void showUser() {
		loadHeadBackground(user);
		nicknameText.setText(user.getNick());
		bindLabels(user, null, false);
		bindDynamics(user.getDynamics());
		// Ids of the first two dynamics, with 0 for an empty slot; a user with one dynamic gives
		// did1 = its id and did2 = 0.
		long did1 = 0;
		long did2 = 0;
		if (user.getDynamics() != null) {
			// Stops after two entries even when the user has more dynamics.
			for (int i = 0; i < user.getDynamics().size() && i < 2; i++) {
				DynamicInfo dynamic = user.getDynamics().get(i);
				if (i == 0) {
					did1 = dynamic.getDid();
				} else {
					did2 = dynamic.getDid();
				}
			}
		}
		bindDynamicClicks(user, did1, did2);
		wishText.setText(user.getWish());
		// An empty or null wish hides the line. The rows below translate codes through the
		// dictionaries, and a null or sub-1 height shows 未设置 instead of, say, 170cm.
		wishText.setVisibility(StringUtils.isNotEmpty(user.getWish()) ? View.VISIBLE : View.GONE);
		((UserInfoItemTextLayout) contentView.findViewById(R.id.ll_me_user_info_job)).setTextViewTxt(getDictText(jobMap, user.getJob()));
		((UserInfoItemTextLayout) contentView.findViewById(R.id.ll_me_user_info_salary)).setTextViewTxt(getDictText(salaryMap, user.getSalary()));
		((UserInfoItemTextLayout) contentView.findViewById(R.id.ll_me_user_info_height)).setTextViewTxt(
				user.getHeight() == null || user.getHeight() < 1 ? "未设置" : user.getHeight() + "cm");
		((UserInfoItemTextLayout) contentView.findViewById(R.id.ll_me_user_info_ganqing_zhuankuan)).setTextViewTxt(getDictText(marriageMap, user.getMarriage()));
		((UserInfoItemTextLayout) contentView.findViewById(R.id.ll_me_user_info_aiqingguan)).setTextViewTxt(getDictText(loveViewMap, user.getLoveview()));
		showRelation();
	}

	/**
	 * A one-way follow and a mutual friend both count as following; the comparison ignores case,
	 * and a null relation counts as not following.
	 */
	private boolean isFollowing() {
		return "follow".equalsIgnoreCase(user.getRelation()) || "friend".equalsIgnoreCase(user.getRelation());
	}

	private void showRelation() {
		followText.setText(isFollowing() ? "已关注" : "+关注");
	}

	/** 关注成功或取消成功后，按返回的关系刷新按钮 */
	private ItemActionCallback relationCallback = new ItemActionCallback() {
		@Override
		public void onAction(Object obj) {
			ApiJsonResponseFollow res = (ApiJsonResponseFollow) obj;
			// The new relation comes from the response data; without data it becomes null, which
			// shows the follow label.
			user.setRelation(res.getData() != null ? res.getData().getRelation() : null);
			showRelation();
		}
	};

	@Click
	void onFollowClicked() {
		// The button toggles: a follow or friend relation unfollows, and any other relation,
		// including black, follows.
		if (isFollowing()) {
			FollowHelper.unfollow(this, serviceBinder, apiClient, user, relationCallback);
		} else {
			FollowHelper.follow(this, serviceBinder, apiClient, user, relationCallback);
		}
	}

	void onChatClicked() {
		if (isChatting) {
			// 从聊天页进入，返回即回到聊天
			finish();
		} else {
			IntentHelper.startActivityWithObject(this, ChatActivity.class, "user", user);
		}
	}

	@Click
	void onMoreClicked() {
		// Read once when the dialog opens; the second button's label and its action both use this
		// snapshot.
		final boolean black = "black".equalsIgnoreCase(user.getRelation());
		final GenericDialog dialog = GenericDialog.createDialogWithTwoButtons(this, "更多", null,
				"举报", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						d.dismiss();
						new ReportDialog(UserInfoActivity.this, serviceBinder, user,
								new ReportClassModel(0L, "user", null)).show();
					}
				},
				black ? "解除黑名单" : "拉黑", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						d.dismiss();
						ItemActionCallback done = new ItemActionCallback() {
							@Override
							public void onAction(Object obj) {
								// Set locally once the helper reports success: removing from the
								// blacklist clears the relation, and adding sets black, which
								// showRelation shows as not followed.
								user.setRelation(black ? null : "black");
								showRelation();
							}
						};
						if (black) {
							FollowHelper.removeFromBlacklist(UserInfoActivity.this, serviceBinder, apiClient, user, done);
						} else {
							FollowHelper.addToBlacklist(UserInfoActivity.this, serviceBinder, apiClient, user, done);
						}
					}
				});
		dialog.show();
	}

	/** 领取土豪红包 */
	private void grabRedPacket() {
		// Every tap sends a new claim; only a success status hides the tip, so a failed claim can
		// be tried again.
		apiClient.loadRich(targetDid, new ResultCallback() {
			@Override
			public void onResult(Object result) {
				ApiJsonResponseReward res = (ApiJsonResponseReward) result;
				if (res == null) {
					return;
				}
				// Any server message is shown, on success or failure alike.
				if (StringUtils.isNotEmpty(res.getMessage())) {
					AlertDialogs.makeText(UserInfoActivity.this, res.getMessage(), 0).show();
				}
				if ("success".equalsIgnoreCase(res.getStatus())) {
					showRewardTip = false;
					rewardTip.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * The close and dismiss buttons both just leave the page.
	 */
	@Click
	void onCloseClicked() {
		finish();
	}

	@Click
	void onDismissClicked() {
		finish();
	}
}
