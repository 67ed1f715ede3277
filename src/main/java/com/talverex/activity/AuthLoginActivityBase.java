/*
 * Runs sign-in for a login screen through QQ, Weibo and WeChat, plus the result of a
 * username/password login, and routes the user on from there. Each provider callback stores
 * oauthType, oauthUid and oauthToken (and any profile fields it gets) in shared fields, then calls
 * loginWithOauth. The backend reply arrives in oauthCallback, which reads those fields. A "nouser"
 * status opens UserReg1_ with a prefilled User, while "success" saves the user to the "userInfo"
 * preferences and opens MainActivity. onCreate must run first, and loginButton must be assigned
 * before initLoginSdks, because that method wires the Weibo button and registers the WeChat
 * receiver that onDestroy unregisters. The loading dialog is shown when a login starts and
 * dismissed on each ending branch.
 */
package com.talverex.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.android.data.ProfileInfo;
import com.prinovik.android.dialog.LoadingDialog;
import com.prinovik.android.utils.StatUtils;
import com.prinovik.android.utils.AppHelper;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.android.utils.WeiboTokenStore;
import com.prinovik.api.dto.ApiJsonResponseLogin;
import com.prinovik.api.dto.WeixinResponseToken;
import com.prinovik.api.dto.WeixinUserInfoResponse;
import com.prinovik.api.request.ApiClient;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.openapi.models.User;
import com.sina.weibo.sdk.widget.LoginButton;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.dialog.AlertDialogs;
import org.ellaria.app.callback.ResultCallback;

public class AuthLoginActivityBase extends Activity {
	/**
	 * Shown when any login starts and dismissed on each error, cancel or finished branch.
	 * onDestroy sets it to null, which is why every use is null-checked.
	 */
	LoadingDialog loadingDialog;

	/** 个人登录 : 用户名 */
	EditText userNameField;
	/** 个人登录 : 密码 */
	EditText passwordField;
	/** 个人登录 : 三方登录按钮 */
	com.sina.weibo.sdk.widget.LoginButton loginButton;

	/**
	 * Private "userInfo" store; the success callbacks write the user JSON, the login mode and the
	 * no_register flag here.
	 */
	private SharedPreferences prefs;
	MyApplication app;
	/**
	 * Shared client for the backend login and WeChat token calls; analytics events are posted
	 * through a fresh ApiClient each time instead.
	 */
	ApiClient apiClient;

	private IWXAPI weixinApi;
	
	//微信
	String weixinNick;
	/**
	 * weixinGender and headUrl are only read, in the weixin branch of oauthCallback, where they
	 * fill the registration User.
	 */
	String weixinGender;
	String headUrl;
	
	// qq
	Tencent qqTencent;
	private UserInfo qqUserInfo;
	
	//微博
	private UsersAPI weiboUsersApi; // 微博用户
	
	boolean loggedIn = false;
	WeiboLoginListener weiboListener = new WeiboLoginListener();

	/**
	 * Weibo profile values filled by weiboUserListener and copied into the registration User when
	 * oauthType is "weibo".
	 */
	String nickname;
	String gender;
	String avatarUrl;

	/**
	 * Identity of the sign-in in progress. Each provider path writes these before loginWithOauth,
	 * and oauthCallback copies them into the User it builds or persists type and uid on success.
	 */
	String oauthType;
	String oauthUid;
	String oauthToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here because loginWithOauth and handleWeixinCode use it, so these must not run
		// before onCreate.
		apiClient = new ApiClient();
		prefs = getSharedPreferences("userInfo", MODE_PRIVATE);

