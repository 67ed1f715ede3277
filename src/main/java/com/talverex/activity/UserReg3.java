/*
 * Final registration step: collects city, job, salary, education and height into the User passed
 * in, posts the registration and, on success, saves the login details and opens MainActivity.
 * onCreate requests a token when none was passed in, starts the location client and loads the
 * picker data. After views are bound, the location listener is registered and both submit controls
 * are disabled. Each picker writes its choice into user and into a label view, and
 * updateNextButton enables submitting only when all five labels are filled. The location listener
 * fills in the city from a GPS fix, retrying or falling back to an IP lookup.
 */
package com.talverex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.google.gson.Gson;
import com.talverex.dao.gen.City;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.android.dialog.CityWheelDialog;
import com.prinovik.android.dialog.LoadingDialog;
import com.prinovik.android.dialog.OneDataWheelDialog;
import com.prinovik.android.data.ProfileInfo;
import com.prinovik.android.utils.AppHelper;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.android.utils.LocationUtils;
import com.prinovik.android.utils.StatUtils;
import com.prinovik.api.dto.ApiJsonResponseBaiduIpLocation;
import com.prinovik.api.dto.ApiJsonResponseTokenGet;
import com.prinovik.api.dto.ApiJsonResponseUser;
import com.prinovik.api.dto.User;
import com.prinovik.api.request.ApiClient;
import com.prinovik.api.request.ProfileOptions;
import com.prinovik.database.CityDao;

import java.util.LinkedHashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.android.device.TelephonyInfoManager;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.dialog.AlertDialogs;
import org.ellaria.view.activity.ActivityStack;

/**
 * AndroidAnnotations binds layout user_reg_3 here. Fields marked ViewById match view ids by field
 * name, and fields marked Extra are read from the launching Intent under their field names.
 */
@EActivity(R.layout.user_reg_3)
public class UserReg3 extends BaseActivity {

	@ViewById
    TextView titleView, cityView, jobView, salaryView, educationView,
            heightView;
    @ViewById
	Button nextButton, rightButton;
    @ViewById
	View headLine;

    /**
     * Every picker calls user's getters before any null check, so this extra must be present.
     */
    @Extra
    User user;
    @Extra
    String token;
    @App
    MyApplication app;
    @Extra
    String referrer;

	ApiClient api;
	LoadingDialog progressDialog;

    private static final String TAG = UserReg3.class.getSimpleName();
    private static final int REQUEST_CODE = 5101;
    private LinkedHashMap<Integer, String> extraMap;
    /**
     * Counts consecutive fixes whose coordinates are near zero. It is reset once a fix is accepted
     * or the retries run out.
     */
    private int retryCount;

    private boolean hasLocated;
    private String city;
    private City cityInfo;

    private Activity activity;
    private LinkedHashMap<Integer, String> salaryMap;
    private OneDataWheelDialog picker;
    private CityWheelDialog cityPicker;
    private String[] educationItems;
    private String[] heightItems;
    private LinkedHashMap<Integer, String> jobMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registers this activity on the shared stack; onDestroy calls finishActivity for it.
		ActivityStack.getInstance().push(this);

