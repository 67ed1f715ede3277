/*
 * Wraps each server endpoint of the app in one asynchronous method. Each method starts a new
 * Thread, builds a String-to-String form map from its arguments, logs it, and sends it through one
 * of the HttpHelper calls. It then parses the reply with a fresh Gson into the matching response
 * type and hands that object to dispatch, which runs the callback on the main thread. Any
 * exception on the worker thread, from the network, from Gson or from a null argument, is caught,
 * and most methods then dispatch a response of the same type carrying the code fail_network, so
 * callers test one object for both outcomes. The class keeps no fields, so calls share no state
 * and may overlap in any order, with replies arriving as their threads finish. A few members work
 * on the calling thread instead: getConsConfig blocks and returns its result, while buildSign,
 * signParams and buildSignedQuery only compute strings.
 */
package com.prinovik.api.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

import com.prinovik.android.data.FilterParams;
import com.prinovik.android.data.ProfileInfo;

import com.prinovik.api.dto.ApiJsonRespneseCommentListData;
import com.prinovik.api.dto.ApiJsonRespneseRichCommentListData;
import com.prinovik.api.dto.ApiJsonResponse;
import com.prinovik.api.dto.ApiJsonResponseActive;
import com.prinovik.api.dto.ApiJsonResponseAdList;
import com.prinovik.api.dto.ApiJsonResponseBaiduGeoCoder;
import com.prinovik.api.dto.ApiJsonResponseBaiduIpLocation;
import com.prinovik.api.dto.ApiJsonResponseBoardNewCnt;
import com.prinovik.api.dto.ApiJsonResponseBootOnlist;
import com.prinovik.api.dto.ApiJsonResponseBuyInfo;
import com.prinovik.api.dto.ApiJsonResponseChangePwd;
import com.prinovik.api.dto.ApiJsonResponseCharmRank;
import com.prinovik.api.dto.ApiJsonResponseCharmRankList;
import com.prinovik.api.dto.ApiJsonResponseCharmRecord;
import com.prinovik.api.dto.ApiJsonResponseCharmTimelen;
import com.prinovik.api.dto.ApiJsonResponseChatAccept;
import com.prinovik.api.dto.ApiJsonResponseChatCancel;
import com.prinovik.api.dto.ApiJsonResponseChatGive;
import com.prinovik.api.dto.ApiJsonResponseConsGet;
import com.prinovik.api.dto.ApiJsonResponseCoverInfo;
import com.prinovik.api.dto.ApiJsonResponseDomainIndex;
import com.prinovik.api.dto.ApiJsonResponseDynamicInfoDetail;
import com.prinovik.api.dto.ApiJsonResponseDynamicInfoList;
import com.prinovik.api.dto.ApiJsonResponseDynamicPraisePeople;
import com.prinovik.api.dto.ApiJsonResponseDynamicPublishInfo;
import com.prinovik.api.dto.ApiJsonResponseFeedsList;
import com.prinovik.api.dto.ApiJsonResponseFollow;
import com.prinovik.api.dto.ApiJsonResponseG2D;
import com.prinovik.api.dto.ApiJsonResponseG2DList;
import com.prinovik.api.dto.ApiJsonResponseGiftGive;
import com.prinovik.api.dto.ApiJsonResponseGiftList;
import com.prinovik.api.dto.ApiJsonResponseGiftListPage;
import com.prinovik.api.dto.ApiJsonResponseGoldList;
import com.prinovik.api.dto.ApiJsonResponseGoldStatList;
import com.prinovik.api.dto.ApiJsonResponseHash;
import com.prinovik.api.dto.ApiJsonResponseHiCancel;
import com.prinovik.api.dto.ApiJsonResponseHiCnt;
import com.prinovik.api.dto.ApiJsonResponseHomeTask;
import com.prinovik.api.dto.ApiJsonResponseHomeToday;
import com.prinovik.api.dto.ApiJsonResponseLogin;
import com.prinovik.api.dto.ApiJsonResponseMedia;
import com.prinovik.api.dto.ApiJsonResponseMyHome;
import com.prinovik.api.dto.ApiJsonResponseNoticeList;
import com.prinovik.api.dto.ApiJsonResponsePageUserList;
import com.prinovik.api.dto.ApiJsonResponsePaymentCreate;
import com.prinovik.api.dto.ApiJsonResponsePhotoIndex;
import com.prinovik.api.dto.ApiJsonResponsePhotoLists;
import com.prinovik.api.dto.ApiJsonResponsePhotoRecomList;
import com.prinovik.api.dto.ApiJsonResponsePhotoUpload;
import com.prinovik.api.dto.ApiJsonResponsePhotoUploadV2;
import com.prinovik.api.dto.ApiJsonResponsePrizeList;
import com.prinovik.api.dto.ApiJsonResponseReward;
import com.prinovik.api.dto.ApiJsonResponseRichListCDetail;
import com.prinovik.api.dto.ApiJsonResponseRichListDetail;
import com.prinovik.api.dto.ApiJsonResponseRichRank;
import com.prinovik.api.dto.ApiJsonResponseRichRankList;
import com.prinovik.api.dto.ApiJsonResponseRichRecord;
import com.prinovik.api.dto.ApiJsonResponseRichTimelen;
import com.prinovik.api.dto.ApiJsonResponseSettingList;
import com.prinovik.api.dto.ApiJsonResponseShare;
import com.prinovik.api.dto.ApiJsonResponseStickerList;
import com.prinovik.api.dto.ApiJsonResponseTokenGet;
import com.prinovik.api.dto.ApiJsonResponseUser;
import com.prinovik.api.dto.ApiJsonResponseUserHome;
import com.prinovik.api.dto.ApiJsonResponseUserList;
import com.prinovik.api.dto.ApiJsonResponseUserListForFriend;
import com.prinovik.api.dto.DynamicPublishInfo;
import com.prinovik.api.dto.HomeReport;
import com.prinovik.api.dto.LabelLikeModelChild;
import com.prinovik.api.dto.ReportClassModel;
import com.prinovik.api.dto.Rich;
import com.prinovik.api.dto.User;
import com.prinovik.api.dto.UserEventPost;
import com.prinovik.api.dto.VideoClass;
import com.prinovik.api.dto.WeixinResponseToken;
import com.prinovik.api.dto.WeixinUserInfoResponse;

import com.prinovik.api.http.HttpHelper;
import com.prinovik.api.util.SignUtil;

