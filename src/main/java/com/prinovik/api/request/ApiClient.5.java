package com.prinovik.api.request;

import android.util.Log;

import com.google.gson.Gson;
import com.prinovik.api.dto.ApiJsonResponse;
import com.prinovik.api.dto.ApiJsonResponseActive;
import com.prinovik.api.dto.ApiJsonResponseBuyInfo;
import com.prinovik.api.dto.ApiJsonResponseDynamicInfoList;
import com.prinovik.api.dto.ApiJsonResponseHash;
import com.prinovik.api.dto.ApiJsonResponsePageUserList;
import com.prinovik.api.dto.ApiJsonResponsePhotoIndex;
import com.prinovik.api.dto.ApiJsonResponsePhotoRecomList;
import com.prinovik.api.dto.ApiJsonResponseReward;
import com.prinovik.api.dto.ApiJsonResponseUser;
import com.prinovik.api.dto.ApiJsonResponseUserList;
import com.prinovik.api.dto.HomeReport;
import com.prinovik.api.dto.ReportClassModel;
import com.prinovik.api.http.HttpHelper;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.base.util.StringUtils;

import java.util.HashMap;
import java.util.List;

/*
 * Request methods for photos, reports, files, account checks and dynamics.
 * Each method runs on its own thread and passes the parsed response to the callback.
 */
public class ApiClient extends ApiUrls {

	/**
	 * 购买私图
	 * 
	 * @param mid
	 * @param callback
	 */
	public void purchasePrivatePhoto(final long mid, final ResultCallback callback) {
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
						callback.onResult(response);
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
						callback.onResult(response);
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
						callback.onResult(response);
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
						callback.onResult(response);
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
					paramsMap.put("message", gson.toJson(message));

					Log.d("http://api.v150.service.example/report/user", paramsMap.toString());

					String httpResult = HttpHelper.request("http://api.v150.service.example/report/user", paramsMap);

					Log.d("http://api.v150.service.example/report/user", httpResult);

					Gson gson2 = new Gson();
					ApiJsonResponse response = gson2.fromJson(httpResult, ApiJsonResponse.class);
					if (callback != null) {
						callback.onResult(response);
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
						callback.onResult(response);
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
						callback.onResult(response);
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
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					String[] allowedContentTypes = new String[] { "*/*", "application/pdf",
							"application/octet-stream", "text/html; charset=ISO-8859-1", "image/png", "image/jpeg",
							"image/bmp", "application/pdf", "text/html; charset=UTF-8", "image/png;charset=UTF-8" };

					byte[] httpResult = HttpHelper.download(downloadUrl);
					Log.d("download_file", downloadUrl);
					if (callback != null) {
						callback.onResult(httpResult);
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
						callback.onResult(response);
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
						callback.onResult(response);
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
						callback.onResult(response);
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
						callback.onResult(response);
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
						callback.onResult(response);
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
						callback.onResult(response);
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
						callback.onResult(response);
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
						callback.onResult(response);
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
						callback.onResult(response);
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
						callback.onResult(response);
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
						callback.onResult(response);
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
						callback.onResult(response);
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
						callback.onResult(response);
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
						callback.onResult(response);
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
						callback.onResult(response);
					}
				} catch (Exception e) {
					e.printStackTrace();
					dispatch(callback, new ApiJsonResponseDynamicInfoList("fail_network", "网络不给力"));
				}
			}
		}.start();
	}

	
}
