package com.prinovik.api.request;

import android.util.Log;

import com.google.gson.Gson;
import com.prinovik.api.dto.ApiJsonResponse;
import com.prinovik.api.dto.ApiJsonResponseFollow;
import com.prinovik.api.dto.ApiJsonResponseMyHome;
import com.prinovik.api.dto.ApiJsonResponseReward;
import com.prinovik.api.dto.ApiJsonResponseUserHome;
import com.prinovik.api.dto.ApiJsonResponseUserList;
import com.prinovik.api.dto.ApiJsonResponseUserListForFriend;
import com.prinovik.api.dto.LabelLikeModelChild;
import com.prinovik.api.dto.User;
import com.prinovik.api.http.HttpHelper;
import java.util.HashMap;

import org.ellaria.base.util.StringPadUtils;
import org.ellaria.base.util.StringUtils;
import org.ellaria.core.callback.ResultCallback;

public class ApiClient extends ApiUrls {

    /**
     * 取消关注
     *
     * @param uid
     * @param resultCallback
     */
    public void unfollow(final long uid, final ResultCallback resultCallback) {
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
                        resultCallback.onResult(users);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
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
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> paramList = new HashMap<>();
                    Log.d("http://api.v150.service.example/friend/lists", paramList.toString());

                    String result = HttpHelper.request("http://api.v150.service.example/friend/lists", paramList);

                    Log.d("http://api.v150.service.example/friend/lists", result);
                    ApiJsonResponseUserListForFriend users = new Gson().fromJson(result, ApiJsonResponseUserListForFriend.class);

                    if (resultCallback != null) {
                        resultCallback.onResult(users);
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
                        resultCallback.onResult(users);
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
                        resultCallback.onResult(users);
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
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> paramList = new HashMap<>();
                    Log.d("http://api.v150.service.example/black/lists", paramList.toString());

                    String result = HttpHelper.request("http://api.v150.service.example/black/lists", paramList);
                    Log.d("http://api.v150.service.example/black/lists", result);

                    ApiJsonResponseUserList users = new Gson().fromJson(result, ApiJsonResponseUserList.class);
                    if (resultCallback != null) {
                        resultCallback.onResult(users);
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
                        resultCallback.onResult(users);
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
                        resultCallback.onResult(users);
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
                        resultCallback.onResult(users);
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
                        resultCallback.onResult(users);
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
                        resultCallback.onResult(users);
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
                        resultCallback.onResult(users);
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
                        resultCallback.onResult(users);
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
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    String result = HttpHelper.request("http://api.v150.service.example/home/info/v/2", (HashMap) null);
                    Log.d("home_info_v2", result);

                    ApiJsonResponseMyHome users = new Gson().fromJson(result, ApiJsonResponseMyHome.class);

                    if (resultCallback != null) {
                        resultCallback.onResult(users);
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
                        resultCallback.onResult(users);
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
                        resultCallback.onResult(users);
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
                        resultCallback.onResult(users);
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
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HashMap<String, String> paramList = new HashMap<>();
                    if (user.getEdu() != null && user.getEdu() != 0) {
                        paramList.put("edu", String.valueOf(user.getEdu()));
                    }
                    if (!StringUtils.isEmpty(user.getNick())) {
                        paramList.put("nick", user.getNick());
                    }
                    if (user.getHeight() != null && user.getHeight() >= 150) {
                        paramList.put("height", String.valueOf(user.getHeight()));
                    }
                    if (user.getWeight() != null && user.getWeight() >= 35) {
                        paramList.put("weight", String.valueOf(user.getWeight()));
                    }
                    if (user.getJob() != null && user.getJob() != 0) {
                        paramList.put("job", String.valueOf(user.getJob()));
                    }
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
                        paramList.put("month", StringPadUtils.pad(String.valueOf(user.getMonth()), 2, 2));

                    }
                    if (user.getDay() != null && user.getDay() != 0) {
                        paramList.put("day", StringPadUtils.pad(String.valueOf(user.getDay()), 2, 2));
                    }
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
                        resultCallback.onResult(users);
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
                        resultCallback.onResult(users);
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
                        resultCallback.onResult(users);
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
                        resultCallback.onResult(users);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatch(resultCallback, new ApiJsonResponse("fail_network", "\u7f51\u7edc\u4e0d\u7ed9\u529b"));
                }
            }
        }.start();
    }

}