		super.onCreate(savedInstanceState);
		// api and progressDialog are created here and used by the submit path and the IP fallback.
		// A token request is sent only when token is still null.
		initApi();
        // The client starts now, but its listener is registered only after views are bound,
        // because the callback writes to cityView and user.
        startLocation();
		jobMap = AppUtils.getJobMap(this);
		salaryMap = AppUtils.getSalaryMap(this);
        educationItems = getResources().getStringArray(R.array.education);
        heightItems = getResources().getStringArray(R.array.height);
        activity = this;

	}

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().finishActivity(this);
        // Stops the client created in startLocation.
        locationClient.stop();
        super.onDestroy();
    }

    @Override
    protected void startLocation() {
        // 声明LocationClient类
        locationClient = new LocationClient(getApplicationContext());
        // 设置locationClientOption
        locationClient.setLocOption(LocationUtils.getDefaultOption());
        locationClient.start();
    }
	void initApi() {
		api = new ApiClient();
		progressDialog = new LoadingDialog(this, getResources().getString(
				R.string.dlg_text_posting));
		// Until tokenCallback answers, token stays null.
		if (token == null) {
			api.getToken(tokenCallback);
		}
	}

	@Click
    void onBackClick() {
		finish();
	}

	/**
	 * Runs once after views are bound: registers the location listener, sets the title texts,
	 * disables both submit controls until updateNextButton enables them, and logs a stats event
	 * both locally and to the server.
	 */
	@AfterViews
    void onFillInfoClick() {
        locationClient.registerLocationListener(locationListener);
		titleView.setText("填写资料");
		rightButton.setText("完成");
        AppUtils.setTextEnabled((TextView) rightButton, false);
        AppUtils.setButtonEnabled(nextButton, false);

        StatUtils.onEvent(this, "reg_detail_info_event_v2");
        // A separate client is used for the event post; the api field is kept for registration and
        // IP lookup.
        ApiClient api = new ApiClient();
        api.postEvent("reg_detail_info_event_v2", AppHelper.getInstance().buildEventPost(this));
	}

	@Click
    void onSelectCity() {
        // A null province or city id becomes 0 for the wheel's starting selection.
        long proId = user.getAddrpro() != null ? user.getAddrpro() : 0;
        long cityId = user.getAddrcity() != null ? user.getAddrcity() : 0;
        cityPicker = new CityWheelDialog(this, this, 2);
        cityPicker.setTitle("城市");
        cityPicker.setSelection(proId, cityId, 0);
        cityPicker.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel and confirm both re-run updateNextButton, so the submit state
                        // always matches the labels.
                        updateNextButton();
                        cityPicker.dismiss();
                    }
                });
        cityPicker.setPositiveButton("确认",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Province and city ids go into addrpro and addrcity, and the label shows
                        // the province name followed by the city name. With a null user only the
                        // dialog closes.
                        if (null != user) {
                            user.setAddrpro(cityPicker.getProvinceId());
                            user.setAddrcity(cityPicker.getCityId());
                            String value = cityPicker.getProvinceName() + cityPicker.getCityName();
                            cityView.setText(value);
                        }
                        cityPicker.dismiss();
                        updateNextButton();
                    }
                });
        cityPicker.show();
    }

	@Click
    void onSelectJob() {
        // The job wheel is keyed by jobMap. The confirmed key is stored, and its label comes from
        // lookupName.
        int jobId = user.getJob() != null ? user.getJob() : 0;
        picker = new OneDataWheelDialog(this, this, jobMap,
                jobId);
        picker.setTitle("您的职业");
        picker.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        picker.dismiss();
                        updateNextButton();
                    }

                });
        picker.setPositiveButton("确认",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (null != user) {
                            user.setJob(picker.getSelectedKey());
                            jobView.setText(lookupName(jobMap,
                                    picker.getSelectedKey()));
                        }
                        picker.dismiss();
                        updateNextButton();
                    }
                });
        picker.show();
	}

	@Click
    void onSelectSalary() {
        int salaryId = user.getSalary() != null ? user.getSalary() : 0;
        picker = new OneDataWheelDialog(this, this, salaryMap,
                salaryId);
        picker.setTitle("您的收入");
        picker.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        picker.dismiss();
                        updateNextButton();
                    }

                });
        picker.setPositiveButton("确认",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (null != user) {
                            user.setSalary(picker.getSelectedKey());
                            salaryView.setText(lookupName(salaryMap,
                                    picker.getSelectedKey()));
                        }
                        picker.dismiss();
                        updateNextButton();
                    }
                });
        picker.show();
	}

	@Click
    void onSelectEducation() {
        int eduId = user.getEdu() != null ? user.getEdu() : 0;
        // Education uses a plain string array, so the stored value is the wheel position. Its
        // label comes from the EDUCATION entry in ProfileOptions for that position.
        picker = new OneDataWheelDialog(this, this, educationItems, eduId);
        picker.setTitle("您的学历");
        picker.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        picker.dismiss();
                        updateNextButton();
                    }
                });
        picker.setPositiveButton("确认",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (null != user) {
                            user.setEdu(picker.getSelectedPosition());
                            educationView.setText(ProfileOptions.getInstance().getLabel(
                                    "EDUCATION", user.getEdu() + ""));
                        }
                        picker.dismiss();
                        updateNextButton();
                    }
                });
        picker.show();
	}

	@Click
    void onSelectHeight() {
		// Heights of 150 and up are turned into an offset from 150, and unset heights use offset
		// 15. For example, 170 becomes 20, and 140 stays 140.
		int heightId = 0;
        if (null != user.getHeight() && user.getHeight() > 0) {
            heightId = user.getHeight();
            if (heightId >= 150) {
                heightId = heightId - 150;
            }
        } else {
            heightId = 15;
        }
        // The pre-increment makes the starting position the offset plus one, which matches the
        // minus one on confirm. So 170 opens at position 21.
        picker = new OneDataWheelDialog(this, this, heightItems, ++heightId);
        picker.setTitle("您的身高");
        picker.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        picker.dismiss();
                        updateNextButton();
                    }
                });
        picker.setPositiveButton("确认",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (null != user) {
                            // Position p is stored as p + 149. Position 21 gives 170, and the
                            // default position 16 gives 165.
                            user.setHeight(picker.getSelectedPosition() + 150
                                    - 1);
                            heightView.setText(user.getHeight() + "cm");
                        }
                        picker.dismiss();
                        updateNextButton();
                    }
                });
        picker.show();
	}

	/** 注册 **/
	@Click
    void onSubmitClick() {
        // The submit and retry clicks both go through the same completeness check.
        submitIfComplete();
	}

	@Click
    void onSubmitRetryClick() {
        submitIfComplete();
	}

	// 判断“完成”按钮是否可以点击
    private void updateNextButton() {
        // All five labels must be non-empty. submitIfComplete repeats this check, so the two must
        // change together.
        if (TextUtils.isEmpty(cityView.getText())
                || TextUtils.isEmpty(jobView.getText())
                || TextUtils.isEmpty(salaryView.getText())
                || TextUtils.isEmpty(educationView.getText())
                || TextUtils.isEmpty(heightView.getText())) {
            AppUtils.setTextEnabled((TextView) rightButton, false);
            AppUtils.setButtonEnabled(nextButton, false);
		} else {
            AppUtils.setTextEnabled((TextView) rightButton, true);
            AppUtils.setButtonEnabled(nextButton, true);
		}
	}

    private void submitIfComplete() {
        if (TextUtils.isEmpty(cityView.getText())
                || TextUtils.isEmpty(jobView.getText())
                || TextUtils.isEmpty(salaryView.getText())
                || TextUtils.isEmpty(educationView.getText())
                || TextUtils.isEmpty(heightView.getText())) {
            // An incomplete form only shows an alert; nothing is posted.
            AlertDialogs.create(activity, "您有资料未填写", 0)
                    .show();
        } else {// 提交注册
			// The dialog is dismissed in onRegisterSuccess, or in userCallback on failure.
			progressDialog.show();
            postRegistration();
		}

	}

    private void postRegistration() {

        // Device details from ProfileInfo are copied into user. If reading the version name fails,
        // the error is printed and registration goes ahead without it.
        ProfileInfo pInfo = AppUtils.getProfileInfo(this);

        user.setOs(pInfo.os);
        user.setModel(pInfo.model);
        user.setUuid(pInfo.uuid);
        user.setImei(pInfo.imei);
		try {
            user.setVersion(AppUtils.getVersionName(this));
		} catch (Exception e) {
			e.printStackTrace();
		}

        // IMSI and IMEI from TelephonyInfoManager and the UMENG_CHANNEL manifest meta-data are
        // sent with user, referrer and token. userCallback handles the reply.
        TelephonyInfoManager telephonyInfoManager = new TelephonyInfoManager(this);
        String imsi = telephonyInfoManager.getImsi();
        String imei = telephonyInfoManager.getImei();
        String channel = AppUtils.getMetaData(this, "UMENG_CHANNEL");
        api.registerUser(user, imsi, imei, channel, referrer, token,
                userCallback);
	}

	/**
	 * Closes the earlier login and registration screens, logs a success event, saves the
	 * credentials to the userInfo preferences, broadcasts the login state and opens MainActivity
	 * before finishing.
	 */
	private void onRegisterSuccess(User response) {

        if (null != progressDialog) {
            ActivityStack.getInstance().finishActivitiesOf(UserReg1_.class);
        }
        ActivityStack.getInstance().finishActivitiesOf(
                LoginFirstTimeActivity_.class);
        ActivityStack.getInstance().finishActivitiesOf(LoginActivity_.class);

        StatUtils.onEvent(this, "reg_post_event_v2");
        ApiClient api = new ApiClient();
        api.postEvent("reg_post_event_v2", AppHelper.getInstance().buildEventPost(this));
        nextButton.setEnabled(true);
		AlertDialogs.create(this, "注册成功，自动登录中...",
				0).show();

		// 保存用户名，密码，键值对
		SharedPreferences sp = UserReg3.this.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Third-party accounts save their oauth type and uid. Otherwise the phone is written after
		// the email, so it wins for USER_NAME: a user with both saves the phone.
		if (null != this.user && null != this.user.getOauth_type()
                && null != this.user.getOauth_uid()) {
			// 第三方登录
			editor.putBoolean("OAUTH", true);
			editor.putString("OAUTH_TYPE", user.getOauth_type());
			editor.putString("OAUTH_UID", user.getOauth_uid());
		} else {
			editor.putBoolean("OAUTH", false);
            if (!StringUtils.isEmpty(this.user.getEmail())) {
                editor.putString("USER_NAME", this.user.getEmail());
            }
            if (!StringUtils.isEmpty(this.user.getPhone())) {
                editor.putString("USER_NAME", this.user.getPhone());
            }
            editor.putString("PASSWORD", this.user.getPasswd());
		}
        editor.putBoolean("no_register", false);
        // The server's copy of the user, not the local one, is saved as JSON under USER.
        editor.putString("USER", new Gson().toJson(response));
		// commit writes synchronously, so the values are stored before MainActivity starts.
		editor.commit();
        ActivityStack.getInstance().hasActivity(LoginActivity.class);

		sendLoginBroadcast();

		IntentHelper.startActivity(UserReg3.this, MainActivity.class);
		this.progressDialog.dismiss();
		finish();

	}

	ResultCallback tokenCallback = new ResultCallback() {

		@Override
		public void onResult(Object response) {
			ApiJsonResponseTokenGet result = (ApiJsonResponseTokenGet) response;
			// Only a success status, compared case-insensitively, sets token; any other reply
			// leaves it unchanged.
			if (result != null
                    && "success".equalsIgnoreCase(result.getStatus())) {
				token = result.getData().getToken();
			}

		}

	};

	ResultCallback userCallback = new ResultCallback() {

		@Override
		public void onResult(Object response) {
			ApiJsonResponseUser result = (ApiJsonResponseUser) response;
            // On success, the server's user is stored in the application before onRegisterSuccess
            // runs. On failure, the button is re-enabled, the dialog closed, and the server
            // message shown when a reply exists.
            if (result != null
                    && "success".equalsIgnoreCase(result.getStatus())) {
                // 后台已返回注册成功
                User responseUser = result.getData().getUser();
				app.setUser(responseUser);

                onRegisterSuccess(responseUser);

			} else {
				nextButton.setEnabled(true);
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				if (result != null) {
					AlertDialogs.create(activity, result.getMessage(),
							0).show();
				}
			}
		}
	};

	// 发送"xmpp_state"广播给主页面
    void sendLoginBroadcast() {
        // The broadcast carries the int extra xmpp_state set to 15, and its action is
        // MainActivity's class name.
        Intent i = IntentHelper.buildIntExtraIntent("xmpp_state", 15);
        i.setAction(MainActivity.class.getName());
        sendBroadcast(i);
	}

    /**
     * A null map gives an empty string. A null key, or a key whose entry is missing or empty,
     * gives the unset label. For example, key 3 absent from the map shows the unset label.
     */
    protected String lookupName(LinkedHashMap<Integer, String> src, Integer key) {
        String name = "";
        if (null == src) {
            name = "";
        } else if (key == null) {
            name = "未设置";
        } else {
            name = src.get(key);
            if (StringUtils.isEmpty(name)) {
                name = "未设置";
            }
        }
        return name;
    }

	private BDLocationListener locationListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {
			Log.i(TAG, "经度：" + location.getLongitude() + "纬度："
					+ location.getLatitude());
			Log.i(TAG, "add:" + location.getAddrStr() + "city:"
					+ location.getCity() + "code:" + location.getCityCode());
			Log.i(TAG, "dis:" + location.getDistrict() + "pro:"
					+ location.getProvince() + "street:" + location.getStreet());

			double longtitude = location.getLongitude();
			double latitude = location.getLatitude();
			city = location.getCity();
            // A blank city name falls back to the district name.
            if (StringUtils.isBlank(city)) {
                city = location.getDistrict();
            }

			// A coordinate within 0.1 of zero counts as no fix, and up to five new fixes are
			// requested. The sixth such fix in a row finds retryCount at 5 and falls through.
			if (Math.abs(longtitude) < 0.1 || Math.abs(latitude) < 0.1) {
				if (retryCount < 5 ) {
					// 当出现经纬度为0时，重新定位.
					locationClient.requestLocation();
					retryCount++;
					return;
				}
			}
            // Reached by any accepted fix, or once the retries are used up; either way the next
            // run of failures starts counting from zero.
            retryCount = 0;

            // If the coordinates are still near zero, the city comes from an IP lookup. A null
            // reply or non-zero status keeps the GPS city value, and applyCity runs in every case.
            if (Math.abs(longtitude) < 0.1 || Math.abs(latitude) < 0.1) {
                // 以ip定位为备用
                api.getIpLocation(new ResultCallback() {

                    @Override
                    public void onResult(Object response) {
                        ApiJsonResponseBaiduIpLocation r = (ApiJsonResponseBaiduIpLocation) response;
                        if (r != null && r.getStatus() == 0)
                            city = r.getContent().getAddress_detail().getCity();
                        applyCity();
                    }
                });
                return;
            }

            applyCity();
		}

		// Looks the city name up in the local CityDao. Only a match changes user: a known city id
		// sets city, addrcity and the label, and a known province id sets pro and addrpro. No
		// match changes nothing.
		private void applyCity() {
            cityInfo = CityDao.getInstance(UserReg3.this)
					.findByName(city);
			if (cityInfo != null) {
				if (cityInfo.getCityId() != null) {
					user.setCity(cityInfo.getCityId());
					user.setAddrcity(cityInfo.getCityId());
					cityView.setText(city);
				}
				if (cityInfo.getProId() != null) {
					user.setPro(cityInfo.getProId());
					user.setAddrpro(cityInfo.getProId());
				}
				Log.d(TAG, "cityId:" + cityInfo.getCityId() + "proId:"
						+ cityInfo.getProId());
			}
		}
	};

}
