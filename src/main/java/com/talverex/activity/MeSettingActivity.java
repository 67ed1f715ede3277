/*
 * Runs the personal settings screen. Once views are bound, it sizes the local caches, shows or
 * hides rows from the hasNew and oauth extras, and routes each row tap to another screen or an
 * action. Clearing chat records first asks for confirmation. It then deletes the record files on a
 * worker thread and reports back through ClearHandler on the main thread. Logout needs the
 * PaopaoService binder, which arrives asynchronously after the bind in onCreate and is released in
 * onDestroy. Update checks go through the Umeng update agent, whose listener shows its no-update
 * and timeout messages only after the user asked for a check.
 */
package com.talverex.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talverex.dao.gen.WideRecord;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.galnebex.talverex.service.PaopaoService;
import com.prinovik.android.dialog.LoadingDialog;
import com.prinovik.android.utils.AppUtils;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.prinovik.api.dto.ApiJsonResponse;
import com.prinovik.api.request.ApiClient;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.app.helper.PreferenceHelper;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.activity.ActivityStack;
import org.ellaria.view.dialog.AlertDialogs;

@SuppressLint("HandlerLeak")
@EActivity(R.layout.me_setting)
public class MeSettingActivity extends BaseActivity {
	
	/**
	 * Injected application; the onCreate below reads the current user from it, so it must be
	 * assigned before this class's onCreate runs.
	 */
	@App
	MyApplication app;

	@ViewById
	ImageView newVersionCheckIcon;
	@ViewById
	ImageView cacheClearIcon;
	@ViewById
	TextView titleView;
	
	@ViewById
	LinearLayout changePasswdLayout;
	
	/**
	 * When true, refreshViews shows the new-version marker; it stays false if the extra is absent.
	 */
	@Extra
	boolean hasNew;
	/**
	 * A non-empty value hides the change-password row; null or empty leaves the row visible.
	 */
	@Extra
	String oauth;
	PreferenceHelper settings;
	ApiClient accountApi;
	private LoadingDialog progressDialog;
	/**
	 * Created on the main thread just before the clear task starts, so the task's message is
	 * handled on that thread.
	 */
	private ClearHandler clearHandler;
	/**
	 * Null until onServiceConnected runs; doLogout refuses to proceed while it is null.
	 */
	private PaopaoService.PaopaoBinder serviceBinder;
	
	/**
	 * Set only by checkNewVersion and cleared in onDestroy; it gates the no-update and timeout
	 * messages in updateListener.
	 */
	private boolean resumed = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registers this screen with ActivityStack, which logoutCallback later uses to finish
		// screens.
		ActivityStack.getInstance().push(this);
		super.onCreate(savedInstanceState);
		// Preferences are kept per user, keyed as "setting" followed by the uid, so app.getCurrentUser()
		// must be non-null before this screen opens.
		settings = new PreferenceHelper(MeSettingActivity.this, "setting"+app.getCurrentUser().getUid());
		accountApi = new ApiClient();
		
