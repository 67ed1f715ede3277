/*
 * Shows the signed-in user's profile as a list of rows and lets each row be edited in place. After
 * the views are bound, the page either fetches the profile from the server or uses the user and
 * labels passed in as extras, then fills every row through setupPage and refreshInfo. Most edits
 * write the new value into the local user first, then send a new User holding only that field to
 * updateProfile. The shared chatCallback re-renders the page and broadcasts the user on success.
 * Values edited in child activities come back through onActivityResult, keyed by request code.
 * Changes reach MeActivity through broadcasts limited to this package, and a receiver registered
 * in onCreate accepts phone-number updates until onDestroy.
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
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.activity.ext.PhotoChooserActivity;
import com.prinovik.activity.view.MeInfoItemLayout;
import com.prinovik.android.adapter.UserDynPhotoAdapter;
import com.prinovik.android.dialog.BirthdayDialog;
import com.prinovik.android.dialog.CityWheelDialog;
import com.prinovik.android.dialog.LoadingDialog;
import com.prinovik.android.dialog.OneDataWheelDialog;
import com.prinovik.android.dialog.TextInputDialog;
import com.prinovik.android.dialog.WishDialog;
import com.prinovik.api.dto.ApiJsonResponse;
import com.prinovik.api.dto.ApiJsonResponseMyHome;
import com.prinovik.api.dto.ApiJsonResponsePhotoUpload;
import com.prinovik.api.dto.ApiJsonResponseReward;
import com.prinovik.api.dto.LabelLikeModelChild;
import com.prinovik.api.dto.MyHome;
import com.prinovik.api.dto.Photo;
import com.prinovik.api.dto.User;
import com.prinovik.api.request.ApiClient;
import com.prinovik.api.request.ProfileOptions;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.app.helper.PreferenceHelper;
import org.ellaria.app.callback.ItemActionCallback;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.ScrollListView;
import org.ellaria.view.dialog.AlertDialogs;
import org.ellaria.view.tagview.TagGroup;

@EActivity(R.layout.me_user_info_detail)
public class MyInfoActivity extends MeAndUserViewBaseActivity {
	/**
	 * Request code handled in onActivityResult; its "tel_phone" extra updates the phone row and
	 * rebroadcasts the user without calling the server.
	 */
	private static final int REQUEST_TEL_PHONE = 3102;
	/**
	 * Request code passed to the love-view picker; the result's "ai_qing_guan_key" is applied
	 * locally in onActivityResult.
	 */
	private static final int REQUEST_LOVE_VIEW = 3103;

	@ViewById
	TextView titleView;
	@ViewById
	ScrollView scrollView;

	@ViewById
	ScrollListView labelList2;
	@ViewById
	ImageView bgImageView;

	@ViewById
	MeInfoItemLayout mateItem;
	@ViewById
	MeInfoItemLayout nickItem;
	@ViewById
	MeInfoItemLayout birthdayItem;
	@ViewById
	MeInfoItemLayout bloodItem;
	@ViewById
	MeInfoItemLayout heightItem;
	@ViewById
	MeInfoItemLayout weightItem;

	@ViewById
	MeInfoItemLayout educationItem;
	@ViewById
	MeInfoItemLayout jobItem;
	@ViewById
	MeInfoItemLayout figureItem;
	@ViewById
	MeInfoItemLayout salaryItem;
	@ViewById
	MeInfoItemLayout marriageItem;
	@ViewById
	MeInfoItemLayout loveViewItem;

	@ViewById
	MeInfoItemLayout sexViewItem;
	@ViewById
	MeInfoItemLayout telItem;

	@ViewById
	MeInfoItemLayout weixinItem;
	@ViewById
	MeInfoItemLayout qqItem;
	@ViewById
	MeInfoItemLayout emailItem;

	@ViewById
	MeInfoItemLayout addressItem;
	@ViewById
	MeInfoItemLayout hometownItem;
	@ViewById
	TextView wishView;

	/**
	 * Starting profile shown when loadRemote is false; when loadRemote is true it is replaced by
	 * the user from the home-info response.
	 */
	@Extra
	User user;
	/**
	 * Label entries shown by bindLabels; updateLabel edits them in place, or creates the list when
	 * it is null.
	 */
	@Extra
	List<LabelLikeModelChild> labels;
	/**
	 * When true, loadData fetches the home info before drawing anything; when false, the page is
	 * drawn from the extras straight away.
	 */
	@Extra
	boolean loadRemote;
	/**
	 * Kept as a field so the item callback can close the dialog after a wish is entered.
	 */
	WishDialog wishDialog;

	private UserDynPhotoAdapter adapter;

	@App
	MyApplication app;

	/**
	 * The three option arrays are read from resources in setupPage, so the education, height and
	 * weight pickers depend on setupPage having run first.
	 */
	private String[] educationOptions;
	private String[] heightOptions;
	private String[] figureOptions;

	/**
	 * Shared by every single-wheel picker and reassigned each time one opens; the button listeners
	 * read this field when clicked, not when they are created.
	 */
	private OneDataWheelDialog pickerDialog;
	private TextInputDialog nickDialog;
	private CityWheelDialog addressDialog;

	private ApiClient apiClient;
	private LoadingDialog loadingDialog;
	/**
	 * Full home-info payload from the remote load; it stays null when the page is drawn from
	 * extras.
	 */
	private MyHome myHome;

	private String placeholder = "";

	/**
	 * File path of the last image returned by the photo chooser, read from the "data" extra.
	 */
	private String photoPath = "";

	/** --------------------------- life cycle --------------------------- **/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here, before the annotated layout binding runs loadData, so the API client and
		// loading dialog already exist when the remote fetch starts.
		this.apiClient = new ApiClient();
		this.loadingDialog = new LoadingDialog(this);
		// The action string is this class's name, so the receiver only matches intents sent to
		// that exact action.
		IntentFilter filter = new IntentFilter(MyInfoActivity.class.getName());
		// Android 13+ asks whether a receiver is exported; this one only hears the app's own broadcasts.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(updateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			// Below Android 13, the app's own permission restricts which senders can deliver to
			// this receiver.
			registerReceiver(updateReceiver, filter, MyApplication.RECEIVER_PERMISSION, null);
		}
	}

	@org.androidannotations.annotations.AfterViews
	void loadData() {
		this.titleView.setText("我的资料");
		// A remote load shows the loading dialog until the callback fires.
		if (this.loadRemote) {
			if (this.loadingDialog != null) {
				this.loadingDialog.showWithMessage();
			}
			this.apiClient.getHomeInfo(new ResultCallback() {
				@Override
				public void onResult(Object result) {
					if (loadingDialog != null) {
						loadingDialog.hideLoading();
					}

					// On success the response replaces the application's user, this page's user
					// and the labels, so later edits start from the server copy.
					ApiJsonResponseMyHome response = (ApiJsonResponseMyHome) result;
					if ("success".equalsIgnoreCase(response.getStatus())) {
						myHome = response.getData();
						app.user = myHome.getUser();
						user = myHome.getUser();
						labels = myHome.getLabels();
						setupPage();
						// Posted to the message queue so the scroll runs after the freshly bound
						// rows have been laid out and the full height is known.
						new Handler().post(new Runnable() {
							public void run() {
								scrollView.fullScroll(ScrollView.FOCUS_DOWN);

							}
						});

					} else {
						// Any status other than "success" closes the page, because there is no
						// user to show.
						finish();
					}
				}

			});
		} else {
			setupPage();
		}

	}

	private void setupPage() {
		// bindViews must assign the head views before loadHeadBackground and refreshInfo use them.
		loadDictionaries();
		bindViews();
		initDisplayOptions();
		loadHeadBackground(user);

		this.educationOptions = this.getResources().getStringArray(
				R.array.education);
		this.heightOptions = this.getResources().getStringArray(R.array.height);
		this.figureOptions = this.getResources().getStringArray(R.array.figure);

		// false draws the rows only; it does not broadcast or rebind the head, because nothing has
		// changed yet.
		refreshInfo(false);
		// The method body is empty, so this call has no effect.
		afterSetup();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(updateReceiver);
		super.onDestroy();
	}

	private void bindViews() {
		// Assigns view fields declared in the base class by looking up their ids in this layout,
		// because these views are not injected by annotation.
		ageText = (TextView) findViewById(R.id.tv_age_me_view);
		nickText = (TextView) findViewById(R.id.tv_me_user_info_head_nickname);
		sexLabel = (TextView) findViewById(R.id.tv_me_user_info_hear_wish);
		sexIcon = (ImageView) findViewById(R.id.iv_sex_label_me_view);
		headImage = (ImageView) findViewById(R.id.iv_head_me_view);
		backgroundImage = (ImageView) findViewById(R.id.iv_bg_me_view_head);
		this.bgImageView.setVisibility(View.VISIBLE);

		labelGroup = (TagGroup) findViewById(R.id.tag_user_info_qianming);
		labelList = (ScrollListView) findViewById(R.id.listview_me_user_info_detail_biaoqian);

		// Both the avatar and the background open the same photo chooser with request code 2001
		// and a "data" extra of 1000; the chosen file is uploaded from onActivityResult.
		headImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentHelper.startActivityForResultWithExtra(
						MyInfoActivity.this, PhotoChooserActivity.class, 2001,
						"data", 1000);
			}
		});

		this.bgImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentHelper.startActivityForResultWithExtra(
						MyInfoActivity.this, PhotoChooserActivity.class, 2001,
						"data", 1000);
			}
		});

	}

	@org.androidannotations.annotations.Click
	void onBackClicked() {
		finish();
	}

	private void sendBgPhotoUpdate(Photo photo) {
		// Sends the changed background photo to MeActivity's update action; setPackage keeps the
		// broadcast inside this app.
		Intent intent = new Intent(MeActivity.class.getName() + "updateuser");
		Bundle bundle = new Bundle();
		bundle.putBoolean("isChangeBg", true);
		bundle.putSerializable("addphotoBg", photo);
		intent.putExtras(bundle);
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	private void sendBgPhotosUpdate(List<Photo> phtoList) {
		// Like sendBgPhotoUpdate, but the extra isChangeBgAll flag marks the list as the full set
		// of background photos.
		Intent intent = new Intent(MeActivity.class.getName() + "updateuser");
		Bundle bundle = new Bundle();
		bundle.putBoolean("isChangeBg", true);
		bundle.putBoolean("isChangeBgAll", true);
		bundle.putSerializable("addphotoBgAllList", (Serializable) phtoList);
		intent.putExtras(bundle);
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	/**
	 * When bindColsed is true, the method first broadcasts the user and rebinds the head, then
	 * redraws every row from user; setupPage passes false and the update callbacks pass true.
	 */
	private void refreshInfo(boolean bindColsed) {
		if (bindColsed) {
			broadcastUserUpdate();
		}
		if (bindColsed) {
			bindUser(user);
		}
		this.nickItem.setTextViewTxt(this.user.getNick());
		this.bloodItem
				.setTextViewTxt(this.getDictText(bloodMap, user.getBlood()));

		// Education 0, negative or null shows as unset; any other value is looked up as a string
		// key under "EDUCATION", so an edu of 3 looks up "3".
		if (user.getEdu() == null || user.getEdu() <= 0) {
			this.educationItem.setTextViewTxt("未设置");
		} else {
			this.educationItem.setTextViewTxt(ProfileOptions.getInstance()
					.getOptionValue("EDUCATION", user.getEdu() + ""));
		}

		this.birthdayItem.setTextViewTxt(this.user.getYearMonthDayStr() + " "
				+ this.user.getAstro());

		// Height and weight below 1 or null show as unset; otherwise a unit is appended, so a
		// height of 172 shows "172cm".
		if (user.getHeight() == null || user.getHeight() < 1) {
			this.heightItem.setTextViewTxt("未设置");
		} else {
			this.heightItem.setTextViewTxt(user.getHeight() + "cm");
		}

		if (user.getWeight() == null || user.getWeight() < 1) {
			this.weightItem.setTextViewTxt("未设置");
		} else {
			this.weightItem.setTextViewTxt(user.getWeight() + "kg");
		}

		// The mate row is resolved against occupationMap, the same map showMateDialog offers.
		this.mateItem.setTextViewTxt(getDictText(this.occupationMap,
				user.getMate()));

		this.jobItem.setTextViewTxt(this.getDictText(jobMap,
				user.getJob()));
		this.salaryItem.setTextViewTxt(this.getDictText(salaryMap,
				user.getSalary()));
		// A sex of 1 selects the men's figure map; any other value, including null, uses the
		// women's map.
		if (user.getSex() != null && user.getSex() == 1) {
			this.figureItem.setTextViewTxt(this.getDictText(manFigureMap,
					user.getFigure()));
		} else {
			this.figureItem.setTextViewTxt(this.getDictText(womanFigureMap,
					user.getFigure()));
		}
		this.marriageItem.setTextViewTxt(this.getDictText(marriageMap,
				user.getMarriage()));
		this.loveViewItem.setTextViewTxt(this.getDictText(loveViewMap,
				user.getLoveview()));
		this.sexViewItem.setTextViewTxt(this.getDictText(sexViewMap,
				user.getSexview()));

		this.addressItem.setTextViewTxt(this.getLocationText(
				user.getAddrpro(), user.getAddrcity(), false));
		this.hometownItem.setTextViewTxt(this.getLocationText(
				user.getHometownpro(), user.getHometowncity(), false));

		// The wish text view is hidden entirely when no wish is set, rather than showing an unset
		// label.
		if (StringUtils.isNotEmpty(user.getWish())) {
			this.wishView.setVisibility(View.VISIBLE);
			this.wishView.setText(this.user.getWish());
		} else {
			this.wishView.setVisibility(View.GONE);
		}

		// Labels are rebound on every refresh, so label changes appear together with the field
		// changes.
		bindLabels(this.user, this.labels, true);

		if (StringUtils.isNotEmpty(user.getTel())) {
			this.telItem.setTextViewTxt(this.valueOrUnset(user.getTel()));
		} else {
			this.telItem.setTextViewTxt("未设置");
		}

		this.weixinItem.setTextViewTxt(this.valueOrUnset(user.getWeixin()));
		this.qqItem.setTextViewTxt(this.valueOrUnset(user.getQq()));
		this.emailItem.setTextViewTxt(this.valueOrUnset(user.getEmail()));
	}

	/**
	 * Sends the whole current user to MeActivity's update action under "userupdate", so that
	 * screen can mirror edits made here.
	 */
	private void broadcastUserUpdate() {
		Intent intent = new Intent(MeActivity.class.getName() + "updateuser");
		Bundle bundle = new Bundle();
		bundle.putSerializable("userupdate", this.user);
		intent.putExtras(bundle);
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	/**
	 * Empty values show the "未设置" unset label, matching the unset text used for the numeric rows.
	 */
	private String valueOrUnset(String val) {
		return StringUtils.isEmpty(val) ? "未设置" : val;
	}

	private void afterSetup() {

	}

	/** 修改血型 */
	@org.androidannotations.annotations.Click
	void showBloodDialog() {
		// A missing blood type opens the wheel at key 0.
		int oldValue = user.getBlood() != null ? user.getBlood() : 0;
		this.pickerDialog = new OneDataWheelDialog(this, this, bloodMap,
				oldValue);
		this.pickerDialog.setTitle("您的血型");
		// The positive button is labelled cancel and the negative button confirm; the same layout
		// is used in every picker on this page.
		this.pickerDialog.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						pickerDialog.dismiss();
					}
				});
		this.pickerDialog.setNegativeButton("确认",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The local user is changed before the request is sent, and chatCallback
						// only redraws on success, so a failed request leaves the new value in
						// user without redrawing.
						user.setBlood(pickerDialog.getSelectedKey());
						// The request carries a new User with only the blood type set, not the
						// whole profile.
						User profile = new User();
						profile.setBlood(pickerDialog.getSelectedKey());
						loadingDialog
								.showWithMessage(R.string.dlg_text_posting);
						apiClient.updateProfile(profile, chatCallback);
						pickerDialog.dismiss();
					}
				});
		this.pickerDialog.show();
	}

	/** 修改职业 */
	@org.androidannotations.annotations.Click
	void showJobDialog() {
		// Same flow as the blood picker: a missing value opens at key 0, and confirm stores the
		// selected dictionary key locally and in a one-field update.
		int oldValue = user.getJob() != null ? user.getJob() : 0;
		this.pickerDialog = new OneDataWheelDialog(this, this, jobMap,
				oldValue);
		this.pickerDialog.setTitle("您的职业");
		this.pickerDialog.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						pickerDialog.dismiss();
					}
				});
		this.pickerDialog.setNegativeButton("确认",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						user.setJob(pickerDialog.getSelectedKey());
						User profile = new User();
						profile.setJob(pickerDialog.getSelectedKey());
						loadingDialog
								.showWithMessage(R.string.dlg_text_posting);
						apiClient.updateProfile(profile, chatCallback);
						pickerDialog.dismiss();
					}
				});
		this.pickerDialog.show();
	}

	/** 工资收入 */
	@org.androidannotations.annotations.Click
	void showSalaryDialog() {
		// Same flow as the blood picker, using salaryMap keys.
		int oldValue = user.getSalary() != null ? user.getSalary() : 0;
		this.pickerDialog = new OneDataWheelDialog(this, this, salaryMap,
				oldValue);
		this.pickerDialog.setTitle("您的收入");
		this.pickerDialog.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						pickerDialog.dismiss();
					}
				});
		this.pickerDialog.setNegativeButton("确认",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						user.setSalary(pickerDialog.getSelectedKey());
						User profile = new User();
						profile.setSalary(pickerDialog.getSelectedKey());
						loadingDialog
								.showWithMessage(R.string.dlg_text_posting);
						apiClient.updateProfile(profile, chatCallback);
						pickerDialog.dismiss();
					}
				});
		this.pickerDialog.show();
	}

	/** 身材 */
	@org.androidannotations.annotations.Click
	void showFigureDialog() {
		// The figure picker chooses its map the same way refreshInfo does, so a sex of 1 gets the
		// men's figure options and anything else gets the women's.
		int oldValue = user.getFigure() != null ? user.getFigure() : 0;
		if (user.getSex() != null && user.getSex() == 1) {
			this.pickerDialog = new OneDataWheelDialog(this, this, manFigureMap,
					oldValue);
		} else {
			this.pickerDialog = new OneDataWheelDialog(this, this, womanFigureMap,
					oldValue);
		}
		this.pickerDialog.setTitle("您的身材");
		this.pickerDialog.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						pickerDialog.dismiss();
					}
				});
		this.pickerDialog.setNegativeButton("确认",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						user.setFigure(pickerDialog.getSelectedKey());
						User profile = new User();
						profile.setFigure(pickerDialog.getSelectedKey());
						loadingDialog
								.showWithMessage(R.string.dlg_text_posting);
						apiClient.updateProfile(profile, chatCallback);
						pickerDialog.dismiss();
					}
				});
		this.pickerDialog.show();
	}

	/** 学历 */
	@org.androidannotations.annotations.Click
	void showEducationDialog() {
		// Education is the only single-wheel field stored as the wheel position in the education
		// array rather than as a dictionary key.
		int oldValue = user.getEdu() != null ? user.getEdu() : 0;
		this.pickerDialog = new OneDataWheelDialog(this, this,
				this.educationOptions, oldValue);
		this.pickerDialog.setTitle("您的教育程度");
		this.pickerDialog.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						pickerDialog.dismiss();
					}
				});
		this.pickerDialog.setNegativeButton("确认",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Position 0 is stored as 0, which refreshInfo shows as unset.
						user.setEdu(pickerDialog.getSelectedPosition());
						User profile = new User();
						profile.setEdu(pickerDialog.getSelectedPosition());
						loadingDialog
								.showWithMessage(R.string.dlg_text_posting);
						apiClient.updateProfile(profile, chatCallback);
						pickerDialog.dismiss();
					}
				});
		this.pickerDialog.show();
	}

	/** 身高 */
	@org.androidannotations.annotations.Click
	void showHeightDialog() {
		// With no height set, the wheel opens at position 16, which maps back to 165 if confirmed
		// unchanged.
		int oldValue = 15;
		if (this.user.getHeight() != null && this.user.getHeight() > 0) {
			oldValue = this.user.getHeight();
			// Heights of 150 or more are shifted to the array's base, so 172 becomes 22 and the
			// wheel opens at position 23. A height between 1 and 149 is used unshifted.
			if (oldValue >= 150) {
				oldValue = oldValue - 150;
			}
		}

		this.pickerDialog = new OneDataWheelDialog(this, this,
				this.heightOptions, oldValue + 1);
		this.pickerDialog.setTitle("您的身高");
		this.pickerDialog.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						pickerDialog.dismiss();
					}
				});

		this.pickerDialog.setNegativeButton("确认",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// This reverses the opening offset: position 23 gives 23 + 150 - 1 = 172,
						// so an unchanged confirm round-trips the stored height.
						user.setHeight(pickerDialog.getSelectedPosition() + 150 - 1);
						User profile = new User();
						profile.setHeight(pickerDialog.getSelectedPosition() + 150 - 1);
						loadingDialog
								.showWithMessage(R.string.dlg_text_posting);
						apiClient.updateProfile(profile, chatCallback);
						pickerDialog.dismiss();
					}
				});
		this.pickerDialog.show();
	}

	/** 体重 */
	@org.androidannotations.annotations.Click
	void showWeightDialog() {
		// The weight wheel uses the figure array, with 35 as the base; when no weight is set it
		// opens at position 16, which maps to 50.
		int oldValue = 15;
		if (this.user.getWeight() != null && this.user.getWeight() > 0) {
			oldValue = this.user.getWeight();
			// A weight of 60 becomes 25 and opens at position 26; confirming gives 26 + 35 - 1 =
			// 60.
			if (oldValue >= 35) {
				oldValue = oldValue - 35;
			}
		}

		this.pickerDialog = new OneDataWheelDialog(this, this,
				this.figureOptions, oldValue + 1);
		this.pickerDialog.setTitle("您的体重");
		this.pickerDialog.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						pickerDialog.dismiss();
					}
				});

		this.pickerDialog.setNegativeButton("确认",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						user.setWeight(pickerDialog.getSelectedPosition() + 35 - 1);
						User profile = new User();
						profile.setWeight(pickerDialog.getSelectedPosition() + 35 - 1);
						loadingDialog
								.showWithMessage(R.string.dlg_text_posting);
						apiClient.updateProfile(profile, chatCallback);
						pickerDialog.dismiss();
					}
				});
		this.pickerDialog.show();
	}

	/** 修改地址 */
	@org.androidannotations.annotations.Click
	void showAddressDialog() {
		// Missing province or city ids become 0 when preselecting the wheel.
		long oldProvince = user.getAddrpro() != null ? user.getAddrpro() : 0;
		long oldCity = user.getAddrcity() != null ? user.getAddrcity() : 0;
		this.addressDialog = new CityWheelDialog(this, this, 2);
		this.addressDialog.setTitle("您的居住地");
		this.addressDialog.setSelection(oldProvince, oldCity, 0);
		this.addressDialog.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						addressDialog.dismiss();
					}
				});
		this.addressDialog.setNegativeButton("确认",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						user.setAddrpro(addressDialog.getProvinceId());
						user.setAddrcity(addressDialog.getCityId());

						User profile = new User();
						profile.setAddrpro(addressDialog.getProvinceId());
						profile.setAddrcity(addressDialog.getCityId());

						// The row shows province plus city name at once, before the server
						// answers; on success, refreshInfo redraws it through getLocationText.
						String txt = addressDialog.getProvinceName()
								+ addressDialog.getCityName();
						addressItem.setTextViewTxt(txt);

						loadingDialog
								.showWithMessage(R.string.dlg_text_posting);
						apiClient.updateProfile(profile, chatCallback);
						addressDialog.dismiss();
					}
				});
		this.addressDialog.show();
	}

	/** 修改故乡 */
	@org.androidannotations.annotations.Click
	void showHometownDialog() {
		// Same flow as the address picker, but it reads and writes the hometown ids and updates
		// the hometown row.
		long oldProvince = user.getHometownpro() != null ? user
				.getHometownpro() : 0;
		long oldCity = user.getHometowncity() != null ? user.getHometowncity()
				: 0;
		this.addressDialog = new CityWheelDialog(this, this, 2);
		this.addressDialog.setTitle("您的故乡");
		this.addressDialog.setSelection(oldProvince, oldCity, 0);
		this.addressDialog.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						addressDialog.dismiss();
					}
				});
		this.addressDialog.setNegativeButton("确认",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						user.setHometownpro(addressDialog.getProvinceId());
						user.setHometowncity(addressDialog.getCityId());

						User profile = new User();
						profile.setHometownpro(addressDialog.getProvinceId());
						profile.setHometowncity(addressDialog.getCityId());

						String txt = addressDialog.getProvinceName()
								+ addressDialog.getCityName();
						hometownItem.setTextViewTxt(txt);

						loadingDialog
								.showWithMessage(R.string.dlg_text_posting);
						apiClient.updateProfile(profile, chatCallback);
						addressDialog.dismiss();
					}
				});
		this.addressDialog.show();
	}

	/** 修改电话 */
	@org.androidannotations.annotations.Click
	void openPhoneEditor() {
		// A stored tel opens the second phone editor with the whole user. Otherwise, a stored
		// phone opens the first editor with that number. With neither, the second editor opens
		// without extras.
		if (StringUtils.isNotEmpty(this.user.getTel())) {
			// These editors are started without a request code, so onActivityResult receives
			// nothing back from them.
			IntentHelper.startActivity(this, MyInfoAlterPhoneActivityTwo_.class,
					"userinfo", this.user);
		} else if (StringUtils.isNotEmpty(this.user.getPhone())) {
			IntentHelper.startActivity(this, MyInfoAlterPhoneActivityOne_.class,
					"number", this.user.getPhone());
		} else {
			IntentHelper.startActivity(this, MyInfoAlterPhoneActivityTwo_.class);
		}
	}

	/** 编辑心愿 */
	@org.androidannotations.annotations.Click
	void showWishDialog() {
		this.wishDialog = new WishDialog(this, this.user, new ItemActionCallback() {
			@Override
			public void onItemAction(Object obj) {
				// Only a non-null result closes the dialog and sends the wish; any other callback
				// leaves the dialog open.
				if (obj != null) {
					String wish = (String) obj;
					if (wish != null) {
						wishDialog.close();
						user.setWish(wish);
						User profile = new User();
						profile.setWish(wish);
						loadingDialog.showWithMessage(R.string.dlg_text_posting);
						apiClient.updateProfile(profile, chatCallback);
					}
				}
			}
		});
		this.wishDialog.open();

	}

	/** 编辑微信 */
	@org.androidannotations.annotations.Click
	void openWeixinEditor() {
		// Each contact editor is started for a result with the current value as "content" and a
		// "type" tag; WeChat uses code 2006, QQ 2005 and email 2007.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("content", user.getWeixin());
		map.put("type", "weixin");
		IntentHelper.startActivityForResult(this,
				MyInfoAlterChatTypeActivity_.class, 2006, map);
	}

	/** 编辑QQ */
	@org.androidannotations.annotations.Click
	void openQqEditor() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("content", user.getQq());
		map.put("type", "qq");
		IntentHelper.startActivityForResult(this,
				MyInfoAlterChatTypeActivity_.class, 2005, map);
	}

	/** 编辑EMAIL */
	@org.androidannotations.annotations.Click
	void openEmailEditor() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("content", user.getEmail());
		map.put("type", "email");
		IntentHelper.startActivityForResult(this,
				MyInfoAlterChatTypeActivity_.class, 2007, map);
	}

	/** 个性标签 */
	@org.androidannotations.annotations.Click
	void openTagEditor() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Current tags are joined with a trailing comma, so tags "a" and "b" are sent as "a,b,".
		// With no tags the key is left out of the map.
		String[] labels = this.labelGroup.getTags();
		if (labels != null && labels.length > 0) {
			String alreadytag = "";
			for (int i = 0; i < labels.length; i++) {
				alreadytag += labels[i] + ",";
			}

			map.put("tagStringsAlready", alreadytag);
		}
		map.put("id", 0);
		IntentHelper.startActivityForResult(this,
				UserCustomTagViewActivity_.class, 2117, map);
	}

	/** 修改昵称 */
	@org.androidannotations.annotations.Click
	void showNickDialog() {
		String oldValue = user.getNick() != null ? user.getNick() : "";
		this.nickDialog = new TextInputDialog(this, oldValue);
		this.nickDialog.setTitle("您的昵称");
		// Input is capped at 16 characters and one line.
		this.nickDialog.setMaxLength(16);
		this.nickDialog.setSingleLine(true);
		this.nickDialog.setHint("最多8汉字或者16英文");
		this.nickDialog.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						nickDialog.dismiss();
					}
				});
		this.nickDialog.setNegativeButton("确认",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String input = nickDialog.getInputText();
						// Empty input shows an alert and leaves the dialog open, because dismiss
						// is only called on the success path.
						if (!StringUtils.isEmpty(input)) {
							user.setNick(input);
							User profile = new User();
							profile.setNick(input);
							loadingDialog
									.showWithMessage(R.string.dlg_text_posting);
							apiClient.updateProfile(profile, chatCallback);
							nickDialog.dismiss();
						} else {
							AlertDialogs.createAlert(MyInfoActivity.this,
									"昵称不能为空哦", 0)
									.show();
						}
					}
				});
		this.nickDialog.show();
	}

	/** 修改出生日期 */
	@org.androidannotations.annotations.Click
	void showBirthdayDialog() {
		Calendar calendar = Calendar.getInstance();
		// Missing birth parts default to 26 years before the current year, month 0 and day 1, and
		// each part falls back on its own.
		int year = calendar.get(Calendar.YEAR) - 26;
		int month = 0;
		int day = 1;
		int mYear = user.getYear() != null ? user.getYear() : year;
		int mMonth = user.getMonth() != null ? user.getMonth() : month;
		int mDay = user.getDay() != null ? user.getDay() : day;

		final BirthdayDialog birthdayDialog = new BirthdayDialog(this, this);
		birthdayDialog.setTitle("您的出生日期:");
		birthdayDialog.setNegativeButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						user.setYear(birthdayDialog.getSelectedYear());
						user.setMonth(birthdayDialog.getSelectedMonth());
						user.setDay(birthdayDialog.getSelectedDay());
						User profile = new User();
						profile.setYear(birthdayDialog.getSelectedYear());
						profile.setMonth(birthdayDialog.getSelectedMonth());
						profile.setDay(birthdayDialog.getSelectedDay());
						loadingDialog
								.showWithMessage(R.string.dlg_text_posting);
						apiClient.updateProfile(profile, chatCallback);
						birthdayDialog.dismiss();
					}
				});
		birthdayDialog.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						birthdayDialog.dismiss();
					}
				});
		// The date is set after both buttons are wired and before the dialog is shown.
		birthdayDialog.setDate(mYear, mMonth, mDay);
		birthdayDialog.show();
	}

	/** 爱情观 **/
	@org.androidannotations.annotations.Click
	void openLoveViewPicker() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The whole user is passed to the picker, and the chosen index is applied in
		// onActivityResult under REQUEST_LOVE_VIEW.
		map.put("user", user);
		IntentHelper.startActivityForResult(this,
				ChooseAiQingGuanActivity_.class, REQUEST_LOVE_VIEW, map);
	}

	/** 修改感情状况 */
	@org.androidannotations.annotations.Click
	void showMarriageDialog() {
		// Same flow as the blood picker, using marriageMap keys.
		int oldValue = user.getMarriage() != null ? user.getMarriage() : 0;
		this.pickerDialog = new OneDataWheelDialog(this, this, marriageMap,
				oldValue);
		this.pickerDialog.setTitle("您的感情状况");
		this.pickerDialog.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						pickerDialog.dismiss();
					}
				});
		this.pickerDialog.setNegativeButton("确认",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						user.setMarriage(pickerDialog.getSelectedKey());
						User profile = new User();
						profile.setMarriage(pickerDialog.getSelectedKey());
						loadingDialog
								.showWithMessage(R.string.dlg_text_posting);
						apiClient.updateProfile(profile, chatCallback);
						pickerDialog.dismiss();
					}
				});
		this.pickerDialog.show();
	}

	/** 修改性观念 */
	@org.androidannotations.annotations.Click
	void showSexViewDialog() {
		// Same flow as the blood picker, using sexViewMap keys.
		int oldValue = user.getSexview() != null ? user.getSexview() : 0;
		this.pickerDialog = new OneDataWheelDialog(this, this, sexViewMap,
				oldValue);
		this.pickerDialog.setTitle("您对性的看法");
		this.pickerDialog.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						pickerDialog.dismiss();
					}
				});
		this.pickerDialog.setNegativeButton("确认",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						user.setSexview(pickerDialog.getSelectedKey());
						User profile = new User();
						profile.setSexview(pickerDialog.getSelectedKey());
						loadingDialog
								.showWithMessage(R.string.dlg_text_posting);
						apiClient.updateProfile(profile, chatCallback);
						pickerDialog.dismiss();
					}
				});
		this.pickerDialog.show();
	}

	/** 交友期望 */
	@org.androidannotations.annotations.Click
	void showMateDialog() {
		// Same flow as the blood picker; mate values are keys into occupationMap.
		int oldValue = user.getMate() != null ? user.getMate() : 0;
		this.pickerDialog = new OneDataWheelDialog(this, this, occupationMap,
				oldValue);
		this.pickerDialog.setTitle("您的交友愿望");
		this.pickerDialog.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						pickerDialog.dismiss();
					}
				});
		this.pickerDialog.setNegativeButton("确认",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						user.setMate(pickerDialog.getSelectedKey());
						User profile = new User();
						profile.setMate(pickerDialog.getSelectedKey());
						loadingDialog
								.showWithMessage(R.string.dlg_text_posting);
						apiClient.updateProfile(profile, chatCallback);
						pickerDialog.dismiss();
					}
				});
		this.pickerDialog.show();
	}

	/** --------------------------- other callback --------------------------- **/

	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			Intent intent) {
		Log.i("tag", "requesCode:" + requestCode + "---2002");
		// Only successful results that carry extras are handled; a cancelled child activity
		// changes nothing.
		if (resultCode == RESULT_OK) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				switch (requestCode) {
				case 2001:// 头像上传选择
					try {
						// The chooser returns a file path. An existing file is uploaded and the
						// result goes to photoUploadCallback; a missing file shows an alert
						// instead.
						this.photoPath = extras
								.getString("data");
						if (!StringUtils.isEmpty(this.photoPath)) {
							File photoFile = new File(photoPath);
							if (photoFile.exists()) {
								loadingDialog
										.showWithMessage(R.string.dlg_text_uploading);
								apiClient.uploadPhoto(photoPath,
										photoUploadCallback);
							} else {
								AlertDialogs.createAlert(MyInfoActivity.this,
										"找不到文件或文件已损坏", 0)
										.show();
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 2005:
					String qqcontent = extras
							.getString("chatContent");
					// A clearChat flag blanks the QQ value and redraws and broadcasts it locally
					// without calling the server. Otherwise, a non-empty value is sent as a
					// one-field update, and an empty one shows an alert.
					boolean clearTextQq = extras.getBoolean(
							"clearChat", false);
					if (clearTextQq) {
						user.setQq("");
						refreshInfo(true);
					} else {
						if (!StringUtils.isEmpty(qqcontent)) {
							user.setQq(qqcontent);
							User userinfo = new User();
							userinfo.setQq(qqcontent);
							if (loadingDialog != null) {
								loadingDialog
										.showWithMessage(R.string.dlg_text_posting);
							}
							apiClient.updateProfile(userinfo, chatCallback);
						} else {
							AlertDialogs.createAlert(this, "QQ号不能为空哦",
									0).show();
						}

					}
					break;
				case 2006:
					String contentsWEIXIN = extras
							.getString("chatContent");
					// Same clear-or-send handling as QQ, applied to the WeChat id.
					boolean clearWeixin = extras.getBoolean(
							"clearChat", false);

					if (clearWeixin) {
						user.setWeixin("");
						refreshInfo(true);
					} else {
						if (!StringUtils.isEmpty(contentsWEIXIN)) {
							user.setWeixin(contentsWEIXIN);
							User userinfo = new User();
							userinfo.setWeixin(contentsWEIXIN);
							if (loadingDialog != null) {
								loadingDialog
										.showWithMessage(R.string.dlg_text_posting);
							}
							apiClient.updateProfile(userinfo, chatCallback);
						} else {
							AlertDialogs.createAlert(this, "微信号不能为空哦",
									0).show();
						}

					}
					break;
				case 2007:
					String contentsEMAIL = extras
							.getString("chatContent");
					// Same clear-or-send handling as QQ, applied to the email.
					boolean clearEmail = extras.getBoolean(
							"clearChat", false);
					if (clearEmail) {
						user.setEmail("");
						refreshInfo(true);
					} else {
						if (!StringUtils.isEmpty(contentsEMAIL)) {
							user.setEmail(contentsEMAIL);
							User userinfo = new User();
							userinfo.setEmail(contentsEMAIL);
							if (loadingDialog != null) {
								loadingDialog
										.showWithMessage(R.string.dlg_text_posting);
							}
							apiClient.updateProfile(userinfo, chatCallback);
						} else {
							AlertDialogs.createAlert(this, "邮箱不能为空哦",
									0).show();
						}

					}
					break;
				case 2117:// 编辑个性标签
					String tagsResult = extras.getString("tagsResult");
					// A missing result becomes an empty string, so removing every tag is still
					// sent to the server.
					if (tagsResult == null)
						tagsResult = "";
					user.setLabel(tagsResult);
					User updateProfile = new User();
					updateProfile.setLabel(tagsResult);
					loadingDialog.showWithMessage(R.string.dlg_text_posting);
					apiClient.updateProfile(updateProfile, chatCallback);
					break;
				case 2118:// 编辑性取向标签
					String tagAlterSexString = extras
							.getString("tagAlterSexString");
					// An empty sexual-orientation tag result is ignored, and nothing is sent.
					if (!StringUtils.isEmpty(tagAlterSexString)) {
						user.setSexlabel(tagAlterSexString);
						User upUser = new User();
						upUser.setSexlabel(tagAlterSexString);
						loadingDialog.showWithMessage(R.string.dlg_text_posting);
						apiClient.updateProfile(upUser, chatCallback);
					}
					break;
				case 2119:// 修改标签
					// The label edit goes to updateLabel with the label type and text, not to
					// updateProfile. The local list is only changed after the server reports
					// success.
					final String tagsResultla = extras.getString("tagsResult");
					final int typeid = extras.getInt("typeid");
					String tagvalue = tagsResultla == null ? "" : tagsResultla;
					final LabelLikeModelChild labelApi = new LabelLikeModelChild();
					labelApi.setType(typeid);
					labelApi.setLabel(tagvalue);

					loadingDialog.showWithMessage(R.string.dlg_text_posting);
					apiClient.updateLabel(labelApi, new ResultCallback() {
						@Override
						public void onResult(Object result) {
							if (loadingDialog != null) {
								loadingDialog.hideLoading();
							}
							ApiJsonResponse obj = (ApiJsonResponse) result;
							if (obj != null) {
								if (!"success"
										.equalsIgnoreCase(obj.getStatus())) {
									AlertDialogs.createAlert(
											MyInfoActivity.this,
											obj.getMessage(),
											0).show();
								} else {
									AlertDialogs.createAlert(getBaseContext(),
											"修改成功",
											0).show();
									updateLabel(labelApi);
								}
							}
						}
					});

					break;
				case REQUEST_TEL_PHONE:
					// An empty "tel_phone" result is ignored.
					String tel_phone = extras.getString("tel_phone");
					if (StringUtils.isNotEmpty(tel_phone)) {
						this.user.setTel(tel_phone);
						this.telItem.setTextViewTxt(this.valueOrUnset(user
								.getTel()));
						this.broadcastUserUpdate();
					}
					break;

				case REQUEST_LOVE_VIEW:
					int index = extras.getInt("ai_qing_guan_key");
					// An index of 0 or a missing key leaves the love view unchanged, because
					// getInt returns 0 when the key is absent.
					if (index > 0) {
						user.setLoveview(index);
						refreshInfo(true);
					}
					break;
				}
			}
		}
	}

	/**
	 * Merges one edited label into labels by type, redraws the labels and broadcasts the list.
	 * Types below 1 are ignored. If labels already holds types 1 and 3, a type 3 edit replaces
	 * that entry's text and a type 2 edit is appended. A null or empty list is created if needed
	 * and gets the item appended.
	 */
	private void updateLabel(LabelLikeModelChild labelItem) {
		if (labelItem.getType() >= 1) {
			if (labels != null && labels.size() >= 1) {
				boolean closed = false;
				for (int i = 0; i < labels.size(); i++) {
					if (labelItem.getType() == labels.get(i).getType()) {
						labels.get(i).setLabel(labelItem.getLabel());
						bindLabels(user, labels, true);
						closed = true;
						break;
					}
				}
				// No entry with the same type was found, so the edited label is added as a new
				// entry.
				if (!closed) {
					labels.add(labelItem);
					bindLabels(user, labels, true);
				}

				broadcastLabelsUpdate();
			} else {
				if (labels == null) {
					labels = new ArrayList<LabelLikeModelChild>();
				}
				labels.add(labelItem);
				bindLabels(user, labels, true);

				broadcastLabelsUpdate();
			}
		}
	}

	private void broadcastLabelsUpdate() {
		Intent intent = new Intent(MeActivity.class.getName() + "updateuser");
		Bundle bundle = new Bundle();
		// The whole list is sent under "labels", so the receiver replaces its labels rather than
		// patching one entry.
		bundle.putSerializable("labels", (Serializable) labels);
		intent.putExtras(bundle);
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	/**
	 * Takes a phone number broadcast to this class's action, shows it in the phone row and
	 * forwards the updated user to MeActivity. A missing "number" extra sets tel to null, and the
	 * row then shows the unset label.
	 */
	private BroadcastReceiver updateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String number2 = intent.getStringExtra("number");
			user.setTel(number2);
			telItem.setTextViewTxt(valueOrUnset(user.getTel()));
			broadcastUserUpdate();
		}
	};

	/**
	 * Shared completion handler for every updateProfile call on this page. It always hides the
	 * loading dialog. On failure it shows the server message; on success it runs
	 * refreshInfo(true), which redraws the rows and broadcasts the user.
	 */
	ResultCallback chatCallback = new ResultCallback() {
		@Override
		public void onResult(Object result) {
			if (loadingDialog != null) {
				loadingDialog.hideLoading();
			}
			// A null result only hides the loading dialog; no alert or redraw follows.
			ApiJsonResponseReward obj = (ApiJsonResponseReward) result;
			if (obj != null) {
				if (!"success".equalsIgnoreCase(obj.getStatus())) {
					AlertDialogs.createAlert(MyInfoActivity.this,
							obj.getMessage(), 0).show();
				} else {
					AlertDialogs.createAlert(getBaseContext(), "修改成功",
							0).show();
					refreshInfo(true);
				}
			}
		}
	};

	/**
	 * Handles the avatar upload result. Any non-empty server message is shown, whether the upload
	 * succeeded or not.
	 */
	ResultCallback photoUploadCallback = new ResultCallback() {
		@Override
		public void onResult(Object result) {
			if (loadingDialog != null) {
				loadingDialog.hideLoading();
			}
			ApiJsonResponsePhotoUpload obj = (ApiJsonResponsePhotoUpload) result;
			if (obj != null && StringUtils.isNotEmpty(obj.getMessage())) {
				AlertDialogs.createAlert(MyInfoActivity.this, obj.getMessage(),
						0).show();
			}
			// The new head is applied only when the status is success and a head value came back.
			if (obj != null && "success".equalsIgnoreCase(obj.getStatus())
					&& !StringUtils.isEmpty(obj.getData().getHead())) {
				app.getCurrentUser().setHead(obj.getData().getHead());
				// Head approval is reset to 0 on both the application's user and this page's user,
				// and the head view is reloaded from the new value.
				app.getCurrentUser().setHeadapprove(0);
				user.setHead(obj.getData().getHead());
				user.setHeadapprove(0);
				loadHeadBackground(user);
				broadcastUserUpdate();

				// The application's current user is saved as JSON under "USER" in the "userInfo"
				// preferences, so the new head is stored on the device.
				PreferenceHelper helper = new PreferenceHelper(
						app.getApplicationContext(),
						"userInfo");
				Gson gson = new Gson();
				helper.putString("USER", gson.toJson(app.getCurrentUser()));
			}
		}
	};

}
