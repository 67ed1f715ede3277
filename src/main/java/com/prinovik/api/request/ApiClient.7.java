package com.prinovik.api.request;

import android.util.Log;

import com.google.gson.Gson;
import com.prinovik.api.dto.ApiJsonRespneseRichCommentListData;
import com.prinovik.api.dto.ApiJsonResponse;
import com.prinovik.api.dto.ApiJsonResponseAdList;
import com.prinovik.api.dto.ApiJsonResponseCharmRank;
import com.prinovik.api.dto.ApiJsonResponseCharmRankList;
import com.prinovik.api.dto.ApiJsonResponseCharmRecord;
import com.prinovik.api.dto.ApiJsonResponseDynamicInfoList;
import com.prinovik.api.dto.ApiJsonResponseFeedsList;
import com.prinovik.api.dto.ApiJsonResponseReward;
import com.prinovik.api.dto.ApiJsonResponseRichListDetail;
import com.prinovik.api.dto.ApiJsonResponseRichRank;
import com.prinovik.api.dto.ApiJsonResponseRichRecord;
import com.prinovik.api.dto.ApiJsonResponseStickerList;
import com.prinovik.api.dto.ApiJsonResponseUserList;
import com.prinovik.api.dto.Rich;
import com.prinovik.api.http.HttpHelper;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.ellaria.api.callback.ResultCallback;
import org.ellaria.base.util.StringUtils;

public class ApiClient extends ApiUrls {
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
                        callback.onResult(json);
                    }
                } catch(Exception e) {
                    e.printStackTrace();

                    dispatch(callback, new ApiJsonResponseDynamicInfoList("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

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
                        callback.onResult(json);
                    }
                } catch(Exception e) {
                    e.printStackTrace();

                    dispatch(callback, new ApiJsonResponseUserList("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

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
                        callback.onResult(json);
                    }
                } catch(Exception e) {
                    e.printStackTrace();

                    dispatch(callback, new ApiJsonResponseStickerList("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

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
                        callback.onResult(json);
                    }
                } catch(Exception e) {
                    e.printStackTrace();

                    dispatch(callback, new ApiJsonResponseAdList("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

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
                        callback.onResult(json);
                    }
                } catch(Exception e) {
                    e.printStackTrace();

                    dispatch(callback, new ApiJsonResponseFeedsList("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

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
                        callback.onResult(json);
                    }
                } catch(Exception e) {
                    e.printStackTrace();

                    dispatch(callback, new ApiJsonResponseDynamicInfoList("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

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
                        callback.onResult(json);
                    }
                } catch(Exception e) {
                    e.printStackTrace();

                    dispatch(callback, new ApiJsonResponseCharmRank("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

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
                        callback.onResult(json);
                    }
                } catch(Exception e) {
                    e.printStackTrace();

                    dispatch(callback, new ApiJsonResponseUserList("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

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
                        callback.onResult(json);
                    }
                } catch(Exception e) {
                    e.printStackTrace();

                    dispatch(callback, new ApiJsonResponseCharmRankList("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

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
                        callback.onResult(json);
                    }
                } catch(Exception e) {
                    e.printStackTrace();

                    dispatch(callback, new ApiJsonResponseCharmRecord("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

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
                        callback.onResult(json);
                    }
                } catch(Exception e) {
                    e.printStackTrace();

                    dispatch(callback, new ApiJsonResponseDynamicInfoList("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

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
                        callback.onResult(json);
                    }
                } catch(Exception e) {
                    e.printStackTrace();

                    dispatch(callback, new ApiJsonResponseReward("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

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
                        callback.onResult(json);
                    }
                } catch(Exception e) {
                    e.printStackTrace();

                    dispatch(callback, new ApiJsonResponse("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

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
                        callback.onResult(json);
                    }
                } catch(Exception e) {
                    e.printStackTrace();

                    dispatch(callback, new ApiJsonResponse("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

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
                        callback.onResult(json);
                    }
                } catch(Exception e) {
                    e.printStackTrace();

                    dispatch(callback, new ApiJsonResponseUserList("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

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
                        callback.onResult(json);
                    }
                } catch(Exception e) {
                    e.printStackTrace();

                    dispatch(callback, new ApiJsonResponseReward("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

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
                        callback.onResult(json);
                    }
                } catch(Exception e) {
                    e.printStackTrace();

                    dispatch(callback, new ApiJsonResponseReward("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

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
                        callback.onResult(json);
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonRespneseRichCommentListData("fail_network",
                            "网络不给力"));
                }
            }
        }.start();
    }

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
                            callback.onResult(json);
                        }
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponseReward("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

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
                        callback.onResult(json);
                    }
                } catch(Exception e) {
                    e.printStackTrace();

                    dispatch(callback, new ApiJsonResponseDynamicInfoList("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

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
                        callback.onResult(json);
                    }
                } catch(Exception e) {
                    e.printStackTrace();

                    dispatch(callback, new ApiJsonResponseRichRecord("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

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
                        callback.onResult(json);
                    }
                } catch(Exception e) {
                    e.printStackTrace();

                    dispatch(callback, new ApiJsonResponseRichListDetail("fail_network",
                            "网络不给力"));
                }
            }
        }.start();
    }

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
                        callback.onResult(json);
                    }
                } catch(Exception e) {
                    e.printStackTrace();

                    dispatch(callback, new ApiJsonResponseRichRank("fail_network", "网络不给力"));
                }
            }
        }.start();
    }
}