import org.ellaria.app.callback.ResultCallback;
import org.ellaria.base.util.StringUtils;
import org.ellaria.util.digest.Md5Util;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiClient extends ApiUrls {
	/**
	 * Hands the result to the callback on the main thread: callers update views, show toasts and
	 * create Handlers in onResult.
	 */
	private void dispatch(final ResultCallback callback, final Object obj) {
		// A null callback means the caller wants no result, and the object is dropped here. This
		// is why the catch blocks below can hand over a callback they never null-checked
		// themselves.
		if (callback != null) {
			// A new Handler bound to the main Looper is made on every call. Posting queues the
			// Runnable, so onResult runs after the current main-thread message finishes and never
			// on the worker thread that produced obj.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.onResult(obj);
				}
			});
		}
	}

	/**
	 * 获取域名信息
	 * @param callback
	 */
	public void fetchDomainIndex(final ResultCallback callback) {
		// Sends no form fields (the map is null) and parses the reply as
		// ApiJsonResponseDomainIndex. On any failure the callback gets an
		// ApiJsonResponseDomainIndex carrying fail_network instead, so it is called once whether
		// the request worked or not.
		new Thread() {
			@Override
			public void run() {
				// Thread.run only forwards to a Runnable target, and this anonymous subclass was
				// built without one, so the call does nothing. The same holds for every
				// super.run() in this class.
				super.run();
				try {
					String url = "http://api.v150.service.example/domain/index";
					String json = HttpHelper.request(url, null);
					// The URL is the log tag and the whole response body is the message. Most
					// methods below log this way, so bodies can be found by endpoint path in
					// logcat.
					Log.d(url, json);
					Gson gson = new Gson();
					// A fresh Gson is made for each request. Only default field-name mapping is
					// used, so there is no shared configuration that needs keeping in sync.
					ApiJsonResponseDomainIndex not = gson.fromJson(json, ApiJsonResponseDomainIndex.class);
					dispatch(callback, not);
				} catch (Exception e) {
					// printStackTrace writes to standard error, not to Log; the dispatch on the
					// next line is all the caller ever sees of the failure.
					e.printStackTrace();
					// Every exception type lands here, so a malformed JSON body, a lost connection
					// and a null argument all reach the caller as the same fail_network response
					// with the same fixed message.
					dispatch(callback, new ApiJsonResponseDomainIndex("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
				}
			}
		}.start();
	}
	
	/**
	 * 检查用户是否存在
	 * @param account
	 * @param callback
	 */
	public void checkUserExists(final String account, final ResultCallback callback) {
		// Sends the account exactly as given; a null account is still put into the HashMap, which
		// accepts null values. The reply is a generic ApiJsonResponse. An overload further down
		// takes a Long account and posts to the same path.
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					String url = "http://api.v150.service.example/user/exists";
					HashMap<String, String> paramMaps = new HashMap<String, String>();
					paramMaps.put("account", account);
					Log.d(url, paramMaps.toString());
					String json = HttpHelper.request(url, paramMaps);
					Log.d(url, json);
					Gson gson = new Gson();
					ApiJsonResponse not = gson.fromJson(json, ApiJsonResponse.class);
					dispatch(callback, not);
				} catch (Exception e) {
					e.printStackTrace();
					dispatch(callback, new ApiJsonResponse("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
				}
			}
		}.start();
	}
	
	/**
	 * 上报点击首页标签上行统计信息
	 * @param label 标签代号
	 */
	public void reportLabelCount(final String label) {
		// Fire and forget. There is no callback, the reply body is not read, and a failure only
		// prints a stack trace, so the caller never learns whether the count was recorded.
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					String url = "http://api.v150.service.example/home/lbcount";
					HashMap<String, String> paramMaps = new HashMap<String, String>();
					paramMaps.put("label", label);
					Log.d(url, paramMaps.toString());
					// The returned string is discarded; only the request reaching the server
					// matters for this call.
					HttpHelper.request(url, paramMaps);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	/**
	 * 上报用户新加的自定义标签
	 * @param content 标签
	 */
	public void addCustomTag(final String content) {
		// Works like reportLabelCount but on the custom tag path. The tag text goes out under the
		// form key label even though the parameter is called content, and the reply is again
		// ignored with no callback.
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					String url = "http://api.v150.service.example/home/customtag";
					HashMap<String, String> paramMaps = new HashMap<String, String>();
					paramMaps.put("label", content);
					Log.d(url, paramMaps.toString());
					HttpHelper.request(url, paramMaps);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	/**
	 * 用户注册
	 * @param user
	 * @param ssid 当前接入点名称
	 * @param bssid 当前接入点bssid
	 * @param channel
	 * @param code
	 * @param token
	 * @param callback
	 */
	public void registerUser(
			final User user,
			final String ssid,
			final String bssid,
			final String channel,
			final String code,
			final String token,
			final ResultCallback callback) {
		// Chooses one of two registration paths and fills one form map from the User and the extra
		// arguments. It then sends the map with an optional head image through HttpHelper.upload
		// and parses the reply as ApiJsonResponseUser. A null user throws at the first getter
		// inside the try, and the callback receives the fail_network user response.
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					HashMap<String, String> paramMaps = new HashMap<String, String>();
					String url = "http://up.v150.service.example/user/reg";
					// Password registration is picked when either oauth field is empty. Only when
					// both the oauth type and the oauth uid are present does the else branch
					// switch to the oauth path. Example: oauth_type set but oauth_uid empty still
					// registers by password and sends passwd.
					if (StringUtils.isEmpty(user.getOauth_type()) || StringUtils.isEmpty(user.getOauth_uid())) {
						paramMaps.put("passwd", user.getPasswd());
						if (!StringUtils.isEmpty(user.getEmail())) {
							paramMaps.put("account", user.getEmail()); // 邮箱注册
						}
						if (!StringUtils.isEmpty(user.getPhone())) {
							// Phone is checked after email and HashMap.put replaces the earlier
							// value, so with both set the account sent is the phone number. With
							// neither set, no account key is sent at all.
							paramMaps.put("account", user.getPhone()); // 手机注册
						}
						// The verification code is optional: an empty or null code leaves the key
						// out instead of sending an empty value.
						if (!StringUtils.isEmpty(code)) {
							paramMaps.put("code", code);
						}
					} else {
						url = "http://up.v150.service.example/oauth/reg";
						paramMaps.put("oauth", user.getOauth_type());
						paramMaps.put("openid", user.getOauth_uid());
					}
					// Everything from here on is shared by the password and oauth branches; client
					// is fixed to android for every registration.
					paramMaps.put("client", "android");
					paramMaps.put("nick", user.getNick());
					paramMaps.put("gender", String.valueOf(user.getGender()));
					paramMaps.put("year", String.valueOf(user.getYear()));
					// Month and day go through StringUtils.pad with the same arguments that
					// updateProfile uses, so both requests format dates alike; year is sent
					// unpadded.
					paramMaps.put("month", StringUtils.pad(String.valueOf(user.getMonth()), 2, 2));
					paramMaps.put("day", StringUtils.pad(String.valueOf(user.getDay()), 2, 2));
					// The same gender value is sent a second time under the key sex, so the server
					// receives both names carrying one number.
					paramMaps.put("sex", String.valueOf(user.getGender()));
					paramMaps.put("lat", String.valueOf(user.getLat()));
					paramMaps.put("lng", String.valueOf(user.getLng()));
					// From here each profile field is sent only when its getter returns non-null.
					// A zero is still sent, which differs from updateProfile, where several of
					// these fields also drop zero.
					if (user.getSexlabel() != null) {
						paramMaps.put("sexlabel", String.valueOf(user.getSexlabel()));
					}
					if (user.getWish() != null) {
						paramMaps.put("wish", String.valueOf(user.getWish()));
					}
					if (user.getLabel() != null) {
						paramMaps.put("label", String.valueOf(user.getLabel()));
					}
					if (user.getBlood() != null) {
						paramMaps.put("blood", String.valueOf(user.getBlood()));
					}
					if (user.getLocation() != null) {
						paramMaps.put("location", String.valueOf(user.getLocation()));
					}
					if (user.getPro() != null) {
						paramMaps.put("pro", String.valueOf(user.getPro()));
					}
					if (user.getCity() != null) {
						paramMaps.put("city", String.valueOf(user.getCity()));
					}
					if (user.getAddrpro() != null) {
						paramMaps.put("addrpro", String.valueOf(user.getAddrpro()));
					}
					if (user.getAddrcity() != null) {
						paramMaps.put("addrcity", String.valueOf(user.getAddrcity()));
					}
					if (user.getDistrict() != null) {
						paramMaps.put("district", String.valueOf(user.getDistrict()));
					}
					if (user.getMate() != null) {
						paramMaps.put("mate", String.valueOf(user.getMate()));
					}
					if (user.getEdu() != null) {
						paramMaps.put("edu", String.valueOf(user.getEdu()));
					}
					if (user.getHeight() != null) {
						paramMaps.put("height", String.valueOf(user.getHeight()));
					}
					if (user.getJob() != null) {
						paramMaps.put("job", String.valueOf(user.getJob()));
					}
					if (user.getSalary() != null) {
						paramMaps.put("salary", String.valueOf(user.getSalary()));
					}
					if (user.getVersion() != null) {
						paramMaps.put("version", String.valueOf(user.getVersion()));
					}
					// os, model, uuid, imei and channel are put unconditionally, so null values
					// travel in the map and are left to HttpHelper.upload.
					paramMaps.put("os", user.getOs());
					paramMaps.put("model", user.getModel());
					paramMaps.put("uuid", user.getUuid());
					paramMaps.put("imei", user.getImei());
					paramMaps.put("channel", channel);
					// token, ssid and bssid are optional and are left out only when null; an empty
					// string would still be sent.
					if (token != null) {
						paramMaps.put("token", token);
					}
					if (ssid != null) {
						paramMaps.put("ssid", ssid);
					}
					if (bssid != null) {
						paramMaps.put("bssid", bssid);
					}
					
					// The file map may stay empty when the user has no head image. The request
					// still goes through HttpHelper.upload, so both registration kinds share one
					// call path.
					HashMap<String, File> paramFiles = new HashMap<String, File>();
					if (user.getHead() != null) {
						paramFiles.put("head", new File(user.getHead()));
					}
					
					// 日志中不输出密码
					HashMap<String, String> logMaps = new HashMap<String, String>(paramMaps);
					// Only the copy used for logging loses passwd; paramMaps, which is what gets
					// sent, still carries the password.
					logMaps.remove("passwd");
					Log.d(url, logMaps.toString());
					String json = HttpHelper.upload(url, paramMaps, paramFiles);
					// The reply is logged under a fixed tag whichever of the two paths was used,
					// unlike the request, which is tagged with the chosen URL.
					Log.d("user_reg", json);
					Gson gson = new Gson();
					ApiJsonResponseUser not = gson.fromJson(json, ApiJsonResponseUser.class);
					dispatch(callback, not);
				} catch (Exception e) {
					e.printStackTrace();
					dispatch(callback, new ApiJsonResponseUser("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
				}
			}
		}.start();
	}
	
	/**
	 * 账号密码登录
	 * @param account
	 * @param password
	 * @param profile 设备信息
	 * @param callback
	 */
	public void login(
			final String account,
			final String password,
			final ProfileInfo profile,
			final ResultCallback callback) {
		// Posts the account, the password and the device fields read from the ProfileInfo through
		// HttpHelper.request, and parses the reply as ApiJsonResponseLogin. A null profile throws
		// on the first field read inside the try, so the caller gets the fail_network login
		// response rather than an exception.
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					HashMap<String, String> paramMaps = new HashMap<String, String>();
					String url = "http://api.v150.service.example/user/login";
					paramMaps.put("account", account);
					paramMaps.put("client", "android");
					paramMaps.put("passwd", password);
					paramMaps.put("os", profile.city);
					paramMaps.put("version", profile.birthday);
					paramMaps.put("model", profile.avatar);
					paramMaps.put("uuid", profile.signature);
					paramMaps.put("imei", profile.nickname);
					
					// 日志中不输出密码
					HashMap<String, String> logMaps = new HashMap<String, String>(paramMaps);
					// The password is removed from the logged copy only; paramMaps keeps it for
					// the request itself.
					logMaps.remove("passwd");
					Log.d(url, logMaps.toString());
					String json = HttpHelper.request(url, paramMaps);
					Log.d(url, json);
					Gson gson = new Gson();
					ApiJsonResponseLogin not = gson.fromJson(json, ApiJsonResponseLogin.class);
					dispatch(callback, not);
				} catch (Exception e) {
					e.printStackTrace();
					dispatch(callback, new ApiJsonResponseLogin("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
				}
			}
		}.start();
	}
	
	/**
	 * 第三方登录
	 */
	public void loginOauth(
			final String oauth, // 第三方帐号类型
			final String openid, // 第三方id
			final ProfileInfo profile, // 设备信息
			final ResultCallback callback) {
		// Same flow and reply type as login, but the user is identified by oauth type and openid
		// with no password. That is why the whole map can be logged without making a copy first.
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					HashMap<String, String> paramMaps = new HashMap<String, String>();
					String url = "http://api.v150.service.example/oauth/login";
					paramMaps.put("oauth", oauth);
					paramMaps.put("openid", openid);
					paramMaps.put("client", "android");
					paramMaps.put("version", profile.birthday);
					paramMaps.put("os", profile.city);
					paramMaps.put("model", profile.avatar);
					paramMaps.put("uuid", profile.signature);
					paramMaps.put("imei", profile.nickname);
					
					Log.d(url, paramMaps.toString());
					String json = HttpHelper.request(url, paramMaps);
					Log.d(url, json);
					Gson gson = new Gson();
					ApiJsonResponseLogin not = gson.fromJson(json, ApiJsonResponseLogin.class);
					dispatch(callback, not);
				} catch (Exception e) {
					e.printStackTrace();
					dispatch(callback, new ApiJsonResponseLogin("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
				}
			}
		}.start();
	}
	
	/**
	 * 第三方帐号绑定
	 */
	public void bindOauth(
			final String oauth, // 第三方帐号类型
			final String openid, // 第三方id
			final ResultCallback callback) {
		// Sends only oauth and openid; no user id goes in the form. bindOauth2 further down sends
		// the same two fields to a bind path on another host through HttpHelper.get, with the same
		// generic reply type.
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					HashMap<String, String> paramMaps = new HashMap<String, String>();
					String url = "http://api.v150.service.example/oauth/bind";
					paramMaps.put("oauth", oauth);
					paramMaps.put("openid", openid);
					
					Log.d(url, paramMaps.toString());
					String json = HttpHelper.request(url, paramMaps);
					Log.d(url, json);
					Gson gson = new Gson();
					ApiJsonResponse not = gson.fromJson(json, ApiJsonResponse.class);
					dispatch(callback, not);
				} catch (Exception e) {
					e.printStackTrace();
					dispatch(callback, new ApiJsonResponse("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
				}
			}
		}.start();
	}
	
	/**
	 * 第三方帐号解除绑定
	 */
	public void unbindOauth(
			final String oauth, // 第三方帐号类型
			final String openid, // 第三方id
			final ResultCallback callback) {
		// Mirror of bindOauth on the unbind path, with the same two fields, the same unchecked
		// values and the same generic ApiJsonResponse reply.
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					HashMap<String, String> paramMaps = new HashMap<String, String>();
					String url = "http://api.v150.service.example/oauth/unbind";
					paramMaps.put("oauth", oauth);
					paramMaps.put("openid", openid);
					
					Log.d(url, paramMaps.toString());
					String json = HttpHelper.request(url, paramMaps);
					Log.d(url, json);
					Gson gson = new Gson();
					ApiJsonResponse not = gson.fromJson(json, ApiJsonResponse.class);
					dispatch(callback, not);
				} catch (Exception e) {
					e.printStackTrace();
					dispatch(callback, new ApiJsonResponse("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
				}
			}
		}.start();
	}
	
	/**
	 * 刷新首页
	 * @param country
	 * @param pro
	 * @param city
	 * @param lng
	 * @param lat
	 * @param callback
	 */
	public void refreshHome(
			final String country,
			final long pro,
			final long city,
			final double lng,
			final double lat,
			final ResultCallback callback) {
		// Every argument is optional and is left out when it carries no information, so a caller
		// with no country, region or coordinates sends an empty form.
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					HashMap<String, String> paramMaps = new HashMap<String, String>();
					String url = "http://api.v150.service.example/home/refresh";
					if (!StringUtils.isEmpty(country)) {
						paramMaps.put("country", country);
					}
					// Province and city travel as a pair: both must be positive or neither is
					// sent. Example: pro 11 with city 0 drops both keys, while pro 11 with city 3
					// sends both.
					if (pro > 0 && city > 0) {
						paramMaps.put("city", String.valueOf(city));
						paramMaps.put("pro", String.valueOf(pro));
					}
					// A coordinate within 0.1 of zero counts as unset and is omitted. The absolute
					// value is compared, so negative coordinates work too. Example: lng 0.05 is
					// dropped, lng 116.4 goes out as 116.4, and lng -73.9 is kept.
					if (Math.abs(lng) > 0.1) {
						paramMaps.put("lng", String.valueOf(lng));
					}
					if (Math.abs(lat) > 0.1) {
						paramMaps.put("lat", String.valueOf(lat));
					}
					
					Log.d(url, paramMaps.toString());
					String json = HttpHelper.request(url, paramMaps);
					Log.d(url, json);
					Gson gson = new Gson();
					ApiJsonResponse not = gson.fromJson(json, ApiJsonResponse.class);
					dispatch(callback, not);
				} catch (Exception e) {
					e.printStackTrace();
					dispatch(callback, new ApiJsonResponse("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
				}
			}
		}.start();
	}
	
	/**
	 * 获取首页g2d数据
	 * @param count 数量
	 * @param callback
	 */
	public void fetchG2d(final int count, final ResultCallback callback) {
		// Sends the count under cnt with no range check, so zero or a negative count reaches the
		// server as written. The reply is parsed as ApiJsonResponseG2D.
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					HashMap<String, String> paramMaps = new HashMap<String, String>();
					String url = "http://api.v150.service.example/home/g2d";
					paramMaps.put("cnt", String.valueOf(count));
					
					Log.d(url, paramMaps.toString());
					String json = HttpHelper.request(url, paramMaps);
					Log.d(url, json);
					Gson gson = new Gson();
					ApiJsonResponseG2D g2d = gson.fromJson(json, ApiJsonResponseG2D.class);
					dispatch(callback, g2d);
				} catch (Exception e) {
					e.printStackTrace();
					dispatch(callback, new ApiJsonResponseG2D("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
				}
			}
		}.start();
	}
	
	/**
	 * 获取首页g2d列表
	 * @param id 大于0时才提交
	 * @param callback
	 */
	public void fetchG2dList(final int id, final ResultCallback callback) {
		// With a non-positive id the form is empty. The reply type ApiJsonResponseG2DList is
		// separate from the one fetchG2d returns, so the two calls cannot share a handler that
		// expects one class.
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					HashMap<String, String> paramMaps = new HashMap<String, String>();
					String url = "http://api.v150.service.example/home/g2dlist";
					if (id > 0) {
						paramMaps.put("id", String.valueOf(id));
					}
					
					Log.d(url, paramMaps.toString());
					String json = HttpHelper.request(url, paramMaps);
					Log.d(url, json);
					Gson gson = new Gson();
					ApiJsonResponseG2DList res = gson.fromJson(json, ApiJsonResponseG2DList.class);
					dispatch(callback, res);
				} catch (Exception e) {
					e.printStackTrace();
					dispatch(callback, new ApiJsonResponseG2DList("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
				}
			}
		}.start();
	}
	
	/**
	 * 挂机统计
	 */
	public void hangUp(final long onlineTime, final ResultCallback callback) {
		// Reports the online time under onlinetime as a decimal string. The callback may be null
		// for a silent report, and then neither the reply nor a failure reaches anyone.
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					HashMap<String, String> paramMaps = new HashMap<String, String>();
					String url = "http://api.v150.service.example/home/hangup";
					paramMaps.put("onlinetime", String.valueOf(onlineTime));
					
					Log.d(url, paramMaps.toString());
					String json = HttpHelper.request(url, paramMaps);
					Log.d(url, json);
					Gson gson = new Gson();
					ApiJsonResponse res = gson.fromJson(json, ApiJsonResponse.class);
					if (callback != null) {
						dispatch(callback, res);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (callback != null) {
						dispatch(callback, new ApiJsonResponse("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
					}
				}
			}
		}.start();
	}
	
	/**
	 * 退出登录
	 * @param callback
	 */
	public void logout(final ResultCallback callback) {
		// Sends a null form map and parses the reply as a generic ApiJsonResponse; the method
		// changes nothing on the client, so any local session state is the caller's to clear.
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					String url = "http://api.v150.service.example/user/logout";
					String json = HttpHelper.request(url, null);
					Log.d(url, json);
					Gson gson = new Gson();
					ApiJsonResponse res = gson.fromJson(json, ApiJsonResponse.class);
					dispatch(callback, res);
				} catch (Exception e) {
					e.printStackTrace();
					dispatch(callback, new ApiJsonResponse("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
				}
			}
		}.start();
	}
	
	/**
	 * 忘记密码
	 * @param account
	 * @param callback
	 */
	public void forgotAccount(final String account, final ResultCallback callback) {
		// Starts recovery with the account alone. checkForgotCode and resetPassword post to
		// sibling forgot paths with the account plus a code, so callers pass the same account
		// string to each.
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					HashMap<String, String> paramMaps = new HashMap<String, String>();
					String url = "http://api.v150.service.example/forgot/account";
					paramMaps.put("account", account);
					
					Log.d(url, paramMaps.toString());
					String json = HttpHelper.request(url, paramMaps);
					Log.d(url, json);
					Gson gson = new Gson();
					ApiJsonResponse res = gson.fromJson(json, ApiJsonResponse.class);
					dispatch(callback, res);
				} catch (Exception e) {
					e.printStackTrace();
					dispatch(callback, new ApiJsonResponse("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
				}
			}
		}.start();
	}
	
	/**
	 * 用户资料完整性，只提交键和值都不为空的参数
	 * @param params
	 * @param callback
	 */
	public void validateUser(final HashMap<String, String> params, final ResultCallback callback) {
		// Filters the caller's map into a fresh one, so the caller's map is left unchanged. A null
		// map throws at entrySet inside the try, and the callback then gets fail_network.
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					String url = "http://api.v150.service.example/user/valid";
					HashMap<String, String> pms = new HashMap<String, String>();
					for (Map.Entry<String, String> entry : params.entrySet()) {
						String k = entry.getKey();
						String v = entry.getValue();
						// Entries with an empty or null key or value are dropped. Example: {nick:
						// Li, qq: empty, email: null} sends nick alone.
						if (!StringUtils.isEmpty(k) && !StringUtils.isEmpty(v)) {
							pms.put(k, v);
						}
					}
					
					Log.d(url, pms.toString());
					String json = HttpHelper.request(url, pms);
					Log.d(url, json);
					Gson gson = new Gson();
					ApiJsonResponse res = gson.fromJson(json, ApiJsonResponse.class);
					dispatch(callback, res);
				} catch (Exception e) {
					e.printStackTrace();
					dispatch(callback, new ApiJsonResponse("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
				}
			}
		}.start();
	}
	
	/**
	 * 提问资料完整性，只提交键和值都不为空的参数
	 * @param params
	 * @param callback
	 */
	public void validateAsk(final HashMap<String, String> params, final ResultCallback callback) {
		// Same filtering as validateUser into a fresh map; the two methods differ only in the ask
		// path they post to.
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					String url = "http://api.v150.service.example/ask/valid";
					HashMap<String, String> pms = new HashMap<String, String>();
					for (Map.Entry<String, String> entry : params.entrySet()) {
						String k = entry.getKey();
						String v = entry.getValue();
						if (!StringUtils.isEmpty(k) && !StringUtils.isEmpty(v)) {
							pms.put(k, v);
						}
					}
					
					Log.d(url, pms.toString());
					String json = HttpHelper.request(url, pms);
					Log.d(url, json);
					Gson gson = new Gson();
					ApiJsonResponse res = gson.fromJson(json, ApiJsonResponse.class);
					dispatch(callback, res);
				} catch (Exception e) {
					e.printStackTrace();
					dispatch(callback, new ApiJsonResponse("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
				}
			}
		}.start();
	}
	
	/**
	 * 通过邮箱或手机找回密码，检查邮箱验证码或手机验证码
	 * @param account
	 * @param code
	 * @param callback
	 */
	public void checkForgotCode(final String account, final String code, final ResultCallback callback) {
		// Sends account and code unchanged with no empty checks, so an empty code reaches the
		// server and is judged there.
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					HashMap<String, String> paramMaps = new HashMap<String, String>();
					String url = "http://api.v150.service.example/forgot/check";
					paramMaps.put("account", account);
					paramMaps.put("code", code);
					
					Log.d(url, paramMaps.toString());
					String json = HttpHelper.request(url, paramMaps);
					Log.d(url, json);
					Gson gson = new Gson();
					ApiJsonResponse res = gson.fromJson(json, ApiJsonResponse.class);
					dispatch(callback, res);
				} catch (Exception e) {
					e.printStackTrace();
					dispatch(callback, new ApiJsonResponse("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
				}
			}
		}.start();
	}
	
	/**
	 * 检查邮箱验证码或手机验证码，重置密码
	 * @param account
	 * @param code
	 * @param password
	 * @param callback
	 */
	public void resetPassword(
			final String account,
			final String code,
			final String password,
			final ResultCallback callback) {
		// Sends account, code and the new password in one request; there is no separate confirm
		// step in this method. The password is stripped only from the logged copy.
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					HashMap<String, String> paramMaps = new HashMap<String, String>();
					String url = "http://api.v150.service.example/forgot/reset";
					paramMaps.put("account", account);
					paramMaps.put("code", code);
					paramMaps.put("passwd", password);
					
					// 日志中不输出密码
					HashMap<String, String> logMaps = new HashMap<String, String>(paramMaps);
					logMaps.remove("passwd");
					Log.d(url, logMaps.toString());
					String json = HttpHelper.request(url, paramMaps);
					Log.d(url, json);
					Gson gson = new Gson();
					ApiJsonResponse res = gson.fromJson(json, ApiJsonResponse.class);
					dispatch(callback, res);
				} catch (Exception e) {
					e.printStackTrace();
					dispatch(callback, new ApiJsonResponse("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
				}
			}
		}.start();
	}
	
	/**
	 * 关注指定用户
	 * @param uid
	 * @param input
	 * @param callback
	 */
	public void followUser(final long uid, final int input, final ResultCallback callback) {
		// Posts the target uid and the input value as decimal strings, with no range check on
		// input. The reply is parsed as ApiJsonResponseFollow, the same type unfollow returns.
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					HashMap<String, String> paramMaps = new HashMap<String, String>();
					String url = "http://api.v150.service.example/friend/follow";
					paramMaps.put("uid", String.valueOf(uid));
					paramMaps.put("input", String.valueOf(input));
					
					Log.d(url, paramMaps.toString());
					String json = HttpHelper.request(url, paramMaps);
					Log.d(url, json);
					Gson gson = new Gson();
					ApiJsonResponseFollow res = gson.fromJson(json, ApiJsonResponseFollow.class);
					dispatch(callback, res);
				} catch (Exception e) {
					e.printStackTrace();
					dispatch(callback, new ApiJsonResponseFollow("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
				}
			}
		}.start();
	}

    /**
     * 取消关注
     *
     * @param uid
     * @param resultCallback
     */
    public void unfollow(final long uid, final ResultCallback resultCallback) {
        // Sends only the uid. The path string appears in each log call and in the request, so
        // changing the endpoint means editing all three literals.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> paramList = new HashMap<>();
                    paramList.put("uid", String.valueOf(uid));
                    Log.d("http://api.v150.service.example/friend/unfollow", paramList.toString());

                    String result = HttpHelper.request("http://api.v150.service.example/friend/unfollow", paramList);

                    Log.d("http://api.v150.service.example/friend/unfollow", result);
                    ApiJsonResponseFollow users = new Gson().fromJson(result, ApiJsonResponseFollow.class);

                    if (resultCallback != null) {
                        dispatch(resultCallback, users);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The success path checks the callback for null but this line does not;
                    // dispatch performs that check, so a null callback is skipped here as well.
                    dispatch(resultCallback, new ApiJsonResponseFollow("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

    /**
     * 获得好友列表
     *
     * @param page
     * @param resultCallback
     */
    public void getFriendList(final int page, final ResultCallback resultCallback) {
        // Requests one page of friends by page number p, with no lower bound check. The reply
        // parses as ApiJsonResponseUserListForFriend, which getFollows and getLikeList also use,
        // while getFans and getBlackList use ApiJsonResponseUserList.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> paramList = new HashMap<>();
                    paramList.put("p", String.valueOf(page));
                    Log.d("http://api.v150.service.example/friend/lists", paramList.toString());

                    String result = HttpHelper.request("http://api.v150.service.example/friend/lists", paramList);

                    Log.d("http://api.v150.service.example/friend/lists", result);
                    ApiJsonResponseUserListForFriend users = new Gson().fromJson(result, ApiJsonResponseUserListForFriend.class);

                    if (resultCallback != null) {
                        dispatch(resultCallback, users);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(resultCallback, new ApiJsonResponseUserListForFriend("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

    /**
     * 获得关注列表
     *
     * @param page
     * @param resultCallback
     */
    public void getFollows(final int page, final ResultCallback resultCallback) {
        // Same paging form and reply type as getFriendList, on the follows path.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> paramList = new HashMap<>();
                    paramList.put("p", String.valueOf(page));
                    Log.d("http://api.v150.service.example/friend/follows", paramList.toString());

                    String result = HttpHelper.request("http://api.v150.service.example/friend/follows", paramList);

                    Log.d("http://api.v150.service.example/friend/follows", result);
                    ApiJsonResponseUserListForFriend users = new Gson().fromJson(result, ApiJsonResponseUserListForFriend.class);

                    if (resultCallback != null) {
                        dispatch(resultCallback, users);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(resultCallback, new ApiJsonResponseUserListForFriend("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

    /**
     * 获得粉丝列表
     *
     * @param page
     * @param resultCallback
     */
    public void getFans(final int page, final ResultCallback resultCallback) {
        // One page of fans. The reply type here is ApiJsonResponseUserList, not the friend
        // variant, so code that shows both fans and follows receives two different classes.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> paramList = new HashMap<>();
                    paramList.put("p", String.valueOf(page));
                    Log.d("http://api.v150.service.example/friend/fans", paramList.toString());

                    String result = HttpHelper.request("http://api.v150.service.example/friend/fans", paramList);
                    Log.d("http://api.v150.service.example/friend/fans", result);

                    ApiJsonResponseUserList users = new Gson().fromJson(result, ApiJsonResponseUserList.class);
                    if (resultCallback != null) {
                        dispatch(resultCallback, users);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(resultCallback, new ApiJsonResponseUserList("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

    /**
     * 获得黑名单列表
     *
     * @param page
     * @param resultCallback
     */
    public void getBlackList(final int page, final ResultCallback resultCallback) {
        // Paged read of the blacklist by p. addToBlacklist and removeFromBlacklist change the list
        // by uid, and a caller reloads it with this method.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> paramList = new HashMap<>();
                    paramList.put("p", String.valueOf(page));
                    Log.d("http://api.v150.service.example/black/lists", paramList.toString());

                    String result = HttpHelper.request("http://api.v150.service.example/black/lists", paramList);
                    Log.d("http://api.v150.service.example/black/lists", result);

                    ApiJsonResponseUserList users = new Gson().fromJson(result, ApiJsonResponseUserList.class);
                    if (resultCallback != null) {
                        dispatch(resultCallback, users);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(resultCallback, new ApiJsonResponseUserList("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

    /**
     * 获得喜欢列表
     *
     * @param page
     * @param resultCallback
     */
    public void getLikeList(final int page, final ResultCallback resultCallback) {
        // Paged read of the like list, parsed as ApiJsonResponseUserListForFriend like the friend
        // and follow lists.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> paramList = new HashMap<>();
                    paramList.put("p", String.valueOf(page));
                    Log.d("http://api.v150.service.example/like/lists", paramList.toString());

                    String result = HttpHelper.request("http://api.v150.service.example/like/lists", paramList);
                    Log.d("http://api.v150.service.example/like/lists", result);
                    ApiJsonResponseUserListForFriend users = new Gson().fromJson(result, ApiJsonResponseUserListForFriend.class);

                    if (resultCallback != null) {
                        dispatch(resultCallback, users);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(resultCallback, new ApiJsonResponseUserListForFriend("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

    /**
     * 添加到黑名单
     *
     * @param uid
     * @param resultCallback
     */
    public void addToBlacklist(final long uid, final ResultCallback resultCallback) {
        // Sends only the uid to the push path. Whatever the local variable is called, the reply is
        // a generic ApiJsonResponse.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> paramList = new HashMap<>();
                    paramList.put("uid", String.valueOf(uid));
                    Log.d("http://api.v150.service.example/black/push", paramList.toString());

                    String result = HttpHelper.request("http://api.v150.service.example/black/push", paramList);
                    Log.d("http://api.v150.service.example/black/push", result);

                    ApiJsonResponse users = new Gson().fromJson(result, ApiJsonResponse.class);
                    if (resultCallback != null) {
                        dispatch(resultCallback, users);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(resultCallback, new ApiJsonResponse("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

    /**
     * 从黑名单中移除
     *
     * @param uid
     * @param resultCallback
     */
    public void removeFromBlacklist(final long uid, final ResultCallback resultCallback) {
        // Inverse of addToBlacklist on the pop path, with the same single uid field and the same
        // generic reply.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> paramList = new HashMap<>();
                    paramList.put("uid", String.valueOf(uid));
                    Log.d("http://api.v150.service.example/black/pop", paramList.toString());

                    String result = HttpHelper.request("http://api.v150.service.example/black/pop", paramList);
                    Log.d("http://api.v150.service.example/black/pop", result);

                    ApiJsonResponse users = new Gson().fromJson(result, ApiJsonResponse.class);
                    if (resultCallback != null) {
                        dispatch(resultCallback, users);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(resultCallback, new ApiJsonResponse("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

    /**
     * 发送验证码
     *
     * @param account
     * @param resultCallback
     */
    public void sendValidCode(final String account, final ResultCallback resultCallback) {
        // Asks for a code for an account. checkValidCode posts the same account with the received
        // code, and sendEmailCode and checkEmailCode form the same pair keyed by email instead.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> paramList = new HashMap<>();
                    paramList.put("account", account);
                    Log.d("http://api.v150.service.example/validcode/send", paramList.toString());

                    String result = HttpHelper.request("http://api.v150.service.example/validcode/send", paramList);
                    Log.d("http://api.v150.service.example/validcode/send", result);

                    ApiJsonResponse users = new Gson().fromJson(result, ApiJsonResponse.class);
                    if (resultCallback != null) {
                        dispatch(resultCallback, users);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(resultCallback, new ApiJsonResponse("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

    /**
     * 验证验证码
     *
     * @param account
     * @param code
     * @param resultCallback
     */
    public void checkValidCode(final String account, final String code, final ResultCallback resultCallback) {
        // Neither field is checked for emptiness here, so validating input is left to the caller
        // or the server.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> paramList = new HashMap<>();
                    paramList.put("account", account);
                    paramList.put("code", code);
                    Log.d("http://api.v150.service.example/validcode/check", paramList.toString());

                    String result = HttpHelper.request("http://api.v150.service.example/validcode/check", paramList);
                    Log.d("http://api.v150.service.example/validcode/check", result);

                    ApiJsonResponse users = new Gson().fromJson(result, ApiJsonResponse.class);
                    if (resultCallback != null) {
                        dispatch(resultCallback, users);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(resultCallback, new ApiJsonResponse("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

    /**
     * 发送邮箱验证码
     *
     * @param email
     * @param resultCallback
     */
    public void sendEmailCode(final String email, final ResultCallback resultCallback) {
        // Sends the address under the key email rather than account, which is what separates this
        // pair from sendValidCode and checkValidCode.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> paramList = new HashMap<>();
                    paramList.put("email", email);
                    Log.d("http://api.v150.service.example/email/send", paramList.toString());

                    String result = HttpHelper.request("http://api.v150.service.example/email/send", paramList);
                    Log.d("http://api.v150.service.example/email/send", result);

                    ApiJsonResponse users = new Gson().fromJson(result, ApiJsonResponse.class);
                    if (resultCallback != null) {
                        dispatch(resultCallback, users);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(resultCallback, new ApiJsonResponse("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

    /**
     * 验证邮箱验证码
     *
     * @param email
     * @param code
     * @param resultCallback
     */
    public void checkEmailCode(final String email, final String code, final ResultCallback resultCallback) {
        // Posts email and code unchanged to the email check path and returns the generic reply.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> paramList = new HashMap<>();
                    paramList.put("email", email);
                    paramList.put("code", code);
                    Log.d("http://api.v150.service.example/email/check", paramList.toString());

                    String result = HttpHelper.request("http://api.v150.service.example/email/check", paramList);
                    Log.d("http://api.v150.service.example/email/check", result);

                    ApiJsonResponse users = new Gson().fromJson(result, ApiJsonResponse.class);
                    if (resultCallback != null) {
                        dispatch(resultCallback, users);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(resultCallback, new ApiJsonResponse("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

    /*
     * 用户首页的基本信息
     */
    public void getHomeInfo(final ResultCallback resultCallback) {
        // Fetches the current user's home data from the v/2 path with no form fields. The reply is
        // logged under a short tag rather than the URL and parsed as ApiJsonResponseMyHome.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    String result = HttpHelper.request("http://api.v150.service.example/home/info/v/2", (HashMap) null);
                    Log.d("home_info_v2", result);

                    ApiJsonResponseMyHome users = new Gson().fromJson(result, ApiJsonResponseMyHome.class);

                    if (resultCallback != null) {
                        dispatch(resultCallback, users);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(resultCallback, new ApiJsonResponseMyHome("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

    /**
     * 获取其他用户信息
     *
     * @param uid
     * @param resultCallback
     */
    public void getUserVisit(final long uid, final ResultCallback resultCallback) {
        // Looks up another user's page by uid on the v/2 visit path. The reply type
        // ApiJsonResponseUserHome differs from the ApiJsonResponseMyHome that getHomeInfo returns.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> paramList = new HashMap<>();
                    paramList.put("uid", String.valueOf(uid));
                    Log.d("http://api.v150.service.example/user/visit/v/2", paramList.toString());

                    String result = HttpHelper.request("http://api.v150.service.example/user/visit/v/2", paramList);
                    Log.d("http://api.v150.service.example/user/visit/v/2", result);

                    ApiJsonResponseUserHome users = new Gson().fromJson(result, ApiJsonResponseUserHome.class);

                    if (resultCallback != null) {
                        dispatch(resultCallback, users);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(resultCallback, new ApiJsonResponseUserHome("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

    /**
     * 修改标签
     *
     * @param labelModel
     * @param resultCallback
     */
    public void updateLabel(final LabelLikeModelChild labelModel, final ResultCallback resultCallback) {
        // Reads type and label from the model and sends both as strings. A null model throws on
        // the first getter inside the try, and the callback gets fail_network.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> paramList = new HashMap<>();
                    paramList.put("type", String.valueOf(labelModel.getType()));
                    paramList.put("label", String.valueOf(labelModel.getLabel()));
                    Log.d("http://api.v150.service.example/home/label", paramList.toString());

                    String result = HttpHelper.request("http://api.v150.service.example/home/label", paramList);
                    Log.d("http://api.v150.service.example/home/label", result);

                    ApiJsonResponse users = new Gson().fromJson(result, ApiJsonResponse.class);

                    if (resultCallback != null) {
                        dispatch(resultCallback, users);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(resultCallback, new ApiJsonResponse("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

    /**
     * 清除个人信息
     *
     * @param info
     * @param resultCallback
     */
    public void clearInfo(final String info, final ResultCallback resultCallback) {
        // Sends one key, info. String.valueOf on a String leaves it unchanged, but a null info is
        // sent as the text null rather than being left out.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> paramList = new HashMap<>();
                    paramList.put("info", String.valueOf(info));
                    Log.d("http://api.v150.service.example/home/clearinfo", paramList.toString());

                    String result = HttpHelper.request("http://api.v150.service.example/home/clearinfo", paramList);
                    Log.d("http://api.v150.service.example/home/clearinfo", result);

                    ApiJsonResponse users = new Gson().fromJson(result, ApiJsonResponse.class);

                    if (resultCallback != null) {
                        dispatch(resultCallback, users);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(resultCallback, new ApiJsonResponse("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

    /**
     * 修改个人信息，只提交已填写的字段
     *
     * @param user
     * @param resultCallback
     */
    public void updateProfile(final User user, final ResultCallback resultCallback) {
        // Each check below decides what counts as filled for one field. The server reply comes
        // back as ApiJsonResponseReward rather than a plain response. A null user throws at the
        // first getter, and the callback gets fail_network.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> paramList = new HashMap<>();
                    // For these numeric codes, null and 0 both mean unset. edu, job, salary,
                    // figure, year, month and day use this not-equal-zero test, so a negative
                    // value would still be sent.
                    if (user.getEdu() != null && user.getEdu() != 0) {
                        paramList.put("edu", String.valueOf(user.getEdu()));
                    }
                    if (!StringUtils.isEmpty(user.getNick())) {
                        paramList.put("nick", user.getNick());
                    }
                    // Height and weight have floors instead of a zero test: height under 150 and
                    // weight under 35 are left out. Example: height 149 is dropped and 150 is
                    // sent; weight 0 is dropped and 60 is sent.
                    if (user.getHeight() != null && user.getHeight() >= 150) {
                        paramList.put("height", String.valueOf(user.getHeight()));
                    }
                    if (user.getWeight() != null && user.getWeight() >= 35) {
                        paramList.put("weight", String.valueOf(user.getWeight()));
                    }
                    if (user.getJob() != null && user.getJob() != 0) {
                        paramList.put("job", String.valueOf(user.getJob()));
                    }
                    // mate, sexview, marriage and loveview need a positive value, so zero and
                    // negatives are both dropped.
                    if (user.getMate() != null && user.getMate() > 0) {
                        paramList.put("mate", String.valueOf(user.getMate()));
                    }
                    if (!StringUtils.isEmpty(user.getPhone())) {
                        paramList.put("phone", user.getPhone());
                    }
                    if (!StringUtils.isEmpty(user.getWeixin())) {
                        paramList.put("weixin", user.getWeixin());
                    }
                    if (!StringUtils.isEmpty(user.getQq())) {
                        paramList.put("qq", user.getQq());
                    }
                    if (!StringUtils.isEmpty(user.getEmail())) {
                        paramList.put("email", user.getEmail());
                    }
                    if (user.getSexview() != null && user.getSexview() > 0) {
                        paramList.put("sexview", String.valueOf(user.getSexview()));
                    }
                    if (user.getMarriage() != null && user.getMarriage() > 0) {
                        paramList.put("marriage", String.valueOf(user.getMarriage()));
                    }
                    if (user.getLoveview() != null && user.getLoveview() > 0) {
                        paramList.put("loveview", String.valueOf(user.getLoveview()));
                    }
                    if (user.getSalary() != null && user.getSalary() != 0) {
                        paramList.put("salary", String.valueOf(user.getSalary()));
                    }
                    if (user.getFigure() != null && user.getFigure() != 0) {
                        paramList.put("figure", String.valueOf(user.getFigure()));
                    }
                    if (user.getYear() != null && user.getYear() != 0) {
                        paramList.put("year", String.valueOf(user.getYear()));
                    }
                    if (user.getMonth() != null && user.getMonth() != 0) {
                        // Padded with StringUtils.pad exactly as registerUser does, so a profile
                        // edit and a registration send month and day in the same form.
                        paramList.put("month", StringUtils.pad(String.valueOf(user.getMonth()), 2, 2));

                    }
                    if (user.getDay() != null && user.getDay() != 0) {
                        paramList.put("day", StringUtils.pad(String.valueOf(user.getDay()), 2, 2));
                    }
                    // These label and location fields are sent whenever non-null, zero included,
                    // matching the rule registerUser uses for the same keys.
                    if (user.getSexlabel() != null) {
                        paramList.put("sexlabel", String.valueOf(user.getSexlabel()));
                    }
                    if (user.getWish() != null) {
                        paramList.put("wish", String.valueOf(user.getWish()));
                    }
                    if (user.getLabel() != null) {
                        paramList.put("label", String.valueOf(user.getLabel()));
                    }
                    if (user.getBlood() != null) {
                        paramList.put("blood", String.valueOf(user.getBlood()));
                    }
                    if (user.getLocation() != null) {
                        paramList.put("location", String.valueOf(user.getLocation()));
                    }
                    if (user.getAddrpro() != null) {
                        paramList.put("addrpro", String.valueOf(user.getAddrpro()));
                    }
                    if (user.getAddrcity() != null) {
                        paramList.put("addrcity", String.valueOf(user.getAddrcity()));
                    }
                    if (user.getHometownpro() != null) {
                        paramList.put("hometownpro", String.valueOf(user.getHometownpro()));
                    }
                    if (user.getHometowncity() != null) {
                        paramList.put("hometowncity", String.valueOf(user.getHometowncity()));
                    }
                    Log.d("http://api.v150.service.example/home/profile", paramList.toString());

                    String result = HttpHelper.request("http://api.v150.service.example/home/profile", paramList);
                    Log.d("http://api.v150.service.example/home/profile", result);

                    ApiJsonResponseReward users = new Gson().fromJson(result, ApiJsonResponseReward.class);

                    if (resultCallback != null) {
                        dispatch(resultCallback, users);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(resultCallback, new ApiJsonResponseReward("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

    /**
     * 更新爱好
     *
     * @param hobby
     * @param resultCallback
     */
    public void updateHobby(final String hobby, final ResultCallback resultCallback) {
        // Sends the hobby string as given, null included, and returns ApiJsonResponseReward like
        // updateProfile.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> paramList = new HashMap<>();
                    paramList.put("hobby", hobby);
                    Log.d("http://api.v150.service.example/home/hobby", paramList.toString());

                    String result = HttpHelper.request("http://api.v150.service.example/home/hobby", paramList);
                    Log.d("http://api.v150.service.example/home/hobby", result);

                    ApiJsonResponseReward users = new Gson().fromJson(result, ApiJsonResponseReward.class);

                    if (resultCallback != null) {
                        dispatch(resultCallback, users);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(resultCallback, new ApiJsonResponseReward("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

    /**
     * 绑定账号
     *
     * @param account
     * @param code
     * @param resultCallback
     */
    public void bindAccount(final String account, final String code, final ResultCallback resultCallback) {
        // Posts account and code to the bind path with no checks on either value, and returns the
        // generic reply.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> paramList = new HashMap<>();
                    paramList.put("account", account);
                    paramList.put("code", code);
                    Log.d("http://api.v150.service.example/home/bind", paramList.toString());

                    String result = HttpHelper.request("http://api.v150.service.example/home/bind", paramList);
                    Log.d("http://api.v150.service.example/home/bind", result);

                    ApiJsonResponse users = new Gson().fromJson(result, ApiJsonResponse.class);

                    if (resultCallback != null) {
                        dispatch(resultCallback, users);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(resultCallback, new ApiJsonResponse("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

    /**
     * 绑定手机，验证码为空时不提交
     *
     * @param tel
     * @param code
     * @param resultCallback
     */
    public void bindPhone(final String tel, final String code, final ResultCallback resultCallback) {
        // The number goes out under the key tel, not phone, which is what this path reads. With no
        // code, the request carries the number alone.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> paramList = new HashMap<>();
                    paramList.put("tel", tel);

                    if (StringUtils.isNotEmpty(code)) {
                        paramList.put("code", code);
                    }

                    Log.d("http://api.v150.service.example/home/tel", paramList.toString());

                    String result = HttpHelper.request("http://api.v150.service.example/home/tel", paramList);
                    Log.d("http://api.v150.service.example/home/tel", result);

                    ApiJsonResponse users = new Gson().fromJson(result, ApiJsonResponse.class);

                    if (resultCallback != null) {
                        dispatch(resultCallback, users);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(resultCallback, new ApiJsonResponse("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

    // Request methods that upload photos, media and head images, and that read photos,
    // visitors, gifts, praises, settings and tokens. Each request runs on its own thread
    // and reports its result to the given callback.
    public void changePassword(final String oldPassword, final String newPassword,
            final ResultCallback resultCallback) {
        // Unlike the methods above, this one uses HttpHelper.post on a different API host. It
        // sends the old password as oldpasswd and the new one as passwd, and parses the reply as
        // ApiJsonResponseChangePwd.
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> postParamsMap = new HashMap<String, String>();
                    postParamsMap.put("oldpasswd", oldPassword);
                    postParamsMap.put("passwd", newPassword);
                    // only the parameter names are logged, never the passwords
                    Log.d("http://api.service.example/passport/passwd", postParamsMap.keySet().toString());
                    String strJson = HttpHelper.post("http://api.service.example/passport/passwd",
                            postParamsMap);
                    Log.d("http://api.service.example/passport/passwd", strJson);
                    Gson gson = new Gson();
                    ApiJsonResponseChangePwd response = gson.fromJson(strJson,
                            ApiJsonResponseChangePwd.class);
                    if (resultCallback != null) {
                        dispatch(resultCallback, response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(resultCallback, new ApiJsonResponseChangePwd(
                            "fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        };
        // Starting the named thread returns at once; the result arrives later through dispatch,
        // just as with the anonymous threads above.
        thread.start();
    }

    /**
     * Uploads one image file under the field photo through HttpHelper.uploadFile, with the
     * description as an optional title. The uploadPhoto(path, callback) overload further down
     * sends no title and uses HttpHelper.upload on another host.
     */
    public void uploadPhoto(final String photoPath, final String description,
            final ResultCallback resultCallback) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, File> fileMap = new HashMap<String, File>();
                    HashMap<String, String> postParamsMap = new HashMap<String, String>();
                    // The File constructor does not touch the file system, so a bad path shows up,
                    // if at all, when HttpHelper reads the file. A null path throws right here.
                    // Either way the exception becomes fail_network.
                    fileMap.put("photo", new File(photoPath));
                    // 处理图片描述
                    if (!StringUtils.isEmpty(description)) {
                        postParamsMap.put("title", description);
                    }
                    // A File's toString is its path, so the log shows the path and the title, not
                    // the file contents.
                    Log.d("http://up.service.example/photo/upload", fileMap.toString() + ","
                            + postParamsMap.toString());
                    String strJson = HttpHelper.uploadFile("http://up.service.example/photo/upload",
                            postParamsMap, fileMap);
                    Log.d("http://up.service.example/photo/upload", strJson);
                    Gson gson = new Gson();
                    ApiJsonResponsePhotoUpload response = gson.fromJson(
                            strJson, ApiJsonResponsePhotoUpload.class);
                    if (resultCallback != null) {
                        dispatch(resultCallback, response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(resultCallback,
                            new ApiJsonResponsePhotoUpload(
                                    "fail_network",
                                    "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        };
        thread.start();
    }

    /**
     * Sends a list of images under the one field name image, with a null params map. A null list
     * leaves the file map empty and the request still goes out. The reply is
     * ApiJsonResponsePhotoUploadV2.
     */
    public void applyCard(final List<File> photoPathList,
            final ResultCallback resultCallback) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, List<File>> files = new HashMap<String, List<File>>();
                    if (photoPathList != null) {
                        files.put("image", photoPathList);
                    }
                    String strJson = HttpHelper.uploadFiles("http://up.service.example/card/apply", null,
                            files);
                    Log.d("http://up.service.example/card/apply", strJson);
                    Gson gson = new Gson();
                    ApiJsonResponsePhotoUploadV2 response = gson.fromJson(
                            strJson, ApiJsonResponsePhotoUploadV2.class);
                    if (resultCallback != null) {
                        dispatch(resultCallback, response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(resultCallback,
                            new ApiJsonResponsePhotoUploadV2(
                                    "fail_network",
                                    "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        };
        thread.start();
    }

    /**
     * Publishes a photo post: cnt carries photosCount, type is fixed to photo, and images and
     * thumbnails go as two separate lists under image and thumb. photosCount is not compared with
     * the list sizes here, so keeping them in step is up to the caller.
     */
    public void publishDynamicPhotos(final int photosCount,
            final List<File> photoPathList, final List<File> thumbPathList,
            final ResultCallback resultCallback) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("cnt", "" + photosCount);
                    params.put("type", "photo");
                    HashMap<String, List<File>> files = new HashMap<String, List<File>>();
                    if (photoPathList != null) {
                        files.put("image", photoPathList);
                    }
                    // A null thumbnail list simply leaves the thumb field out; the images are
                    // still uploaded.
                    if (thumbPathList != null) {
                        files.put("thumb", thumbPathList);
                    }
                    Log.d("http://up.service.example/dynamic/publish", params.toString());
                    String strJson = HttpHelper.uploadFiles("http://up.service.example/dynamic/publish",
                            params, files);
                    Log.d("http://up.service.example/dynamic/publish", strJson);
                    Gson gson = new Gson();
                    ApiJsonResponsePhotoUploadV2 response = gson.fromJson(
                            strJson, ApiJsonResponsePhotoUploadV2.class);
                    if (resultCallback != null) {
                        dispatch(resultCallback, response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(resultCallback,
                            new ApiJsonResponsePhotoUploadV2(
                                    "fail_network",
                                    "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        };
        thread.start();
    }

    /**
     * Same path and file layout as publishDynamicPhotos, but the caller gives the type and the
     * duration timelen instead of a count. timelen is sent even when 0, and type only when
     * non-empty.
     */
    public void publishDynamicWithMedia(final long timelen, final String type,
            final List<File> photoPathList, final List<File> thumbPathList,
            final ResultCallback resultCallback) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("timelen", "" + timelen);
                    if (StringUtils.isNotEmpty(type)) {
                        params.put("type", type);
                    }
                    HashMap<String, List<File>> files = new HashMap<String, List<File>>();
                    if (photoPathList != null) {
                        files.put("image", photoPathList);
                    }
                    if (thumbPathList != null) {
                        files.put("thumb", thumbPathList);
                    }
                    Log.d("http://up.service.example/dynamic/publish", params.toString());
                    String strJson = HttpHelper.uploadFiles("http://up.service.example/dynamic/publish",
                            params, files);
                    Log.d("http://up.service.example/dynamic/publish", strJson);
                    Gson gson = new Gson();
                    ApiJsonResponsePhotoUploadV2 response = gson.fromJson(
                            strJson, ApiJsonResponsePhotoUploadV2.class);
                    if (resultCallback != null) {
                        dispatch(resultCallback, response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(resultCallback,
                            new ApiJsonResponsePhotoUploadV2(
                                    "fail_network",
                                    "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        };
        thread.start();
    }

    /**
     * Uploads a head image under head with no other fields to the registration head path;
     * changeHead below sends the same single file to the change path. Both parse into
     * ApiJsonResponsePhotoUpload.
     */
    public void uploadRegisterHead(final String headPath,
            final ResultCallback resultCallback) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, File> fileMap = new HashMap<String, File>();
                    fileMap.put("head", new File(headPath));
                    Log.d("http://up.service.example/head/reg", fileMap.toString());
                    String strJson = HttpHelper.uploadFile("http://up.service.example/head/reg",
                            null, fileMap);
                    Log.d("http://up.service.example/head/reg", strJson);
                    Gson gson = new Gson();
                    ApiJsonResponsePhotoUpload response = gson.fromJson(
                            strJson, ApiJsonResponsePhotoUpload.class);
                    if (resultCallback != null) {
                        dispatch(resultCallback, response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(resultCallback,
                            new ApiJsonResponsePhotoUpload(
                                    "fail_network",
                                    "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        };
        thread.start();
    }

    /**
     * Same single-file upload as uploadRegisterHead but to the change path. A null path throws in
     * the File constructor and yields fail_network.
     */
    public void changeHead(final String headPath,
            final ResultCallback resultCallback) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, File> fileMap = new HashMap<String, File>();
                    fileMap.put("head", new File(headPath));
                    Log.d("http://up.service.example/head/change", fileMap.toString());
                    String strJson = HttpHelper.uploadFile("http://up.service.example/head/change", null,
                            fileMap);
                    Log.d("http://up.service.example/head/change", strJson);
                    Gson gson = new Gson();
                    ApiJsonResponsePhotoUpload response = gson.fromJson(
                            strJson, ApiJsonResponsePhotoUpload.class);
                    if (resultCallback != null) {
                        dispatch(resultCallback, response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(resultCallback,
                            new ApiJsonResponsePhotoUpload(
                                    "fail_network",
                                    "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        };
        thread.start();
    }

    /**
     * Posts a null form and parses ApiJsonResponseTokenGet. The class has no fields, so nothing
     * here keeps the token; the caller has to store it.
     */
    public void getToken(final ResultCallback resultCallback) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    String strJson = HttpHelper.post("http://api.service.example/token/get",
                            (HashMap) null);
                    Log.d("http://api.service.example/token/get", strJson);
                    Gson gson = new Gson();
                    ApiJsonResponseTokenGet response = gson.fromJson(strJson,
                            ApiJsonResponseTokenGet.class);
                    if (resultCallback != null) {
                        dispatch(resultCallback, response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(resultCallback, new ApiJsonResponseTokenGet(
                            "fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        };
        thread.start();
    }

    /**
     * Sends the photo id as mid. pidToIgnore goes as id only when positive. Example: photoId 8
     * with pidToIgnore 0 sends just mid 8. The reply reuses ApiJsonResponseDynamicPraisePeople,
     * the type getPraisePeople returns.
     */
    public void getPhotoViewers(final long photoId, final long pidToIgnore,
            final ResultCallback resultCallback) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> requestMap = new HashMap<String, String>();
                    requestMap.put("mid", String.valueOf(photoId));
                    if (pidToIgnore > 0L) {
                        requestMap.put("id", "" + pidToIgnore);
                    }
                    Log.d("http://api.service.example/photo/views", requestMap.toString());
                    String strJson = HttpHelper.post("http://api.service.example/photo/views", requestMap);
                    Log.d("http://api.service.example/photo/views", strJson);
                    Gson gson = new Gson();
                    ApiJsonResponseDynamicPraisePeople response = gson.fromJson(strJson,
                            ApiJsonResponseDynamicPraisePeople.class);
                    if (resultCallback != null) {
                        dispatch(resultCallback, response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(resultCallback, new ApiJsonResponseDynamicPraisePeople(
                            "fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        };
        thread.start();
    }

    /**
     * Sends pid and returns only a generic ApiJsonResponse, so any photo data has to come from the
     * fields that type carries.
     */
    public void getPhoto(final long pid,
            final ResultCallback resultCallback) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> paramsMap = new HashMap<String, String>();
                    paramsMap.put("pid", String.valueOf(pid));
                    Log.d("http://api.service.example/photo/view", paramsMap.toString());
                    String strJson = HttpHelper.post("http://api.service.example/photo/view",
                            paramsMap);
                    Log.d("http://api.service.example/photo/view", strJson);
                    Gson gson = new Gson();
                    ApiJsonResponse response = gson.fromJson(strJson,
                            ApiJsonResponse.class);
                    if (resultCallback != null) {
                        dispatch(resultCallback, response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(resultCallback, new ApiJsonResponse(
                            "fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        };
        thread.start();
    }

    /**
     * Same single pid form as getPhoto, on the like path, with a generic reply.
     */
    public void likePhoto(final long pid,
            final ResultCallback resultCallback) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> paramsMap = new HashMap<String, String>();
                    paramsMap.put("pid", String.valueOf(pid));
                    Log.d("http://api.service.example/photo/like", paramsMap.toString());
                    String strJson = HttpHelper.post("http://api.service.example/photo/like",
                            paramsMap);
                    Log.d("http://api.service.example/photo/like", strJson);
                    Gson gson = new Gson();
                    ApiJsonResponse response = gson.fromJson(strJson,
                            ApiJsonResponse.class);
                    if (resultCallback != null) {
                        dispatch(resultCallback, response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(resultCallback, new ApiJsonResponse(
                            "fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        };
        thread.start();
    }

    /**
     * Pages a user's photos. uid is always sent, and the three optional values each have their own
     * cut-off, checked below.
     */
    public void getPhotoList(final long uid, final int recent,
            final long lastPid, final int limit,
            final ResultCallback resultCallback) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> paramsMap = new HashMap<String, String>();
                    paramsMap.put("uid", "" + uid);
                    // recent uses greater-or-equal zero, so 0 is sent as cnt 0 and any negative
                    // value leaves cnt out; lastPid and limit must be positive. Example: uid 5,
                    // recent -1, lastPid 0, limit 20 sends uid 5 and limit 20 only.
                    if (recent >= 0) {
                        paramsMap.put("cnt", "" + recent);
                    }
                    if (lastPid > 0) {
                        paramsMap.put("mid", "" + lastPid);
                    }
                    if (limit > 0) {
                        paramsMap.put("limit", "" + limit);
                    }
                    Log.d("http://api.service.example/photo/lists", paramsMap.toString());
                    String strJson = HttpHelper.post("http://api.service.example/photo/lists", paramsMap);
                    Log.d("http://api.service.example/photo/lists", strJson);
                    Gson gson = new Gson();
                    ApiJsonResponsePhotoLists response = gson.fromJson(strJson,
                            ApiJsonResponsePhotoLists.class);
                    if (resultCallback != null) {
                        dispatch(resultCallback, response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(resultCallback, new ApiJsonResponsePhotoLists(
                            "fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        };
        thread.start();
    }

    /**
     * Posts a null form to the clearnew path and returns the generic reply. Pair it with
     * getVisitors to reload the list afterwards.
     */
    public void clearVisitors(
            final ResultCallback resultCallback) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    String strJson = HttpHelper.post("http://api.service.example/visitor/clearnew",
                            (HashMap) null);
                    Log.d("http://api.service.example/visitor/clearnew", strJson);
                    Gson gson = new Gson();
                    ApiJsonResponse response = gson.fromJson(strJson,
                            ApiJsonResponse.class);
                    if (resultCallback != null) {
                        dispatch(resultCallback, response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(resultCallback, new ApiJsonResponse(
                            "fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        };
        thread.start();
    }

    /**
     * p is sent as given and limit only when positive. The reply is a page of users,
     * ApiJsonResponsePageUserList, the same type getPraisers returns.
     */
    public void getVisitors(final int page, final int limit,
            final ResultCallback resultCallback) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> requestMap = new HashMap<String, String>();
                    requestMap.put("p", String.valueOf(page));
                    if (limit > 0) {
                        requestMap.put("limit", String.valueOf(limit));
                    }
                    Log.d("http://api.service.example/visitor/lists", requestMap.toString());
                    String strJson = HttpHelper.post("http://api.service.example/visitor/lists", requestMap);
                    Log.d("http://api.service.example/visitor/lists", strJson);
                    Gson gson = new Gson();
                    ApiJsonResponsePageUserList response = gson.fromJson(strJson,
                            ApiJsonResponsePageUserList.class);
                    if (resultCallback != null) {
                        dispatch(resultCallback, response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(resultCallback, new ApiJsonResponsePageUserList(
                            "fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        };
        thread.start();
    }

    /**
     * Loads the gift index with no form. The body is logged under a short tag instead of the URL,
     * and the reply becomes ApiJsonResponseGiftList.
     */
    public void getGiftList(
            final ResultCallback resultCallback) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    String strJson = HttpHelper.post("http://api.service.example/gift/index",
                            (HashMap) null);
                    Log.d("gift_index", strJson);
                    Gson gson = new Gson();
                    ApiJsonResponseGiftList response = gson.fromJson(strJson,
                            ApiJsonResponseGiftList.class);
                    if (resultCallback != null) {
                        dispatch(resultCallback, response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(resultCallback, new ApiJsonResponseGiftList(
                            "fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        };
        thread.start();
    }

    /**
     * Sends the receiver's uid and the gift id gid as decimal strings, and parses the reply as
     * ApiJsonResponseGiftGive.
     */
    public void giveGift(final long uidGivenTo, final long gid,
            final ResultCallback resultCallback) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> requestMap = new HashMap<String, String>();
                    requestMap.put("uid", String.valueOf(uidGivenTo));
                    requestMap.put("gid", String.valueOf(gid));
                    Log.d("http://api.service.example/gift/give", requestMap.toString());
                    String strJson = HttpHelper.post("http://api.service.example/gift/give", requestMap);
                    Log.d("http://api.service.example/gift/give", strJson);
                    Gson gson = new Gson();
                    ApiJsonResponseGiftGive response = gson.fromJson(strJson,
                            ApiJsonResponseGiftGive.class);
                    if (resultCallback != null) {
                        dispatch(resultCallback, response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(resultCallback, new ApiJsonResponseGiftGive(
                            "fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        };
        thread.start();
    }

    /**
     * uid and p always go out, limit only when positive. The reply is ApiJsonResponseGiftListPage,
     * which loadHiList also uses.
     */
    public void getReceivedGifts(final long uid, final int page, final int limit,
            final ResultCallback resultCallback) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> requestMap = new HashMap<String, String>();
                    requestMap.put("uid", String.valueOf(uid));
                    requestMap.put("p", String.valueOf(page));
                    if (limit > 0) {
                        requestMap.put("limit", String.valueOf(limit));
                    }
                    Log.d("http://api.service.example/gift/receiver", requestMap.toString());
                    String strJson = HttpHelper.post("http://api.service.example/gift/receiver", requestMap);
                    Log.d("http://api.service.example/gift/receiver", strJson);
                    Gson gson = new Gson();
                    ApiJsonResponseGiftListPage response = gson.fromJson(strJson,
                            ApiJsonResponseGiftListPage.class);
                    if (resultCallback != null) {
                        dispatch(resultCallback, response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(resultCallback,
                            new ApiJsonResponseGiftListPage("fail_network",
                                    "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        };
        thread.start();
    }

    /**
     * Sends uid and praisestatus as decimal strings. The int is passed through with no range
     * check, and the reply is ApiJsonResponseReward.
     */
    public void setPraise(final long uid, final int praiseStatus,
            final ResultCallback resultCallback) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> requestMap = new HashMap<String, String>();
                    requestMap.put("uid", String.valueOf(uid));
                    requestMap.put("praisestatus", String.valueOf(praiseStatus));
                    Log.d("http://api.service.example/praise/praising", requestMap.toString());
                    String strJson = HttpHelper.post("http://api.service.example/praise/praising", requestMap);
                    Log.d("http://api.service.example/praise/praising", strJson);
                    Gson gson = new Gson();
                    ApiJsonResponseReward response = gson.fromJson(strJson,
                            ApiJsonResponseReward.class);
                    if (resultCallback != null) {
                        dispatch(resultCallback, response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(resultCallback, new ApiJsonResponseReward(
                            "fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        };
        thread.start();
    }

    /**
     * Paged by p alone and returns ApiJsonResponsePageUserList like getVisitors.
     */
    public void getPraisers(final int page,
            final ResultCallback resultCallback) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> requestMap = new HashMap<String, String>();
                    requestMap.put("p", String.valueOf(page));
                    Log.d("http://api.service.example/praise/index", requestMap.toString());
                    String strJson = HttpHelper.post("http://api.service.example/praise/index", requestMap);
                    Log.d("http://api.service.example/praise/index", strJson);
                    Gson gson = new Gson();
                    ApiJsonResponsePageUserList response = gson.fromJson(strJson,
                            ApiJsonResponsePageUserList.class);
                    if (resultCallback != null) {
                        dispatch(resultCallback, response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(resultCallback, new ApiJsonResponsePageUserList(
                            "fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        };
        thread.start();
    }

    /**
     * Sends the text under content unchecked, so an empty or null string is passed on to
     * HttpHelper.post.
     */
    public void postAdvice(final String adviceContent,
            final ResultCallback resultCallback) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> requestMap = new HashMap<String, String>();
                    requestMap.put("content", adviceContent);
                    Log.d("http://api.service.example/advice/post", requestMap.toString());
                    String strJson = HttpHelper.post("http://api.service.example/advice/post", requestMap);
                    Log.d("http://api.service.example/advice/post", strJson);
                    Gson gson = new Gson();
                    ApiJsonResponse response = gson.fromJson(strJson,
                            ApiJsonResponse.class);
                    if (resultCallback != null) {
                        dispatch(resultCallback, response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(resultCallback, new ApiJsonResponse(
                            "fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        };
        thread.start();
    }

    /**
     * Uploads one chat attachment and picks both the path and the field name from type. The reply
     * becomes ApiJsonResponseMedia either way.
     */
    public void uploadChatMedia(final String type, final String mediaPath,
            final ResultCallback resultCallback) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    String api = "http://up.service.example/chat/image";
                    String key = "image";
                    // Only the type sound, in any letter case, picks the sound path and field;
                    // every other value falls back to image. A null type throws here and the
                    // callback gets fail_network. Example: SOUND uploads to the sound path under
                    // field sound, and video uploads as image.
                    if (type.equalsIgnoreCase("sound")) {
                        key = "sound";
                        api = "http://up.service.example/chat/sound";
                    }
                    HashMap<String, File> fileMap = new HashMap<String, File>();
                    fileMap.put(key, new File(mediaPath));
                    Log.d(api, fileMap.toString());
                    String strJson = HttpHelper.uploadFile(api, null, fileMap);
                    Log.d(api, strJson);
                    Gson gson = new Gson();
                    ApiJsonResponseMedia response = gson.fromJson(strJson,
                            ApiJsonResponseMedia.class);
                    if (resultCallback != null) {
                        dispatch(resultCallback, response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(resultCallback, new ApiJsonResponseMedia(
                            "fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        };
        thread.start();
    }

    /**
     * Reads the settings with a null form into ApiJsonResponseSettingList. setSetting below
     * changes one entry by key and value through HttpHelper.get on another host.
     */
    public void getSettings(
            final ResultCallback resultCallback) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    String strJson = HttpHelper.post("http://api.service.example/setting/index",
                            (HashMap) null);
                    Log.d("setting_index", strJson);
                    Gson gson = new Gson();
                    ApiJsonResponseSettingList response = gson.fromJson(strJson,
                            ApiJsonResponseSettingList.class);
                    if (resultCallback != null) {
                        dispatch(resultCallback, response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(resultCallback, new ApiJsonResponseSettingList(
                            "fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        };
        thread.start();
    }

    /**
     * Sets one key to one value through HttpHelper.get. The URL is a final local that the thread
     * captures, a layout the methods that follow repeat.
     */
    public void setSetting(final String key, final String value, final ResultCallback callback) {
        final String urlSet = "http://api.v150.app.example/setting/set";
        new Thread() {
            @Override
            public void run() {
                super.run();

                try {
                    String result = null;
                    HashMap<String, String> mapParams = new HashMap<String, String>();
                    mapParams.put("key", key);
                    mapParams.put("value", value);
                    //获取json串
                    Log.d(urlSet, mapParams.toString());
                    // From this section on, requests go through HttpHelper.get rather than request
                    // or post; the map is still the only way parameters are passed.
                    result = HttpHelper.get(urlSet, mapParams);
                    Log.d(urlSet, result);
                    ApiJsonResponse response = new Gson().fromJson(result, ApiJsonResponse.class);
                    if (null != callback) {
                        dispatch(callback, response);
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                    dispatch(callback, new ApiJsonResponse("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

    /**
     * 查询公告
     *
     * @param page
     */
    public void loadNotices(final int page, final ResultCallback callback) {
        // Loads one page of notices by p into ApiJsonResponseNoticeList, with no limit parameter.
        final String urlNoticeList = "http://api.v150.app.example/notice/index";
        new Thread() {
            @Override
            public void run() {
                super.run();

                try {
                    HashMap<String, String> mapParams = new HashMap<String, String>();
                    mapParams.put("p", String.valueOf(page));
                    //列表查询
                    Log.d(urlNoticeList, mapParams.toString());
                    String result = HttpHelper.get(urlNoticeList, mapParams);
                    Log.d(urlNoticeList, result);

                    ApiJsonResponseNoticeList list = new Gson().fromJson(result, ApiJsonResponseNoticeList.class);
                    if (null != callback) {
                        dispatch(callback, list);
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                    dispatch(callback, new ApiJsonResponseNoticeList("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

    /**
     * 充值
     *
     * @param callback
     */
    public void createPayment(final float money, final ResultCallback callback) {
        // Sends the amount through String.valueOf(float), so 6 becomes 6.0 and 0.1f becomes 0.1.
        // client and channel are fixed literals, so this method can create only that one kind of
        // payment.
        final String urlPaymentCreate = "http://api.v150.app.example/payment/create";
        new Thread() {
            @Override
            public void run() {
                super.run();

                try {
                    HashMap<String, String> mapParams = new HashMap<String, String>();
                    mapParams.put("money", String.valueOf(money));
                    mapParams.put("client", "android");
                    mapParams.put("channel", "alipay");
                    Log.d(urlPaymentCreate, mapParams.toString());
                    String result = HttpHelper.get(urlPaymentCreate, mapParams);
                    Log.d(urlPaymentCreate, result);

                    ApiJsonResponsePaymentCreate response = new Gson().fromJson(result, ApiJsonResponsePaymentCreate.class);
                    if (null != callback) {
                        dispatch(callback, response);
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                    dispatch(callback, new ApiJsonResponsePaymentCreate("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

    /**
     * 请求支付 (微信)
     *
     * @param channel
     * @param nonceStr 随机字符串
     * @param sign     buildSign(nonceStr, uid)
     * @param callback
     */
    public void requestPayment(final String channel, final String nonceStr, final String sign,
                               final ResultCallback callback) {
        // Sends noncestr and paysign exactly as passed, and no signing happens here. The caller
        // must compute sign from this same nonceStr before calling, or the two values will not
        // belong together.
        final String urlPaymentRequest = "http://api.v150.app.example/payment/request";
        new Thread() {
            @Override
            public void run() {
                super.run();

                try {
                    HashMap<String, String> mapParams = new HashMap<String, String>();
                    mapParams.put("channel", channel);
                    mapParams.put("noncestr", nonceStr);
                    mapParams.put("paysign", sign);
                    mapParams.put("client", "android");
                    Log.d(urlPaymentRequest, mapParams.toString());
                    String result = HttpHelper.get(urlPaymentRequest, mapParams);
                    Log.d(urlPaymentRequest, result);

                    ApiJsonResponse response = new Gson().fromJson(result, ApiJsonResponse.class);
                    if (null != callback) {
                        dispatch(callback, response);
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                    dispatch(callback, new ApiJsonResponse("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

    /**
     * 支付签名: the signature of the nonce and the user's uid, keys sorted as in HttpHelper.sign.
     */
    public static String buildSign(String nonceStr, long uid) {
        // Concatenates key names and values with no separators before signing. Example: nonceStr
        // ab and uid 42 give noncestrabuid42, which SignUtil.sign then turns into the signature.
        return SignUtil.sign("noncestr" + nonceStr + "uid" + uid);
    }

    /**
     * cover
     *
     * @param callback
     */
    public void loadCoverInfo(final ResultCallback callback) {
        // Loads cover data with no form into ApiJsonResponseCoverInfo and logs it under a short
        // tag.
        final String urlCoverIndex = "http://api.v150.app.example/cover/index";
        new Thread() {
            @Override
            public void run() {
                super.run();

                try {
                    String result = HttpHelper.get(urlCoverIndex, null);
                    Log.d("cover_index", result);

                    ApiJsonResponseCoverInfo response = new Gson().fromJson(result, ApiJsonResponseCoverInfo.class);
                    if (null != callback) {
                        dispatch(callback, response);
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                    dispatch(callback, new ApiJsonResponseCoverInfo("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

    /**
     * Sends type in every case and the cover in one of two ways. Both go through
     * HttpHelper.upload, so a system cover is posted with an empty file map.
     */
    public void uploadHomeCover(final String type, final String cover, final ResultCallback callback) {
        final String urlCoverUpload = "http://api.v150.app.example/home/cover";
        new Thread() {
            @Override
            public void run() {
                super.run();

                try {
                    HashMap<String, String> mapParams = new HashMap<String, String>();
                    HashMap<String, File> mapFiles = new HashMap<String, File>();
                    mapParams.put("type", type);
                    //系统封面只传名称，否则上传本地文件
                    if ("sys".equalsIgnoreCase(type)) {
                        // Example: type SYS or sys sends cover as a plain name string, while any
                        // other type treats cover as a local path and uploads that file.
                        mapParams.put("cover", cover);
                    } else {
                        mapFiles.put("cover", new File(cover));
                    }
                    Log.d(urlCoverUpload, mapParams.toString());
                    String result = HttpHelper.upload(urlCoverUpload, mapParams, mapFiles);
                    Log.d(urlCoverUpload, result);

                    ApiJsonResponse response = new Gson().fromJson(result, ApiJsonResponse.class);
                    if (null != callback) {
                        dispatch(callback, response);
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                    dispatch(callback, new ApiJsonResponse("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

    /**
     * 分享上报
     *
     * @param type
     * @param callback
     */
    public void shareHome(final String type, final String code, final String sign, final ResultCallback callback) {
        // Forwards type, code and sign as given, and computes no signature here. The reply is
        // ApiJsonResponseShare.
        final String urlHomeShare = "http://api.v150.app.example/home/share";
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> mapParams = new HashMap<String, String>();
                    //分享的类型
                    mapParams.put("type", type);
                    mapParams.put("code", code);
                    mapParams.put("sign", sign);
                    Log.d(urlHomeShare, mapParams.toString());
                    String result = HttpHelper.get(urlHomeShare, mapParams);
                    Log.d(urlHomeShare, result);

                    ApiJsonResponseShare response = new Gson().fromJson(result, ApiJsonResponseShare.class);
                    if (null != callback) {
                        dispatch(callback, response);
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                    dispatch(callback, new ApiJsonResponseShare("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

    /**
     * uid is always sent and cnt only when count is positive, so 0 or a negative count leaves cnt
     * out of the request.
     */
    public void giveChat(final long uid, final int count, final ResultCallback callback) {
        final String urlChatGive = "http://api.v150.app.example/chat/give";
        new Thread() {
            @Override
            public void run() {
                super.run();

                try {
                    HashMap<String, String> mapParams = new HashMap<String, String>();
                    mapParams.put("uid", String.valueOf(uid));
                    if (count > 0) {
                        mapParams.put("cnt", "" + count);
                    }
                    Log.d(urlChatGive, mapParams.toString());
                    String result = HttpHelper.get(urlChatGive, mapParams);
                    Log.d(urlChatGive, result);

                    ApiJsonResponseChatGive response = new Gson().fromJson(result, ApiJsonResponseChatGive.class);
                    if (null != callback) {
                        dispatch(callback, response);
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                    dispatch(callback, new ApiJsonResponseChatGive("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

    /**
     * id is sent only when positive. With id 0 the request still goes out with an empty form
     * rather than being skipped.
     */
    public void acceptChat(final int id, final ResultCallback callback) {
        final String urlChatAccept = "http://api.v150.app.example/chat/accept";
        new Thread() {
            @Override
            public void run() {
                super.run();

                try {
                    HashMap<String, String> mapParams = new HashMap<String, String>();
                    if (id > 0) {
                        mapParams.put("id", "" + id);
                    }
                    Log.d(urlChatAccept, mapParams.toString());
                    String result = HttpHelper.get(urlChatAccept, mapParams);
                    Log.d(urlChatAccept, result);

                    ApiJsonResponseChatAccept response = new Gson().fromJson(result, ApiJsonResponseChatAccept.class);
                    if (null != callback) {
                        dispatch(callback, response);
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                    dispatch(callback, new ApiJsonResponseChatAccept("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

    /**
     * Same form rule as acceptChat, on the cancel path, with its own reply type
     * ApiJsonResponseChatCancel.
     */
    public void cancelChat(final int id, final ResultCallback callback) {
        final String urlChatCancel = "http://api.v150.app.example/chat/cancel";
        new Thread() {
            @Override
            public void run() {
                super.run();

                try {
                    HashMap<String, String> mapParams = new HashMap<String, String>();
                    if (id > 0) {
                        mapParams.put("id", "" + id);
                    }
                    Log.d(urlChatCancel, mapParams.toString());
                    String result = HttpHelper.get(urlChatCancel, mapParams);
                    Log.d(urlChatCancel, result);

                    ApiJsonResponseChatCancel response = new Gson().fromJson(result, ApiJsonResponseChatCancel.class);
                    if (null != callback) {
                        dispatch(callback, response);
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                    dispatch(callback, new ApiJsonResponseChatCancel("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

    /**
     * typeId travels under the key cnt. uid and cnt are both always sent, with no check on either,
     * and the reply is ApiJsonResponseReward.
     */
    public void sayHi(final long uid, final int typeId, final ResultCallback callback) {
        final String urlHiSay = "http://api.v150.app.example/hi/say";
        new Thread() {
            @Override
            public void run() {
                super.run();

                try {
                    HashMap<String, String> mapParams = new HashMap<String, String>();
                    mapParams.put("uid", String.valueOf(uid));
                    mapParams.put("cnt", "" + typeId);
                    Log.d(urlHiSay, mapParams.toString());
                    String result = HttpHelper.get(urlHiSay, mapParams);
                    Log.d(urlHiSay, result);

                    ApiJsonResponseReward response = new Gson().fromJson(result, ApiJsonResponseReward.class);
                    if (null != callback) {
                        dispatch(callback, response);
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                    dispatch(callback, new ApiJsonResponseReward("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

    /**
     * Sends only the uid and returns ApiJsonResponseReward like sayHi.
     */
    public void replyHi(final long uid, final ResultCallback callback) {
        final String urlHiReply = "http://api.v150.app.example/hi/reply";
        new Thread() {
            @Override
            public void run() {
                super.run();

                try {
                    HashMap<String, String> mapParams = new HashMap<String, String>();
                    mapParams.put("uid", String.valueOf(uid));
                    Log.d(urlHiReply, mapParams.toString());
                    String result = HttpHelper.get(urlHiReply, mapParams);
                    Log.d(urlHiReply, result);

                    ApiJsonResponseReward response = new Gson().fromJson(result, ApiJsonResponseReward.class);
                    if (null != callback) {
                        dispatch(callback, response);
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                    dispatch(callback, new ApiJsonResponseReward("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

    /**
     * Sends forever as a decimal string without mapping it, so whatever int the caller passes
     * reaches the server unchanged.
     */
    public void cancelHi(final long uid, final int forever, final ResultCallback callback) {
        final String urlHiCancel = "http://api.v150.app.example/hi/cancel";
        new Thread() {
            @Override
            public void run() {
                super.run();

                try {
                    HashMap<String, String> mapParams = new HashMap<String, String>();
                    mapParams.put("uid", String.valueOf(uid));
                    mapParams.put("forever", "" + forever);
                    Log.d(urlHiCancel, mapParams.toString());
                    String result = HttpHelper.get(urlHiCancel, mapParams);
                    Log.d(urlHiCancel, result);

                    ApiJsonResponseHiCancel response = new Gson().fromJson(result, ApiJsonResponseHiCancel.class);
                    if (null != callback) {
                        dispatch(callback, response);
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                    dispatch(callback, new ApiJsonResponseHiCancel("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

    /**
     * Sends uid and parses ApiJsonResponseHiCnt.
     */
    public void loadHiCount(final long uid, final ResultCallback callback) {
        final String urlHiCnt = "http://api.v150.app.example/hi/cnt";
        new Thread() {
            @Override
            public void run() {
                super.run();

                try {
                    HashMap<String, String> mapParams = new HashMap<String, String>();
                    mapParams.put("uid", String.valueOf(uid));
                    Log.d(urlHiCnt, mapParams.toString());
                    String result = HttpHelper.get(urlHiCnt, mapParams);
                    Log.d(urlHiCnt, result);

                    ApiJsonResponseHiCnt response = new Gson().fromJson(result, ApiJsonResponseHiCnt.class);
                    if (null != callback) {
                        dispatch(callback, response);
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                    dispatch(callback, new ApiJsonResponseHiCnt("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

    /**
     * Loads a page p. The reply reuses ApiJsonResponseGiftListPage, the type getReceivedGifts
     * returns.
     */
    public void loadHiList(final int page, final ResultCallback callback) {
        final String urlHiLists = "http://api.v150.app.example/hi/lists";
        new Thread() {
            @Override
            public void run() {
                super.run();

                try {
                    HashMap<String, String> mapParams = new HashMap<String, String>();
                    mapParams.put("p", String.valueOf(page));
                    Log.d(urlHiLists, mapParams.toString());
                    String result = HttpHelper.get(urlHiLists, mapParams);
                    Log.d(urlHiLists, result);

                    ApiJsonResponseGiftListPage pageResult = new Gson().fromJson(result, ApiJsonResponseGiftListPage.class);
                    if (null != callback) {
                        dispatch(callback, pageResult);
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                    dispatch(callback, new ApiJsonResponseGiftListPage("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

    /**
     * Sends a null form through HttpHelper.get, and the reply ApiJsonResponseReward is the
     * caller's only record of the outcome.
     */
    public void signIn(final ResultCallback callback) {
        final String urlHomeSign = "http://api.v150.app.example/home/sign";
        new Thread() {
            @Override
            public void run() {
                super.run();

                try {
                    String result = HttpHelper.get(urlHomeSign, null);
                    Log.d(urlHomeSign, result);

                    ApiJsonResponseReward response = new Gson().fromJson(result, ApiJsonResponseReward.class);
                    if (null != callback) {
                        dispatch(callback, response);
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                    dispatch(callback, new ApiJsonResponseReward("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

    /**
     * Overload without a description: one file under photo and no other fields, sent through
     * HttpHelper.upload to this section's upload host.
     */
    public void uploadPhoto(final String path, final ResultCallback callback) {
        final String urlPhotoUpload = "http://up.v150.app.example/photo/upload";
        new Thread() {
            @Override
            public void run() {
                super.run();

                try {
                    HashMap<String, File> mapFiles = new HashMap<String, File>();
                    mapFiles.put("photo", new File(path));
                    Log.d(urlPhotoUpload, mapFiles.toString());
                    String result = HttpHelper.upload(urlPhotoUpload, null, mapFiles);
                    Log.d(urlPhotoUpload, result);

                    ApiJsonResponsePhotoUpload response = new Gson().fromJson(result, ApiJsonResponsePhotoUpload.class);
                    if (null != callback) {
                        dispatch(callback, response);
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                    dispatch(callback, new ApiJsonResponsePhotoUpload("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

    /**
     * Sends mid and returns the generic reply; removing a photo also removes nothing cached on the
     * client, as this class caches nothing.
     */
    public void removePhoto(final long mid, final ResultCallback callback) {
        final String urlPhotoRemove = "http://api.v150.app.example/photo/remove";
        new Thread() {
            @Override
            public void run() {
                super.run();

                try {
                    HashMap<String, String> mapParams = new HashMap<String, String>();
                    mapParams.put("mid", String.valueOf(mid));
                    Log.d(urlPhotoRemove, mapParams.toString());
                    String result = HttpHelper.get(urlPhotoRemove, mapParams);
                    Log.d(urlPhotoRemove, result);

                    ApiJsonResponse response = new Gson().fromJson(result, ApiJsonResponse.class);
                    if (null != callback) {
                        dispatch(callback, response);
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                    dispatch(callback, new ApiJsonResponse("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

    /**
     * Same two fields as bindOauth, sent through HttpHelper.get to the bind path on this section's
     * host.
     */
    public void bindOauth2(final String oauth, final String openid, final ResultCallback callback) {
        final String urlOauthBind = "http://api.v150.app.example/oauth/bind";
        new Thread() {
            @Override
            public void run() {
                super.run();

                try {
                    HashMap<String, String> mapParams = new HashMap<String, String>();
                    mapParams.put("oauth", oauth);
                    mapParams.put("openid", openid);
                    Log.d(urlOauthBind, mapParams.toString());
                    String result = HttpHelper.get(urlOauthBind, mapParams);
                    Log.d(urlOauthBind, result);

                    ApiJsonResponse response = new Gson().fromJson(result, ApiJsonResponse.class);
                    if (null != callback) {
                        dispatch(callback, response);
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                    dispatch(callback, new ApiJsonResponse("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

    /**
     * uid is a Long and toString is called on it, so a null uid throws inside the try and the
     * callback gets fail_network without any request being sent.
     */
    public void shieldBubble(final Long uid, final ResultCallback callback) {
        final String urlBubbleShield = "http://api.v150.app.example/bubble/shield";
        new Thread() {
            @Override
            public void run() {
                super.run();

                try {
                    HashMap<String, String> mapParams = new HashMap<String, String>();
                    mapParams.put("uid", uid.toString());
                    Log.d(urlBubbleShield, mapParams.toString());
                    String result = HttpHelper.get(urlBubbleShield, mapParams);
                    Log.d(urlBubbleShield, result);

                    ApiJsonResponse response = new Gson().fromJson(result, ApiJsonResponse.class);
                    if (null != callback) {
                        dispatch(callback, response);
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                    dispatch(callback, new ApiJsonResponse("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

    /**
     * 查询今天的首页信息
     *
     * @param callback
     */
    public void loadHomeToday(final ResultCallback callback) {
        // No form; the body is logged under a short tag and parsed as ApiJsonResponseHomeToday.
        final String urlHomeToday = "http://api.v150.app.example/home/today";
        new Thread() {
            @Override
            public void run() {
                super.run();

                try {
                    String result = HttpHelper.get(urlHomeToday, null);
                    Log.d("home_today", result);

                    ApiJsonResponseHomeToday response = new Gson().fromJson(result, ApiJsonResponseHomeToday.class);
                    if (null != callback) {
                        dispatch(callback, response);
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                    dispatch(callback, new ApiJsonResponseHomeToday("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

    /**
     * 查询任务菜单
     *
     * @param callback
     */
    public void loadHomeTask(final ResultCallback callback) {
        // No form; parsed as ApiJsonResponseHomeTask and logged under a short tag.
        final String urlHomeTask = "http://api.v150.app.example/home/task";
        new Thread() {
            @Override
            public void run() {
                super.run();

                try {
                    String result = HttpHelper.get(urlHomeTask, null);
                    Log.d("home_task", result);
                    ApiJsonResponseHomeTask response = new Gson().fromJson(result, ApiJsonResponseHomeTask.class);
                    if (null != callback) {
                        dispatch(callback, response);
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                    dispatch(callback, new ApiJsonResponseHomeTask("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

    /**
     * 去购买
     *
     * @param uid
     * @param info
     * @param callback
     */
    public void loadPrebuyInfo(final long uid, final String info, final ResultCallback callback) {
        // uid plus an empty string gives the long in decimal form, and info is sent as given.
        // loadBuyInfo below sends the same two fields to buyinfo and parses the same
        // ApiJsonResponseBuyInfo.
        final String urlHomePrebuy = "http://api.v150.app.example/home/prebuy";
        new Thread() {
            @Override
            public void run() {
                super.run();

                try {
                    HashMap<String, String> mapParams = new HashMap<String, String>();
                    mapParams.put("uid", uid + "");
                    mapParams.put("info", info);
                    Log.d(urlHomePrebuy, mapParams.toString());
                    String result = HttpHelper.get(urlHomePrebuy, mapParams);
                    Log.d(urlHomePrebuy, result);

                    ApiJsonResponseBuyInfo response = new Gson().fromJson(result, ApiJsonResponseBuyInfo.class);
                    if (null != callback) {
                        dispatch(callback, response);
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                    dispatch(callback, new ApiJsonResponseBuyInfo("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

    /**
     * Same form and reply type as loadPrebuyInfo, on the buyinfo path.
     */
    public void loadBuyInfo(final long uid, final String info, final ResultCallback callback) {
        final String urlHomeBuyinfo = "http://api.v150.app.example/home/buyinfo";
        new Thread() {
            @Override
            public void run() {
                super.run();

                try {
                    HashMap<String, String> mapParams = new HashMap<String, String>();
                    mapParams.put("uid", uid + "");
                    mapParams.put("info", info);
                    Log.d(urlHomeBuyinfo, mapParams.toString());
                    String result = HttpHelper.get(urlHomeBuyinfo, mapParams);
                    Log.d(urlHomeBuyinfo, result);

                    ApiJsonResponseBuyInfo response = new Gson().fromJson(result, ApiJsonResponseBuyInfo.class);
                    if (null != callback) {
                        dispatch(callback, response);
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                    dispatch(callback, new ApiJsonResponseBuyInfo("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

    /*
     * Request methods for photos, reports, files, account checks and dynamics.
     * Each method runs on its own thread and passes the parsed response to the callback.
     */
	/**
	 * 购买私图
	 * 
	 * @param mid
	 * @param callback
	 */
	public void purchasePrivatePhoto(final long mid, final ResultCallback callback) {
		// Sends mid and parses ApiJsonResponseBuyInfo, the type loadPrebuyInfo uses. buyPrivate
		// near the end of the class sends did to a different path and returns
		// ApiJsonResponseReward.
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					HashMap<String, String> paramsMap = new HashMap<String, String>();
					paramsMap.put("mid", mid + "");

					Log.d("http://api.v150.service.example/photo/buyprivate", paramsMap.toString());

					String httpResult = HttpHelper.request("http://api.v150.service.example/photo/buyprivate", paramsMap);

					Log.d("http://api.v150.service.example/photo/buyprivate", httpResult);

					Gson gson = new Gson();
					ApiJsonResponseBuyInfo response = gson.fromJson(httpResult, ApiJsonResponseBuyInfo.class);
					if (callback != null) {
						dispatch(callback, response);
					}
				} catch (Exception e) {
					e.printStackTrace();
					dispatch(callback, new ApiJsonResponseBuyInfo("fail_network", "网络不给力"));
				}
			}
		}.start();
	}

	/**
	 * 提交申诉
	 * 
	 * @param content
	 * @param phone
	 * @param email
	 * @param callback
	 */
	public void submitAppeal(final String content, final String phone, final String email,
			final ResultCallback callback) {
		// All three fields are put as given, so a null phone or email is passed to
		// HttpHelper.request inside the map rather than left out.
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					HashMap<String, String> paramsMap = new HashMap<String, String>();
					paramsMap.put("content", content);
					paramsMap.put("phone", phone);
					paramsMap.put("email", email);

					Log.d("http://api.v150.service.example/appeal/post", paramsMap.toString());

					String httpResult = HttpHelper.request("http://api.v150.service.example/appeal/post", paramsMap);

					Log.d("http://api.v150.service.example/appeal/post", httpResult);

					Gson gson = new Gson();
					ApiJsonResponse response = gson.fromJson(httpResult, ApiJsonResponse.class);
					if (callback != null) {
						dispatch(callback, response);
					}
				} catch (Exception e) {
					e.printStackTrace();
					dispatch(callback, new ApiJsonResponse("fail_network", "网络不给力"));
				}
			}
		}.start();
	}

	/**
	 * 获取支付列表
	 * 
	 * @param callback
	 */
	public void fetchPriceList(final ResultCallback callback) {
		// The null map means no form is sent. The reply is parsed into ApiJsonResponseHash and
		// logged under a fixed tag.
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					HashMap<String, String> paramsMap = null;

					String httpResult = HttpHelper.request("http://api.v150.service.example/payment/price", paramsMap);
					Log.d("payment_list", httpResult);

					Gson gson = new Gson();
					ApiJsonResponseHash response = gson.fromJson(httpResult, ApiJsonResponseHash.class);
					if (callback != null) {
						dispatch(callback, response);
					}
				} catch (Exception e) {
					e.printStackTrace();
					dispatch(callback, new ApiJsonResponseHash("fail_network", "网络不给力"));
				}
			}
		}.start();
	}

	/**
	 * 加载用户照片
	 * 
	 * @param uid
	 * @param p
	 * @param limit
	 * @param callback
	 */
	public void loadPhotoIndex(final Long uid, final int p, final int limit, final ResultCallback callback) {
		// uid and p are always sent and limit only when positive. String.valueOf on the Long sends
		// a null uid as the text null instead of throwing.
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					HashMap<String, String> paramsMap = new HashMap<String, String>();
					paramsMap.put("uid", String.valueOf(uid));
					paramsMap.put("p", String.valueOf(p));
					if (limit > 0) {
						paramsMap.put("limit", String.valueOf(limit));
					}

					Log.d("http://api.v150.service.example/photo/index", paramsMap.toString());

					String httpResult = HttpHelper.request("http://api.v150.service.example/photo/index", paramsMap);

					Log.d("http://api.v150.service.example/photo/index", httpResult);

					Gson gson = new Gson();
					ApiJsonResponsePhotoIndex response = gson.fromJson(httpResult, ApiJsonResponsePhotoIndex.class);
					if (callback != null) {
						dispatch(callback, response);
					}
				} catch (Exception e) {
					e.printStackTrace();
					dispatch(callback, new ApiJsonResponsePhotoIndex("fail_network", "网络不给力"));
				}
			}
		}.start();
	}

	/***
	 * 举报某个用户
	 * 
	 * @param uid
	 * @param message
	 * @param callback
	 */
	public void reportUser(final Long uid, final List<HomeReport> message, final ResultCallback callback) {
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					HashMap<String, String> paramsMap = new HashMap<String, String>();
					paramsMap.put("uid", String.valueOf(uid));
					Gson gson = new Gson();
					// Gson turns the whole list into one JSON array string under message; an empty
					// list becomes [] and a null list the text null.
					paramsMap.put("message", gson.toJson(message));

					Log.d("http://api.v150.service.example/report/user", paramsMap.toString());

					String httpResult = HttpHelper.request("http://api.v150.service.example/report/user", paramsMap);

					Log.d("http://api.v150.service.example/report/user", httpResult);

					Gson gson2 = new Gson();
					ApiJsonResponse response = gson2.fromJson(httpResult, ApiJsonResponse.class);
					if (callback != null) {
						dispatch(callback, response);
					}
				} catch (Exception e) {
					e.printStackTrace();
					dispatch(callback, new ApiJsonResponse("fail_network", "网络不给力"));
				}
			}
		}.start();
	}

	/**
	 * 帖子举报
	 * 
	 * @param uid
	 * @param type
	 * @param model
	 * @param callback
	 */
	public void reportPost(final Long uid, final int type, final ReportClassModel model, final ResultCallback callback) {
		// uid is unboxed by the greater-than test, so a null uid throws and yields fail_network; a
		// null model does the same at getRtype. Every field except type is optional. Example: uid
		// 0, empty rtype, did 12, type 3, content hi sends did, type and content only.
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					HashMap<String, String> paramsMap = new HashMap<String, String>();
					if (uid > 0) {
						paramsMap.put("uid", String.valueOf(uid));
					}
					if (StringUtils.isNotEmpty(model.getRtype())) {
						paramsMap.put("rtype", model.getRtype());
					}
					if (model.getDid() > 0) {
						paramsMap.put("did", model.getDid() + "");
					}
					paramsMap.put("type", String.valueOf(type));
					if (StringUtils.isNotEmpty(model.getContent())) {
						paramsMap.put("content", model.getContent());
					}

					Log.d("http://api.v150.service.example/report/post", paramsMap.toString());

					String httpResult = HttpHelper.request("http://api.v150.service.example/report/post", paramsMap);

					Log.d("http://api.v150.service.example/report/post", httpResult);

					Gson gson = new Gson();
					ApiJsonResponse response = gson.fromJson(httpResult, ApiJsonResponse.class);
					if (callback != null) {
						dispatch(callback, response);
					}
				} catch (Exception e) {
					e.printStackTrace();
					dispatch(callback, new ApiJsonResponse("fail_network", "网络不给力"));
				}
			}
		}.start();
	}

	/**
	 * 删除文件
	 * 
	 * @param uid
	 * @param file
	 * @param callback
	 */
	public void deleteFile(final Long uid, final String file, final ResultCallback callback) {
		// Sends uid and file to the file path on the upload host. String.valueOf turns a null uid
		// into the text null.
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					HashMap<String, String> paramsMap = new HashMap<String, String>();
					paramsMap.put("uid", String.valueOf(uid));
					paramsMap.put("file", file);

					Log.d("http://up.v150.service.example/file/del", paramsMap.toString());

					String httpResult = HttpHelper.request("http://up.v150.service.example/file/del", paramsMap);

					Log.d("http://up.v150.service.example/file/del", httpResult);

					Gson gson = new Gson();
					ApiJsonResponse response = gson.fromJson(httpResult, ApiJsonResponse.class);
					if (callback != null) {
						dispatch(callback, response);
					}
				} catch (Exception e) {
					e.printStackTrace();
					dispatch(callback, new ApiJsonResponse("fail_network", "网络不给力"));
				}
			}
		}.start();
	}

	/**
	 * 下载文件
	 * 
	 * @param downloadUrl
	 * @param callback
	 */
	public void downloadFile(final String downloadUrl, final ResultCallback callback) {
		// Unlike the other methods, the callback receives a raw byte array, and on failure it
		// receives null, so onResult must check for null before using the bytes.
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					String[] allowedContentTypes = new String[] { "*/*", "application/pdf",
							"application/octet-stream", "text/html; charset=ISO-8859-1", "image/png", "image/jpeg",
							"image/bmp", "application/pdf", "text/html; charset=UTF-8", "image/png;charset=UTF-8" };

					byte[] httpResult = HttpHelper.download(downloadUrl);
					// The URL is logged only after the download returns; a failed download leaves
					// just the stack trace.
					Log.d("download_file", downloadUrl);
					if (callback != null) {
						dispatch(callback, httpResult);
					}
				} catch (Exception e) {
					e.printStackTrace();
					dispatch(callback, null);
				}
			}
		}.start();
	}

	/**
	 * 检验用户是否存在
	 * 
	 * @param account
	 * @param callback
	 */
	public void checkUserExists(final Long account, final ResultCallback callback) {
		// Overload of checkUserExists for a numeric account. It uses the same path and reply type,
		// and sends the number in decimal form.
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					HashMap<String, String> paramsMap = new HashMap<String, String>();
					if (!StringUtils.isEmpty(String.valueOf(account))) {
						paramsMap.put("account", String.valueOf(account));
					}
					Log.d("http://api.v150.service.example/user/exists", paramsMap.toString());

					String httpResult = HttpHelper.request("http://api.v150.service.example/user/exists", paramsMap);

					Log.d("http://api.v150.service.example/user/exists", httpResult);

					Gson gson = new Gson();
					ApiJsonResponse response = gson.fromJson(httpResult, ApiJsonResponse.class);
					if (callback != null) {
						dispatch(callback, response);
					}
				} catch (Exception e) {
					e.printStackTrace();
					dispatch(callback, new ApiJsonResponse("fail_network", "网络不给力"));
				}
			}
		}.start();
	}

	/**
	 * 加载照片推荐信息
	 * 
	 * @param p
	 * @param callback
	 */
	public void loadRecommendedPhotos(final int p, final ResultCallback callback) {
		// Sends page p to the v/2 recom path. The reply is ApiJsonResponsePhotoRecomList, the same
		// type loadRecommyPhotos returns without paging.
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					HashMap<String, String> paramsMap = new HashMap<String, String>();
					paramsMap.put("p", String.valueOf(p));

					Log.d("http://api.v150.service.example/photo/recom/v/2", paramsMap.toString());

					String httpResult = HttpHelper.request("http://api.v150.service.example/photo/recom/v/2", paramsMap);

					Log.d("http://api.v150.service.example/photo/recom/v/2", httpResult);

					Gson gson = new Gson();
					ApiJsonResponsePhotoRecomList response = gson.fromJson(httpResult,
							ApiJsonResponsePhotoRecomList.class);
					if (callback != null) {
						dispatch(callback, response);
					}
				} catch (Exception e) {
					e.printStackTrace();
					dispatch(callback, new ApiJsonResponsePhotoRecomList("fail_network", "网络不给力"));
				}
			}
		}.start();
	}

	/**
	 * 加载首页推荐用户列表
	 * 
	 * @param callback
	 */
	public void loadHomeUserList(final ResultCallback callback) {
		// No form. The recommended users come back as ApiJsonResponseUserList.
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					String httpResult = HttpHelper.request("http://api.v150.service.example/home/bolist/v/2",
							(HashMap<String, String>) null);

					Log.d("http://api.v150.service.example/home/bolist/v/2", httpResult);

					Gson gson = new Gson();
					ApiJsonResponseUserList response = gson.fromJson(httpResult, ApiJsonResponseUserList.class);
					if (callback != null) {
						dispatch(callback, response);
					}
				} catch (Exception e) {
					e.printStackTrace();
					dispatch(callback, new ApiJsonResponseUserList("fail_network", "网络不给力"));
				}
			}
		}.start();
	}

	/**
	 * 推送过滤
	 * 
	 * @param uid
	 * @param callback
	 */
	public void pushUnlike(final long uid, final ResultCallback callback) {
		// Sends the uid in decimal form to the v/2 unlike path and returns the generic reply.
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					HashMap<String, String> paramsMap = new HashMap<String, String>();
					if (!StringUtils.isEmpty(String.valueOf(uid))) {
						paramsMap.put("uid", String.valueOf(uid));
					}
					Log.d("http://api.v150.service.example/unlike/push/v/2", paramsMap.toString());

					String httpResult = HttpHelper.request("http://api.v150.service.example/unlike/push/v/2", paramsMap);

					Log.d("http://api.v150.service.example/unlike/push/v/2", httpResult);

					Gson gson = new Gson();
					ApiJsonResponse response = gson.fromJson(httpResult, ApiJsonResponse.class);
					if (callback != null) {
						dispatch(callback, response);
					}
				} catch (Exception e) {
					e.printStackTrace();
					dispatch(callback, new ApiJsonResponse("fail_network", "网络不给力"));
				}
			}
		}.start();
	}

	/**
	 * 照片推荐
	 * 
	 * @param callback
	 */
	public void loadRecommyPhotos(final ResultCallback callback) {
		// Unpaged sibling of loadRecommendedPhotos: no form, same reply type.
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					String httpResult = HttpHelper.request("http://api.v150.service.example/photo/recommy/v/2",
							(HashMap<String, String>) null);

					Log.d("http://api.v150.service.example/photo/recommy/v/2", httpResult);

					Gson gson = new Gson();
					ApiJsonResponsePhotoRecomList response = gson.fromJson(httpResult,
							ApiJsonResponsePhotoRecomList.class);
					if (callback != null) {
						dispatch(callback, response);
					}
				} catch (Exception e) {
					e.printStackTrace();
					dispatch(callback, new ApiJsonResponsePhotoRecomList("fail_network", "网络不给力"));
				}
			}
		}.start();
	}

	/**
	 * 加载照片的点赞用户
	 * 
	 * @param pid
	 * @param p
	 * @param callback
	 */
	public void loadPhotoLikers(final Long pid, final int p, final ResultCallback callback) {
		// pid is left out when null rather than sent as text; p is always sent. The reply is a
		// page of users.
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					HashMap<String, String> paramsMap = new HashMap<String, String>();
					if (pid != null) {
						paramsMap.put("pid", String.valueOf(pid));
					}
					paramsMap.put("p", String.valueOf(p));
					Log.d("http://api.v150.service.example/photo/likers/v/2", paramsMap.toString());

					String httpResult = HttpHelper.request("http://api.v150.service.example/photo/likers/v/2", paramsMap);

					Log.d("http://api.v150.service.example/photo/likers/v/2", httpResult);

					Gson gson = new Gson();
					ApiJsonResponsePageUserList response = gson.fromJson(httpResult, ApiJsonResponsePageUserList.class);
					if (callback != null) {
						dispatch(callback, response);
					}
				} catch (Exception e) {
					e.printStackTrace();
					dispatch(callback, new ApiJsonResponsePageUserList("fail_network", "网络不给力"));
				}
			}
		}.start();
	}

	/**
	 * 获取活动信息
	 * 
	 * @param market
	 * @param callback
	 */
	public void loadActiveInfo(final String market, final ResultCallback callback) {
		// market is optional. Only null leaves it out; an empty string is still sent.
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					HashMap<String, String> paramsMap = new HashMap<String, String>();
					if (market != null) {
						paramsMap.put("market", market);
					}
					Log.d("http://api.v150.service.example/home/active", paramsMap.toString());

					String httpResult = HttpHelper.request("http://api.v150.service.example/home/active", paramsMap);

					Log.d("http://api.v150.service.example/home/active", httpResult);

					Gson gson = new Gson();
					ApiJsonResponseActive response = gson.fromJson(httpResult, ApiJsonResponseActive.class);
					if (callback != null) {
						dispatch(callback, response);
					}
				} catch (Exception e) {
					e.printStackTrace();
					dispatch(callback, new ApiJsonResponseActive("fail_network", "网络不给力"));
				}
			}
		}.start();
	}

	/**
	 * 按手机号邀请
	 * 
	 * @param phone
	 * @param callback
	 */
	public void sendInvite(final String phone, final ResultCallback callback) {
		// phone is left out when null and otherwise sent as given, so an empty number still
		// reaches the server.
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					HashMap<String, String> paramsMap = new HashMap<String, String>();
					if (phone != null) {
						paramsMap.put("phone", phone);
					}
					Log.d("http://api.v150.service.example/home/invite", paramsMap.toString());

					String httpResult = HttpHelper.request("http://api.v150.service.example/home/invite", paramsMap);

					Log.d("http://api.v150.service.example/home/invite", httpResult);

					Gson gson = new Gson();
					ApiJsonResponse response = gson.fromJson(httpResult, ApiJsonResponse.class);
					if (callback != null) {
						dispatch(callback, response);
					}
				} catch (Exception e) {
					e.printStackTrace();
					dispatch(callback, new ApiJsonResponse("fail_network", "网络不给力"));
				}
			}
		}.start();
	}

	/**
	 * 获取用户信息
	 * 
	 * @param uid
	 * @param callback
	 */
	public void loadUserInfo(final Long uid, final ResultCallback callback) {
		// uid.toString throws on null and yields fail_network. The reply reuses
		// ApiJsonResponseUser, the type registerUser returns.
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					HashMap<String, String> paramsMap = new HashMap<String, String>();
					paramsMap.put("uid", uid.toString());
					Log.d("http://api.v150.service.example/home/userinfo", paramsMap.toString());

					String httpResult = HttpHelper.request("http://api.v150.service.example/home/userinfo", paramsMap);

					Log.d("http://api.v150.service.example/home/userinfo", httpResult);

					Gson gson = new Gson();
					ApiJsonResponseUser response = gson.fromJson(httpResult, ApiJsonResponseUser.class);
					if (callback != null) {
						dispatch(callback, response);
					}
				} catch (Exception e) {
					e.printStackTrace();
					dispatch(callback, new ApiJsonResponseUser("fail_network", "网络不给力"));
				}
			}
		}.start();
	}

	/**
	 * 加载你的关注的用户动态列表
	 * 
	 * @param did
	 * @param limit
	 * @param sex
	 * @param callback
	 */
	public void loadFollowDynamics(final Long did, final int limit, final String sex, final ResultCallback callback) {
		// did is sent only when non-null and positive, limit always, and sex only when non-empty.
		// The reply is a list of dynamics.
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					HashMap<String, String> paramsMap = new HashMap<String, String>();
					if (did != null && did > 0) {
						paramsMap.put("did", did.toString());
					}
					paramsMap.put("limit", String.valueOf(limit));
					if (!StringUtils.isEmpty(sex)) {
						paramsMap.put("sex", sex);
					}
					Log.d("http://api.v150.service.example/dynamic/follow", paramsMap.toString());

					String httpResult = HttpHelper.request("http://api.v150.service.example/dynamic/follow", paramsMap);

					Log.d("http://api.v150.service.example/dynamic/follow", httpResult);

					Gson gson = new Gson();
					ApiJsonResponseDynamicInfoList response = gson.fromJson(httpResult,
							ApiJsonResponseDynamicInfoList.class);
					if (callback != null) {
						dispatch(callback, response);
					}
				} catch (Exception e) {
					e.printStackTrace();
					dispatch(callback, new ApiJsonResponseDynamicInfoList("fail_network", "网络不给力"));
				}
			}
		}.start();
	}

	/**
	 * 允许查看私密动态
	 * 
	 * @param callback
	 */
	public void allowPrivateDynamic(final ResultCallback callback) {
		// Posts a null form and returns the generic reply; viewPrivateDynamic is the call that
		// names a specific did.
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					String httpResult = HttpHelper.request("http://api.v150.service.example/dynamic/allowprivate",
							(HashMap<String, String>) null);

					Log.d("http://api.v150.service.example/dynamic/allowprivate", httpResult);

					Gson gson = new Gson();
					ApiJsonResponse response = gson.fromJson(httpResult, ApiJsonResponse.class);
					if (callback != null) {
						dispatch(callback, response);
					}
				} catch (Exception e) {
					e.printStackTrace();
					dispatch(callback, new ApiJsonResponse("fail_network", "网络不给力"));
				}
			}
		}.start();
	}

	/**
	 * 查看完整的私密动态
	 * 
	 * @param did
	 * @param callback
	 */
	public void viewPrivateDynamic(final Long did, final ResultCallback callback) {
		// did.toString throws on null and yields fail_network. The reply is ApiJsonResponseReward
		// rather than a dynamic list.
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					HashMap<String, String> paramsMap = new HashMap<String, String>();
					paramsMap.put("did", did.toString());
					Log.d("http://api.v150.service.example/dynamic/viewprivate", paramsMap.toString());

					String httpResult = HttpHelper.request("http://api.v150.service.example/dynamic/viewprivate", paramsMap);

					Log.d("http://api.v150.service.example/dynamic/viewprivate", httpResult);

					Gson gson = new Gson();
					ApiJsonResponseReward response = gson.fromJson(httpResult, ApiJsonResponseReward.class);
					if (callback != null) {
						dispatch(callback, response);
					}
				} catch (Exception e) {
					e.printStackTrace();
					dispatch(callback, new ApiJsonResponseReward("fail_network", "网络不给力"));
				}
			}
		}.start();
	}

	/**
	 * 加载附近的动态列表
	 * 
	 * @param did
	 * @param limit
	 * @param callback
	 */
	public void loadNearDynamics(final Long did, final int limit, final ResultCallback callback) {
		// Same did and limit rules as loadFollowDynamics but with no sex field.
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					HashMap<String, String> paramsMap = new HashMap<String, String>();
					if (did != null && did > 0) {
						paramsMap.put("did", did.toString());
					}
					paramsMap.put("limit", String.valueOf(limit));
					Log.d("http://api.v150.service.example/dynamic/near", paramsMap.toString());

					String httpResult = HttpHelper.request("http://api.v150.service.example/dynamic/near", paramsMap);

					Log.d("http://api.v150.service.example/dynamic/near", httpResult);

					Gson gson = new Gson();
					ApiJsonResponseDynamicInfoList response = gson.fromJson(httpResult,
							ApiJsonResponseDynamicInfoList.class);
					if (callback != null) {
						dispatch(callback, response);
					}
				} catch (Exception e) {
					e.printStackTrace();
					dispatch(callback, new ApiJsonResponseDynamicInfoList("fail_network", "网络不给力"));
				}
			}
		}.start();
	}

	/**
	 * 加载全部动态列表
	 * 
	 * @param did
	 * @param limit
	 * @param sex
	 * @param callback
	 */
	public void loadAllDynamics(final Long did, final int limit, final String sex, final ResultCallback callback) {
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					HashMap<String, String> paramsMap = new HashMap<String, String>();
					if (did != null && did > 0) {
						paramsMap.put("did", did.toString());
					}
					paramsMap.put("limit", String.valueOf(limit));
					// Unlike loadFollowDynamics, sex is never left out: an empty or null sex is
					// sent as 0.
					if (!StringUtils.isEmpty(sex)) {
						paramsMap.put("sex", sex);
					} else {
						paramsMap.put("sex", "0");
					}
					Log.d("http://api.v150.service.example/dynamic/all", paramsMap.toString());

					String httpResult = HttpHelper.request("http://api.v150.service.example/dynamic/all", paramsMap);

					Log.d("http://api.v150.service.example/dynamic/all", httpResult);

					Gson gson = new Gson();
					ApiJsonResponseDynamicInfoList response = gson.fromJson(httpResult,
							ApiJsonResponseDynamicInfoList.class);
					if (callback != null) {
						dispatch(callback, response);
					}
				} catch (Exception e) {
					e.printStackTrace();
					dispatch(callback, new ApiJsonResponseDynamicInfoList("fail_network", "网络不给力"));
				}
			}
		}.start();
	}

	/**
	 * 加载我的动态列表
	 * 
	 * @param did
	 * @param limit
	 * @param callback
	 */
	public void loadMyDynamics(final Long did, final int limit, final ResultCallback callback) {
		// This overload sends no uid. The String-uid overload below posts to a my path on another
		// host through HttpHelper.post and includes a uid.
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					HashMap<String, String> paramsMap = new HashMap<String, String>();
					if (did != null && did > 0) {
						paramsMap.put("did", did.toString());
					}
					paramsMap.put("limit", String.valueOf(limit));
					Log.d("http://api.v150.service.example/dynamic/my", paramsMap.toString());

					String httpResult = HttpHelper.request("http://api.v150.service.example/dynamic/my", paramsMap);

					Log.d("http://api.v150.service.example/dynamic/my", httpResult);

					Gson gson = new Gson();
					ApiJsonResponseDynamicInfoList response = gson.fromJson(httpResult,
							ApiJsonResponseDynamicInfoList.class);
					if (callback != null) {
						dispatch(callback, response);
					}
				} catch (Exception e) {
					e.printStackTrace();
					dispatch(callback, new ApiJsonResponseDynamicInfoList("fail_network", "网络不给力"));
				}
			}
		}.start();
	}

    /**
     * uid is joined to an empty string, so a null String is sent as the text null; did only when
     * positive, limit always. It is posted through HttpHelper.post and parsed as a dynamic list.
     */
    public void loadDynamicVisits(final String uid, final long did, final int limit, final ResultCallback callback) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("uid", "" + uid);
                    if (did > 0) {
                        params.put("did", "" + did);
                    }
                    params.put("limit", "" + limit);
                    Log.d("http://api.app.example/dynamic/visit", params.toString());
                    String ret = HttpHelper.post("http://api.app.example/dynamic/visit", params);
                    Log.d("http://api.app.example/dynamic/visit", ret);
                    ApiJsonResponseDynamicInfoList o = new Gson().fromJson(ret, ApiJsonResponseDynamicInfoList.class);
                    if (null != callback) {
                        dispatch(callback, o);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponseDynamicInfoList("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

    /**
     * Same form layout as loadDynamicVisits (uid always, did only when positive, limit always), on
     * the my path of that host.
     */
    public void loadMyDynamics(final String uid, final long did, final int limit, final ResultCallback callback) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("uid", "" + uid);
                    if (did > 0) {
                        params.put("did", "" + did);
                    }
                    params.put("limit", "" + limit);
                    Log.d("http://api.app.example/dynamic/my", params.toString());
                    String ret = HttpHelper.post("http://api.app.example/dynamic/my", params);
                    Log.d("http://api.app.example/dynamic/my", ret);
                    ApiJsonResponseDynamicInfoList o = new Gson().fromJson(ret, ApiJsonResponseDynamicInfoList.class);
                    if (null != callback) {
                        dispatch(callback, o);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponseDynamicInfoList("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

    /**
     * isReply selects both the path and which id is sent, and the other id argument is not used.
     * Example: isReply true, commentId 5, replyId 9 posts id 9 to removereply.
     */
    public void removeComment(final boolean isReply, final long commentId, final long replyId, final ResultCallback callback) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    // ret is assigned in both branches, which is what lets it be parsed after the
                    // if without an initial value.
                    String ret; 
                    if (isReply) {
                        params.put("id", "" + replyId);
                        Log.d("http://api.app.example/dynamic/removereply", params.toString());
                        ret = HttpHelper.post("http://api.app.example/dynamic/removereply", params);
                        Log.d("http://api.app.example/dynamic/removereply", ret);                    	
                    } else {
                        params.put("id", "" + commentId);
                        Log.d("http://api.app.example/dynamic/removecomment", params.toString());
                        ret = HttpHelper.post("http://api.app.example/dynamic/removecomment", params);
                        Log.d("http://api.app.example/dynamic/removecomment", ret);                    	
                    }
                    ApiJsonResponse o = new Gson().fromJson(ret, ApiJsonResponse.class);
                    if (null != callback) {
                        dispatch(callback, o);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponse("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

    /**
     * Sends did and parses ApiJsonResponseDynamicInfoDetail for a single dynamic.
     */
    public void getDynamicDetail(final long did, final ResultCallback callback) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("did", "" + did);
                    Log.d("http://api.app.example/dynamic/detail", params.toString());
                    String ret = HttpHelper.post("http://api.app.example/dynamic/detail", params);
                    Log.d("http://api.app.example/dynamic/detail", ret);
                    ApiJsonResponseDynamicInfoDetail o = new Gson().fromJson(ret, ApiJsonResponseDynamicInfoDetail.class);
                    if (null != callback) {
                        dispatch(callback, o);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponseDynamicInfoDetail("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

    /**
     * Sends id to the rich cdetail path. The reply class is ApiJsonResponseRichListCDetail, while
     * loadRichDetail uses ApiJsonResponseRichListDetail.
     */
    public void getRichListDetail(final long id, final ResultCallback callback) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("id", "" + id);
                    Log.d("http://api.app.example/rich/cdetail", params.toString());
                    String ret = HttpHelper.post("http://api.app.example/rich/cdetail", params);
                    Log.d("http://api.app.example/rich/cdetail", ret);
                    ApiJsonResponseRichListCDetail o = new Gson().fromJson(ret, ApiJsonResponseRichListCDetail.class);
                    if (null != callback) {
                        dispatch(callback, o);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponseRichListCDetail("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

    /**
     * Posts a null form to the v/2 rich prepublish path and returns the generic reply.
     */
    public void prepareRichPublish(final ResultCallback callback) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    String ret = HttpHelper.post("http://api.app.example/rich/prepublish/v/2", (HashMap<String, String>) null);
                    Log.d("http://api.app.example/rich/prepublish/v/2", ret);
                    ApiJsonResponse o = new Gson().fromJson(ret, ApiJsonResponse.class);
                    if (null != callback) {
                        dispatch(callback, o);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponse("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

    /**
     * Sends cnt as given and parses ApiJsonResponseRichTimelen; the request map is not logged,
     * only the reply.
     */
    public void getRichTimelen(final int count, final ResultCallback callback) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("cnt", "" + count);
                    String ret = HttpHelper.post("http://api.app.example/rich/timelen/v/2", params);
                    Log.d("http://api.app.example/rich/timelen/v/2", ret);
                    ApiJsonResponseRichTimelen o = new Gson().fromJson(ret, ApiJsonResponseRichTimelen.class);
                    if (null != callback) {
                        dispatch(callback, o);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponseRichTimelen("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

    /**
     * Charm counterpart of prepareRichPublish: null form, generic reply.
     */
    public void prepareCharmPublish(final ResultCallback callback) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    String ret = HttpHelper.post("http://api.app.example/charm/prepublish/v/2", (HashMap<String, String>) null);
                    Log.d("http://api.app.example/charm/prepublish/v/2", ret);
                    ApiJsonResponse o = new Gson().fromJson(ret, ApiJsonResponse.class);
                    if (null != callback) {
                        dispatch(callback, o);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponse("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

    /**
     * Charm counterpart of getRichTimelen, with the reply type ApiJsonResponseCharmTimelen.
     */
    public void getCharmTimelen(final int count, final ResultCallback callback) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("cnt", "" + count);
                    String ret = HttpHelper.post("http://api.app.example/charm/timelen/v/2", params);
                    Log.d("http://api.app.example/charm/timelen/v/2", ret);
                    ApiJsonResponseCharmTimelen o = new Gson().fromJson(ret, ApiJsonResponseCharmTimelen.class);
                    if (null != callback) {
                        dispatch(callback, o);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponseCharmTimelen("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

    /**
     * did is sent only when positive, and cnt is fixed at 1 for every call.
     */
    public void awardDynamic(final long did, final ResultCallback callback) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    if (did > 0) {
                        params.put("did", "" + did);
                    }
                    params.put("cnt", "" + 1);
                    String ret = HttpHelper.post("http://api.app.example/dynamic/award", params);
                    Log.d("http://api.app.example/dynamic/award", ret);
                    ApiJsonResponse o = new Gson().fromJson(ret, ApiJsonResponse.class);
                    if (null != callback) {
                        dispatch(callback, o);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponse("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

    /**
     * Builds the text fields and one image list from the DynamicPublishInfo and sends them
     * together through HttpHelper.postWithFiles. A null info throws at getType, and the callback
     * gets fail_network.
     */
    public void publishDynamic(final DynamicPublishInfo info, final ResultCallback callback) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    if (!StringUtils.isEmpty(info.getType())) {
                        params.put("type", info.getType());
                    }
                    if (info.getCnt() > 0) {
                        params.put("cnt", "" + info.getCnt());
                    }
                    List<File> files = new ArrayList<File>();
                    // Each image path becomes a File in array order. A null or empty array leaves
                    // the list empty, and the post still goes out with no files.
                    if (null != info.getImage() && info.getImage().length > 0) {
                        for (String path : info.getImage()) {
                            files.add(new File(path));
                        }
                    }
                    if (!StringUtils.isEmpty(info.getText())) {
                        params.put("text", info.getText());
                    }
                    if (info.getTimelen() > 0) {
                        params.put("timelen", "" + info.getTimelen());
                    }
                    if (!StringUtils.isEmpty(info.getThumb())) {
                        params.put("thumb", info.getThumb());
                    }
                    if (info.getMembers() > 0) {
                        params.put("members", "" + info.getMembers());
                    }
                    // onlynew uses greater-or-equal zero, so 0 is sent and only negative values
                    // leave it out; cnt, timelen and members must be positive.
                    if (info.getOnlynew() >= 0) {
                        params.put("onlynew", "" + info.getOnlynew());
                    }
                    Log.d("http://up.app.example/dynamic/publish", params.toString());
                    // All files go under the single field image. thumb is sent as a text value
                    // here, not as a file.
                    String ret = HttpHelper.postWithFiles("http://up.app.example/dynamic/publish", params, "image", files);
                    Log.d("http://up.app.example/dynamic/publish", ret);
                    ApiJsonResponseDynamicPublishInfo o = new Gson().fromJson(ret, ApiJsonResponseDynamicPublishInfo.class);
                    if (null != callback) {
                        dispatch(callback, o);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponseDynamicPublishInfo("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

    /**
     * Attaches an image and a video by path when present, under image and video. With neither, an
     * empty file map is uploaded with no text fields.
     */
    public void applyAuth(final VideoClass info, final ResultCallback callback) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, File> files = new HashMap<String, File>();
                    if (!StringUtils.isEmpty(info.getImagePath())) {
                        files.put("image", new File(info.getImagePath()));
                    }
                    if (!StringUtils.isEmpty(info.getVideoPath())) {
                        files.put("video", new File(info.getVideoPath()));
                    }
                    String ret = HttpHelper.uploadFile("http://up.app.example/auth/apply", null, files);
                    Log.d("http://up.app.example/auth/apply", ret);
                    ApiJsonResponse o = new Gson().fromJson(ret, ApiJsonResponse.class);
                    if (null != callback) {
                        dispatch(callback, o);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponse("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

    /**
     * did.toString throws for null and yields fail_network. content is sent as given, and the
     * reply is ApiJsonResponseReward.
     */
    public void commentDynamic(final Long did, final String content, final String extra, final ResultCallback callback) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("did", did.toString());
                    params.put("content", content);
                    Log.d("http://api.app.example/dynamic/comment", params.toString());
                    String ret = HttpHelper.post("http://api.app.example/dynamic/comment", params);
                    Log.d("http://api.app.example/dynamic/comment", ret);
                    ApiJsonResponseReward o = new Gson().fromJson(ret, ApiJsonResponseReward.class);
                    if (null != callback) {
                        dispatch(callback, o);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponseReward("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

    /**
     * Replies to a comment by cid; cid.toString throws for null. content is sent as given.
     */
    public void replyComment(final Long cid, final String content, final ResultCallback callback) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("cid", cid.toString());
                    params.put("content", content);
                    Log.d("http://api.app.example/dynamic/reply", params.toString());
                    String ret = HttpHelper.post("http://api.app.example/dynamic/reply", params);
                    Log.d("http://api.app.example/dynamic/reply", ret);
                    ApiJsonResponseReward o = new Gson().fromJson(ret, ApiJsonResponseReward.class);
                    if (null != callback) {
                        dispatch(callback, o);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponseReward("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

    /**
     * did.toString throws for null. The praise request has no toggle value, so the form is did
     * alone.
     */
    public void praiseDynamic(final Long did, final ResultCallback callback) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("did", did.toString());
                    String ret = HttpHelper.post("http://api.app.example/dynamic/praise", params);
                    Log.d("http://api.app.example/dynamic/praise", ret);
                    ApiJsonResponse o = new Gson().fromJson(ret, ApiJsonResponse.class);
                    if (null != callback) {
                        dispatch(callback, o);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponse("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

    /**
     * Sends did and returns the generic reply; a null did throws before any request is made.
     */
    public void removeDynamic(final Long did, final ResultCallback callback) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("did", did.toString());
                    String ret = HttpHelper.post("http://api.app.example/dynamic/remove", params);
                    Log.d("http://api.app.example/dynamic/remove", ret);
                    ApiJsonResponse o = new Gson().fromJson(ret, ApiJsonResponse.class);
                    if (null != callback) {
                        dispatch(callback, o);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponse("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

    /**
     * did is required here (toString throws on null), and limit is always sent, even 0.
     */
    public void getRecommendedUsers(final Long did, final int limit, final ResultCallback callback) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("did", did.toString());
                    params.put("limit", String.valueOf(limit));
                    String ret = HttpHelper.post("http://api.app.example/dynamic/recom", params);
                    Log.d("http://api.app.example/dynamic/recom", ret);
                    ApiJsonResponseUserList o = new Gson().fromJson(ret, ApiJsonResponseUserList.class);
                    if (null != callback) {
                        dispatch(callback, o);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponseUserList("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

    /**
     * Every filter is optional. Example: id 0, did 7, filter empty, limit 20 sends did 7 and limit
     * 20 only.
     */
    public void getComments(final long id, final long did, final String filter, final int limit, final ResultCallback callback) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> params = new HashMap<String, String>();

                    if (id > 0) {
                        params.put("id", String.valueOf(id));
                    }

                    if (limit > 0) {
                        params.put("limit", String.valueOf(limit));
                    }
                    if (did > 0) {
                        params.put("did", String.valueOf(did));
                    }
                    if (!StringUtils.isEmpty(filter)) {
                        params.put("filter", filter);
                    }
                    Log.d("http://api.app.example/dynamic/comments", params.toString());
                    String ret = HttpHelper.post("http://api.app.example/dynamic/comments", params);
                    Log.d("http://api.app.example/dynamic/comments", ret);
                    ApiJsonRespneseCommentListData o = new Gson().fromJson(ret, ApiJsonRespneseCommentListData.class);
                    if (null != callback) {
                        dispatch(callback, o);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonRespneseCommentListData("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

    /**
     * Posts a null form to the board on path and returns the generic reply.
     */
    public void turnBoardOn(final ResultCallback callback) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    String ret = HttpHelper.post("http://api.app.example/board/on", (HashMap<String, String>) null);
                    Log.d("http://api.app.example/board/on", ret);
                    ApiJsonResponse o = new Gson().fromJson(ret, ApiJsonResponse.class);
                    if (null != callback) {
                        dispatch(callback, o);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponse("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

    /**
     * Sends onboard in decimal form and parses ApiJsonResponseBoardNewCnt.
     */
    public void getBoardNewCount(final long onboard, final ResultCallback callback) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("onboard", "" + onboard);
                    Log.d("http://api.app.example/board/newcnt", params.toString());
                    String ret = HttpHelper.post("http://api.app.example/board/newcnt", params);
                    Log.d("http://api.app.example/board/newcnt", ret);
                    ApiJsonResponseBoardNewCnt o = new Gson().fromJson(ret, ApiJsonResponseBoardNewCnt.class);
                    if (null != callback) {
                        dispatch(callback, o);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponseBoardNewCnt("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

    /**
     * Builds the board query from FilterParams fields. A null filter throws on the first field
     * read, and the callback gets fail_network.
     */
    public void getBoardUsers(final FilterParams filter, final ResultCallback callback) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("sex", String.valueOf("" + filter.sex));
                    // distance is nested under order: it is sent only when order is non-empty and
                    // distance is positive, so a distance with no order is dropped. Example: empty
                    // order with distance 5 sends neither key.
                    if (!StringUtils.isEmpty(filter.order)) {
                        params.put("order", String.valueOf(filter.order));
                        if (filter.distance > 0) {
                            params.put("distance", String.valueOf(filter.distance));
                        }
                    }
                    params.put("onboard", String.valueOf(filter.onboard));
                    if (filter.limit > 0) {
                        params.put("limit", String.valueOf(24));
                    }
                    Log.d("http://api.app.example/board/lists", params.toString());
                    String ret = HttpHelper.post("http://api.app.example/board/lists", params);
                    Log.d("http://api.app.example/board/lists", ret);
                    ApiJsonResponsePageUserList o = new Gson().fromJson(ret, ApiJsonResponsePageUserList.class);
                    if (null != callback) {
                        dispatch(callback, o);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponsePageUserList("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

    /**
     * The raw HashMap carries a List value, which the String-only maps elsewhere cannot. It goes
     * to HttpHelper.requestWithObjectParams with a null second argument, and the reply parses as
     * ApiJsonResponseDynamicInfoList.
     */
    public void loadCommentsByIds(final List<String> ids, final ResultCallback callback) {
        new Thread() {
            @Override
            public void run() {
                super.run();

                try {
                    HashMap params = new HashMap<>();
                    params.put("ids", ids);

                    String url = "http://api.v150.app.example/dynamic/newcodmment";

                    String result = HttpHelper.requestWithObjectParams(url, null, params);
                    Log.d(url, result);
                    ApiJsonResponseDynamicInfoList json = new Gson().fromJson(result, ApiJsonResponseDynamicInfoList.class);

                    if (callback != null) {
                        dispatch(callback, json);
                    }
                } catch(Exception e) {
                    e.printStackTrace();

                    dispatch(callback, new ApiJsonResponseDynamicInfoList("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

    /**
     * No form; the reply is ApiJsonResponseUserList.
     */
    public void loadRecommendedUsers(final ResultCallback callback) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {

                    String url = "http://api.v150.app.example/dynamic/recomer";
                    String result = HttpHelper.request(url, (HashMap<String, String>) null);
                    Log.d(url, result);
                    ApiJsonResponseUserList json = new Gson().fromJson(result, ApiJsonResponseUserList.class);
                    if (callback != null) {
                        dispatch(callback, json);
                    }
                } catch(Exception e) {
                    e.printStackTrace();

                    dispatch(callback, new ApiJsonResponseUserList("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

    /**
     * No form; the sticker list comes back as ApiJsonResponseStickerList.
     */
    public void loadStickers(final ResultCallback callback) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {

                    String url = "http://api.v150.app.example/dynamic/sticker";

                    String result = HttpHelper.request(url, (HashMap<String, String>) null);
                    Log.d(url, result);
                    ApiJsonResponseStickerList json = new Gson().fromJson(result, ApiJsonResponseStickerList.class);
                    if (callback != null) {
                        dispatch(callback, json);
                    }
                } catch(Exception e) {
                    e.printStackTrace();

                    dispatch(callback, new ApiJsonResponseStickerList("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

    /**
     * Sends the package name under the key package, unchecked, and parses ApiJsonResponseAdList.
     */
    public void loadAds(final String packageName, final ResultCallback callback) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("package", packageName);
                    String url = "http://api.v150.app.example/ad/lists";
                    String result = HttpHelper.request(url, params);
                    Log.d(url, result);
                    ApiJsonResponseAdList json = new Gson().fromJson(result, ApiJsonResponseAdList.class);

                    if (callback != null) {
                        dispatch(callback, json);
                    }
                } catch(Exception e) {
                    e.printStackTrace();

                    dispatch(callback, new ApiJsonResponseAdList("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

    /**
     * No form; the reply parses as ApiJsonResponseFeedsList.
     */
    public void loadFeeds(final ResultCallback callback) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {

                    String url = "http://api.v150.app.example/board/feeds";

                    String result = HttpHelper.request(url, (HashMap<String, String>) null);
                    Log.d(url, result);
                    ApiJsonResponseFeedsList json = new Gson().fromJson(result, ApiJsonResponseFeedsList.class);
                    if (callback != null) {
                        dispatch(callback, json);
                    }
                } catch(Exception e) {
                    e.printStackTrace();

                    dispatch(callback, new ApiJsonResponseFeedsList("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

    /**
     * sex, did and limit are each optional: empty sex and non-positive did or limit are left out.
     * The reply is a list of dynamics.
     */
    public void loadCharmList(final String sex, final long did, final int limit,
            final ResultCallback callback) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {

                    HashMap<String, String> params = new HashMap<>();
                    if (!StringUtils.isEmpty(sex)) {
                        params.put("sex", sex);
                    }
                    if (did > 0) {
                        params.put("did", did + "");
                    }
                    if (limit > 0) {
                        params.put("limit", limit + "");
                    }

                    String url = "http://api.v150.app.example/charm/lists/v/2";
                    Log.d(url, params.toString());
                    String result = HttpHelper.request(url, params);
                    Log.d(url, result);
                    ApiJsonResponseDynamicInfoList json = new Gson().fromJson(result, ApiJsonResponseDynamicInfoList.class);

                    if (callback != null) {
                        dispatch(callback, json);
                    }
                } catch(Exception e) {
                    e.printStackTrace();

                    dispatch(callback, new ApiJsonResponseDynamicInfoList("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

    /**
     * Sends cnt as given and parses ApiJsonResponseCharmRank.
     */
    public void loadCharmRank(final int count, final ResultCallback callback) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {

                    HashMap<String, String> params = new HashMap<>();

                    params.put("cnt", "" + count);

                    String url = "http://api.v150.app.example/charm/rank/v/2";
                    Log.d(url, params.toString());
                    String result = HttpHelper.request(url, params);
                    Log.d(url, result);
                    ApiJsonResponseCharmRank json = new Gson().fromJson(result, ApiJsonResponseCharmRank.class);

                    if (callback != null) {
                        dispatch(callback, json);
                    }
                } catch(Exception e) {
                    e.printStackTrace();

                    dispatch(callback, new ApiJsonResponseCharmRank("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

    /**
     * limit is always sent, even 0 or a negative value, and the reply is a user list.
     */
    public void loadRecommendedUsersByLimit(final int limit, final ResultCallback callback) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {

                    HashMap<String, String> params = new HashMap<>();

                    params.put("limit", "" + limit);

                    String url = "http://api.v150.app.example/recommend/lists";
                    Log.d(url, params.toString());
                    String result = HttpHelper.request(url, params);
                    Log.d(url, result);
                    ApiJsonResponseUserList json = new Gson().fromJson(result, ApiJsonResponseUserList.class);

                    if (callback != null) {
                        dispatch(callback, json);
                    }
                } catch(Exception e) {
                    e.printStackTrace();

                    dispatch(callback, new ApiJsonResponseUserList("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

    /**
     * No form; the reply is ApiJsonResponseCharmRankList.
     */
    public void loadCharmRankList(final ResultCallback callback) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {

                    String url = "http://api.v150.app.example/charm/ranklist/v/2";

                    String result = HttpHelper.request(url, (HashMap<String, String>) null);
                    Log.d(url, result);
                    ApiJsonResponseCharmRankList json = new Gson().fromJson(result, ApiJsonResponseCharmRankList.class);
                    if (callback != null) {
                        dispatch(callback, json);
                    }
                } catch(Exception e) {
                    e.printStackTrace();

                    dispatch(callback, new ApiJsonResponseCharmRankList("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

    /**
     * did only when positive, so with 0 the form is empty; the reply is
     * ApiJsonResponseCharmRecord.
     */
    public void loadCharmRecord(final long did, final ResultCallback callback) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {

                    HashMap<String, String> params = new HashMap<>();

                    if (did > 0) {
                        params.put("did", did + "");
                    }

                    String url = "http://api.v150.app.example/charm/record/v/2";
                    Log.d(url, params.toString());
                    String result = HttpHelper.request(url, params);
                    Log.d(url, result);
                    ApiJsonResponseCharmRecord json = new Gson().fromJson(result, ApiJsonResponseCharmRecord.class);
                    if (callback != null) {
                        dispatch(callback, json);
                    }
                } catch(Exception e) {
                    e.printStackTrace();

                    dispatch(callback, new ApiJsonResponseCharmRecord("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

    /**
     * p is always sent and limit only when positive.
     */
    public void loadCharmDynamics(final int page, final int limit,
            final ResultCallback callback) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {

                    HashMap<String, String> params = new HashMap<>();
                    params.put("p", page + "");
                    if (limit > 0) {
                        params.put("limit", limit + "");
                    }

                    String url = "http://api.v150.app.example/charm/dynamic";
                    Log.d(url, params.toString());
                    String result = HttpHelper.request(url, params);
                    Log.d(url, result);
                    ApiJsonResponseDynamicInfoList json = new Gson().fromJson(result, ApiJsonResponseDynamicInfoList.class);

                    if (callback != null) {
                        dispatch(callback, json);
                    }
                } catch(Exception e) {
                    e.printStackTrace();

                    dispatch(callback, new ApiJsonResponseDynamicInfoList("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

    /**
     * gold and content go as text, the images as one list under image, through the four-argument
     * HttpHelper.upload. A null content is put into the map as null.
     */
    public void publishCharm(final int gold, final List<File> images,
            final String content, final ResultCallback callback) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("gold", "" + gold);
                    params.put("content", content);

                    String url = "http://api.v150.app.example/charm/publish";
                    Log.d(url, params.toString());
                    String result = HttpHelper.upload(url, params, "image", images);
                    Log.d(url, result);
                    ApiJsonResponseReward json = new Gson().fromJson(result, ApiJsonResponseReward.class);

                    if (callback != null) {
                        dispatch(callback, json);
                    }
                } catch(Exception e) {
                    e.printStackTrace();

                    dispatch(callback, new ApiJsonResponseReward("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

    /**
     * Sends gold and the ids string as given; building the ids text is the caller's job.
     */
    public void publishToRank(final int gold, final String ids, final ResultCallback callback) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("gold", "" + gold);
                    params.put("ids", ids);

                    String url = "http://api.v150.app.example/charm/rankpublish";
                    Log.d(url, params.toString());
                    String result = HttpHelper.request(url, params);
                    Log.d(url, result);
                    ApiJsonResponseReward json = new Gson().fromJson(result, ApiJsonResponseReward.class);

                    if (callback != null) {
                        dispatch(callback, json);
                    }
                } catch(Exception e) {
                    e.printStackTrace();

                    dispatch(callback, new ApiJsonResponseReward("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

    /**
     * Pair with disableCharmHot: both post no form to opposite paths and return the generic reply.
     */
    public void enableCharmHot(final ResultCallback callback) {
        new Thread() {
            @Override
            public void run() {
                super.run();

                try {

                    String url = "http://api.v150.app.example/charm/hoton";
                    String result = HttpHelper.request(url, (HashMap<String, String>) null);
                    Log.d(url, result);
                    ApiJsonResponse json = new Gson().fromJson(result, ApiJsonResponse.class);
                    if (callback != null) {
                        dispatch(callback, json);
                    }
                } catch(Exception e) {
                    e.printStackTrace();

                    dispatch(callback, new ApiJsonResponse("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

    /**
     * Turns the charm hot setting off; see enableCharmHot for the matching call.
     */
    public void disableCharmHot(final ResultCallback callback) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    String url = "http://api.v150.app.example/charm/hotoff";
                    String result = HttpHelper.request(url, (HashMap<String, String>) null);
                    Log.d(url, result);
                    ApiJsonResponse json = new Gson().fromJson(result, ApiJsonResponse.class);
                    if (callback != null) {
                        dispatch(callback, json);
                    }
                } catch(Exception e) {
                    e.printStackTrace();

                    dispatch(callback, new ApiJsonResponse("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

    /**
     * p and limit are always sent; sex only when non-empty.
     */
    public void loadHotUsers(final int page, final String sex, final int limit,
            final ResultCallback callback) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("p", page + "");
                    params.put("limit", limit + "");
                    if (StringUtils.isNotEmpty(sex)) {
                        params.put("sex", sex);
                    }

                    String url = "http://api.v150.app.example/charm/hot";
                    Log.d(url, params.toString());
                    String result = HttpHelper.request(url, params);
                    Log.d(url, result);
                    ApiJsonResponseUserList json = new Gson().fromJson(result, ApiJsonResponseUserList.class);

                    if (callback != null) {
                        dispatch(callback, json);
                    }
                } catch(Exception e) {
                    e.printStackTrace();

                    dispatch(callback, new ApiJsonResponseUserList("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

    /**
     * Every Rich field is appended to an empty string, so none of these keys is ever left out, and
     * a null value from a getter is sent as the text null. The images go as a list under image.
     */
    public void publishRich(final Rich rich, final List<File> images,
            final ResultCallback callback) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {

                    HashMap<String, String> params = new HashMap<>();

                    params.put("content", rich.getContent() + "");
                    params.put("cnt", rich.getCnt() + "");
                    params.put("onlynew", rich.getOnlynew() + "");
                    params.put("comment", rich.getComment() + "");
                    params.put("members", rich.getMembers() + "");

                    String url = "http://up.v150.app.example/rich/publish";
                    Log.d(url, params.toString());
                    String result = HttpHelper.upload(url, params, "image", images);
                    Log.d(url, result);

                    ApiJsonResponseReward json = new Gson().fromJson(result, ApiJsonResponseReward.class);

                    if (callback != null) {
                        dispatch(callback, json);
                    }
                } catch(Exception e) {
                    e.printStackTrace();

                    dispatch(callback, new ApiJsonResponseReward("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

    /**
     * did is always sent, even 0, and the reply is ApiJsonResponseReward.
     */
    public void loadRich(final long did, final ResultCallback callback) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> params = new HashMap<>();

                    params.put("did", did + "");

                    String url = "http://api.v150.app.example/rich/get/v/2";
                    Log.d(url, params.toString());
                    String result = HttpHelper.request(url, params);
                    Log.d(url, result);

                    ApiJsonResponseReward json = new Gson().fromJson(result, ApiJsonResponseReward.class);

                    if (callback != null) {
                        dispatch(callback, json);
                    }
                } catch(Exception e) {
                    e.printStackTrace();

                    dispatch(callback, new ApiJsonResponseReward("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

    /**
     * rid, limit and id are each sent only when positive, so with all three at 0 the form is
     * empty.
     */
    public void loadRichComments(final long rid, final long id, final int limit,
            final ResultCallback callback) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> params = new HashMap<>();

                    if (rid > 0) {
                        params.put("rid", String.valueOf(rid));
                    }
                    if (limit > 0) {
                        params.put("limit", String.valueOf(limit));
                    }
                    if (id > 0) {
                        params.put("id", String.valueOf(id));
                    }
                    String url = "http://api.v150.app.example/rich/comments";
                    Log.d(url, params.toString());
                    String result = HttpHelper.request(url, params);
                    Log.d(url, result);
                    ApiJsonRespneseRichCommentListData json = new Gson().fromJson(result,
                            ApiJsonRespneseRichCommentListData.class);

                    if (callback != null) {
                        dispatch(callback, json);
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonRespneseRichCommentListData("fail_network",
                            "网络不给力"));
                }
            }
        }.start();
    }

    /**
     * When rid is not positive, the thread ends without a request and without calling the
     * callback, so the caller waits for a result that never comes.
     */
    public void postRichComment(final long rid, final String content,
            final ResultCallback callback) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> params = new HashMap<>();
                    // Nothing is sent without a valid rich post id.
                    if (rid > 0) {
                        params.put("rid", String.valueOf(rid));
                        params.put("content", content);

                        String url = "http://api.v150.app.example/rich/comment";
                        Log.d(url, params.toString());
                        String result = HttpHelper.request(url, params);
                        Log.d(url, result);
                        ApiJsonResponseReward json = new Gson().fromJson(result,
                                ApiJsonResponseReward.class);

                        if (callback != null) {
                            dispatch(callback, json);
                        }
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponseReward("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

    /**
     * page and limit are longs and are left out when not positive, unlike loadCharmDynamics, which
     * always sends p.
     */
    public void loadRichLists(final long page, final long limit,
            final ResultCallback callback) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {

                    HashMap<String, String> params = new HashMap<>();

                    if (page > 0) {
                        params.put("p", page + "");
                    }
                    if (limit > 0) {
                        params.put("limit", limit + "");
                    }

                    String url = "http://api.v150.app.example/rich/lists/v/2";
                    Log.d(url, params.toString());
                    String result = HttpHelper.request(url, params);
                    Log.d(url, result);
                    ApiJsonResponseDynamicInfoList json = new Gson().fromJson(result, ApiJsonResponseDynamicInfoList.class);

                    if (callback != null) {
                        dispatch(callback, json);
                    }
                } catch(Exception e) {
                    e.printStackTrace();

                    dispatch(callback, new ApiJsonResponseDynamicInfoList("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

    /**
     * did only when positive; the reply is ApiJsonResponseRichRecord.
     */
    public void loadRichRecord(final long did, final ResultCallback callback) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> params = new HashMap<>();

                    if (did > 0) {
                        params.put("did", did + "");
                    }

                    String url = "http://api.v150.app.example/rich/record/v/2";
                    Log.d(url, params.toString());
                    String result = HttpHelper.request(url, params);
                    Log.d(url, result);

                    ApiJsonResponseRichRecord json = new Gson().fromJson(result, ApiJsonResponseRichRecord.class);

                    if (callback != null) {
                        dispatch(callback, json);
                    }
                } catch(Exception e) {
                    e.printStackTrace();

                    dispatch(callback, new ApiJsonResponseRichRecord("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

    /**
     * did and p are always sent, even 0.
     */
    public void loadRichDetail(final long did, final int page, final ResultCallback callback) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> params = new HashMap<>();

                    params.put("did", did + "");
                    params.put("p", page + "");

                    String url = "http://api.v150.app.example/rich/detail/v/2";
                    Log.d(url, params.toString());
                    String result = HttpHelper.request(url, params);
                    Log.d(url, result);

                    ApiJsonResponseRichListDetail json = new Gson().fromJson(result, ApiJsonResponseRichListDetail.class);

                    if (callback != null) {
                        dispatch(callback, json);
                    }
                } catch(Exception e) {
                    e.printStackTrace();

                    dispatch(callback, new ApiJsonResponseRichListDetail("fail_network",
                            "网络不给力"));
                }
            }
        }.start();
    }

    /**
     * Sends cnt as given and parses ApiJsonResponseRichRank.
     */
    public void loadRichRank(final int count, final ResultCallback callback) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {

                    HashMap<String, String> params = new HashMap<>();

                    params.put("cnt", count + "");

                    String url = "http://api.v150.app.example/rich/rank/v/2";
                    Log.d(url, params.toString());
                    String result = HttpHelper.request(url, params);
                    Log.d(url, result);

                    ApiJsonResponseRichRank json = new Gson().fromJson(result, ApiJsonResponseRichRank.class);

                    if (callback != null) {
                        dispatch(callback, json);
                    }
                } catch(Exception e) {
                    e.printStackTrace();

                    dispatch(callback, new ApiJsonResponseRichRank("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

    /** 获取财富榜 */
    public void getRichRankList(final ResultCallback callback){
        // Uses a null map, so no form is sent; this and the following methods use yet another
        // host.
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> params = null;
                    String url = "http://api.v150.app-server.example/rich/ranklist/v/2";
                    String json = HttpHelper.request(url, params);
                    Log.d(url, json);
                    ApiJsonResponseRichRankList res;
                    Gson gson = new Gson();
                    res = gson.fromJson(json, ApiJsonResponseRichRankList.class);
                    if (callback != null)
                        dispatch(callback, res);
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponseRichRankList("fail_network", "网络不给力"));
                }
            }
        }.start();
    }
    /**
     * No form; the reply is ApiJsonResponseBootOnlist.
     */
    public void getBootOnlist(final ResultCallback callback){
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> params = null;
                    String url = "http://api.v150.app-server.example/booton/list";
                    String json = HttpHelper.request(url, params);
                    Log.d(url, json);
                    ApiJsonResponseBootOnlist res;
                    Gson gson = new Gson();
                    res = gson.fromJson(json, ApiJsonResponseBootOnlist.class);
                    if (callback != null)
                        dispatch(callback, res);
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponseBootOnlist("fail_network", "网络不给力"));
                }
            }
        }.start();
    }
    /**
     * Asynchronous twin of getConsConfig on the same path, delivering the same type to the
     * callback.
     */
    public void loadConsConfig(final ResultCallback callback){
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> params = null;
                    String url = "http://api.v150.app-server.example/const/get";
                    String json = HttpHelper.request(url, params);
                    Log.d(url, json);
                    ApiJsonResponseConsGet res;
                    Gson gson = new Gson();
                    res = gson.fromJson(json, ApiJsonResponseConsGet.class);
                    if (callback != null)
                        dispatch(callback, res);
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponseConsGet("fail_network", "网络不给力"));
                }
            }
        }.start();
    }
    /**
     * Runs on the caller's thread and blocks until HttpHelper.request returns, unlike
     * loadConsConfig. On any exception it returns null, so callers must check for null instead of
     * a fail_network code.
     */
    public ApiJsonResponseConsGet getConsConfig(){
        ApiJsonResponseConsGet res = null;
        try {
            HashMap<String, String> params = null;
            String url = "http://api.v150.app-server.example/const/get";
            String json = HttpHelper.request(url, params);
            Log.d(url, json);

            Gson gson = new Gson();
            res = gson.fromJson(json, ApiJsonResponseConsGet.class);

        } catch (Exception e) {
            e.printStackTrace();

        }
        return res;
    }
    /**
     * Sends did and parses ApiJsonResponseReward.
     */
    public void buyPrivate(final long did, final ResultCallback callback){
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("did", did+"");
                    String url = "http://api.v150.app-server.example/dynamic/buyprivate";
                    Log.d(url, params.toString());
                    String json = HttpHelper.request(url, params);
                    Log.d(url, json);
                    ApiJsonResponseReward res;
                    Gson gson = new Gson();
                    res = gson.fromJson(json, ApiJsonResponseReward.class);
                    if (callback != null)
                        dispatch(callback, res);
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponseReward("fail_network", "网络不给力"));
                }
            }
        }.start();
    }
    /**
     * p is always sent; the ord argument goes out under the key order only when non-empty.
     */
    public void getGoldStatList(final long p, final String ord, final ResultCallback callback){
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("p", p+"");
                    if(!StringUtils.isEmpty(ord)) params.put("order", ord+"");
                    String url = "http://api.v150.app-server.example/gold/lists";
                    Log.d(url, params.toString());
                    String json = HttpHelper.request(url, params);
                    Log.d(url, json);
                    ApiJsonResponseGoldStatList res;
                    Gson gson = new Gson();
                    res = gson.fromJson(json, ApiJsonResponseGoldStatList.class);
                    if (callback != null)
                        dispatch(callback, res);
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponseGoldStatList("fail_network", "网络不给力"));
                }
            }
        }.start();
    }
    /** 获取用户的币记录 */
    public void getUserGoldList(final long p, final long uid, final String ord, final ResultCallback callback){
        // p and uid are always sent; ord goes under order only when non-empty. The reply is
        // ApiJsonResponseGoldList, not the stat list type.
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("p", p+"");
                    params.put("uid", uid+"");
                    if(!StringUtils.isEmpty(ord)) params.put("order", ord+"");
                    String url = "http://api.v150.app-server.example/gold/u";
                    Log.d(url, params.toString());
                    String json = HttpHelper.request(url, params);
                    Log.d(url, json);
                    ApiJsonResponseGoldList res;
                    Gson gson = new Gson();
                    res = gson.fromJson(json, ApiJsonResponseGoldList.class);
                    if (callback != null)
                        dispatch(callback, res);
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponseGoldList("fail_network", "网络不给力"));
                }
            }
        }.start();
    }
    /**
     * Sends uid and reads the total from an ApiJsonResponseReward reply.
     */
    public void getGoldTotal(final long uid, final ResultCallback callback){
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("uid", uid+"");
                    String url = "http://api.v150.app-server.example/gold/total";
                    Log.d(url, params.toString());
                    String json = HttpHelper.request(url, params);
                    Log.d(url, json);
                    ApiJsonResponseReward res;
                    Gson gson = new Gson();
                    res = gson.fromJson(json, ApiJsonResponseReward.class);
                    if (callback != null)
                        dispatch(callback, res);
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponseReward("fail_network", "网络不给力"));
                }
            }
        }.start();
    }
    /**
     * No form; the reply is ApiJsonResponsePrizeList.
     */
    public void getPrizeList(final ResultCallback callback){
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> params = null;
                    String url = "http://api.v150.app-server.example/prize/index";
                    String json = HttpHelper.request(url, params);
                    Log.d(url, json);
                    ApiJsonResponsePrizeList res;
                    Gson gson = new Gson();
                    res = gson.fromJson(json, ApiJsonResponsePrizeList.class);
                    if (callback != null)
                        dispatch(callback, res);
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponsePrizeList("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

    /**
     * pid is sent under the key type, phone only when non-empty, and money only when positive.
     */
    public void exchangeReward(final String pid, final int money, final String phone, final ResultCallback callback){
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    if(!StringUtils.isEmpty(pid)) params.put("type", pid);
                    if(!StringUtils.isEmpty(phone)) params.put("phone", phone);
                    if(money > 0){
                        params.put("money", String.valueOf(money));
                    }
                    String url = "http://api.v150.app-server.example/home/exchange";
                    Log.d(url, params.toString());
                    String json = HttpHelper.request(url, params);
                    Log.d(url, json);
                    ApiJsonResponseReward res;
                    Gson gson = new Gson();
                    res = gson.fromJson(json, ApiJsonResponseReward.class);
                    if (callback != null)
                        dispatch(callback, res);
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponseReward("fail_network", "网络不给力"));
                }
            }
        }.start();
    }
    /**
     * pid goes under type when non-empty, while account and name are always sent. Only the reply
     * is logged, not the request map.
     */
    public void requestCash(final String pid, final String ali, final String aliname, final ResultCallback callback){
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    if(!StringUtils.isEmpty(pid)) params.put("type", pid);
                    params.put("account", ali);
                    params.put("name", aliname);
                    String url = "http://api.v150.app-server.example/home/cash";
                    String json = HttpHelper.request(url, params);
                    Log.d(url, json);
                    ApiJsonResponseReward res;
                    Gson gson = new Gson();
                    res = gson.fromJson(json, ApiJsonResponseReward.class);
                    if (callback != null)
                        dispatch(callback, res);
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponseReward("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

    /**
     * id and did are each sent only when positive, and the reply is a list of people.
     */
    public void getPraisePeople(final long id, final long did, final ResultCallback callback){
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    if(id>0) params.put("id", String.valueOf(id));
                    if(did > 0){
                        params.put("did", String.valueOf(did));
                    }
                    String url = "http://api.v150.app-server.example/dynamic/praises";
                    Log.d(url, params.toString());
                    String json = HttpHelper.request(url, params);
                    Log.d(url, json);
                    ApiJsonResponseDynamicPraisePeople res;
                    Gson gson = new Gson();
                    res = gson.fromJson(json, ApiJsonResponseDynamicPraisePeople.class);
                    if (callback != null)
                        dispatch(callback, res);
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponseDynamicPraisePeople("fail_network", "网络不给力"));
                }
            }
        }.start();
    }
    /**
     * uid only when positive. On failure nothing is dispatched, so the callback is not called at
     * all and callers must not wait on it.
     */
    public void getHiExpired(final long uid, final ResultCallback callback){
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    if(uid > 0) params.put("uid", uid+"");
                    String url = "http://api.v150.app-server.example/hi/expired";
                    String json = HttpHelper.request(url, params);
                    Log.d(url, json);
                    ApiJsonResponse res;
                    Gson gson = new Gson();
                    res = gson.fromJson(json, ApiJsonResponse.class);
                    if (callback != null)
                        dispatch(callback, res);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
    /**
     * text only when non-empty. As in getHiExpired, a failure dispatches nothing.
     */
    public void monitorChat(final String text, final ResultCallback callback){
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    if(StringUtils.isNotEmpty(text)) params.put("text", text);
                    String url = "http://api.v150.app-server.example/chat/monitor";
                    String json = HttpHelper.request(url, params);
                    Log.d(url, json);
                    ApiJsonResponse res;
                    Gson gson = new Gson();
                    res = gson.fromJson(json, ApiJsonResponse.class);
                    if (callback != null)
                        dispatch(callback, res);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
    /**
     * Fire and forget: action and each non-empty event field are sent, and the reply is logged but
     * not parsed. A null event sends only the action.
     */
    public void postEvent(final String action, final UserEventPost event){
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    if(StringUtils.isNotEmpty(action)) params.put("action", action);
                    if(event != null){
                        if(StringUtils.isNotEmpty(event.getChannel())) params.put("channel", event.getChannel());
                        if(StringUtils.isNotEmpty(event.getDeviceid())) params.put("deviceid", event.getDeviceid());
                        if(StringUtils.isNotEmpty(event.getModel())) params.put("model", event.getModel());
                        if(StringUtils.isNotEmpty(event.getOs())) params.put("os", event.getOs());
                        if(StringUtils.isNotEmpty(event.getVersion())) params.put("version", event.getVersion());
                    }
                    String url = "http://api.v150.app-server.example/event/post";
                    String json = HttpHelper.request(url, params);
                    Log.d(url, json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
    /**
     * uid only when positive. Failures dispatch nothing, so the callback runs only when a reply
     * was parsed.
     */
    public void getUserStatus(final long uid, final ResultCallback callback){
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    if(uid > 0) params.put("uid", uid+"");
                    String url = "http://api.v150.app-server.example/user/status";
                    String json = HttpHelper.request(url, params);
                    Log.d(url, json);
                    ApiJsonResponse res;
                    Gson gson = new Gson();
                    res = gson.fromJson(json, ApiJsonResponse.class);
                    if (callback != null)
                        dispatch(callback, res);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
    /**
     * Same id and did rules and reply type as getPraisePeople, on the noviews path.
     */
    public void getNoViewsPeople(final long id, final long did, final ResultCallback callback){
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    if(id>0) params.put("id", String.valueOf(id));
                    if(did > 0){
                        params.put("did", String.valueOf(did));
                    }
                    String url = "http://api.v150.app-server.example/dynamic/noviews";
                    Log.d(url, params.toString());
                    String json = HttpHelper.request(url, params);
                    Log.d(url, json);
                    ApiJsonResponseDynamicPraisePeople res;
                    Gson gson = new Gson();
                    res = gson.fromJson(json, ApiJsonResponseDynamicPraisePeople.class);
                    if (callback != null)
                        dispatch(callback, res);
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponseDynamicPraisePeople("fail_network", "网络不给力"));
                }
            }
        }.start();
    }
    /**
     * Same id and did rules and reply type as getPraisePeople, on the awards path.
     */
    public void getAwardsPeople(final long id, final long did, final ResultCallback callback){
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    if(id>0) params.put("id", String.valueOf(id));
                    if(did > 0){
                        params.put("did", String.valueOf(did));
                    }
                    String url = "http://api.v150.app-server.example/dynamic/awards";
                    Log.d(url, params.toString());
                    String json = HttpHelper.request(url, params);
                    Log.d(url, json);
                    ApiJsonResponseDynamicPraisePeople res;
                    Gson gson = new Gson();
                    res = gson.fromJson(json, ApiJsonResponseDynamicPraisePeople.class);
                    if (callback != null)
                        dispatch(callback, res);
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponseDynamicPraisePeople("fail_network", "网络不给力"));
                }
            }
        }.start();
    }
    /**
     * Calls HttpHelper.fetch with a complete query URL and no form. On failure the callback
     * receives a default-constructed ApiJsonResponseBaiduIpLocation rather than a fail_network
     * response.
     */
    public void getIpLocation(final ResultCallback callback){
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    String url = "http://api.map.baidu.com/location/ip?ak=YOUR_BAIDU_AK&coor=bd09ll";
                    String json = HttpHelper.fetch(url);
                    Log.d(url, json);
                    ApiJsonResponseBaiduIpLocation res;
                    Gson gson = new Gson();
                    res = gson.fromJson(json, ApiJsonResponseBaiduIpLocation.class);
                    if (callback != null)
                        dispatch(callback, res);
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponseBaiduIpLocation());
                }
            }
        }.start();
    }
    public void reverseGeocode(final double lat, final double lng, final ResultCallback callback){
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    // Latitude comes first, and each double is appended in its default text form.
                    // Example: lat 39.9 and lng 116.4 give location 39.9,116.4.
                    String rec_url = "http://api.map.baidu.com/geocoder/v2/?output=json&pois=0&ak=YOUR_BAIDU_AK&location="+lat+","+lng;
                    String json = HttpHelper.fetch(rec_url);
                    // The log tag leaves out the location, so coordinates appear only in the
                    // response body.
                    Log.d("http://api.map.baidu.com/geocoder/v2/?output=json&pois=0&ak=YOUR_BAIDU_AK", json);
                    ApiJsonResponseBaiduGeoCoder res;
                    Gson gson = new Gson();
                    res = gson.fromJson(json, ApiJsonResponseBaiduGeoCoder.class);
                    if (callback != null)
                        dispatch(callback, res);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Failure delivers a default-constructed ApiJsonResponseBaiduGeoCoder, so
                    // callers detect it from the object's contents rather than a fail_network
                    // code.
                    dispatch(callback, new ApiJsonResponseBaiduGeoCoder());
                }
            }
        }.start();
    }
    /**
     * Signs first, over sorted keys and raw values, then appends appkey, sign and each parameter
     * in the map's own iteration order with URL-encoded values. Example: appkey k, params {a: x y}
     * gives appkey=k&sign=S&a=x+y, where S is the signParams result.
     */
    public String buildSignedQuery(String appkey, String secret, Map<String, String> params) {
        String sign = signParams(appkey, secret, params);
        StringBuilder query = new StringBuilder();
        try {
            query.append("appkey=").append(appkey).append("&sign=").append(sign);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                query.append('&').append(entry.getKey()).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java runtime must support, so this branch is not expected
            // to run. A null value instead throws a NullPointerException from URLEncoder, which
            // this catch does not handle.
            e.printStackTrace();
        }
        return query.toString();
    }
    //key값을 내부적으로 Sort해 줍니다.
    public String signParams(String appkey, String secret, Map<String, String> params) {
        String[] keys = params.keySet().toArray(new String[0]);
        // Arrays.sort compares Strings by UTF-16 code unit, so upper-case keys sort before
        // lower-case ones. Example: B comes before a.
        Arrays.sort(keys);
        StringBuilder keyString = new StringBuilder();
        //appkey값을 추가해줍니다.
        keyString.append(appkey);
        for (String key : keys) {
            // A null value is appended by StringBuilder as the four letters null, so it still
            // counts in the signature.
            keyString.append(key).append(params.get(key));
        }
        //패스워드 값을 추가해줍니다.
        keyString.append(secret);
        // toUpperCase is applied to whatever Md5Util.encode returns, so any lower-case letters in
        // its output become upper case before the sign is returned.
        String sign = Md5Util.encode(keyString.toString()).toUpperCase();
        Log.d("signtag", sign);
        return sign;
    }
    /**
     * code is joined into the query without URL encoding. On failure the callback receives a
     * default-constructed WeixinResponseToken rather than a fail_network response, so callers
     * detect failure from its contents.
     */
    public void getWeixinToken(final String code, final ResultCallback callback){
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    // Only code varies between calls; the rest of the query is fixed in this
                    // literal.
                    String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WEIXIN_APP_ID&secret=YOUR_WEIXIN_APP_SECRET&code="+code+"&grant_type=authorization_code";
                    String json = HttpHelper.fetch(url);
                    WeixinResponseToken res;
                    Gson gson = new Gson();
                    res = gson.fromJson(json, WeixinResponseToken.class);
                    if (callback != null)
                        dispatch(callback, res);
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new WeixinResponseToken());
                }
            }
        }.start();
    }
    /**
     * access_token is joined into the query without URL encoding, and failure delivers a default
     * WeixinUserInfoResponse instead of a fail_network code.
     */
    public void getWeixinUserInfo(final String access_token, final ResultCallback callback){
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    String url = "https://api.weixin.qq.com/sns/userinfo?access_token="+access_token+"&openid=YOUR_WEIXIN_APP_ID";
                    String json = HttpHelper.fetch(url);
                    // Only the reply body is logged, under a fixed tag; the request URL with the
                    // token is not.
                    Log.d("微信getuserinfo...", json);
                    WeixinUserInfoResponse res;
                    Gson gson = new Gson();
                    res = gson.fromJson(json, WeixinUserInfoResponse.class);
                    if (callback != null)
                        dispatch(callback, res);
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new WeixinUserInfoResponse());
                }
            }
        }.start();
    }
}
