/*
 * Gathers app-wide helpers behind one lazily created shared instance: relation and user-id checks,
 * tag sampling, regex matching, broadcasts and notifications for incoming records, the short-video
 * record-and-upload flow, a delete popup for comments, and a same-day timestamp test. The video
 * flow runs in order: startVideoRecord opens the recording page, then onRecordResult takes the
 * returned result data, moves the video and one thumbnail to fixed paths and calls uploadVideo.
 * uploadVideo and showDeletePopup send requests through ApiClient and handle the replies in
 * callbacks. The progressDialog field is shared between uploadVideo and its callback.
 */
package com.prinovik.android.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.callback.FailureCallback;
import com.duanqu.qupai.sdk.android.QupaiService;
import com.duanqu.qupai.sdk.utils.AppGlobalSetting;
import com.duanqu.qupai.utils.MediaFileUtils;
import com.google.common.io.Files;
import com.talverex.activity.MainActivity;
import com.talverex.activity.MeActivity;
import com.talverex.activity.MeSettingHelpActivity_;
import com.talverex.activity.video.RecordResultData;
import com.talverex.activity.video.VideoPathConstants;
import com.talverex.dao.gen.ChatUser;
import com.talverex.dao.gen.WideRecord;
import com.galnebex.talverex.R;
import com.prinovik.activity.fragment.DynamicMeFragment;
import com.prinovik.android.data.ProfileInfo;
import com.prinovik.android.dialog.LoadingDialog;
import com.prinovik.api.dto.ApiJsonResponse;
import com.prinovik.api.dto.ApiJsonResponsePhotoUploadV2;
import com.prinovik.api.dto.LabelLikeModelChild;
import com.prinovik.api.dto.UserEventPost;
import com.prinovik.api.request.ApiClient;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.app.callback.ItemActionCallback;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.activity.DisplayUtils;
import org.ellaria.view.dialog.AlertDialogs;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Pattern;

public class AppHelper {

	/**
	 * Marked volatile so the double-checked locking in getInstance hands other threads a fully
	 * constructed object.
	 */
	private static volatile AppHelper instance;

	private AppHelper() {
	}

	/**
	 * The outer null check skips locking once the instance exists; the check inside the lock stops
	 * two racing threads from each constructing one.
	 */
	public static AppHelper getInstance() {
		if (null == instance) {
			synchronized (AppHelper.class) {
				if (null == instance) {
					instance = new AppHelper();
				}
			}
		}
		return instance;
	}

	/**
	 * 拷贝属性到另一实体
	 * 
	 * @param source
	 */
	public ChatUser copyToEntity(WideRecord source) {
		// Builds a new ChatUser and copies thirteen values from the record one to one; a null
		// source throws NullPointerException at the first getter.
		ChatUser target = new ChatUser();
		target.setCode(source.getCode());
		target.setState(source.getState());
		target.setParentKey(source.getParentKey());
		target.setRemark(source.getRemark());
		target.setRefKey(source.getRefKey());
		target.setSize(source.getSize());
		target.setPath(source.getPath());
		target.setStatus(source.getStatus());
		target.setScore(source.getScore());
		target.setTag(source.getTag());
		target.setPriority(source.getPriority());
		target.setCreatedAt(source.getCreatedAt());
		target.setDescription(source.getDescription());
		return target;
	}

	/**
	 * 是否是关注或者朋友
	 * 
	 * @param relation
	 */
	public boolean isFollowOrFriend(String relation) {
		// Case-insensitive: "FOLLOW" or "Friend" return true, while null or any other value
		// returns false.
		return !(null == relation) && ("follow".equalsIgnoreCase(relation) || "friend".equalsIgnoreCase(relation));
	}

	public boolean isFriend(String relation) {
		return !(null == relation) && "friend".equalsIgnoreCase(relation);
	}

	public boolean isFanOrFriend(String relation) {
		return !(null == relation) && ("fan".equalsIgnoreCase(relation) || "friend".equalsIgnoreCase(relation));
	}

	/**
	 * 是否是系统用户
	 */
	public boolean isSystemUserId(final long userId) {
		// Any id up to and including 10001 counts as a system user, zero and negative ids too.
		return userId <= 10001;
	}

