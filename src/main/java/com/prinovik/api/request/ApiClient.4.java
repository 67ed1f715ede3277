package com.prinovik.api.request;

import android.util.Log;

import com.google.gson.Gson;
import com.prinovik.api.dto.ApiJsonResponse;
import com.prinovik.api.dto.ApiJsonResponseBuyInfo;
import com.prinovik.api.dto.ApiJsonResponseChatAccept;
import com.prinovik.api.dto.ApiJsonResponseChatCancel;
import com.prinovik.api.dto.ApiJsonResponseChatGive;
import com.prinovik.api.dto.ApiJsonResponseCoverInfo;
import com.prinovik.api.dto.ApiJsonResponseGiftListPage;
import com.prinovik.api.dto.ApiJsonResponseHiCancel;
import com.prinovik.api.dto.ApiJsonResponseHiCnt;
import com.prinovik.api.dto.ApiJsonResponseHomeTask;
import com.prinovik.api.dto.ApiJsonResponseHomeToday;
import com.prinovik.api.dto.ApiJsonResponseNoticeList;
import com.prinovik.api.dto.ApiJsonResponsePaymentCreate;
import com.prinovik.api.dto.ApiJsonResponsePhotoUpload;
import com.prinovik.api.dto.ApiJsonResponseReward;
import com.prinovik.api.dto.ApiJsonResponseShare;
import com.prinovik.api.http.HttpHelper;

import java.io.File;
import java.util.HashMap;

import org.ellaria.core.callback.ResultCallback;

public class ApiClient extends ApiUrls {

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
                    result = HttpHelper.get(urlSet, mapParams);
                    Log.d(urlSet, result);
                    ApiJsonResponse response = new Gson().fromJson(result, ApiJsonResponse.class);
                    if (null != callback) {
                        callback.onResult(response);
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
                        callback.onResult(list);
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
                        callback.onResult(response);
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                    dispatch(callback, new ApiJsonResponsePaymentCreate("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

    /**
     * cover
     *
     * @param callback
     */
    public void loadCoverInfo(final ResultCallback callback) {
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
                        callback.onResult(response);
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                    dispatch(callback, new ApiJsonResponseCoverInfo("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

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
                        mapParams.put("cover", cover);
                    } else {
                        mapFiles.put("cover", new File(cover));
                    }
                    Log.d(urlCoverUpload, mapParams.toString());
                    String result = HttpHelper.upload(urlCoverUpload, mapParams, mapFiles);
                    Log.d(urlCoverUpload, result);

                    ApiJsonResponse response = new Gson().fromJson(result, ApiJsonResponse.class);
                    if (null != callback) {
                        callback.onResult(response);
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
                        callback.onResult(response);
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                    dispatch(callback, new ApiJsonResponseShare("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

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
                        callback.onResult(response);
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                    dispatch(callback, new ApiJsonResponseChatGive("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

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
                        callback.onResult(response);
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                    dispatch(callback, new ApiJsonResponseChatAccept("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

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
                        callback.onResult(response);
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                    dispatch(callback, new ApiJsonResponseChatCancel("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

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
                        callback.onResult(response);
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                    dispatch(callback, new ApiJsonResponseReward("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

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
                        callback.onResult(response);
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                    dispatch(callback, new ApiJsonResponseReward("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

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
                        callback.onResult(response);
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                    dispatch(callback, new ApiJsonResponseHiCancel("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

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
                        callback.onResult(response);
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                    dispatch(callback, new ApiJsonResponseHiCnt("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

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
                        callback.onResult(pageResult);
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                    dispatch(callback, new ApiJsonResponseGiftListPage("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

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
                        callback.onResult(response);
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                    dispatch(callback, new ApiJsonResponseReward("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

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
                        callback.onResult(response);
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                    dispatch(callback, new ApiJsonResponsePhotoUpload("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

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
                        callback.onResult(response);
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                    dispatch(callback, new ApiJsonResponse("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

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
                        callback.onResult(response);
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                    dispatch(callback, new ApiJsonResponse("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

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
                        callback.onResult(response);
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
                        callback.onResult(response);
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
                        callback.onResult(response);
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
                        callback.onResult(response);
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                    dispatch(callback, new ApiJsonResponseBuyInfo("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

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
                        callback.onResult(response);
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                    dispatch(callback, new ApiJsonResponseBuyInfo("fail_network", "网络不给力"));
                }
            }
        }.start();
    }
}
