package com.prinovik.api.request;

import android.util.Log;

import com.google.gson.Gson;
import com.prinovik.api.dto.ApiJsonResponse;
import com.prinovik.api.dto.ApiJsonResponseBaiduGeoCoder;
import com.prinovik.api.dto.ApiJsonResponseBaiduIpLocation;
import com.prinovik.api.dto.ApiJsonResponseBootOnlist;
import com.prinovik.api.dto.ApiJsonResponseConsGet;
import com.prinovik.api.dto.ApiJsonResponseDynamicPraisePeople;
import com.prinovik.api.dto.ApiJsonResponseGoldList;
import com.prinovik.api.dto.ApiJsonResponseGoldStatList;
import com.prinovik.api.dto.ApiJsonResponsePrizeList;
import com.prinovik.api.dto.ApiJsonResponseReward;
import com.prinovik.api.dto.ApiJsonResponseRichRankList;
import com.prinovik.api.dto.UserEventPost;
import com.prinovik.api.dto.WeixinResponseToken;
import com.prinovik.api.dto.WeixinUserInfoResponse;
import com.prinovik.api.http.HttpHelper;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.util.digest.Md5Util;
import org.ellaria.util.text.StringUtils;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ApiClient extends ApiUrls {

    /** 获取财富榜 */
    public void getRichRankList(final ResultCallback callback){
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
                        callback.onResult(res);
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponseRichRankList("fail_network", "网络不给力"));
                }
            }
        }.start();
    }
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
                        callback.onResult(res);
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponseBootOnlist("fail_network", "网络不给力"));
                }
            }
        }.start();
    }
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
                        callback.onResult(res);
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponseConsGet("fail_network", "网络不给力"));
                }
            }
        }.start();
    }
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
                        callback.onResult(res);
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponseReward("fail_network", "网络不给力"));
                }
            }
        }.start();
    }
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
                        callback.onResult(res);
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponseGoldStatList("fail_network", "网络不给力"));
                }
            }
        }.start();
    }
    /** 获取用户的币记录 */
    public void getUserGoldList(final long p, final long uid, final String ord, final ResultCallback callback){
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
                        callback.onResult(res);
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponseGoldList("fail_network", "网络不给力"));
                }
            }
        }.start();
    }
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
                        callback.onResult(res);
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponseReward("fail_network", "网络不给力"));
                }
            }
        }.start();
    }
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
                        callback.onResult(res);
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponsePrizeList("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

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
                        callback.onResult(res);
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponseReward("fail_network", "网络不给力"));
                }
            }
        }.start();
    }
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
                        callback.onResult(res);
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponseReward("fail_network", "网络不给力"));
                }
            }
        }.start();
    }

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
                        callback.onResult(res);
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponseDynamicPraisePeople("fail_network", "网络不给力"));
                }
            }
        }.start();
    }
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
                        callback.onResult(res);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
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
                        callback.onResult(res);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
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
                        callback.onResult(res);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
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
                        callback.onResult(res);
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponseDynamicPraisePeople("fail_network", "网络不给力"));
                }
            }
        }.start();
    }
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
                        callback.onResult(res);
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponseDynamicPraisePeople("fail_network", "网络不给力"));
                }
            }
        }.start();
    }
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
                        callback.onResult(res);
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
                    String rec_url = "http://api.map.baidu.com/geocoder/v2/?output=json&pois=0&ak=YOUR_BAIDU_AK&location="+lat+","+lng;
                    String json = HttpHelper.fetch(rec_url);
                    Log.d("http://api.map.baidu.com/geocoder/v2/?output=json&pois=0&ak=YOUR_BAIDU_AK", json);
                    ApiJsonResponseBaiduGeoCoder res;
                    Gson gson = new Gson();
                    res = gson.fromJson(json, ApiJsonResponseBaiduGeoCoder.class);
                    if (callback != null)
                        callback.onResult(res);
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new ApiJsonResponseBaiduGeoCoder());
                }
            }
        }.start();
    }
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
            e.printStackTrace();
        }
        return query.toString();
    }
    //key값을 내부적으로 Sort해 줍니다.
    public String signParams(String appkey, String secret, Map<String, String> params) {
        String[] keys = params.keySet().toArray(new String[0]);
        Arrays.sort(keys);
        StringBuilder keyString = new StringBuilder();
        //appkey값을 추가해줍니다.
        keyString.append(appkey);
        for (String key : keys) {
            keyString.append(key).append(params.get(key));
        }
        //패스워드 값을 추가해줍니다.
        keyString.append(secret);
        String sign = Md5Util.encode(keyString.toString()).toUpperCase();
        Log.d("signtag", sign);
        return sign;
    }
    public void getWeixinToken(final String code, final ResultCallback callback){
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WEIXIN_APP_ID&secret=YOUR_WEIXIN_APP_SECRET&code="+code+"&grant_type=authorization_code";
                    String json = HttpHelper.fetch(url);
                    WeixinResponseToken res;
                    Gson gson = new Gson();
                    res = gson.fromJson(json, WeixinResponseToken.class);
                    if (callback != null)
                        callback.onResult(res);
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new WeixinResponseToken());
                }
            }
        }.start();
    }
    public void getWeixinUserInfo(final String access_token, final ResultCallback callback){
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    String url = "https://api.weixin.qq.com/sns/userinfo?access_token="+access_token+"&openid=YOUR_WEIXIN_APP_ID";
                    String json = HttpHelper.fetch(url);
                    Log.d("微信getuserinfo...", json);
                    WeixinUserInfoResponse res;
                    Gson gson = new Gson();
                    res = gson.fromJson(json, WeixinUserInfoResponse.class);
                    if (callback != null)
                        callback.onResult(res);
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(callback, new WeixinUserInfoResponse());
                }
            }
        }.start();
    }
}