	/** 普通用户ID的上界 **/
	private long userIdUpperBound = 11000L;

	/**
	 * 含上界
	 */
	public boolean isNormalUserId(final long userId) {
		// Both ends are inclusive: 10001 and 11000 return true, 11001 returns false.
		return userId >= 10001L && userId <= userIdUpperBound;
	}
	
	public UserEventPost buildEventPost(Context context){
		// Any exception while reading the profile or metadata is swallowed, so callers may get a
		// post with only some fields set, but never null.
		UserEventPost p = new UserEventPost();
		try {
			ProfileInfo pi = AppUtils.getProfileInfo(context);
			String channel = AppUtils.getMetaValue(context, "UMENG_CHANNEL");
			p.setChannel(channel);
			
			p.setDeviceid(pi.signature);
			p.setModel(pi.avatar);
			p.setOs(pi.city);
			p.setVersion(AppUtils.getVersionCode(context));
		} catch (Exception e){
			
		}
		
		return p;
	}
	
	public List<String> getRandomTags(Context context,List<LabelLikeModelChild> list){
		List<String> stringslist = new ArrayList<String>();
		List<String> relist = new ArrayList<String>();
		
		// A null or empty list returns an empty list straight away.
		if(list!=null&&list.size()>=1){
			for(int a=0;a<list.size();a++){
				// Each child's label is a comma-separated string and every piece is added, so a
				// repeated tag can appear more than once; "a,b,c" and "d,e,f,g" give seven tags.
				String[] label  = list.get(a).getLabel().split(",");
				if(label!=null){
					for(String s:label){
						stringslist.add(s);
					}
				}
			}
		}else{
			return stringslist;
		}
		// Seven or more tags are sampled down to six: with the seven above, six distinct indices
		// in 0..6 are drawn, and the result follows HashSet iteration order, not list order. Six
		// or fewer tags are returned whole.
		if(stringslist.size()>6){
			Log.d("tags", "总数:"+stringslist.size());
			HashSet<Integer> set = new HashSet<Integer>();
			pickRandomIndices(0, stringslist.size(), 6, set);
			for(int mm :set){
				Log.d("tags", mm+"  "+stringslist.get(mm));
				relist.add(stringslist.get(mm));
			}
			return relist;
		}else{
			return stringslist;
		}
		
	}
	
	/** 
	 * 随机选取nIndices个带范围的数字到set中
	 * @param nStart 下界
	 * @param nEnd   上界
	 * @param nIndices  选取的个数
	 * @param set    结果集合
	 */
	public void pickRandomIndices(int nStart, int nEnd, int nIndices, HashSet<Integer> set)
	{
	    // Returns without touching the set when the range is reversed or smaller than the request
	    // allows.
	    if(nIndices > (nEnd-nStart+1) || nEnd < nStart)
	        return;
	    // Stops early once the set holds nIndices values; entries already in the set count toward
	    // that total.
	    for(int i=0;i<nIndices && set.size()<nIndices;++i)
	    {
	        // Draws from nStart up to nEnd - 1, because Math.random() is below 1: with nStart 0
	        // and nEnd 7 the values are 0 to 6.
	        int nIndex = (int)(Math.random() * (nEnd-nStart))+nStart;
	        set.add(nIndex); //无须判重
	    }

	    int nSetSize = set.size();

	    //如果个数不够，递归调用自身补足
	    if(nSetSize < nIndices)
	        pickRandomIndices(nStart, nEnd, nIndices, set);
	}

