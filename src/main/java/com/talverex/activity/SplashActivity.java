/*
 * Runs the launch screen and decides where the app goes next. A first run goes to
 * LoginFirstTimeActivity_. Saved third-party or username/password credentials trigger a login
 * request. Otherwise the app moves on to LoginActivity_ after a fixed delay. In the same pass, a
 * cached boot ad is shown at once and a fresh ad list is fetched and stored for the next launch.
 * onCreate records startTime, and loginCallback measures from it so the screen stays up at least
 * SPLASH_DELAY_MILLIS. checkLoginAndRoute runs only once the layout is bound and is the only place
 * prefs is assigned, so loadBootAds and loginCallback depend on it having run first.
 */
package com.talverex.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.android.data.ProfileInfo;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.api.dto.AdBootOnList;
import com.prinovik.api.dto.ApiJsonResponseBootOnlist;
import com.prinovik.api.dto.ApiJsonResponseLogin;
import com.prinovik.api.dto.User;
import com.prinovik.api.request.ApiClient;
import com.prinovik.api.request.ApiUrls;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.app.helper.PreferenceHelper;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.activity.ActivityStack;

@EActivity(R.layout.splash)
public class SplashActivity extends Activity {

	// 延迟1.5秒
	private static final int SPLASH_DELAY_MILLIS = 1500; 

	/**
	 * Null until checkLoginAndRoute creates it; every read and write targets the "userInfo"
	 * preference file.
	 */
	PreferenceHelper prefs;
	MyApplication app;
	/**
	 * Written by loginCallback just before it posts the routing Runnable, then passed as that
	 * post's delay.
	 */
	private int delayMillis;
	private long startTime;
	ApiClient api;
	/**
	 * Kept in a field so loginCallback can write it back to preferences after a successful login.
	 */
	String password;
	@ViewById
	ImageView bgImage;
	private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Paired with finishActivity in onDestroy so the stack entry is removed when this screen
		// goes away.
		ActivityStack.getInstance().push(this); 
		super.onCreate(savedInstanceState);
		
		Log.d("GetuiSdkDemo", "initializing sdk...");

		PushManager.getInstance().initialize(this.getApplicationContext());
		
		//更新在线参数友盟
		OnlineConfigAgent.getInstance().updateOnlineConfig( this );
		
