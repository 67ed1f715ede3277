package com.prinovik.api.request;

import android.util.Log;

import com.google.gson.Gson;
import com.prinovik.android.data.FilterParams;
import com.prinovik.api.dto.ApiJsonRespneseCommentListData;
import com.prinovik.api.dto.ApiJsonResponse;
import com.prinovik.api.dto.ApiJsonResponseBoardNewCnt;
import com.prinovik.api.dto.ApiJsonResponseCharmTimelen;
import com.prinovik.api.dto.ApiJsonResponseDynamicInfoDetail;
import com.prinovik.api.dto.ApiJsonResponseDynamicInfoList;
import com.prinovik.api.dto.ApiJsonResponseDynamicPublishInfo;
import com.prinovik.api.dto.ApiJsonResponsePageUserList;
import com.prinovik.api.dto.ApiJsonResponseReward;
import com.prinovik.api.dto.ApiJsonResponseRichListCDetail;
import com.prinovik.api.dto.ApiJsonResponseRichTimelen;
import com.prinovik.api.dto.ApiJsonResponseUserList;
import com.prinovik.api.dto.DynamicPublishInfo;
import com.prinovik.api.dto.VideoClass;
import com.prinovik.api.http.HttpHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ellaria.core.callback.ResultCallback;
import org.ellaria.common.util.StringUtils;

public class ApiClient extends ApiUrls {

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
                        callback.onResult(o);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponseDynamicInfoList("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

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
                        callback.onResult(o);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponseDynamicInfoList("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

    public void removeComment(final boolean isReply, final long commentId, final long replyId, final ResultCallback callback) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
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
                        callback.onResult(o);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponse("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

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
                        callback.onResult(o);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponseDynamicInfoDetail("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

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
                        callback.onResult(o);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponseRichListCDetail("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

    public void prepareRichPublish(final ResultCallback callback) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    String ret = HttpHelper.post("http://api.app.example/rich/prepublish/v/2", null);
                    Log.d("http://api.app.example/rich/prepublish/v/2", ret);
                    ApiJsonResponse o = new Gson().fromJson(ret, ApiJsonResponse.class);
                    if (null != callback) {
                        callback.onResult(o);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponse("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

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
                        callback.onResult(o);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponseRichTimelen("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

    public void prepareCharmPublish(final ResultCallback callback) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    String ret = HttpHelper.post("http://api.app.example/charm/prepublish/v/2", null);
                    Log.d("http://api.app.example/charm/prepublish/v/2", ret);
                    ApiJsonResponse o = new Gson().fromJson(ret, ApiJsonResponse.class);
                    if (null != callback) {
                        callback.onResult(o);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponse("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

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
                        callback.onResult(o);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponseCharmTimelen("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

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
                        callback.onResult(o);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponse("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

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
                    if (info.getOnlynew() >= 0) {
                        params.put("onlynew", "" + info.getOnlynew());
                    }
                    Log.d("http://up.app.example/dynamic/publish", params.toString());
                    String ret = HttpHelper.postWithFiles("http://up.app.example/dynamic/publish", params, "image", files);
                    Log.d("http://up.app.example/dynamic/publish", ret);
                    ApiJsonResponseDynamicPublishInfo o = new Gson().fromJson(ret, ApiJsonResponseDynamicPublishInfo.class);
                    if (null != callback) {
                        callback.onResult(o);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponseDynamicPublishInfo("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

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
                    String ret = HttpHelper.uploadFiles("http://up.app.example/auth/apply", null, files);
                    Log.d("http://up.app.example/auth/apply", ret);
                    ApiJsonResponse o = new Gson().fromJson(ret, ApiJsonResponse.class);
                    if (null != callback) {
                        callback.onResult(o);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponse("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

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
                        callback.onResult(o);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponseReward("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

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
                        callback.onResult(o);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponseReward("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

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
                        callback.onResult(o);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponse("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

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
                        callback.onResult(o);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponse("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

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
                        callback.onResult(o);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponseUserList("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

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
                        callback.onResult(o);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonRespneseCommentListData("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

    public void turnBoardOn(final ResultCallback callback) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    String ret = HttpHelper.post("http://api.app.example/board/on", null);
                    Log.d("http://api.app.example/board/on", ret);
                    ApiJsonResponse o = new Gson().fromJson(ret, ApiJsonResponse.class);
                    if (null != callback) {
                        callback.onResult(o);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponse("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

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
                        callback.onResult(o);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponseBoardNewCnt("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

    public void getBoardUsers(final FilterParams filter, final ResultCallback callback) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("sex", String.valueOf("" + filter.sex));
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
                        callback.onResult(o);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponsePageUserList("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }
}
