package com.prinovik.api.request;

import android.util.Log;

import com.google.gson.Gson;
import com.prinovik.api.dto.ApiJsonResponse;
import com.prinovik.api.dto.ApiJsonResponseChangePwd;
import com.prinovik.api.dto.ApiJsonResponseDynamicPraisePeople;
import com.prinovik.api.dto.ApiJsonResponseGiftGive;
import com.prinovik.api.dto.ApiJsonResponseGiftList;
import com.prinovik.api.dto.ApiJsonResponseGiftListPage;
import com.prinovik.api.dto.ApiJsonResponseMedia;
import com.prinovik.api.dto.ApiJsonResponsePageUserList;
import com.prinovik.api.dto.ApiJsonResponsePhotoLists;
import com.prinovik.api.dto.ApiJsonResponsePhotoUpload;
import com.prinovik.api.dto.ApiJsonResponsePhotoUploadV2;
import com.prinovik.api.dto.ApiJsonResponseReward;
import com.prinovik.api.dto.ApiJsonResponseSettingList;
import com.prinovik.api.dto.ApiJsonResponseTokenGet;

import com.prinovik.api.http.HttpHelper;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.ellaria.core.callback.ResultCallback;
import org.ellaria.common.util.StringUtils;

// Request methods that upload photos, media and head images, and that read photos,
// visitors, gifts, praises, settings and tokens. Each request runs on its own thread
// and reports its result to the given callback.
public class ApiClient extends BaseApiClient {
    
    public void changePassword(final String oldPassword, final String newPassword,
            final ResultCallback resultCallback) {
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
                        resultCallback.onResult(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(resultCallback, new ApiJsonResponseChangePwd(
                            "fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        };
        thread.start();
    }

    public void uploadPhoto(final String photoPath, final String description,
            final ResultCallback resultCallback) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, File> fileMap = new HashMap<String, File>();
                    HashMap<String, String> postParamsMap = new HashMap<String, String>();
                    fileMap.put("photo", new File(photoPath));
                    // 处理图片描述
                    if (!StringUtils.isEmpty(description)) {
                        postParamsMap.put("title", description);
                    }
                    Log.d("http://up.service.example/photo/upload", fileMap.toString() + ","
                            + postParamsMap.toString());
                    String strJson = HttpHelper.uploadFile("http://up.service.example/photo/upload",
                            postParamsMap, fileMap);
                    Log.d("http://up.service.example/photo/upload", strJson);
                    Gson gson = new Gson();
                    ApiJsonResponsePhotoUpload response = gson.fromJson(
                            strJson, ApiJsonResponsePhotoUpload.class);
                    if (resultCallback != null) {
                        resultCallback.onResult(response);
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
                        resultCallback.onResult(response);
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
                        resultCallback.onResult(response);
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
                        resultCallback.onResult(response);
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
                        resultCallback.onResult(response);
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
                        resultCallback.onResult(response);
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
                        resultCallback.onResult(response);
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
                        resultCallback.onResult(response);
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
                        resultCallback.onResult(response);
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
                        resultCallback.onResult(response);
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
                        resultCallback.onResult(response);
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
                        resultCallback.onResult(response);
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
                        resultCallback.onResult(response);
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
                        resultCallback.onResult(response);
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
                        resultCallback.onResult(response);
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
                        resultCallback.onResult(response);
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
                        resultCallback.onResult(response);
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
                        resultCallback.onResult(response);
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
                        resultCallback.onResult(response);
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

    public void uploadChatMedia(final String type, final String mediaPath,
            final ResultCallback resultCallback) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    String api = "http://up.service.example/chat/image";
                    String key = "image";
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
                        resultCallback.onResult(response);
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
                        resultCallback.onResult(response);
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
    
}
