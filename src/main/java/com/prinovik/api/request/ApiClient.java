package com.prinovik.api.request;

import android.util.Log;

import com.google.gson.Gson;
import com.prinovik.android.data.ProfileInfo;
import com.prinovik.api.dto.ApiJsonResponse;
import com.prinovik.api.dto.ApiJsonResponseDomainIndex;
import com.prinovik.api.dto.ApiJsonResponseFollow;
import com.prinovik.api.dto.ApiJsonResponseG2D;
import com.prinovik.api.dto.ApiJsonResponseG2DList;
import com.prinovik.api.dto.ApiJsonResponseLogin;
import com.prinovik.api.dto.ApiJsonResponseUser;
import com.prinovik.api.dto.User;

import com.prinovik.api.http.HttpHelper;
import org.ellaria.android.event.ResultCallback;
import org.ellaria.base.util.FormatUtils;
import org.ellaria.base.util.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ApiClient extends ApiUrls {
	
	private void dispatch(ResultCallback callback, Object obj) {
		if (callback != null) {
			callback.onResult(obj);
		}
	}

	/**
	 * 获取域名信息
	 * @param callback
	 */
	public void fetchDomainIndex(final ResultCallback callback) {
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					String url = "http://api.v150.service.example/domain/index";
					String json = HttpHelper.request(url, null);
					Log.d(url, json);
					Gson gson = new Gson();
					ApiJsonResponseDomainIndex not = gson.fromJson(json, ApiJsonResponseDomainIndex.class);
					dispatch(callback, not);
				} catch (Exception e) {
					e.printStackTrace();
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
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					String url = "http://api.v150.service.example/home/lbcount";
					HashMap<String, String> paramMaps = new HashMap<String, String>();
					paramMaps.put("label", label);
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
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					HashMap<String, String> paramMaps = new HashMap<String, String>();
					String url = "http://up.v150.service.example/user/reg";
					if (StringUtils.isEmpty(user.getOauth_type()) || StringUtils.isEmpty(user.getOauth_uid())) {
						paramMaps.put("passwd", user.getPasswd());
						if (!StringUtils.isEmpty(user.getEmail())) {
							paramMaps.put("account", user.getEmail()); // 邮箱注册
						}
						if (!StringUtils.isEmpty(user.getPhone())) {
							paramMaps.put("account", user.getPhone()); // 手机注册
						}
						if (!StringUtils.isEmpty(code)) {
							paramMaps.put("code", code);
						}
					} else {
						url = "http://up.v150.service.example/oauth/reg";
						paramMaps.put("oauth", user.getOauth_type());
						paramMaps.put("openid", user.getOauth_uid());
					}
					paramMaps.put("client", "android");
					paramMaps.put("nick", user.getNick());
					paramMaps.put("gender", String.valueOf(user.getGender()));
					paramMaps.put("year", String.valueOf(user.getYear()));
					paramMaps.put("month", FormatUtils.pad(String.valueOf(user.getMonth()), 2, 2));
					paramMaps.put("day", FormatUtils.pad(String.valueOf(user.getDay()), 2, 2));
					paramMaps.put("sex", String.valueOf(user.getGender()));
					paramMaps.put("lat", String.valueOf(user.getLat()));
					paramMaps.put("lng", String.valueOf(user.getLng()));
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
					paramMaps.put("os", user.getOs());
					paramMaps.put("model", user.getModel());
					paramMaps.put("uuid", user.getUuid());
					paramMaps.put("imei", user.getImei());
					paramMaps.put("channel", channel);
					if (token != null) {
						paramMaps.put("token", token);
					}
					if (ssid != null) {
						paramMaps.put("ssid", ssid);
					}
					if (bssid != null) {
						paramMaps.put("bssid", bssid);
					}
					
					HashMap<String, File> paramFiles = new HashMap<String, File>();
					if (user.getHead() != null) {
						paramFiles.put("head", new File(user.getHead()));
					}
					
					// 日志中不输出密码
					HashMap<String, String> logMaps = new HashMap<String, String>(paramMaps);
					logMaps.remove("passwd");
					Log.d(url, logMaps.toString());
					String json = HttpHelper.upload(url, paramMaps, paramFiles);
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
					if (pro > 0 && city > 0) {
						paramMaps.put("city", String.valueOf(city));
						paramMaps.put("pro", String.valueOf(pro));
					}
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
						callback.handleResult(res);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (callback != null) {
						callback.handleResult(new ApiJsonResponse("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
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
}