		loadingDialog = new LoadingDialog(this, "");
		app = (MyApplication) getApplication();
	}

	/**
	 * Sets up all three SDKs. loginButton must already be non-null, and this must run before
	 * onDestroy, which unregisters the receiver registered here.
	 */
	protected void initLoginSdks() {
		qqTencent = Tencent.createInstance("", getApplicationContext());// QQ

		WeiboAuth.AuthInfo authInfo = new WeiboAuth.AuthInfo(this, "", "https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write," + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
						+ "follow_app_official_microblog," + "invitation_write");
		// The Weibo SDK reports the auth result to weiboListener. The extra click listener only
		// shows the dialog, so the spinner covers the SDK's own auth screen.
		loginButton.setWeiboAuthInfo(authInfo, weiboListener);
		loginButton.setExternalOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (loadingDialog != null) {
					loadingDialog.show();
				}
			}
		});
		initWeixin();
	}

	private void initWeixin() {
		weixinApi = WXAPIFactory.createWXAPI(this, "", false);
		weixinApi.registerApp("");

		// The action is this class name plus "weixin", so whatever sends the WeChat result must
		// use the same string. From API 33 the receiver is registered as not exported; below that,
		// senders need MyApplication.RECEIVER_PERMISSION.
		IntentFilter filter = new IntentFilter(AuthLoginActivityBase.class.getName() + "weixin");
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(oauthReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(oauthReceiver, filter, MyApplication.RECEIVER_PERMISSION, null);
		}
	}

	/**
	 * Starts WeChat auth. The result does not come back here; it arrives later as a broadcast
	 * handled by oauthReceiver.
	 */
	protected void loginWeixin() {
		// Returns early when AppUtils.isFastDoubleClick(1500L) reports a repeat tap, so no second
		// dialog, event or request is sent.
		if (AppUtils.isFastDoubleClick(1500L))
			return;
		if (loadingDialog != null) {
			loadingDialog.show();
		}

		StatUtils.logEvent(this, "reg_oauth_start_event_v2", "type", "weixin");
		new ApiClient().postEvent("reg_oauth_start_event_v2", AppHelper.getInstance().buildEventPost(this));

		SendAuth.Req req = new SendAuth.Req();
		// snsapi_userinfo asks WeChat for a code that can read the user's profile, which
		// handleWeixinCode later does.
		req.scope = "snsapi_userinfo";
		req.state = "huaerapp";
		weixinApi.sendReq(req);
	}

	protected void loginQq() {
		if (AppUtils.isFastDoubleClick(1500L))
			return;
		if (loadingDialog != null) {
			loadingDialog.show();
		}
		StatUtils.logEvent(this, "reg_oauth_start_event_v2", "type", "qq");
		new ApiClient().postEvent("reg_oauth_start_event_v2", AppHelper.getInstance().buildEventPost(this));

		// Set here because handleQqLoginResult does not set the type itself.
		oauthType = "qq";

		// With a session that is still valid, this tap logs out and hides the dialog instead of
		// logging in, so the next tap starts a fresh login.
		if (!qqTencent.isSessionValid()) {
			qqTencent.login(this, "all", qqLoginListener);
		} else {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			qqTencent.logout(this);
		}
	}

	/**
	 * BaseQqUiListener screens out null and empty replies, so handleQqLoginResult only sees a
	 * non-empty JSON object.
	 */
	IUiListener qqLoginListener = new BaseQqUiListener() {
		@Override
		protected void onQqJsonResult(JSONObject result) {
			handleQqLoginResult(result);
		}
	};

	private void handleQqLoginResult(JSONObject response) {
		try {
			// getString throws JSONException when a key is missing; the catch below then only
			// hides the dialog and shows no message.
			String token = response.getString("access_token");
			String expires = response.getString("expires_in");
			String openId = response.getString("openid");
			// Both token and openid must be non-empty; expires_in is passed to the SDK as
			// received.
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(openId)) {
				qqTencent.setAccessToken(token, expires);
				qqTencent.setOpenId(openId);
				AlertDialogs
						.makeText(this, "", 0).show();
				loggedIn = true;

				oauthUid = openId;
				oauthToken = token;
				StatUtils.logEvent(this, "reg_oauth_success_event_v2", "type", "qq");
				new ApiClient().postEvent("reg_oauth_success_event_v2", AppHelper.getInstance().buildEventPost(this));
				loginWithOauth();
			} else {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				AlertDialogs
						.makeText(this,
								"", 0).show();
			}
		} catch (Exception e) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}
	}

	protected void loginWithOauth() {
		// Only oauthType and oauthUid are sent, with the device profile; oauthToken is kept for
		// the registration User. The reply goes to oauthCallback.
		ProfileInfo profileInfo = AppUtils.getProfileInfo(this);
		apiClient.loginOauth(oauthType, oauthUid, profileInfo, oauthCallback);
	}

	private RequestListener weiboUserListener = new RequestListener() {
		@Override
		public void onComplete(String response) {
			// If the response is empty or parses to null, the profile fields keep their earlier
			// values, but the backend login still goes ahead.
			if (!TextUtils.isEmpty(response)) {
				User user = User.parse(response);
				if (user != null) {
					nickname = user.screen_name;
					avatarUrl = user.avatar_hd;
					gender = user.gender;
				}
			}
			StatUtils.logEvent(AuthLoginActivityBase.this, "reg_oauth_success_event_v2", "type", "sina");
			new ApiClient().postEvent("reg_oauth_success_event_v2", AppHelper.getInstance().buildEventPost(AuthLoginActivityBase.this));
			loginWithOauth();
		}

		@Override
		public void onWeiboException(WeiboException e) {
		}
	};
	// 微博授权回调
	private class WeiboLoginListener implements com.sina.weibo.sdk.auth.WeiboAuthListener {
		@Override
		public void onComplete(Bundle values) {
			StatUtils.logEvent(AuthLoginActivityBase.this, "reg_oauth_start_event_v2", "type", "sina");
			new ApiClient().postEvent("reg_oauth_start_event_v2", AppHelper.getInstance().buildEventPost((Context) AuthLoginActivityBase.this));

			oauthType = "weibo";
			Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
			// A missing or invalid token ends the flow here with no message.
			if (accessToken != null && accessToken.isSessionValid()) {
				weiboUsersApi = new UsersAPI(accessToken);
				WeiboTokenStore.saveToken(getApplicationContext(), accessToken);
				AlertDialogs
						.makeText(AuthLoginActivityBase.this, "", 0).show();
				loggedIn = true;

				oauthUid = accessToken.getUid();
				oauthToken = accessToken.getToken();
				// UsersAPI.show takes a numeric uid, so the string uid from the token is parsed to
				// a long.
				long uid = Long.parseLong(accessToken.getUid());
				if (loadingDialog != null) {
					loadingDialog.show();
				}
				weiboUsersApi.show(uid, weiboUserListener);
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}

		@Override
		public void onCancel() {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}
	}

	/**
	 * Used only after the backend answers "nouser" while a QQ session is valid. It fetches the QQ
	 * profile and opens registration with it.
	 */
	IUiListener qqUserInfoListener = new IUiListener() {

		@Override
		public void onError(UiError arg0) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}

		@Override
		public void onComplete(Object json) {
			com.prinovik.api.dto.User user = new com.prinovik.api.dto.User();
			user.setOauth_type(oauthType);
			user.setOauth_uid(oauthUid);
			user.setOauth_token(oauthToken);
			JSONObject jsonObj = (JSONObject) json;
			// A JSONException here stops reading the remaining fields, but the partly filled User
			// is still sent to registration below.
			try {
				if (jsonObj.has("nickname")) {
					user.setNick(jsonObj.getString("nickname"));
				}
				if (jsonObj.has("gender")) {
					if ("".equals(jsonObj.getString("gender"))) {
						user.setGender(1);
					} else {
						user.setGender(0);
					}
				}
				if (jsonObj.has("figureurl_qq_2")) {
					if (!StringUtils.isEmpty(jsonObj.getString("figureurl_qq_2"))) {
						user.setHead(jsonObj.getString("figureurl_qq_2"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			StatUtils.logEvent(AuthLoginActivityBase.this, "reg_oauth_reg_success_event_v2");
			new ApiClient().postEvent("reg_oauth_reg_success_event_v2", AppHelper.getInstance().buildEventPost(AuthLoginActivityBase.this));
			IntentHelper.startActivityWithObject(AuthLoginActivityBase.this, UserReg1_.class, "", user);
		}

		@Override
		public void onCancel() {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}

	};

	/**
	 * Common QQ listener: onComplete rejects null and empty JSON with a message and hands any
	 * other object to onQqJsonResult, which subclasses override; the default does nothing.
	 */
	private class BaseQqUiListener implements IUiListener {

		BaseQqUiListener() {
		}

		@Override
		public void onComplete(Object response) {
			if (null == response) {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				AlertDialogs
						.makeText(AuthLoginActivityBase.this, "", 0).show();
				return;
			}

			JSONObject jsonResponse = (JSONObject) response;
			// The null test is always true here, since the null case has already returned.
			if (null != jsonResponse && jsonResponse.length() == 0) {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				AlertDialogs
						.makeText(AuthLoginActivityBase.this, "", 0).show();
				return;
			}

			onQqJsonResult((JSONObject) response);
		}

		protected void onQqJsonResult(JSONObject result) {

		}

		@Override
		public void onError(UiError e) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			AlertDialogs.makeText(AuthLoginActivityBase.this,
					"", 0).show();
		}

		@Override
		public void onCancel() {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			AlertDialogs.makeText(AuthLoginActivityBase.this,
					"", 0).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the pair 10100/10101 goes to the Tencent SDK. Every result, including those, is
		// also passed to the Weibo loginButton below.
		if (requestCode == 10100) {
			if (resultCode == 10101) {
				qqTencent.handleLoginData(data, qqLoginListener);
				if (qqTencent != null)
					qqTencent.onActivityResult(requestCode, resultCode, data);
			}
		}

		loginButton.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Handles the backend's oauth login reply: null shows an error, "nouser" leads to
	 * registration, "success" saves and enters MainActivity, and any other status shows the server
	 * message.
	 */
	ResultCallback oauthCallback = new ResultCallback() {
		public void onResult(Object result) {
			if (result == null) {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				AlertDialogs
						.makeText(AuthLoginActivityBase.this, "", 0).show();
			} else {
				ApiJsonResponseLogin res = (ApiJsonResponseLogin) result;
				if (res != null && "nouser".equalsIgnoreCase(res.getStatus())) {
					com.prinovik.api.dto.User user = new com.prinovik.api.dto.User();
					user.setOauth_type(oauthType);
					user.setOauth_uid(oauthUid);
					user.setOauth_token(oauthToken);

					// Branches are tested in order: weibo, then any valid QQ session, then weixin.
					// For example, with oauthType "weixin" and a still-valid QQ session, the QQ
					// branch runs and fetches the QQ profile instead.
					if (oauthType != null && oauthType.equals("weibo")) {
						StatUtils.logEvent(AuthLoginActivityBase.this, "reg_oauth_reg_success_event_v2");
						new ApiClient().postEvent("reg_oauth_reg_success_event_v2",
								AppHelper.getInstance().buildEventPost(AuthLoginActivityBase.this));

						if (!StringUtils.isEmpty(avatarUrl)) {
							user.setHead(avatarUrl);
						}
						if (!StringUtils.isEmpty(nickname)) {
							user.setNick(nickname);
						}
						if (!StringUtils.isEmpty(gender)) {
							if ("".equalsIgnoreCase(gender)) {
								user.setGender(1);
							} else {
								user.setGender(0);
							}
						}
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
						IntentHelper.startActivityWithObject(AuthLoginActivityBase.this, UserReg1_.class, "", user);
					} else if (qqTencent != null && qqTencent.isSessionValid()) {
						qqUserInfo = new UserInfo(AuthLoginActivityBase.this, qqTencent.getQQToken());
						qqUserInfo.getUserInfo(qqUserInfoListener);
					} else if (oauthType != null && oauthType.equals("weixin")) {
						if (!StringUtils.isEmpty(weixinNick)) {
							user.setNick(weixinNick);
						}
						// "1" maps to gender 1, and any other value, or an empty one, maps to 0.
						// For example, "2" gives 0.
						if (!StringUtils.isEmpty(weixinGender)) {
							if ("1".equals(weixinGender)) {
								user.setGender(1);
							} else {
								user.setGender(0);
							}
						} else {
							// weixinGender为空
							user.setGender(0);
						}
						if (!StringUtils.isEmpty(headUrl)) {
							user.setHead(headUrl);
						}
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
						StatUtils.logEvent(AuthLoginActivityBase.this, "reg_oauth_reg_success_event_v2");
						new ApiClient().postEvent("reg_oauth_reg_success_event_v2",
								AppHelper.getInstance().buildEventPost(AuthLoginActivityBase.this));
						IntentHelper.startActivityWithObject(AuthLoginActivityBase.this, UserReg1_.class, "", user);
					}
				} else if ("success".equalsIgnoreCase(res.getStatus())) {
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
					com.prinovik.api.dto.User user = res.getData().getUser();
					app.setUser(user);
					StatUtils.logEvent(AuthLoginActivityBase.this, "login_oauth_success_event_v2");
					new ApiClient().postEvent("login_oauth_success_event_v2", AppHelper.getInstance().buildEventPost(AuthLoginActivityBase.this));

					// commit writes synchronously, so the saved user is on disk before
					// MainActivity starts.
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("OAUTH", true);
					editor.putString("OAUTH_TYPE", oauthType);
					editor.putString("OAUTH_UID", oauthUid);
					editor.putString("USER", new Gson().toJson(user));
					editor.putBoolean("no_register", false);
					editor.commit();
					Intent intent = new Intent(getBaseContext(), MainActivity.class);
					startActivity(intent);
					finish();
				} else {
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
					AlertDialogs.makeText(AuthLoginActivityBase.this,
							res.getMessage(), 0).show();
				}
			}
		}
	};

	/**
	 * Result of username/password login. The dialog is hidden first, so every outcome clears it.
	 */
	ResultCallback loginCallback = new ResultCallback() {
		public void onResult(Object result) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			if (result == null) {
				AlertDialogs
						.makeText(AuthLoginActivityBase.this, "", 0).show();
			} else {
				ApiJsonResponseLogin res = (ApiJsonResponseLogin) result;
				if (!"success".equalsIgnoreCase(res.getStatus())) {
					AlertDialogs.makeText(AuthLoginActivityBase.this, res.getMessage(),
							0).show();
				} else {
					com.prinovik.api.dto.User user = res.getData().getUser();
					app.setUser(user);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("OAUTH", false);
					// The field text is read when the reply arrives, so the stored name and
					// password are whatever the fields hold at that moment.
					editor.putString("USER_NAME", userNameField.getText().toString());
					editor.putString("PASSWORD", passwordField.getText().toString());
					editor.putString("USER", new Gson().toJson(user));
					editor.putBoolean("no_register", false);
					editor.commit();
					IntentHelper.startActivity(AuthLoginActivityBase.this, MainActivity.class);
					finish();
				}
			}
		}
	};

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// initLoginSdks must have registered oauthReceiver, because unregisterReceiver throws
		// IllegalArgumentException for a receiver that is not registered.
		unregisterReceiver(oauthReceiver);
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		loadingDialog = null;
	}

	private BroadcastReceiver oauthReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing intent, or an "outhok" extra that is absent or false, counts as failure:
			// the dialog is hidden and a toast is shown.
			if (intent == null || !intent.getBooleanExtra("outhok", false)) {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
			} else {
				String code = intent.getStringExtra("code");
				handleWeixinCode(code);
			}
		}
	};

	/**
	 * Two-step WeChat flow: exchange the code for a token, then fetch the user info. Only when
	 * both errcodes are 0 are the identity fields set and loginWithOauth called.
	 */
	private void handleWeixinCode(String code) {
		StatUtils.logEvent(this, "reg_oauth_success_event_v2", "type", "weixin");
		new ApiClient().postEvent("reg_oauth_success_event_v2", AppHelper.getInstance().buildEventPost(this));

		apiClient.getWeixinToken(code, new ResultCallback() {
			@Override
			public void onResult(Object result) {
				final WeixinResponseToken response = (WeixinResponseToken) result;
				// A non-zero errcode at either step only hides the dialog; no message is shown.
				if (response.getErrcode() == 0) {
					apiClient.getWeixinUserInfo(response.getAccess_token(), new ResultCallback() {
						@Override
						public void onResult(Object result) {
							WeixinUserInfoResponse res = (WeixinUserInfoResponse) result;
							if (res.getErrcode() == 0) {// 成功
								oauthToken = response.getAccess_token();
								// The uid sent to the backend is the openid from the token
								// response, not from the user-info response.
								oauthUid = response.getOpenid();
								weixinNick = res.getNickname();
								loggedIn = true;
								oauthType = "weixin";
								loginWithOauth();
							} else {
								if (loadingDialog != null) {
									loadingDialog.dismiss();
								}
							}
						}
					});
				} else {
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
				}
			}
		});
	}

}