		// Taken before the view-bound routing starts, so the elapsed time in loginCallback
		// includes the login request's round trip.
		startTime=System.currentTimeMillis();
	}

	/**
	 * Shows an ad from the list cached on a previous launch, then refreshes that cache in the
	 * background, so a newly published ad first appears on the launch after it is fetched.
	 */
	private void loadBootAds() {
		imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loading_720).showImageForEmptyUri(R.drawable.loading_720).showImageOnFail(R.drawable.loading_720).resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).considerExifParams(true).displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300)).build();

		String listJson=prefs.getString("booton_list", "");
		if(StringUtils.isNotEmpty(listJson)){
			Gson gson=new Gson();
			ApiJsonResponseBootOnlist resp=gson.fromJson(listJson, ApiJsonResponseBootOnlist.class);
			List<AdBootOnList> list=resp.getData();
			if(list!=null && list.size()>0){
				// Ad start and end dates are compared in seconds. For example, 1,700,000,000,123
				// ms becomes 1,700,000,000, and an ad with start 1,699,999,000 and end
				// 1,700,100,000 matches, since both bounds are inclusive.
				long l=System.currentTimeMillis()/1000;
				Log.d("thistime:", l+"");
				for (int i = 0; i < list.size(); i++) {
					// Entries with no Android image are skipped, and the break means only the
					// first active entry in list order is displayed.
					if(l>=list.get(i).getStartdate() && l<=list.get(i).getEnddate() && StringUtils.isNotEmpty(list.get(i).getAndroid())){
						String img=ApiUrls.adImageUrl(this, list.get(i).getAndroid());
						Log.d("thistime:", "加载网络图片...");
						com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(img, bgImage,imageOptions);
						break;
					}
				}
			}
		}
		// This local shadows the api field; the ad request uses its own client.
		ApiClient api=new ApiClient();
		api.getBootOnlist(new ResultCallback() {
			@Override
			public void onResult(Object jsonData) {
				ApiJsonResponseBootOnlist result=(ApiJsonResponseBootOnlist) jsonData;
				// Only a successful response overwrites the cache, so a failed fetch keeps the
				// previous list for the next launch.
				if(result!=null && "success".equalsIgnoreCase(result.getStatus()) ){
					prefs.putString("booton_list", new Gson().toJson(result));
				}
			}
		});
	}
	@Override
    protected void onResume() {
      super.onResume();
      com.umeng.analytics.MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
      super.onPause();
      com.umeng.analytics.MobclickAgent.onPause(this);
    }
    
    
	@Override
	protected void onDestroy() {
		ActivityStack.getInstance().finishActivity(this); 
		super.onDestroy();
	}
	
	@AfterViews
	void checkLoginAndRoute() {
		api = new ApiClient();
		prefs = new PreferenceHelper(this, "userInfo");
		//查询开屏广告
		loadBootAds();		
		// The default is true, so refreshBrowser also runs when the key has never been written.
		if(prefs.getBoolean("BRAWBER_REFRESH", true)){
			AppUtils.refreshBrowser(this);
		}
		// 首次安装
		if (prefs.getBoolean("RUN_FIRST_TIME", true)) {
			// Cleared before navigating, so every later launch takes the login branch.
			prefs.putBoolean("RUN_FIRST_TIME", false);
			IntentHelper.startActivity(this, LoginFirstTimeActivity_.class);
			finish();
		} else {
			app = (MyApplication)this.getApplication();
			Boolean oauth = prefs.getBoolean("OAUTH", false);
			String username = prefs.getString("USER_NAME", null);
			password = prefs.getString("PASSWORD", null);
			String oauthType = prefs.getString("OAUTH_TYPE", null);
			String oauthUid = prefs.getString("OAUTH_UID", null);
			ProfileInfo info = AppUtils.getProfileInfo((Context)SplashActivity.this);
			// 使用第三方帐号登录
			if (oauth && !StringUtils.isEmpty(oauthType) && oauthUid != null) {
				Log.i("tag", "api.oauth_login...");
				api.loginOauth(oauthType, oauthUid, info, loginCallback);
			} else {
				// 使用正常方式登录
				if (prefs != null && !StringUtils.isEmpty(username)
						&& !StringUtils.isEmpty(password)) {
					Log.i("tag", "api.user_login...");
					api.login(username, password, info, loginCallback);
				} else {//没有保存的登录信息
					Log.i("tag", "api....else...");		
					// With no saved credentials the full delay is applied, however long has passed
					// since onCreate.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							IntentHelper.startActivity(SplashActivity.this, LoginActivity_.class);
							finish();
						}
					}, SPLASH_DELAY_MILLIS);
				}

			}
		}
	}

	/**
	 * Shared by both login calls. A null result, a non-"success" status and success each lead to a
	 * different screen, but always after the remaining splash time.
	 */
	ResultCallback loginCallback=new ResultCallback() {
		@Override
		public void onResult(Object result) {
			// 保证启动页至少显示1.5秒
			long reqTime=System.currentTimeMillis()-startTime;
			Log.i("tag", "reqTime:"+reqTime);
			// Example: a reply after 400 ms gives a delay of 1100 ms, and a reply after 2000 ms
			// gives 0, so the splash screen never shows for less than 1500 ms in total.
			if (reqTime >= SPLASH_DELAY_MILLIS) {
				delayMillis = 0;
			} else {
				delayMillis = (int) (SPLASH_DELAY_MILLIS - reqTime);
			}
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if(result == null) {
						// 网络请求异常
						IntentHelper.startActivityWithObject(SplashActivity.this, LoginActivity_.class, "usersplash", prefs.getString("USER_NAME", ""));
						finish();
					}else {
						ApiJsonResponseLogin resp = (ApiJsonResponseLogin)result;
						if(!"success".equalsIgnoreCase(resp.getStatus())){
							// 登录失败
							IntentHelper.startActivityWithObject(SplashActivity.this, LoginActivity_.class, "usersplash", prefs.getString("USER_NAME", ""));
							finish();
						}else {
							Log.d("api","login success.");
							// 登录成功
							User user = resp.getData().getUser();
							app.setUser(user);
							// The password is saved again alongside the user serialised with Gson,
							// so the next launch can log in with the same stored values.
							prefs.putString("PASSWORD", password);
							prefs.putString("USER", new Gson().toJson(user));
							Log.i("tag", "splash:user数据"+new Gson().toJson(user));
							IntentHelper.startActivity(SplashActivity.this, MainActivity.class);
							finish();
						}
					}
				}
			}, delayMillis);
			
		}
	
	};
	
	
	
}