		// BIND_AUTO_CREATE creates PaopaoService if needed; the binder arrives later through
		// serviceConnection, and the matching unbindService is in onDestroy.
		bindService(new Intent(this,PaopaoService.class), serviceConnection, Context.BIND_AUTO_CREATE);
	}
	
	
	/**
	 * Runs once the view fields are bound, since it dereferences titleView, newVersionCheckIcon
	 * and changePasswdLayout.
	 */
	@AfterViews
	void refreshViews () {
		titleView.setText("个人设置");
		if(hasNew){
			newVersionCheckIcon.setVisibility(View.VISIBLE);
		} else {
			newVersionCheckIcon.setVisibility(View.GONE);
		}
		
		if(!StringUtils.isEmpty(oauth)){
			changePasswdLayout.setVisibility(View.GONE);
		} else {
			changePasswdLayout.setVisibility(View.VISIBLE);
		}
		
		this.calculateCacheSize();
		
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	@Click
	void goBack() {
		finish();
	}
	
	@Click
	void openChangePasswd() {
		IntentHelper.startActivity(this, MeChangePasswdActivity_.class);
	}
	
	@Click
	void openBlacklist() {
		IntentHelper.startActivity(this, MeBlackActivity_.class);
	}
	
	/**
	 * The broadcast's action is MainActivity's class name and it carries xmpp_state 3 plus the
	 * given count as readed; the clear task calls it with 1000 before deleting anything.
	 */
	void broadcastReaded(int readed){
		/**
		 * 广播给MainActivity
		 */
		Intent intent = new Intent(MainActivity.class.getName());
		intent.putExtra("xmpp_state", 3);
		intent.putExtra("readed", readed);
		sendBroadcast(intent);
	}
	
	/**
	 * This runs on a background thread, so the file deletes and clearRecords do not block the UI;
	 * clearHandler reports back on the main thread.
	 */
	private Runnable clearTask = new Runnable() {
		@Override
		public void run() {
			broadcastReaded(1000);
			
			// 删除记录对应的文件
			List<WideRecord> imageRecords = app.getCacheManager().findRecords(0L);
			for(WideRecord wideRecord : imageRecords){
				if(!StringUtils.isEmpty(wideRecord.getLabel())){
					File file = new File(wideRecord.getLabel());
					if(file.exists()){
						file.delete();
					}
				}
			}
			
			// Records are cleared only after their files are deleted, because the file paths come
			// from the records' labels.
			app.getCacheManager().clearRecords();
			// ClearHandler ignores the message code; any message ends the loading dialog.
			clearHandler.sendEmptyMessage(400);
		}
	};

	/**
	 * Builds a modal confirmation dialog that back presses and outside touches cannot dismiss;
	 * only its two buttons close it.
	 */
	private void showClearCacheDialog() {
		final Dialog dialog = new Dialog(MeSettingActivity.this, R.style.mask_dialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		// 设置它的ContentView
		RelativeLayout content = (RelativeLayout) LayoutInflater.from(
				MeSettingActivity.this).inflate(R.layout.me_setting_clear_info_dialog, null);
		Button no = (Button) content.findViewById(R.id.me_setting_clear_info_dialog_no);
		Button yes = (Button) content.findViewById(R.id.me_setting_clear_info_dialog_yes);
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				
				// The loading dialog is created on the first confirm and reused on later clears.
				if (progressDialog == null) {
					progressDialog = new LoadingDialog(MeSettingActivity.this, "努力清理中...");
				}
				progressDialog.showLoading();
				// The handler must exist before the worker thread starts, since the task posts to
				// it when done; creating it here ties it to the main thread's looper.
				if (clearHandler == null) {
					clearHandler = new ClearHandler();
				}
				new Thread(clearTask).start();
			}
		});
		dialog.setContentView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		dialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
		dialog.show();
	}
	
	@Click
	void openNotifySettings() {
		IntentHelper.startActivity(this, MeSettingNotifyActivity_.class);
	}
	
	/**
	 * dialog.show() returns at once, so the lines after it clear the AppUtils cache and the image
	 * loader's memory and disc caches whichever button the user later picks.
	 */
	@Click
	void clearCache() {
		// 询问是否同时清空聊天记录
		showClearCacheDialog();
		//------------ 清空缓存	
		AppUtils.clearCache(this, cacheSize);
		imageLoader.clearMemoryCache();
		imageLoader.clearDiscCache();
		// Reset after clearing; it is only recomputed by calculateCacheSize through refreshViews.
		cacheSize = "";
	}
	
	/**
	 * Formatted total from calculateCacheSize; stays empty when the measured total is zero.
	 */
	String cacheSize = "";
	
	/**
	 * 计算缓存大小
	 */
	private void calculateCacheSize(){
		// Sums the app's files and cache folders, plus the image loader's cache folder on API 8
		// and later; for example 300 + 200 + 500 bytes gives 1000, which formatSize then renders.
		File filesDir = getFilesDir();
		File cacheDir = getCacheDir();

		long size = 0;
		size += AppUtils.getFolderSize(filesDir);
		size += AppUtils.getFolderSize(cacheDir);
		if(AppUtils.isApiLevelAtLeast(8)){
			File file = StorageUtils.getCacheDirectory(this);
			size += AppUtils.getFolderSize(file);
		}
		
		// A zero total leaves cacheSize as it was, so after the reset in clearCache it stays
		// empty.
		if(size > 0){
			cacheSize = AppUtils.formatSize(size);
		}
		
		if(!StringUtils.isEmpty(cacheSize)){
		} else {
		}
	}
	
	@Click
	void checkNewVersion() {
		// Marks that the user asked, so updateListener may show the no-update and timeout
		// messages.
		resumed = true;
		// Allows the check on any network, turns off the automatic popup so updateListener decides
		// what to show, and asks for full rather than delta packages.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setDeltaUpdate(false);
		
		UmengUpdateAgent.setUpdateListener(updateListener);
		// Runs the check now; the result arrives in updateListener.
		UmengUpdateAgent.forceUpdate(MeSettingActivity.this);
	}
	

	@Click
	void openSuggestion() {
	
		 IntentHelper.startActivity(this, MeSettingSuguestActivity_.class);
		
	}
	
	@Click
	void openAbout() {
		IntentHelper.startActivity(this, MeSettingAboutActivity_.class);
	}
	
	UmengUpdateListener updateListener = new UmengUpdateListener() {
		@Override
		public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
			// Any status other than 0, 1 or 3 does nothing.
			switch (updateStatus) {
			// 有更新
			case 0:
				UmengUpdateAgent.showUpdateDialog(MeSettingActivity.this, updateInfo);
				break;
			// 无更新
			case 1:
				if (resumed == true) {
					// Any exception while building or showing the version message is printed and
					// dropped, so the callback returns normally.
					try {
						AlertDialogs.makeText(MeSettingActivity.this, "当前版本已经是最新版本：" + AppUtils.getVersionName(MeSettingActivity.this), 
								0).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
				// 连接超时
			case 3:
				if (resumed == true) {
					AlertDialogs.makeText(MeSettingActivity.this, "网络连接超时",0).show();
				}
				break;
		}
	}
	};

	@Click
	void logout () {
		doLogout();
	}
	
	
	@Override
	protected void onDestroy() {
		// Cleared so update callbacks stop showing messages.
		resumed = false;
		unbindService(serviceConnection);
		super.onDestroy();
	}
	
	void doLogout(){
		// The binder comes from onServiceConnected; until then logout is refused with a retry
		// message and the server is not called.
		if(serviceBinder == null){
			AlertDialogs.makeText(MeSettingActivity.this, "退出失败，请重试", 0).show();
			return;
		}
		// The server's answer arrives in logoutCallback.
		accountApi.logout(logoutCallback);
	}
	
	private ServiceConnection serviceConnection = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			serviceBinder = (PaopaoService.PaopaoBinder) service;
		}
	};

	ResultCallback logoutCallback = new ResultCallback() {
		@Override
		public void onResult(Object result) {
			ApiJsonResponse response = (ApiJsonResponse) result;
			// Only a success status, compared ignoring case, logs out; any other response shows
			// its message, and a null response does nothing.
			if (response != null && "success".equalsIgnoreCase(response.getStatus())) {
				String status = response.getStatus();
				if ("success".equalsIgnoreCase(status)) {
					
					PreferenceHelper userSettings = new PreferenceHelper(MeSettingActivity.this, "userInfo");
					
					// For OAuth logins the stored type is blanked; the password is blanked for
					// every login and the stored user entry removed.
					if(userSettings.getBoolean("OAUTH", false)){
						userSettings.putString("OAUTH_TYPE", "");
					}
					userSettings.putString("PASSWORD", "");
					
					userSettings.remove("USER");
					app.logout();
					com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
					
					if (serviceBinder != null)
					{
						// Asks the service to disconnect in the background.
						serviceBinder.disconnectInBackground();
					}
					// Other screens are finished first, and the login screen is started while this
					// one is still alive to launch it. Only then are settings screens and this
					// activity finished.
					ActivityStack.getInstance().finishAllExcept(MeSettingActivity.class);
					IntentHelper.startActivity(MeSettingActivity.this, LoginActivity_.class);
					ActivityStack.getInstance().finishActivitiesOf(MeSettingActivity_.class);
					finish();
				}
			} else if (response != null) {
				AlertDialogs.makeText(MeSettingActivity.this, response.getMessage(), 0).show();
			}
		}
	};
	
	private void openMarketRating() {
		final String appPackageName = "market://details?id=" + getPackageName();
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(appPackageName));
			startActivity(intent);
		} catch (Exception e) {
			AlertDialogs.makeText(MeSettingActivity.this, "找不到应用市场,无法对软件评分", 0).show();
		}
		
	}

	/**
	 * Created on the main thread, so it runs there. For any message it shows the cleared toast and
	 * hides the loading dialog if one was made.
	 */
	private class ClearHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			AlertDialogs.makeText(MeSettingActivity.this, "已清空聊天记录", 3000).show();
			if(progressDialog != null){
				progressDialog.hideLoading();
			}
		}
	}

}