	public boolean matchesRegex(String pattern, String content) {
		boolean b = false;
		try {
			if (!StringUtils.isEmpty(pattern)
					&& !StringUtils.isEmpty(content)) {
				// find() matches anywhere in the content, so "cat" matches "Concatenate"; an empty
				// pattern or content, or a pattern that fails to compile, yields false.
				b = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE)
						.matcher(content).find();
			}
		} catch (Exception e) {

		}
		return b;
	}

	public void broadcastMessage(WideRecord message, Context context) {
		// The action string is MainActivity's class name, so only receivers registered for that
		// action see it; xmpp_state 2 travels alongside the serialized record.
		Intent intent = new Intent(MainActivity.class.getName());
		Bundle bundle = new Bundle();
		intent.putExtra("xmpp_state", 2);
		bundle.putSerializable("xmpp_message", message);
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}

	public static boolean isAppInBackground(Context context) {
		boolean isInBackground = false;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> runningProcesses = am
				.getRunningAppProcesses();
		// Only the entry whose process name equals the package name decides the result; if none
		// matches, false is returned.
		for (RunningAppProcessInfo processInfo : runningProcesses) {
			if (processInfo.processName.equals(context.getPackageName())) {
				// Only IMPORTANCE_BACKGROUND counts as background; every other importance level,
				// such as visible or service, is treated as foreground.
				if (processInfo.importance == RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
					isInBackground = true;
					Log.i("后台", processInfo.processName);
				} else {
					isInBackground = false;
					Log.i("前台", processInfo.processName);
				}
				break;
			}
		}
		return isInBackground;
	}

	public void showNotification(WideRecord message, Context context) {
		String url = message.getHost();
		// The record's host value is handed to the help activity under the "url" extra.
		Intent notificationIntent = IntentHelper.buildIntent(
				"url", url);

		notificationIntent.setClass(context, MeSettingHelpActivity_.class);
		// NEW_TASK is needed because the activity is started from a context that may not be an
		// activity.
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
		// extras, so a tap opens the latest record's url.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notif = new Notification();
		notif.icon = R.drawable.ic_launcher;
		notif.flags |= Notification.FLAG_AUTO_CANCEL;

		String title = "" + message.getRemark();
		String text = message.getDescription();
		// The sound comes from playSound's own pool, so only vibration is taken from the
		// notification defaults.
		playSound(context);
		notif.defaults |= Notification.DEFAULT_VIBRATE;
		notif.setLatestEventInfo(context, title, text, contentIntent);
		notif.contentIntent = contentIntent;
		// The fixed id 1 makes each new notification replace the previous one instead of stacking.
		nm.notify(1, notif);
	}

	public void playSound(Context context) {
		try {
			SoundPool pool = null;
			// A fresh pool is created on every call, holding up to three simultaneous streams.
			pool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
			pool.load(context, R.raw.ms, 1);
			AudioManager mgr = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			float maxVol = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			float vol = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
			// Plays at the same fraction of full scale as the music stream's current setting:
			// volume 7 of max 15 gives about 0.47 on both channels.
			final float curVol = vol / maxVol;
			// 加载是异步的，加载完成后用返回的声音ID播放
			pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
				@Override
				public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
					soundPool.play(sampleId, curVol, curVol, 1, 0, 1);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 从fragment中启动
	public void startVideoRecord(final Fragment fragment) {
		// If the recording service is unavailable, a long toast is shown and nothing opens.
		QupaiService mQupaiService = AlibabaSDK
				.getService(QupaiService.class);
		if (null == mQupaiService) {
			Toast.makeText(fragment.getActivity(),
					"插件没有初始化，无法获取 QupaiService", Toast.LENGTH_LONG).show();
			return;
		}
		final AppGlobalSetting appGlob = new AppGlobalSetting(
				fragment.getActivity());
		// 5111 is the request code the recording page's result comes back under; the flag read
		// here defaults to true.
		mQupaiService
				.showRecordPage(
						fragment,
						5111,
						appGlob.getBooleanGlobalItem(
								"Qupai_has_video_exist_in_user_list_pref",
								true),
						new FailureCallback() {

							@Override
							public void onFailure(int code, String message) {
								Toast.makeText(fragment.getActivity(),
										"onFailure:" + message + "CODE" + code,
										Toast.LENGTH_LONG).show();
							}
						});
		// Written false right after opening, so the first call passes true and later calls read
		// false.
		appGlob.saveGlobalConfigItem(
				"Qupai_has_video_exist_in_user_list_pref", false);

	}

	/**
	 * Same steps as the Fragment overload, with the activity as both host and toast context.
	 */
	public void startVideoRecord(final Activity activity) {
		QupaiService mQupaiService = AlibabaSDK
				.getService(QupaiService.class);
		if (null == mQupaiService) {
			Toast.makeText(activity,
					"插件没有初始化，无法获取 QupaiService", Toast.LENGTH_LONG).show();
			return;
		}
		final AppGlobalSetting appGlob = new AppGlobalSetting(
				activity);
		mQupaiService
				.showRecordPage(
						activity,
						5111,
						appGlob.getBooleanGlobalItem(
								"Qupai_has_video_exist_in_user_list_pref",
								true),
						new FailureCallback() {

							@Override
							public void onFailure(int code, String message) {
								Toast.makeText(activity,
										"onFailure:" + message + "CODE" + code,
										Toast.LENGTH_LONG).show();
							}
						});
		appGlob.saveGlobalConfigItem(
				"Qupai_has_video_exist_in_user_list_pref", false);

	}

	// 录制完成后返回的Data在这个方法中被处理
	public void onRecordResult(final Activity activity, int type, int result,
			Intent data) {

		// Only a successful result carrying data continues; a cancel or null data does nothing.
		if (result == Activity.RESULT_OK && null != data) {

			RecordResultData resultData = new RecordResultData(data);
			if (data != null) {
				String PZpath = resultData.getVideoPath();
				String[] GIFpath = resultData.getThumbnailPaths();
				int thumbIndex = 0;
				// Picks the middle thumbnail: five paths give index 2, and four paths also give
				// index 2.
				if (GIFpath.length > 0) {
					thumbIndex = GIFpath.length / 2;
				}
				try {
					File from = new File(PZpath);
					File to = new File(VideoPathConstants.VIDEO_FILE_PATH);
					// Both moves overwrite the fixed target paths. If a move fails, the toast
					// shows and nothing is uploaded.
					Files.move(from, to);
					File from1 = new File(GIFpath[thumbIndex]);
					File to2 = new File(VideoPathConstants.THUMBNAIL_FILE_PATH);
					Files.move(from1, to2);
					
				} catch (IOException e) {
					Toast.makeText(activity, "拷贝失败", Toast.LENGTH_LONG).show();
					e.printStackTrace();
					return;
				}
				// The upload starts from the fixed paths, and the draft is deleted as soon as
				// uploadVideo returns, without waiting for the upload callback.
				uploadVideo(activity, VideoPathConstants.VIDEO_FILE_PATH,
						VideoPathConstants.THUMBNAIL_FILE_PATH);
				// 删除录制草稿
				AlibabaSDK.getService(QupaiService.class).deleteDraft(
						activity, data);
			}

		}

	}

	/**
	 * Shared between uploadVideo and its callback; each upload overwrites it, so the callback
	 * dismisses the most recently created dialog.
	 */
	LoadingDialog progressDialog = null;

	private void uploadVideo(final Activity activity, String fileName,
			String picName) {
		// No dialog is shown when the activity is already finishing.
		if(!activity.isFinishing()){
			progressDialog = new LoadingDialog(activity);
			progressDialog.showLoading();
		}
		final List<File> uploadFilelist = new ArrayList<>();
		final List<File> uploadPiclist = new ArrayList<File>();
		int videoTime = MediaFileUtils.getDuration(activity,fileName);
		Log.e("videotime:", "视频时长 "+videoTime);
		// Duration arrives in milliseconds and is truncated to whole seconds: 4800 becomes 4, and
		// anything under 1000, including 0, is sent as 5.
		int videotime = videoTime/1000;
		if(videotime==0){
			videotime = 5;
		}
		String type = "video";
		File file = new File(fileName);
		// Missing files are left out, so either list may be empty when it reaches
		// publishDynamicWithMedia.
		if (file.exists()) {
			uploadFilelist.add(file);
		}
		File filepic = new File(picName);
		if (filepic.exists()) {
			uploadPiclist.add(filepic);
		}
		ApiClient client = new ApiClient();
		client.publishDynamicWithMedia(videotime,type, uploadFilelist,uploadPiclist, new ResultCallback() {
			@Override
			public void onResult(Object object) {
				if(progressDialog!=null){
					progressDialog.dismissLoading();
				}
				// On success the server message is shown and two broadcasts ask the dynamic list
				// and the profile screen to refresh; on failure only the message shows; a null
				// result only dismisses the dialog.
				ApiJsonResponsePhotoUploadV2 result = (ApiJsonResponsePhotoUploadV2) object;
				if (result != null
						&& "success".equalsIgnoreCase(result
								.getStatus())) {
					AlertDialogs.makeText(activity,
							result.getMessage(), 0)
							.show();
					Intent intent = new Intent(DynamicMeFragment.class
							.getName());
					activity.sendBroadcast(intent);
					intent = new Intent(MeActivity.class
							.getName() + "updateuser");
					intent.putExtra("refresh", true);
					activity.sendBroadcast(intent);
				} else if (result != null) {// 失败
					AlertDialogs.makeText(activity,
							result.getMessage(), 0)
							.show();
				}
			}
		});
	}

	public void showCommentMenu(long id, Activity activity, View parent, boolean composite,
			long userId, ItemActionCallback callback) {
		// Delegates unchanged to showDeletePopup.
		showDeletePopup(id, activity, parent, composite, userId, callback);
	}

	public void showDeletePopup(final long id,final Activity activity, View parent, final boolean composite,
			final long userId, final ItemActionCallback callback) {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(
				R.layout.dynamic_comment_delete_view,null);
		Button button = (Button) layout.findViewById(R.id.btn_delete_item);
		final PopupWindow popup = new PopupWindow(activity);
		popup.setBackgroundDrawable(new BitmapDrawable());
		// The popup is 60 by 44 dp, converted to pixels for this display.
		int pWidth = DisplayUtils.dip2px(activity, 60);
		int pHeight = DisplayUtils.dip2px(activity, 44);

		// 水平居中于屏幕
		int x = AppUtils.getScreenWidth(activity) / 2 - pWidth / 2;
		// x is half the screen width minus half the popup width; with a 1080 px screen and a 180
		// px popup, x is 450.
		popup.setWidth(pWidth);
		popup.setHeight(pHeight);
		// Together with the background drawable set above, these let a tap outside close the
		// popup.
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);

		popup.setContentView(layout);
		int[] location = new int[2];
		parent.getLocationOnScreen(location);
		// The y position is the parent's top edge minus the popup height, so the popup sits
		// directly above the parent view.
		popup.showAtLocation(parent, Gravity.NO_GRAVITY, x, location[1]
				- popup.getHeight());
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				ApiClient client = new ApiClient();
				client.removeComment(composite, id, userId,
						new ResultCallback() {

							@Override
							public void onResult(Object object) {
								// 删除成功后通知回调从列表中移除

								ApiJsonResponse response = (ApiJsonResponse) object;
								// Any non-empty server message is shown whether or not the delete
								// succeeded; only a "success" status triggers the callback.
								if (response != null) {
									if (StringUtils.isNotEmpty(response.getMessage())) {
										AlertDialogs
												.makeText(activity,
														response.getMessage(),
														0)
												.show();
									}
									if (response.getStatus()
											.equalsIgnoreCase("success")) {
										// Composite items report "id,userId" as one string, so 42
										// and 7 give "42,7"; others report the bare id.
										if (composite) {
											callback.onItemDeleted(id + "," + userId);
										} else {
											callback.onItemDeleted(id);
										}
										
									}
								}
							}
						});
				// The popup closes right after the request is sent, without waiting for the reply.
				popup.dismiss();

			}
		});
		
	}
	

	public boolean isTimeToday(long thattime){
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minu = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);
		// Milliseconds since local midnight, built from hour, minute and second; the largest
		// value, 86,399,000, fits in an int.
		long heightsed = hour*60*60*1000 + minu*60*1000 + second*1000;
		Calendar today = calendar;
		// Subtracting that keeps the current millisecond part, so at 14:30:15.250 starttime is
		// midnight plus 250 ms and endtime is 23:59:59.250.
		long starttime = today.getTimeInMillis()-heightsed;
		long endtime = starttime + 23*60*60*1000 + 59*60*1000 + 59*1000;
		Log.d("intoday:", "starttime:"+starttime+" endtime:"+endtime+" thatTime:"+thattime);
		// Both bounds are exclusive, so a timestamp exactly at starttime or endtime counts as not
		// today.
		if(thattime<endtime&&thattime>starttime){
			return true;// 表明是今天的时间戳
		}
		return false;
	}

}
