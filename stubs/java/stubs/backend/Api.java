// Stands in for the app's backend (api.v150.service.example, api.service.example,
// api.v150.app.example, api.app.example, api.v150.app-server.example, the up.* upload hosts, the
// file hosts of ApiUrls and the Baidu location paths): every endpoint ApiClient calls, answered
// from the state in Store in the JSON shapes the DTOs of com.prinovik.api.dto read.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Api implements Http.Handler {

    static final Set<String> API_HOSTS = new HashSet<String>(Arrays.asList(
            "api.v150.service.example", "up.v150.service.example", "api.service.example", "up.service.example",
            "api.v150.app.example", "up.v150.app.example", "api.app.example", "up.app.example",
            "api.v150.app-server.example"));
    static final String BAIDU_HOST = "api.map.baidu.com";

    /** Diamonds a private photo costs to see. */
    static final int PRIVATE_PHOTO_PRICE = 2;
    /** Diamonds one award of a post costs (the app sends cnt=1). */
    static final int AWARD_PRICE = 1;
    /** Diamonds a contact detail (weixin, qq, phone) of another user costs. */
    static final int INFO_PRICE = 5;
    /** Free greetings a day. */
    static final int HI_PER_DAY = 5;
    /** Diamonds a greeting with a gift of flowers ("send rain", cnt=1) costs. */
    static final int HI_RAIN_PRICE = 1;
    /** 乐点 a day's sign-in gives. */
    static final int SIGN_GOLD = 5;

    private static final class Fail extends RuntimeException {
        final String status;

        Fail(String status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final Store s = new Store();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final BackendServer server;

    Api(BackendServer server) {
        this.server = server;
    }

    // ------------------------------------------------------------------ test hooks

    synchronized String lastCode(String account) {
        return s.codes.get(account);
    }

    synchronized boolean markPaid(String orderId) {
        Store.Order o = s.orders.get(orderId);
        if (o == null) {
            return false;
        }
        if (!o.paid) {
            o.paid = true;
            Store.Acct a = s.accounts.get(o.uid);
            if (a != null) {
                a.diamond += o.diamond;
                notice(a.uid, "充值成功", "您充值的" + o.diamond + "钻石已到账");
            }
        }
        return true;
    }

    synchronized boolean isPaid(String orderId) {
        Store.Order o = s.orders.get(orderId);
        return o != null && o.paid;
    }

    synchronized List<String> orderIds(long uid) {
        List<String> ids = new ArrayList<String>();
        for (Store.Order o : s.orders.values()) {
            if (o.uid == uid) {
                ids.add(o.id);
            }
        }
        return ids;
    }

    synchronized long uidOf(String account) {
        Store.Acct a = s.byAccount(account);
        return a == null ? 0 : a.uid;
    }

    synchronized boolean approve(long uid) {
        Store.Acct a = s.accounts.get(uid);
        if (a == null) {
            return false;
        }
        if (a.auth == 2) {
            a.auth = 1;
        }
        if (a.card == 2) {
            a.card = 1;
        }
        return true;
    }

    // ------------------------------------------------------------------ dispatch

    private static final class Ctx {
        Http.Req r;
        Store.Acct me;
        String ut;
        final List<String> cookies = new ArrayList<String>();
    }

    public Http.Resp handle(Http.Req r) throws Exception {
        String host = r.host == null ? "" : r.host;
        String path = r.path;
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        // Requests to the Baidu map host are answered without looking for any ak key, whereas the
        // Baidu map web APIs refuse a call whose ak is missing or not valid.
        if (BAIDU_HOST.equals(host)) {
            return baidu(path, r);
        }
        if (!API_HOSTS.contains(host)) {
            return file(path);
        }
        synchronized (this) {
            Ctx c = new Ctx();
            c.r = r;
            String ut = r.cookies.get("ut");
            Long uid = ut == null ? null : s.sessions.get(ut);
            String cuid = r.cookies.get("uid");
            if (uid != null && (cuid == null || cuid.equals(String.valueOf(uid)))) {
                c.me = s.accounts.get(uid);
                c.ut = ut;
            }
            Object res;
            try {
                res = route(host, path, c);
            } catch (Fail f) {
                res = res(f.status, f.getMessage(), null);
            }
            if (res == null) {
                return Http.Resp.status(404, "no such endpoint: " + host + "/" + path);
            }
            Http.Resp out = Http.Resp.json(gson.toJson(res));
            out.cookies.addAll(c.cookies);
            return out;
        }
    }

    private Object route(String host, String path, Ctx c) {
        Http.Req r = c.r;
        switch (path) {
            // ---------------------------------------------------------- accounts
            case "domain/index": {
                Map<String, Object> d = map();
                d.put("xmpp", server.xmppAddress());
                return ok(d);
            }
            case "user/exists": {
                String account = p(r, "account");
                if (s.byAccount(account) != null) {
                    return res("success", "该帐号已注册", null);
                }
                return fail("该帐号不存在");
            }
            case "user/valid": {
                String nick = p(r, "nick");
                if (nick != null) {
                    for (Store.Acct a : s.accounts.values()) {
                        if (nick.equals(a.f.get("nick")) && (c.me == null || c.me.uid != a.uid)) {
                            return fail("该昵称已被使用");
                        }
                    }
                }
                return ok();
            }
            case "ask/valid":
                return ok();
            case "validcode/send":
            case "email/send": {
                String account = p(r, path.startsWith("email") ? "email" : "account");
                if (account == null) {
                    return fail(path.startsWith("email") ? "请填写邮箱" : "请填写手机号码");
                }
                s.codes.put(account, s.code());
                return res("success", "验证码已发送", null);
            }
            case "validcode/check":
            case "email/check": {
                String account = p(r, path.startsWith("email") ? "email" : "account");
                checkCode(account, p(r, "code"));
                return ok();
            }
            case "token/get": {
                String token = s.hex(32);
                s.tokens.add(token);
                Map<String, Object> d = map();
                d.put("token", token);
                return ok(d);
            }
            case "head/reg": {
                Http.Part head = r.file("head");
                if (head == null) {
                    return fail("请上传头像");
                }
                Map<String, Object> d = map();
                d.put("head", s.storeFile(c.me == null ? 0 : c.me.uid, "h", head));
                return ok(d);
            }
            case "user/reg":
            case "oauth/reg":
                return register(path.startsWith("oauth"), c);
            case "user/login": {
                Store.Acct a = s.byAccount(p(r, "account"));
                if (a == null || a.passwd == null) {
                    return fail("用户不存在");
                }
                if (!a.passwd.equals(r.param("passwd"))) {
                    return fail("密码错误");
                }
                return login(a, c);
            }
            case "oauth/login": {
                Store.Acct a = s.byOauth(p(r, "oauth"), p(r, "openid"));
                if (a == null) {
                    return res("nouser", "用户不存在", null);
                }
                return login(a, c);
            }
            case "user/logout": {
                if (c.ut != null) {
                    s.sessions.remove(c.ut);
                }
                c.cookies.add("uid=deleted; path=/");
                c.cookies.add("ut=deleted; path=/");
                return ok();
            }
            case "oauth/bind": {
                Store.Acct me = need(c);
                String oauth = p(r, "oauth");
                String openid = p(r, "openid");
                if (oauth == null || openid == null) {
                    return fail("参数错误");
                }
                Store.Acct other = s.byOauth(oauth, openid);
                if (other != null && other != me) {
                    return fail("该帐号已绑定其他用户");
                }
                me.oauth.put(oauth, openid);
                return ok();
            }
            case "oauth/unbind": {
                Store.Acct me = need(c);
                me.oauth.remove(p(r, "oauth"));
                return ok();
            }
            case "forgot/account": {
                String account = p(r, "account");
                if (s.byAccount(account) == null) {
                    return fail("该帐号不存在");
                }
                s.codes.put(account, s.code());
                return res("success", "验证码已发送", null);
            }
            case "forgot/check": {
                String account = p(r, "account");
                if (s.byAccount(account) == null) {
                    return fail("该帐号不存在");
                }
                checkCode(account, p(r, "code"));
                return res("success", "", s.hex(32));
            }
            case "forgot/reset": {
                String account = p(r, "account");
                Store.Acct a = s.byAccount(account);
                if (a == null) {
                    return fail("该帐号不存在");
                }
                checkCode(account, p(r, "code"));
                String pw = r.param("passwd");
                if (pw == null || pw.length() < 6) {
                    return fail("密码不能少于6位");
                }
                a.passwd = pw;
                s.codes.remove(account);
                return res("success", "密码已重置", null);
            }
            case "passport/passwd": {
                Store.Acct me = need(c);
                if (me.passwd != null && !me.passwd.equals(r.param("oldpasswd"))) {
                    return fail("原密码错误");
                }
                String pw = r.param("passwd");
                if (pw == null || pw.length() < 6) {
                    return fail("密码不能少于6位");
                }
                me.passwd = pw;
                Map<String, Object> d = map();
                d.put("user", user(me, me, c.ut));
                return res("success", "密码修改成功", d);
            }
            case "home/bind": {
                Store.Acct me = need(c);
                String account = p(r, "account");
                checkCode(account, p(r, "code"));
                bindAccount(me, account);
                return res("success", "绑定成功", null);
            }
            case "home/tel": {
                Store.Acct me = need(c);
                String tel = p(r, "tel");
                if (tel == null) {
                    return fail("请填写手机号码");
                }
                if (p(r, "code") != null) {
                    checkCode(tel, p(r, "code"));
                }
                bindAccount(me, tel);
                me.f.put("tel", tel);
                return res("success", "绑定成功", null);
            }
            case "home/refresh": {
                Store.Acct me = need(c);
                if (p(r, "lat") != null && p(r, "lng") != null) {
                    me.f.put("lat", dp(r, "lat"));
                    me.f.put("lng", dp(r, "lng"));
                }
                if (p(r, "pro") != null && p(r, "city") != null) {
                    me.f.put("pro", (int) lp(r, "pro", 0));
                    me.f.put("city", (int) lp(r, "city", 0));
                }
                if (p(r, "country") != null) {
                    me.f.put("location", p(r, "country"));
                }
                return ok();
            }
            case "home/hangup": {
                Store.Acct me = need(c);
                me.onlineTime += lp(r, "onlinetime", 0);
                me.f.put("totalonlinetime", me.onlineTime);
                return ok();
            }
            case "home/lbcount":
            case "home/active":
            case "home/invite":
            case "hi/expired":
            case "chat/monitor":
                record(s.events, path, r);
                return ok();
            case "event/post":
                record(s.events, path, r);
                return ok();
            case "user/status": {
                Store.Acct a = s.accounts.get(lp(r, "uid", 0));
                if (a == null) {
                    return fail("用户不存在");
                }
                String msg = c.me != null && a.blacks.contains(c.me.uid) ? "对方已把你加入黑名单" : "";
                return res("success", msg, s.sessions.containsValue(a.uid) ? "online" : "offline");
            }
            case "bubble/shield": {
                need(c).shielded.add(lp(r, "uid", 0));
                return ok();
            }
            case "const/get":
                return ok(Config.consts());
            case "booton/list":
            case "ad/lists":
                return ok(new ArrayList<Object>());
            case "board/feeds": {
                Map<String, Object> d = map();
                d.put("list", new ArrayList<Object>());
                return ok(d);
            }

            // ---------------------------------------------------------- profile
            case "home/info/v/2":
                return ok(myHome(need(c), c));
            case "user/visit/v/2":
            case "home/userinfo": {
                Store.Acct me = need(c);
                Store.Acct a = s.accounts.get(lp(r, "uid", 0));
                if (a == null) {
                    return fail("用户不存在");
                }
                visit(me, a);
                Map<String, Object> d = map();
                Map<String, Object> u = user(a, me, c.ut);
                if (path.startsWith("user/visit")) {
                    d.put("photo", photos(a, me, false));
                    d.put("labels", labels(a));
                } else {
                    u.put("dynamics", recentPosts(a, me));
                }
                d.put("user", u);
                return ok(d);
            }
            case "home/label": {
                Store.Acct me = need(c);
                int type = (int) lp(r, "type", 0);
                String label = p(r, "label");
                if (label == null) {
                    me.labels.remove(type);
                } else {
                    me.labels.put(type, label);
                }
                return ok();
            }
            case "home/clearinfo": {
                Store.Acct me = need(c);
                String info = p(r, "info");
                if (info != null) {
                    me.f.remove(info);
                }
                return ok();
            }
            case "home/profile": {
                Store.Acct me = need(c);
                for (Map.Entry<String, String> e : r.params.entrySet()) {
                    if (!Config.NOT_PROFILE.contains(e.getKey())) {
                        putField(me, e.getKey(), e.getValue());
                    }
                }
                return reward(0, 0, 0, 0, "保存成功");
            }
            case "home/hobby": {
                Store.Acct me = need(c);
                me.hobby = p(r, "hobby");
                return reward(0, 0, 0, 0, "保存成功");
            }
            case "head/change": {
                Store.Acct me = need(c);
                Http.Part head = r.file("head");
                if (head == null) {
                    return fail("请上传头像");
                }
                String name = s.storeFile(me.uid, "h", head);
                me.f.put("head", name);
                Map<String, Object> d = map();
                d.put("head", name);
                return res("success", "头像已更换", d);
            }
            case "photo/upload": {
                Store.Acct me = need(c);
                Http.Part photo = r.file("photo");
                if (photo == null) {
                    return fail("请选择照片");
                }
                Store.Photo ph = addPhoto(me, s.storeFile(me.uid, "p", photo), null, false);
                ph.title = p(r, "title");
                if ("up.v150.app.example".equals(host)) {
                    me.f.put("head", ph.image);
                }
                Map<String, Object> d = map();
                d.put("head", ph.image);
                return res("success", "上传成功", d);
            }
            case "home/cover": {
                Store.Acct me = need(c);
                if ("sys".equalsIgnoreCase(p(r, "type"))) {
                    me.f.put("cover", p(r, "cover"));
                } else {
                    Http.Part cover = r.file("cover");
                    if (cover == null) {
                        return fail("请选择封面");
                    }
                    me.f.put("cover", s.storeFile(me.uid, "c", cover));
                }
                return ok();
            }
            case "cover/index": {
                Store.Acct me = need(c);
                Map<String, Object> d = map();
                d.put("cover", me.f.get("cover"));
                return ok(d);
            }
            case "card/apply": {
                Store.Acct me = need(c);
                List<Http.Part> images = r.fileList("image");
                if (images.size() < 1) {
                    return fail("请上传证件照片");
                }
                for (Http.Part part : images) {
                    s.storeFile(me.uid, "i", part);
                }
                me.card = 2;
                return res("success", "已提交，请等待审核", null);
            }
            case "auth/apply": {
                Store.Acct me = need(c);
                Http.Part video = r.file("video");
                if (video == null) {
                    return fail("请上传认证视频");
                }
                s.storeFile(me.uid, "v", video);
                if (r.file("image") != null) {
                    s.storeFile(me.uid, "v", r.file("image"));
                }
                me.auth = 2;
                return res("success", "已提交，请等待审核", null);
            }
            case "file/del": {
                Store.Acct me = need(c);
                Store.FileEntry e = s.files.get(p(r, "file"));
                if (e == null || e.owner != me.uid) {
                    return fail("文件不存在");
                }
                s.files.remove(e.name);
                return ok();
            }

            // ---------------------------------------------------------- photos
            case "photo/lists": {
                Store.Acct me = need(c);
                Store.Acct a = s.accounts.get(lp(r, "uid", me.uid));
                if (a == null) {
                    return fail("用户不存在");
                }
                long mid = lp(r, "mid", 0);
                int limit = (int) lp(r, "limit", lp(r, "cnt", 20));
                // with a limit, cnt names the album as the gallery screen sends it: 0 public, 1 private
                long album = p(r, "limit") != null ? lp(r, "cnt", -1) : -1;
                List<Object> list = new ArrayList<Object>();
                for (Store.Photo ph : photosOf(a.uid)) {
                    if (album >= 0 && ph.priv != (album == 1)) {
                        continue;
                    }
                    if ((mid <= 0 || ph.mid < mid) && list.size() < limit) {
                        list.add(photo(ph, me));
                    }
                }
                Map<String, Object> d = map();
                d.put("list", list);
                return ok(d);
            }
            case "photo/index": {
                Store.Acct me = need(c);
                Store.Acct a = s.accounts.get(lp(r, "uid", me.uid));
                if (a == null) {
                    return fail("用户不存在");
                }
                List<Object> all = new ArrayList<Object>();
                for (Store.Photo ph : photosOf(a.uid)) {
                    all.add(photo(ph, me));
                }
                int page = (int) lp(r, "p", 1);
                Map<String, Object> d = map();
                d.put("list", page(all, page, (int) lp(r, "limit", 20)));
                d.put("p", page);
                return ok(d);
            }
            case "photo/view": {
                Store.Acct me = need(c);
                Store.Photo ph = photoOr(lp(r, "pid", 0));
                if (ph.uid != me.uid) {
                    ph.views.add(new long[]{s.id(), me.uid, now()});
                }
                return ok();
            }
            case "photo/like": {
                Store.Acct me = need(c);
                Store.Photo ph = photoOr(lp(r, "pid", 0));
                if (!ph.likes.add(me.uid)) {
                    return fail("您已经赞过了");
                }
                return res("success", "已赞", null);
            }
            case "photo/views": {
                Store.Acct me = need(c);
                Store.Photo ph = photoOr(lp(r, "mid", 0));
                long before = lp(r, "id", 0);
                List<Object> list = new ArrayList<Object>();
                for (int i = ph.views.size() - 1; i >= 0; i--) {
                    long[] v = ph.views.get(i);
                    if ((before <= 0 || v[0] < before) && list.size() < 20) {
                        list.add(people(v[0], v[1], me));
                    }
                }
                return ok(list);
            }
            case "photo/remove": {
                Store.Acct me = need(c);
                Store.Photo ph = photoOr(lp(r, "mid", 0));
                if (ph.uid != me.uid) {
                    return fail("只能删除自己的照片");
                }
                s.photos.remove(ph.mid);
                return res("success", "已删除", null);
            }
            case "photo/recom/v/2": {
                Store.Acct me = need(c);
                List<Object> all = new ArrayList<Object>();
                for (Store.Photo ph : reversed(s.photos.values())) {
                    Store.Acct owner = s.accounts.get(ph.uid);
                    if (ph.uid != me.uid && !ph.priv && owner != null && visible(me, owner)) {
                        Map<String, Object> m = photo(ph, me);
                        m.put("user", user(owner, me, null));
                        all.add(m);
                    }
                }
                Map<String, Object> d = map();
                d.put("list", page(all, (int) lp(r, "p", 1), 20));
                return ok(d);
            }
            case "photo/recommy/v/2": {
                Store.Acct me = need(c);
                List<Object> list = new ArrayList<Object>();
                for (Store.Photo ph : photosOf(me.uid)) {
                    if (!ph.likes.isEmpty()) {
                        list.add(photo(ph, me));
                    }
                }
                Map<String, Object> d = map();
                d.put("list", list);
                return ok(d);
            }
            case "photo/likers/v/2": {
                Store.Acct me = need(c);
                List<Store.Acct> users = new ArrayList<Store.Acct>();
                long pid = lp(r, "pid", 0);
                for (Store.Photo ph : s.photos.values()) {
                    if ((pid > 0 && ph.mid == pid) || (pid <= 0 && ph.uid == me.uid)) {
                        for (Long u : ph.likes) {
                            Store.Acct a = s.accounts.get(u);
                            if (a != null && !users.contains(a)) {
                                users.add(a);
                            }
                        }
                    }
                }
                Collections.reverse(users);
                return pageUsers(users, me, (int) lp(r, "p", 1), 20, users.size(), 0);
            }
            case "photo/buyprivate": {
                Store.Acct me = need(c);
                Store.Photo ph = photoOr(lp(r, "mid", 0));
                int spent = 0;
                if (ph.priv && ph.uid != me.uid && !ph.buyers.contains(me.uid)) {
                    spent = ph.price;
                    pay(me, s.accounts.get(ph.uid), spent, "private");
                    ph.buyers.add(me.uid);
                }
                Map<String, Object> d = map();
                d.put("cnt", spent);
                d.put("image", ph.image);
                return res("success", "", d);
            }
            case "home/prebuy":
            case "home/buyinfo": {
                Store.Acct me = need(c);
                Store.Acct a = s.accounts.get(lp(r, "uid", 0));
                String info = p(r, "info");
                if (a == null || info == null) {
                    return fail("参数错误");
                }
                Object value = "phone".equals(info) ? a.phone : a.f.get(info);
                if (value == null) {
                    return fail("对方未填写该信息");
                }
                String key = a.uid + ":" + info;
                boolean bought = me.boughtInfo.contains(key) || me.uid == a.uid;
                Map<String, Object> d = map();
                if (path.endsWith("prebuy")) {
                    d.put("cnt", bought ? 0 : INFO_PRICE);
                    d.put("image", bought ? String.valueOf(value) : null);
                    return ok(d);
                }
                int spent = 0;
                if (!bought) {
                    spent = INFO_PRICE;
                    pay(me, a, spent, info);
                    me.boughtInfo.add(key);
                }
                d.put("cnt", spent);
                d.put("image", String.valueOf(value));
                return ok(d);
            }

            // ---------------------------------------------------------- relations
            case "friend/follow": {
                Store.Acct me = need(c);
                Store.Acct a = other(me, lp(r, "uid", 0));
                if (a.blacks.contains(me.uid)) {
                    return fail("对方已把你加入黑名单");
                }
                if (me.follows.add(a.uid)) {
                    notice(a.uid, "新粉丝", me.f.get("nick") + "关注了你");
                }
                me.blacks.remove(a.uid);
                Map<String, Object> d = map();
                d.put("relation", relation(me, a));
                return res("success", "关注成功", d);
            }
            case "friend/unfollow": {
                Store.Acct me = need(c);
                Store.Acct a = other(me, lp(r, "uid", 0));
                me.follows.remove(a.uid);
                Map<String, Object> d = map();
                d.put("relation", relation(me, a));
                return res("success", "已取消关注", d);
            }
            case "friend/lists": {
                Store.Acct me = need(c);
                List<Store.Acct> l = new ArrayList<Store.Acct>();
                for (Long u : me.follows) {
                    Store.Acct a = s.accounts.get(u);
                    if (a != null && a.follows.contains(me.uid)) {
                        l.add(a);
                    }
                }
                return userList(l, me, null);
            }
            case "friend/follows": {
                Store.Acct me = need(c);
                List<Store.Acct> l = new ArrayList<Store.Acct>();
                for (Long u : me.follows) {
                    if (s.accounts.get(u) != null) {
                        l.add(s.accounts.get(u));
                    }
                }
                Collections.reverse(l);
                return userList(page(l, (int) lp(r, "p", 1), 20), me, null);
            }
            case "friend/fans": {
                Store.Acct me = need(c);
                List<Store.Acct> l = new ArrayList<Store.Acct>();
                for (Store.Acct a : s.accounts.values()) {
                    if (a.follows.contains(me.uid)) {
                        l.add(a);
                    }
                }
                Collections.reverse(l);
                return userList(page(l, (int) lp(r, "p", 1), 20), me, null);
            }
            case "black/lists": {
                Store.Acct me = need(c);
                List<Store.Acct> l = new ArrayList<Store.Acct>();
                for (Long u : me.blacks) {
                    if (s.accounts.get(u) != null) {
                        l.add(s.accounts.get(u));
                    }
                }
                return userList(l, me, null);
            }
            case "black/push": {
                Store.Acct me = need(c);
                Store.Acct a = other(me, lp(r, "uid", 0));
                me.blacks.add(a.uid);
                me.follows.remove(a.uid);
                return res("success", "已加入黑名单", null);
            }
            case "black/pop": {
                Store.Acct me = need(c);
                if (!me.blacks.remove(lp(r, "uid", 0))) {
                    return fail("该用户不在黑名单中");
                }
                return res("success", "已移出黑名单", null);
            }
            case "like/lists": {
                Store.Acct me = need(c);
                List<Store.Acct> l = new ArrayList<Store.Acct>();
                for (Long u : me.praised) {
                    if (s.accounts.get(u) != null) {
                        l.add(s.accounts.get(u));
                    }
                }
                Collections.reverse(l);
                return userList(page(l, (int) lp(r, "p", 1), 20), me, null);
            }
            case "unlike/push/v/2": {
                Store.Acct me = need(c);
                me.unliked.add(other(me, lp(r, "uid", 0)).uid);
                return ok();
            }
            case "praise/praising": {
                Store.Acct me = need(c);
                Store.Acct a = other(me, lp(r, "uid", 0));
                if (lp(r, "praisestatus", 1) > 0) {
                    if (me.praised.add(a.uid)) {
                        notice(a.uid, "新的赞", me.f.get("nick") + "赞了你");
                    }
                } else {
                    me.praised.remove(a.uid);
                }
                return reward(0, 0, 0, 0, "");
            }
            case "praise/index": {
                Store.Acct me = need(c);
                List<Store.Acct> l = new ArrayList<Store.Acct>();
                for (Store.Acct a : s.accounts.values()) {
                    if (a.praised.contains(me.uid)) {
                        l.add(a);
                    }
                }
                Collections.reverse(l);
                return pageUsers(l, me, (int) lp(r, "p", 1), 20, l.size(), 0);
            }
            case "visitor/lists": {
                Store.Acct me = need(c);
                List<Store.Acct> l = new ArrayList<Store.Acct>();
                int total = 0;
                int today = 0;
                String day = day(now());
                for (int i = s.visits.size() - 1; i >= 0; i--) {
                    Store.Visit v = s.visits.get(i);
                    if (v.target == me.uid) {
                        total++;
                        if (day.equals(day(v.time))) {
                            today++;
                        }
                        Store.Acct a = s.accounts.get(v.visitor);
                        if (a != null && !l.contains(a)) {
                            l.add(a);
                        }
                    }
                }
                return pageUsers(l, me, (int) lp(r, "p", 1), (int) lp(r, "limit", 20), total, today);
            }
            case "visitor/clearnew": {
                Store.Acct me = need(c);
                me.visitorsSeen = visitCount(me.uid);
                return ok();
            }
            case "home/bolist/v/2":
            case "recommend/lists":
            case "dynamic/recom":
            case "dynamic/recomer": {
                Store.Acct me = need(c);
                List<Store.Acct> l = new ArrayList<Store.Acct>();
                for (Store.Acct a : reversed(s.accounts.values())) {
                    if (a.uid != me.uid && visible(me, a) && !me.follows.contains(a.uid) && !me.unliked.contains(a.uid)) {
                        l.add(a);
                    }
                }
                int limit = (int) lp(r, "limit", 20);
                return userList(l.subList(0, Math.min(limit, l.size())), me, null);
            }
            case "charm/hot": {
                Store.Acct me = need(c);
                String sex = p(r, "sex");
                List<Store.Acct> l = new ArrayList<Store.Acct>();
                for (Store.Acct a : s.accounts.values()) {
                    if (a.hot && visible(me, a) && matches(a, sex)) {
                        l.add(a);
                    }
                }
                Collections.sort(l, new Comparator<Store.Acct>() {
                    public int compare(Store.Acct x, Store.Acct y) {
                        int d = popularity(y) - popularity(x);
                        return d != 0 ? d : Long.compare(y.uid, x.uid);
                    }
                });
                return userList(page(l, (int) lp(r, "p", 1), (int) lp(r, "limit", 20)), me, me.hot ? "off" : "on");
            }
            case "charm/hoton":
                need(c).hot = true;
                return res("success", "你已出现在人气榜", null);
            case "charm/hotoff":
                need(c).hot = false;
                return res("success", "你已不出现在人气榜", null);
            case "board/on": {
                Store.Acct me = need(c);
                me.boardOn = now();
                return res("success", "你已出现在附近", null);
            }
            case "board/newcnt": {
                Store.Acct me = need(c);
                long since = lp(r, "onboard", 0);
                long n = 0;
                for (Store.Acct a : s.accounts.values()) {
                    if (a.uid != me.uid && visible(me, a) && onboard(a) > since) {
                        n++;
                    }
                }
                Map<String, Object> d = map();
                d.put("newcnt", n);
                return ok(d);
            }
            case "board/lists":
                return board(need(c), r);

            // ---------------------------------------------------------- posts
            case "dynamic/publish":
                return publish(need(c), host, r);
            case "charm/publish": {
                Store.Acct me = need(c);
                Store.Post post = newPost(me, "charm", p(r, "content"));
                int gold = (int) lp(r, "gold", 0);
                spend(me, gold);
                post.cnt = gold;
                post.timelen = boardMinutes(gold);
                post.expires = post.created + post.timelen * 60L;
                addMedias(me, post, r.fileList("image"), null, "jpg", 0);
                return reward(0, post.did, gold, 0, "发布成功");
            }
            case "charm/rankpublish": {
                // puts photos of my posts (ids) on the goddess board for gold (乐点)
                Store.Acct me = need(c);
                int gold = (int) lp(r, "gold", 0);
                Store.Post post = newPost(me, "charm", null);
                String ids = p(r, "ids");
                for (String id : (ids == null ? "" : ids).split(",")) {
                    Store.Post from = s.posts.get(parseLong(id, 0));
                    if (from != null && from.uid == me.uid && !from.removed) {
                        post.medias.addAll(from.medias);
                        if (post.text == null) {
                            post.text = from.text;
                        }
                    }
                }
                if (post.medias.isEmpty()) {
                    return fail("请选择一张照片");
                }
                if (gold < 0 || me.gold < gold) {
                    return fail("乐点不够啦");
                }
                me.gold -= gold;
                post.cnt = gold;
                post.timelen = boardMinutes(gold);
                post.expires = post.created + post.timelen * 60L;
                s.posts.put(post.did, post);
                return reward(0, post.did, gold, 0, "发布成功");
            }
            case "rich/publish": {
                Store.Acct me = need(c);
                Store.Post post = newPost(me, "rich", p(r, "content"));
                post.cnt = (int) lp(r, "cnt", 0);
                post.members = (int) lp(r, "members", 1);
                post.onlynew = (int) lp(r, "onlynew", -1);
                post.comment = (int) lp(r, "comment", 1);
                richChecks(me, post);
                post.timelen = boardMinutes(post.cnt);
                post.expires = post.created + post.timelen * 60L;
                addMedias(me, post, r.fileList("image"), null, "jpg", 0);
                return reward(0, post.did, post.cnt, 0, "发布成功");
            }
            case "dynamic/all":
            case "dynamic/follow":
            case "dynamic/near":
            case "dynamic/my":
            case "dynamic/visit":
            case "charm/lists/v/2":
            case "charm/dynamic":
            case "rich/lists/v/2":
            case "charm/record/v/2":
            case "rich/record/v/2":
                return feed(need(c), path, r);
            case "dynamic/detail": {
                Store.Acct me = need(c);
                Store.Post post = postOr(lp(r, "did", 0));
                post.views++;
                return ok(post(post, me, true));
            }
            case "dynamic/comment": {
                Store.Acct me = need(c);
                Store.Post post = postOr(lp(r, "did", 0));
                String content = p(r, "content");
                if (content == null) {
                    return fail("评论内容不能为空");
                }
                if (post.comment == 0) {
                    return fail("该动态不允许评论");
                }
                Store.Comment cm = comment(me, post, "comment", content, 0);
                return reward(0, cm.id, 0, 0, "评论成功");
            }
            case "dynamic/reply": {
                Store.Acct me = need(c);
                Store.Comment cm = s.comments.get(lp(r, "cid", 0));
                String content = p(r, "content");
                if (cm == null) {
                    return fail("评论不存在");
                }
                if (content == null) {
                    return fail("回复内容不能为空");
                }
                Store.Reply rp = new Store.Reply();
                rp.id = s.id();
                rp.cid = cm.id;
                rp.uid = me.uid;
                rp.content = content;
                rp.created = now();
                cm.replies.add(rp);
                if (cm.uid != me.uid) {
                    notice(cm.uid, "新回复", me.f.get("nick") + "回复了你：" + content);
                }
                return reward(0, rp.id, 0, 0, "回复成功");
            }
            case "dynamic/removecomment": {
                Store.Acct me = need(c);
                Store.Comment cm = s.comments.get(lp(r, "id", 0));
                if (cm == null) {
                    return fail("评论不存在");
                }
                Store.Post post = s.posts.get(cm.did);
                if (cm.uid != me.uid && (post == null || post.uid != me.uid)) {
                    return fail("只能删除自己的评论");
                }
                s.comments.remove(cm.id);
                return res("success", "已删除", null);
            }
            case "dynamic/removereply": {
                Store.Acct me = need(c);
                long id = lp(r, "id", 0);
                for (Store.Comment cm : s.comments.values()) {
                    for (Iterator<Store.Reply> it = cm.replies.iterator(); it.hasNext(); ) {
                        Store.Reply rp = it.next();
                        if (rp.id == id) {
                            if (rp.uid != me.uid && cm.uid != me.uid) {
                                return fail("只能删除自己的回复");
                            }
                            it.remove();
                            return res("success", "已删除", null);
                        }
                    }
                }
                return fail("回复不存在");
            }
            case "dynamic/remove": {
                Store.Acct me = need(c);
                Store.Post post = postOr(lp(r, "did", 0));
                if (post.uid != me.uid) {
                    return fail("只能删除自己的动态");
                }
                post.removed = true;
                return res("success", "已删除", null);
            }
            case "dynamic/praise": {
                Store.Acct me = need(c);
                Store.Post post = postOr(lp(r, "did", 0));
                if (post.praises.containsKey(me.uid)) {
                    return fail("您已经赞过了");
                }
                post.praises.put(me.uid, s.id());
                if (post.uid != me.uid) {
                    notice(post.uid, "新的赞", me.f.get("nick") + "赞了你的动态");
                }
                return res("success", "已赞", null);
            }
            case "dynamic/award": {
                Store.Acct me = need(c);
                Store.Post post = postOr(lp(r, "did", 0));
                if (post.uid == me.uid) {
                    return fail("不能打赏自己的动态");
                }
                int cnt = Math.max(1, (int) lp(r, "cnt", 1)) * AWARD_PRICE;
                pay(me, s.accounts.get(post.uid), cnt, "diamond");
                post.awards.add(new long[]{s.id(), me.uid, cnt, now()});
                comment(me, post, "gift", "打赏了" + cnt + "钻石", cnt);
                return res("success", "打赏成功", null);
            }
            case "dynamic/praises":
            case "dynamic/awards":
            case "dynamic/noviews": {
                Store.Acct me = need(c);
                Store.Post post = postOr(lp(r, "did", 0));
                long before = lp(r, "id", 0);
                List<long[]> rows = new ArrayList<long[]>();
                if (path.endsWith("praises")) {
                    for (Map.Entry<Long, Long> e : post.praises.entrySet()) {
                        rows.add(new long[]{e.getValue(), e.getKey()});
                    }
                } else {
                    for (long[] a : path.endsWith("awards") ? post.awards : post.buyers) {
                        rows.add(new long[]{a[0], a[1]});
                    }
                }
                List<Object> list = new ArrayList<Object>();
                for (int i = rows.size() - 1; i >= 0; i--) {
                    long[] row = rows.get(i);
                    if ((before <= 0 || row[0] < before) && list.size() < 20) {
                        list.add(people(row[0], row[1], me));
                    }
                }
                return ok(list);
            }
            case "dynamic/allowprivate": {
                Store.Acct me = need(c);
                me.allowPrivateDynamic = true;
                return ok();
            }
            case "dynamic/viewprivate":
            case "dynamic/buyprivate": {
                Store.Acct me = need(c);
                Store.Post post = postOr(lp(r, "did", 0));
                int spent = 0;
                if (post.uid != me.uid && post.cnt > 0 && !bought(post, me.uid)) {
                    spent = post.cnt;
                    pay(me, s.accounts.get(post.uid), spent, "private");
                    post.buyers.add(new long[]{s.id(), me.uid, spent, now()});
                }
                return reward(0, post.did, spent, 0, "");
            }
            case "dynamic/comments":
                return comments(need(c), r);
            case "dynamic/newcodmment": {
                Store.Acct me = need(c);
                List<String> ids = r.arrays.get("ids");
                List<Object> list = new ArrayList<Object>();
                Set<Long> seen = new HashSet<Long>();
                if (ids != null) {
                    for (String id : ids) {
                        Store.Comment cm = s.comments.get(parseLong(id, 0));
                        Store.Post post = cm == null ? null : s.posts.get(cm.did);
                        if (post != null && !post.removed && seen.add(post.did)) {
                            list.add(post(post, me, true));
                        }
                    }
                }
                return ok(feedData(list));
            }
            case "dynamic/sticker": {
                Map<String, Object> d = map();
                d.put("list", new ArrayList<Object>());
                return ok(d);
            }

            // ---------------------------------------------------------- boards
            case "charm/prepublish/v/2":
            case "rich/prepublish/v/2": {
                Store.Acct me = need(c);
                String type = path.startsWith("charm") ? "charm" : "rich";
                for (Store.Post post : s.posts.values()) {
                    if (post.uid == me.uid && type.equals(post.type) && !post.removed && post.expires > now()
                            && ("charm".equals(type) || grabsLeft(post) > 0)) {
                        return fail("你已经在榜上了");
                    }
                }
                return ok();
            }
            case "charm/timelen/v/2":
            case "rich/timelen/v/2": {
                need(c);
                Map<String, Object> d = map();
                d.put("timelen", boardMinutes((int) lp(r, "cnt", 0)));
                return ok(d);
            }
            case "charm/rank/v/2": {
                need(c);
                return res("success", "", rank("charm", (int) lp(r, "cnt", 0)));
            }
            case "rich/rank/v/2": {
                need(c);
                return res("success", "第" + rank("rich", (int) lp(r, "cnt", 0)) + "名", null);
            }
            case "charm/ranklist/v/2":
            case "rich/ranklist/v/2": {
                Store.Acct me = need(c);
                List<Object> list = new ArrayList<Object>();
                for (Store.Post post : board(path.startsWith("charm") ? "charm" : "rich")) {
                    Store.Acct a = s.accounts.get(post.uid);
                    Map<String, Object> m = map();
                    m.put("cnt", post.cnt);
                    m.put("head", a.f.get("head"));
                    m.put("nick", a.f.get("nick"));
                    m.put("uid", a.uid);
                    m.put("did", post.did);
                    list.add(m);
                }
                Map<String, Object> d = map();
                d.put("list", list);
                return ok(d);
            }
            case "rich/get/v/2": {
                Store.Acct me = need(c);
                Store.Post post = postOr(lp(r, "did", 0));
                if (!"rich".equals(post.type)) {
                    return fail("不是红包动态");
                }
                String why = grabRefusal(post, me);
                if (why != null) {
                    return fail(why);
                }
                int left = grabsLeft(post);
                long taken = 0;
                for (long[] g : post.grabs) {
                    taken += g[2];
                }
                int amount = left == 1 ? (int) (post.cnt - taken) : post.cnt / post.members;
                Store.Acct owner = s.accounts.get(post.uid);
                post.grabs.add(new long[]{s.id(), me.uid, amount, now()});
                me.gold += amount;
                transfer(owner.uid, me.uid, 0, amount, "rich");
                notice(owner.uid, "红包被领取", me.f.get("nick") + "领取了你的红包");
                return reward(amount, post.did, amount, 0, "领取成功，获得" + amount + "乐点");
            }
            case "rich/comments": {
                Store.Acct me = need(c);
                long rid = lp(r, "rid", 0);
                long after = lp(r, "id", 0);
                int limit = (int) lp(r, "limit", 20);
                List<Object> list = new ArrayList<Object>();
                for (Store.RichComment rc : s.richComments.values()) {
                    if (rc.did == rid && rc.id > after && list.size() < limit) {
                        list.add(richComment(rc, me));
                    }
                }
                Map<String, Object> d = map();
                d.put("list", list);
                return ok(d);
            }
            case "rich/comment": {
                Store.Acct me = need(c);
                Store.Post post = postOr(lp(r, "rid", 0));
                String content = p(r, "content");
                if (content == null) {
                    return fail("评论内容不能为空");
                }
                if (post.comment == 0) {
                    return fail("该动态不允许评论");
                }
                Store.RichComment rc = new Store.RichComment();
                rc.id = s.id();
                rc.did = post.did;
                rc.uid = me.uid;
                rc.content = content;
                rc.created = now();
                s.richComments.put(rc.id, rc);
                return reward(0, rc.id, 0, 0, "评论成功");
            }
            case "rich/detail/v/2": {
                Store.Acct me = need(c);
                Store.Post post = postOr(lp(r, "did", 0));
                List<Object> all = new ArrayList<Object>();
                for (int i = post.grabs.size() - 1; i >= 0; i--) {
                    long[] g = post.grabs.get(i);
                    Store.Acct a = s.accounts.get(g[1]);
                    Map<String, Object> m = map();
                    m.put("user", user(a, me, null));
                    m.put("cnt", (int) g[2]);
                    m.put("created", g[3]);
                    all.add(m);
                }
                Map<String, Object> d = map();
                d.put("list", page(all, (int) lp(r, "p", 1), 20));
                Map<String, Object> dyn = post(post, me, false);
                // the detail screen shows "follows" as the number of people who took a packet
                dyn.put("follows", post.grabs.size());
                d.put("dynamic", dyn);
                return ok(d);
            }
            case "rich/cdetail": {
                Store.Acct me = need(c);
                Store.Post post = postOr(lp(r, "id", 0));
                Map<String, Object> d = map();
                d.put("rich", rich(post, me));
                return ok(d);
            }

            // ---------------------------------------------------------- chat, greetings, gifts
            case "chat/image":
            case "chat/sound": {
                Store.Acct me = need(c);
                String key = path.endsWith("sound") ? "sound" : "image";
                Http.Part part = r.file(key);
                if (part == null) {
                    return fail("上传失败");
                }
                Map<String, Object> d = map();
                d.put("url", s.storeFile(me.uid, "m", part));
                return ok(d);
            }
            case "chat/give": {
                Store.Acct me = need(c);
                Store.Acct a = other(me, lp(r, "uid", 0));
                int cnt = (int) lp(r, "cnt", 1);
                if (cnt <= 0) {
                    return fail("数量错误");
                }
                spend(me, cnt);
                Store.ChatGift g = new Store.ChatGift();
                g.id = s.id();
                g.from = me.uid;
                g.to = a.uid;
                g.cnt = cnt;
                g.created = now();
                s.chatGifts.put(g.id, g);
                Map<String, Object> d = map();
                d.put("id", g.id);
                d.put("gold", cnt);
                d.put("cnt", cnt);
                return res("success", "赠送成功", d);
            }
            case "chat/accept":
            case "chat/cancel": {
                Store.Acct me = need(c);
                Store.ChatGift g = s.chatGifts.get(lp(r, "id", 0));
                if (g == null || g.to != me.uid) {
                    return fail("礼物不存在");
                }
                if (g.state != 0) {
                    return fail("礼物已处理");
                }
                if (path.endsWith("accept")) {
                    g.state = 1;
                    me.gold += g.cnt;
                    transfer(g.from, me.uid, g.cnt, g.cnt, "flower");
                } else {
                    g.state = 2;
                    Store.Acct from = s.accounts.get(g.from);
                    if (from != null) {
                        from.diamond += g.cnt;
                    }
                }
                return ok();
            }
            case "hi/say": {
                Store.Acct me = need(c);
                Store.Acct a = other(me, lp(r, "uid", 0));
                if (a.hiRefused.contains(me.uid) || a.blacks.contains(me.uid)) {
                    return fail("对方不想收到你的招呼");
                }
                int type = (int) lp(r, "cnt", 0);
                Store.Hi hi = new Store.Hi();
                if (type > 0) {
                    spend(me, HI_RAIN_PRICE);
                    hi.cnt = HI_RAIN_PRICE;
                    hi.gold = HI_RAIN_PRICE;
                } else {
                    if (hisLeft(me) <= 0) {
                        return fail("今日打招呼次数已用完");
                    }
                    me.hiUsed++;
                }
                hi.id = s.id();
                hi.from = me.uid;
                hi.to = a.uid;
                hi.created = now();
                s.his.add(hi);
                return reward(hi.gold, hi.id, hi.cnt, 0, "打招呼成功");
            }
            case "hi/reply": {
                Store.Acct me = need(c);
                Store.Acct a = other(me, lp(r, "uid", 0));
                int gold = 0;
                for (Store.Hi hi : s.his) {
                    if (hi.from == a.uid && hi.to == me.uid && !hi.replied && !hi.cancelled) {
                        hi.replied = true;
                        if (hi.gold > 0) {
                            gold += hi.gold;
                            transfer(a.uid, me.uid, hi.cnt, hi.gold, "flower");
                        }
                    }
                }
                me.gold += gold;
                return reward(gold, 0, 0, 0, gold > 0 ? "获得" + gold + "乐点" : "");
            }
            case "hi/cancel": {
                Store.Acct me = need(c);
                Store.Acct a = other(me, lp(r, "uid", 0));
                int refunded = 0;
                for (Store.Hi hi : s.his) {
                    if (hi.from == a.uid && hi.to == me.uid && !hi.replied && !hi.cancelled) {
                        hi.cancelled = true;
                        refunded += hi.cnt;
                    }
                }
                a.diamond += refunded;
                if (lp(r, "forever", 0) > 0) {
                    me.hiRefused.add(a.uid);
                }
                Map<String, Object> d = map();
                d.put("cnt", refunded);
                return res("success", "已忽略", d);
            }
            case "hi/cnt": {
                Store.Acct me = need(c);
                Map<String, Object> d = map();
                d.put("cnt", String.valueOf(hisLeft(me)));
                return ok(d);
            }
            case "hi/lists": {
                Store.Acct me = need(c);
                List<Object> all = new ArrayList<Object>();
                for (int i = s.his.size() - 1; i >= 0; i--) {
                    Store.Hi hi = s.his.get(i);
                    Store.Acct from = s.accounts.get(hi.from);
                    if (hi.to == me.uid && hi.gold > 0 && from != null) {
                        all.add(gift(hi.id, "flower", hi.cnt, hi.gold, from, me));
                    }
                }
                int page = (int) lp(r, "p", 1);
                Map<String, Object> d = map();
                d.put("list", page(all, page, 20));
                d.put("p", page);
                return ok(d);
            }
            case "gift/index": {
                List<Object> list = new ArrayList<Object>();
                for (Object[] g : Config.GIFTS) {
                    Map<String, Object> m = map();
                    m.put("gid", g[0]);
                    m.put("name", g[1]);
                    m.put("gold", g[2]);
                    list.add(m);
                }
                Map<String, Object> d = map();
                d.put("list", list);
                return ok(d);
            }
            case "gift/give": {
                Store.Acct me = need(c);
                Store.Acct a = other(me, lp(r, "uid", 0));
                Object[] g = Config.gift((int) lp(r, "gid", 0));
                if (g == null) {
                    return fail("礼物不存在");
                }
                int price = (Integer) g[2];
                pay(me, a, price, String.valueOf(g[1]));
                return res("success", "赠送成功", null);
            }
            case "gift/receiver": {
                Store.Acct me = need(c);
                long uid = lp(r, "uid", me.uid);
                List<Object> all = new ArrayList<Object>();
                for (int i = s.transfers.size() - 1; i >= 0; i--) {
                    Store.Transfer t = s.transfers.get(i);
                    Store.Acct from = s.accounts.get(t.from);
                    if (t.to == uid && from != null) {
                        all.add(gift(t.id, t.gift, (int) t.diamond, (int) t.gold, from, me));
                    }
                }
                int page = (int) lp(r, "p", 1);
                Map<String, Object> d = map();
                d.put("list", page(all, page, (int) lp(r, "limit", 20)));
                d.put("p", page);
                return ok(d);
            }

            // ---------------------------------------------------------- wallet
            case "home/g2d": {
                Store.Acct me = need(c);
                int cnt = (int) lp(r, "cnt", 0);
                if (cnt <= 0) {
                    return fail("请兑换金币数大于0");
                }
                if (me.gold < cnt) {
                    return fail("您的乐点不够了");
                }
                me.gold -= cnt;
                me.diamond += cnt;
                exchange(me, "diamond", cnt, cnt, 0, null);
                Map<String, Object> d = map();
                d.put("diamond", cnt);
                d.put("gold", cnt);
                return res("success", "兑换成功，获得" + cnt + "钻石", d);
            }
            case "home/g2dlist": {
                Store.Acct me = need(c);
                long before = lp(r, "id", 0);
                List<Object> list = new ArrayList<Object>();
                for (int i = s.exchanges.size() - 1; i >= 0; i--) {
                    Store.Exchange e = s.exchanges.get(i);
                    if (e.uid == me.uid && (before <= 0 || e.id < before) && list.size() < 20) {
                        Map<String, Object> m = map();
                        m.put("id", e.id);
                        m.put("type", e.type);
                        m.put("gold", e.gold);
                        m.put("diamond", e.diamond);
                        m.put("money", e.money);
                        m.put("created", e.created);
                        list.add(m);
                    }
                }
                return ok(list);
            }
            case "gold/lists": {
                Store.Acct me = need(c);
                final Map<Long, long[]> per = new LinkedHashMap<Long, long[]>();
                long total = 0;
                for (Store.Transfer t : s.transfers) {
                    if (t.to == me.uid && t.gold > 0) {
                        long[] v = per.get(t.from);
                        if (v == null) {
                            v = new long[2];
                            per.put(t.from, v);
                        }
                        v[0] += t.gold;
                        v[1] = Math.max(v[1], t.created);
                        total += t.gold;
                    }
                }
                List<Long> uids = new ArrayList<Long>(per.keySet());
                final boolean byTime = "time".equalsIgnoreCase(p(r, "order"));
                Collections.sort(uids, new Comparator<Long>() {
                    public int compare(Long x, Long y) {
                        int i = byTime ? 0 : Long.compare(per.get(y)[0], per.get(x)[0]);
                        return i != 0 ? i : Long.compare(per.get(y)[1], per.get(x)[1]);
                    }
                });
                List<Object> list = new ArrayList<Object>();
                for (Long u : page(uids, (int) lp(r, "p", 1), 20)) {
                    Store.Acct a = s.accounts.get(u);
                    if (a != null) {
                        Map<String, Object> m = user(a, me, null);
                        m.put("gold", per.get(u)[0]);
                        list.add(m);
                    }
                }
                Map<String, Object> d = map();
                d.put("list", list);
                d.put("total", total);
                return ok(d);
            }
            case "gold/u":
            case "gold/total": {
                Store.Acct me = need(c);
                long from = lp(r, "uid", 0);
                long total = 0;
                List<Object> all = new ArrayList<Object>();
                for (int i = s.transfers.size() - 1; i >= 0; i--) {
                    Store.Transfer t = s.transfers.get(i);
                    if (t.to == me.uid && t.from == from && t.gold > 0) {
                        total += t.gold;
                        Map<String, Object> m = map();
                        m.put("gift", t.gift);
                        m.put("cnt", t.gold);
                        m.put("created", t.created);
                        all.add(m);
                    }
                }
                if (path.endsWith("total")) {
                    return reward((int) total, from, 0, 0, "");
                }
                Map<String, Object> d = map();
                d.put("list", page(all, (int) lp(r, "p", 1), 20));
                d.put("gold", total);
                return ok(d);
            }
            case "prize/index": {
                List<Object> list = new ArrayList<Object>();
                for (Object[] pz : Config.PRIZES) {
                    Map<String, Object> m = map();
                    m.put("type", pz[0]);
                    m.put("name", pz[1]);
                    m.put("gold", pz[2]);
                    list.add(m);
                }
                Map<String, Object> d = map();
                d.put("list", list);
                return ok(d);
            }
            case "home/exchange": {
                Store.Acct me = need(c);
                String type = p(r, "type");
                int money = (int) lp(r, "money", 0);
                if (money <= 0) {
                    return fail("兑换金额错误");
                }
                long cost = money * 10L;
                if ("cash".equalsIgnoreCase(type) && me.aliAccount == null) {
                    return res("nobind", "请先绑定支付宝帐号", null);
                }
                String phone = p(r, "phone");
                if ("phone".equalsIgnoreCase(type) && phone == null) {
                    return fail("请填写手机号码");
                }
                if (me.gold < cost) {
                    return fail("您的乐点不够了");
                }
                me.gold -= cost;
                exchange(me, type, cost, 0, money, "cash".equalsIgnoreCase(type) ? me.aliAccount : phone);
                return reward((int) cost, 0, 0, 0, "兑换申请已提交");
            }
            case "home/cash": {
                Store.Acct me = need(c);
                String account = p(r, "account");
                String name = p(r, "name");
                if (account == null || name == null) {
                    return fail("请填写支付宝帐号和姓名");
                }
                me.aliAccount = account;
                me.aliName = name;
                return reward(0, 0, 0, 0, "绑定成功");
            }
            case "payment/price": {
                List<Object> list = new ArrayList<Object>();
                for (Object[] pr : Config.PRICES) {
                    Map<String, Object> m = map();
                    m.put("id", pr[0]);
                    m.put("money", pr[1]);
                    m.put("diamond", pr[2]);
                    m.put("gold", pr[2]);
                    list.add(m);
                }
                Map<String, Object> d = map();
                d.put("list", list);
                return ok(d);
            }
            case "payment/create": {
                Store.Acct me = need(c);
                double money = dp(r, "money");
                Object[] price = Config.price(money);
                if (price == null) {
                    return fail("金额错误");
                }
                Store.Order o = new Store.Order();
                o.id = "P" + me.uid + "T" + s.id() + s.hex(6);
                o.uid = me.uid;
                o.money = money;
                o.diamond = ((Number) price[2]).longValue();
                o.channel = p(r, "channel");
                o.created = now();
                boolean earlier = false;
                for (Store.Order x : s.orders.values()) {
                    earlier |= x.uid == me.uid && x.paid;
                }
                s.orders.put(o.id, o);
                Map<String, Object> d = map();
                d.put("id", o.id);
                if (earlier) {
                    Map<String, Object> pm = map();
                    pm.put("id", o.id);
                    pm.put("money", money);
                    pm.put("diamond", o.diamond);
                    pm.put("gold", o.diamond);
                    d.put("payment", pm);
                }
                return ok(d);
            }
            case "home/sign": {
                Store.Acct me = need(c);
                String day = day(now());
                if (day.equals(me.signDay)) {
                    return fail("今天已经签到过了");
                }
                me.signDay = day;
                me.gold += SIGN_GOLD;
                return reward(SIGN_GOLD, 0, 0, 0, "签到成功，获得" + SIGN_GOLD + "乐点");
            }
            case "home/share":
            case "home/today":
            case "home/task": {
                Store.Acct me = need(c);
                Map<String, Object> d = map();
                d.put("gold", me.gold);
                d.put("diamond", me.diamond);
                d.put("sign", day(now()).equals(me.signDay) ? 1 : 0);
                return ok(d);
            }

            // ---------------------------------------------------------- notices, settings, feedback
            case "notice/index": {
                Store.Acct me = need(c);
                List<Object> all = new ArrayList<Object>();
                for (int i = s.notices.size() - 1; i >= 0; i--) {
                    Store.Notice n = s.notices.get(i);
                    if (n.uid == me.uid) {
                        Map<String, Object> m = map();
                        m.put("id", n.id);
                        m.put("title", n.title);
                        m.put("content", n.content);
                        m.put("created", n.created);
                        all.add(m);
                    }
                }
                int page = (int) lp(r, "p", 1);
                Map<String, Object> d = map();
                d.put("list", page(all, page, 20));
                d.put("p", page);
                return ok(d);
            }
            case "setting/index": {
                Store.Acct me = need(c);
                List<Object> list = new ArrayList<Object>();
                for (Map.Entry<String, String> e : me.settings.entrySet()) {
                    Map<String, Object> m = map();
                    m.put("key", e.getKey());
                    m.put("value", e.getValue());
                    list.add(m);
                }
                Map<String, Object> d = map();
                d.put("list", list);
                return ok(d);
            }
            case "setting/set": {
                Store.Acct me = need(c);
                String key = p(r, "key");
                if (key == null) {
                    return fail("参数错误");
                }
                me.settings.put(key, r.param("value"));
                return ok();
            }
            case "advice/post": {
                Store.Acct me = need(c);
                if (p(r, "content") == null) {
                    return fail("请填写反馈内容");
                }
                Map<String, String> m = record(s.advices, path, r);
                m.put("uid", String.valueOf(me.uid));
                return res("success", "感谢您的反馈", null);
            }
            case "appeal/post": {
                if (p(r, "content") == null) {
                    return fail("请填写申诉内容");
                }
                Map<String, String> m = record(s.appeals, path, r);
                if (c.me != null) {
                    m.put("uid", String.valueOf(c.me.uid));
                }
                return res("success", "申诉已提交", null);
            }
            case "report/user":
            case "report/post": {
                Store.Acct me = need(c);
                Store.Report rep = new Store.Report();
                rep.id = s.id();
                rep.from = me.uid;
                rep.fields = new LinkedHashMap<String, String>(r.params);
                rep.fields.put("path", path);
                rep.created = now();
                s.reports.add(rep);
                if ("photo".equals(p(r, "rtype"))) {
                    Store.Photo ph = s.photos.get(lp(r, "did", 0));
                    if (ph != null) {
                        ph.reported = 1;
                    }
                }
                return res("success", "举报成功", null);
            }
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ accounts

    private Object register(boolean oauth, Ctx c) {
        Http.Req r = c.r;
        Store.Acct a = new Store.Acct();
        if (oauth) {
            String type = p(r, "oauth");
            String openid = p(r, "openid");
            if (type == null || openid == null) {
                return fail("参数错误");
            }
            if (s.byOauth(type, openid) != null) {
                return fail("该帐号已注册");
            }
            a.oauth.put(type, openid);
        } else {
            String account = p(r, "account");
            String pw = r.param("passwd");
            if (account == null) {
                return fail("请填写手机号码或邮箱");
            }
            if (s.byAccount(account) != null) {
                return fail("该帐号已注册");
            }
            if (pw == null || pw.length() < 6) {
                return fail("密码不能少于6位");
            }
            String code = p(r, "code");
            if (code != null || account.indexOf('@') < 0) {
                checkCode(account, code);
            }
            if (account.indexOf('@') >= 0) {
                a.email = account;
                a.f.put("email", account);
            } else {
                a.phone = account;
            }
            a.passwd = pw;
        }
        String token = p(r, "token");
        if (token != null && !s.tokens.remove(token)) {
            return fail("注册令牌无效，请重试");
        }
        if (p(r, "nick") == null) {
            return fail("请填写昵称");
        }
        a.uid = s.nextUid++;
        a.xmppPass = s.hex(16);
        a.created = now();
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (!Config.NOT_PROFILE.contains(e.getKey())) {
                putField(a, e.getKey(), e.getValue());
            }
        }
        Http.Part head = r.file("head");
        if (head != null) {
            a.f.put("head", s.storeFile(a.uid, "h", head));
        }
        XmppAccounts hook = server.xmppAccounts();
        if (hook != null) {
            try {
                hook.create(String.valueOf(a.uid), a.xmppPass);
            } catch (Exception e) {
                s.nextUid--;
                return fail("聊天帐号创建失败：" + e.getMessage());
            }
        }
        s.accounts.put(a.uid, a);
        if (a.phone != null) {
            s.codes.remove(a.phone);
        }
        notice(a.uid, "欢迎", "欢迎加入");
        return login(a, c);
    }

    private Object login(Store.Acct a, Ctx c) {
        String ut = s.hex(32);
        s.sessions.put(ut, a.uid);
        a.logindate = now();
        c.me = a;
        c.ut = ut;
        c.cookies.add("uid=" + a.uid + "; path=/");
        c.cookies.add("ut=" + ut + "; path=/");
        Map<String, Object> d = map();
        d.put("user", user(a, a, ut));
        return res("success", "登录成功", d);
    }

    private void checkCode(String account, String code) {
        if (code == null) {
            throw new Fail("fail", "请输入验证码");
        }
        String expected = account == null ? null : s.codes.get(account);
        if (expected == null || !expected.equals(code.trim())) {
            throw new Fail("fail", "验证码错误");
        }
    }

    private void bindAccount(Store.Acct me, String account) {
        Store.Acct other = s.byAccount(account);
        if (other != null && other != me) {
            throw new Fail("fail", "该帐号已被其他用户绑定");
        }
        if (account.indexOf('@') >= 0) {
            me.email = account;
            me.f.put("email", account);
        } else {
            me.phone = account;
            me.f.put("phone", account);
        }
    }

    private Store.Acct need(Ctx c) {
        if (c.me == null) {
            throw new Fail("nologin", "请先登录");
        }
        return c.me;
    }

    private Store.Acct other(Store.Acct me, long uid) {
        Store.Acct a = s.accounts.get(uid);
        if (a == null) {
            throw new Fail("fail", "用户不存在");
        }
        if (a.uid == me.uid) {
            throw new Fail("fail", "不能对自己操作");
        }
        return a;
    }

    private void putField(Store.Acct a, String key, String value) {
        if ("gender".equals(key)) {
            key = "sex";
        }
        if (value == null) {
            return;
        }
        Object v = Config.typed(key, value);
        if (v != null) {
            a.f.put(key, v);
        }
    }

    // ------------------------------------------------------------------ JSON of users

    private Map<String, Object> user(Store.Acct a, Store.Acct viewer, String ut) {
        Map<String, Object> u = new LinkedHashMap<String, Object>(a.f);
        u.put("uid", a.uid);
        boolean self = viewer != null && viewer.uid == a.uid;
        if (self) {
            u.put("ut", ut);
            u.put("passwd", a.xmppPass);
            if (a.phone != null) {
                u.put("phone", a.phone);
            }
            u.put("gold", a.gold);
            u.put("diamond", a.diamond);
            u.put("score", a.score);
            if (!a.oauth.isEmpty()) {
                Map.Entry<String, String> o = a.oauth.entrySet().iterator().next();
                u.put("oauth_type", o.getKey());
                u.put("oauth_uid", o.getValue());
            }
        } else {
            u.remove("phone");
            u.remove("tel");
            u.remove("email");
            u.remove("weixin");
            u.remove("qq");
            String rel = viewer == null ? null : relation(viewer, a);
            if (rel != null) {
                u.put("relation", rel);
            }
            if (viewer != null) {
                Integer d = distance(viewer, a);
                if (d != null) {
                    u.put("distance", d);
                }
            }
        }
        int likes = 0;
        for (Store.Acct x : s.accounts.values()) {
            if (x.praised.contains(a.uid)) {
                likes++;
            }
        }
        u.put("likes", likes);
        if (!u.containsKey("loveview")) {
            // the app compares the love view with 0 unboxed: an unset one is sent as 0
            u.put("loveview", 0);
        }
        u.put("visitors", visitCount(a.uid));
        u.put("auth", a.auth);
        u.put("card", a.card);
        u.put("onboard", onboard(a));
        u.put("xmpp", server.xmppAddress());
        u.put("created", a.created);
        u.put("regdate", a.created);
        u.put("logindate", a.logindate);
        u.put("isnew", now() - a.created < 7 * 86400L ? 1 : 0);
        u.put("headapprove", 1);
        StringBuilder labels = new StringBuilder();
        for (String l : a.labels.values()) {
            labels.append(labels.length() > 0 ? "," : "").append(l);
        }
        u.put("labels", labels.toString());
        List<Object> photos = new ArrayList<Object>();
        int priv = 0;
        List<Store.Photo> all = photosOf(a.uid);
        for (Store.Photo ph : all) {
            priv += ph.priv ? 1 : 0;
            if (!ph.priv && photos.size() < 4) {
                Map<String, Object> m = map();
                m.put("image", ph.image);
                photos.add(m);
            }
        }
        u.put("photos", photos);
        // private photos are allowed while there are fewer of them than public ones
        u.put("allowprivate", priv < all.size() - priv ? 1 : 0);
        return u;
    }

    private String relation(Store.Acct viewer, Store.Acct a) {
        if (viewer.blacks.contains(a.uid)) {
            return "black";
        }
        boolean follow = viewer.follows.contains(a.uid);
        boolean fan = a.follows.contains(viewer.uid);
        if (follow && fan) {
            return "friend";
        }
        if (follow) {
            return "follow";
        }
        if (fan) {
            return "fan";
        }
        return null;
    }

    private boolean visible(Store.Acct viewer, Store.Acct a) {
        return !viewer.blacks.contains(a.uid) && !a.blacks.contains(viewer.uid);
    }

    private static boolean matches(Store.Acct a, String sex) {
        if (sex == null || "0".equals(sex) || "-1".equals(sex) || sex.isEmpty()) {
            return true;
        }
        if ("1".equals(sex) || "2".equals(sex)) {
            return sex.equals(String.valueOf(a.f.get("sex")));
        }
        for (String l : a.labels.values()) {
            if (Arrays.asList(l.split(",")).contains(sex)) {
                return true;
            }
        }
        return sex.equals(a.f.get("sexlabel"));
    }

    private int popularity(Store.Acct a) {
        int n = 0;
        for (Store.Acct x : s.accounts.values()) {
            if (x.praised.contains(a.uid)) {
                n += 2;
            }
            if (x.follows.contains(a.uid)) {
                n++;
            }
        }
        return n;
    }

    private long onboard(Store.Acct a) {
        return Math.max(a.boardOn, Math.max(a.logindate, a.created));
    }

    private Integer distance(Store.Acct x, Store.Acct y) {
        Object lat1 = x.f.get("lat"), lng1 = x.f.get("lng"), lat2 = y.f.get("lat"), lng2 = y.f.get("lng");
        if (!(lat1 instanceof Double) || !(lng1 instanceof Double) || !(lat2 instanceof Double) || !(lng2 instanceof Double)) {
            return null;
        }
        if ((Double) lat1 == 0 && (Double) lng1 == 0 || (Double) lat2 == 0 && (Double) lng2 == 0) {
            return null;
        }
        return metres((Double) lat1, (Double) lng1, (Double) lat2, (Double) lng2);
    }

    static int metres(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (int) Math.round(2 * r * Math.asin(Math.min(1, Math.sqrt(h))));
    }

    private void visit(Store.Acct me, Store.Acct a) {
        if (me.uid == a.uid) {
            return;
        }
        Store.Visit v = new Store.Visit();
        v.id = s.id();
        v.visitor = me.uid;
        v.target = a.uid;
        v.time = now();
        s.visits.add(v);
    }

    private int visitCount(long uid) {
        int n = 0;
        for (Store.Visit v : s.visits) {
            if (v.target == uid) {
                n++;
            }
        }
        return n;
    }

    private Map<String, Object> myHome(Store.Acct me, Ctx c) {
        Map<String, Object> d = map();
        d.put("user", user(me, me, c.ut));
        d.put("labels", labels(me));
        d.put("follows", me.follows.size());
        d.put("visitors", visitCount(me.uid) - me.visitorsSeen);
        // the home page shows "likes" as the fans counter (it opens friend/fans): those who follow me
        int likes = 0;
        for (Store.Acct x : s.accounts.values()) {
            if (x.follows.contains(me.uid)) {
                likes++;
            }
        }
        d.put("likes", likes);
        StringBuilder oauth = new StringBuilder();
        for (String t : me.oauth.keySet()) {
            oauth.append(oauth.length() > 0 ? "," : "").append(t);
        }
        d.put("oauth", oauth.toString());
        List<Object> pub = new ArrayList<Object>();
        List<Object> priv = new ArrayList<Object>();
        for (Store.Photo ph : photosOf(me.uid)) {
            (ph.priv ? priv : pub).add(photo(ph, me));
        }
        // how many more private photos may be uploaded (fewer private than public): the app caps its picker at it
        d.put("privatecount", Math.max(0, pub.size() - priv.size()));
        d.put("privatephoto", priv);
        d.put("publicphoto", pub);
        d.put("dynamiclist", recentPosts(me, me));
        List<Object> visitors = new ArrayList<Object>();
        Set<Long> seen = new HashSet<Long>();
        for (int i = s.visits.size() - 1; i >= 0 && visitors.size() < 8; i--) {
            Store.Visit v = s.visits.get(i);
            if (v.target == me.uid && seen.add(v.visitor) && s.accounts.get(v.visitor) != null) {
                visitors.add(user(s.accounts.get(v.visitor), me, null));
            }
        }
        d.put("visitorlist", visitors);
        return d;
    }

    private List<Object> labels(Store.Acct a) {
        List<Object> labels = new ArrayList<Object>();
        for (Map.Entry<Integer, String> e : a.labels.entrySet()) {
            Map<String, Object> m = map();
            m.put("type", e.getKey());
            m.put("label", e.getValue());
            labels.add(m);
        }
        return labels;
    }

    private List<Object> recentPosts(Store.Acct a, Store.Acct viewer) {
        List<Object> dyn = new ArrayList<Object>();
        for (Store.Post post : reversed(s.posts.values())) {
            if (post.uid == a.uid && !post.removed && dyn.size() < 4) {
                dyn.add(post(post, viewer, false));
            }
        }
        return dyn;
    }

    private Object userList(List<Store.Acct> l, Store.Acct me, String btnstatus) {
        List<Object> list = new ArrayList<Object>();
        for (Store.Acct a : l) {
            list.add(user(a, me, null));
        }
        Map<String, Object> d = map();
        d.put("list", list);
        d.put("feeds", new ArrayList<Object>());
        if (btnstatus != null) {
            d.put("btnstatus", btnstatus);
        }
        return ok(d);
    }

    private Object pageUsers(List<Store.Acct> l, Store.Acct me, int page, int limit, int cnt, int todaycnt) {
        List<Object> list = new ArrayList<Object>();
        for (Store.Acct a : page(l, page, limit)) {
            list.add(user(a, me, null));
        }
        Map<String, Object> d = map();
        d.put("list", list);
        d.put("cnt", cnt);
        d.put("todaycnt", todaycnt);
        return ok(d);
    }

    private Object board(final Store.Acct me, Http.Req r) {
        String sex = p(r, "sex");
        String order = p(r, "order");
        final long cursor = lp(r, "onboard", 0);
        final long distanceCursor = lp(r, "distance", 0);
        int limit = (int) lp(r, "limit", 24);
        List<Store.Acct> l = new ArrayList<Store.Acct>();
        for (Store.Acct a : s.accounts.values()) {
            if (a.uid == me.uid || !visible(me, a) || !matches(a, sex)) {
                continue;
            }
            if ("city".equals(order) && (me.f.get("city") == null || !me.f.get("city").equals(a.f.get("city")))) {
                continue;
            }
            l.add(a);
        }
        final boolean byDistance = "distance".equals(order);
        Collections.sort(l, new Comparator<Store.Acct>() {
            public int compare(Store.Acct x, Store.Acct y) {
                if (byDistance) {
                    Integer dx = distance(me, x), dy = distance(me, y);
                    int c = Integer.compare(dx == null ? Integer.MAX_VALUE : dx, dy == null ? Integer.MAX_VALUE : dy);
                    if (c != 0) {
                        return c;
                    }
                }
                int c = Long.compare(onboard(y), onboard(x));
                return c != 0 ? c : Long.compare(y.uid, x.uid);
            }
        });
        List<Store.Acct> out = new ArrayList<Store.Acct>();
        for (Store.Acct a : l) {
            if (byDistance && distanceCursor > 0) {
                Integer d = distance(me, a);
                if (d == null || d <= distanceCursor) {
                    continue;
                }
            } else if (!byDistance && cursor > 0 && onboard(a) >= cursor) {
                continue;
            }
            if (out.size() < limit) {
                out.add(a);
            }
        }
        int today = 0;
        for (Store.Acct a : l) {
            if (day(onboard(a)).equals(day(now()))) {
                today++;
            }
        }
        return pageUsers(out, me, 1, limit, l.size(), today);
    }

    // ------------------------------------------------------------------ photos

    private Store.Photo addPhoto(Store.Acct me, String image, String thumb, boolean priv) {
        Store.Photo ph = new Store.Photo();
        ph.mid = s.id();
        ph.uid = me.uid;
        ph.image = image;
        ph.thumb = thumb;
        ph.priv = priv;
        ph.price = priv ? PRIVATE_PHOTO_PRICE : 0;
        ph.created = now();
        s.photos.put(ph.mid, ph);
        return ph;
    }

    private List<Store.Photo> photosOf(long uid) {
        List<Store.Photo> l = new ArrayList<Store.Photo>();
        for (Store.Photo ph : reversed(s.photos.values())) {
            if (ph.uid == uid) {
                l.add(ph);
            }
        }
        return l;
    }

    private List<Object> photos(Store.Acct a, Store.Acct viewer, boolean onlyPublic) {
        List<Object> l = new ArrayList<Object>();
        for (Store.Photo ph : photosOf(a.uid)) {
            if (!onlyPublic || !ph.priv) {
                l.add(photo(ph, viewer));
            }
        }
        return l;
    }

    private Map<String, Object> photo(Store.Photo ph, Store.Acct viewer) {
        boolean real = !ph.priv || viewer.uid == ph.uid || ph.buyers.contains(viewer.uid);
        Map<String, Object> m = map();
        m.put("mid", ph.mid);
        m.put("uid", ph.uid);
        m.put("image", real || ph.thumb == null ? ph.image : ph.thumb);
        m.put("cnt", ph.priv ? ph.price : 0);
        m.put("real", ph.priv && real ? 1 : 0);
        m.put("created", ph.created);
        m.put("reported", ph.reported);
        m.put("locationType", 1);
        m.put("likes", ph.likes.size());
        m.put("title", ph.title);
        List<Object> views = new ArrayList<Object>();
        for (int i = ph.views.size() - 1; i >= 0 && views.size() < 8; i--) {
            long[] v = ph.views.get(i);
            views.add(people(v[0], v[1], viewer));
        }
        m.put("views", views);
        return m;
    }

    private Store.Photo photoOr(long mid) {
        Store.Photo ph = s.photos.get(mid);
        if (ph == null) {
            throw new Fail("fail", "照片不存在");
        }
        return ph;
    }

    private Map<String, Object> people(long id, long uid, Store.Acct viewer) {
        Store.Acct a = s.accounts.get(uid);
        Map<String, Object> m = map();
        m.put("id", id);
        m.put("uid", uid);
        if (a != null) {
            m.put("head", a.f.get("head"));
            m.put("user", user(a, viewer, null));
        }
        return m;
    }

    // ------------------------------------------------------------------ posts

    private Store.Post newPost(Store.Acct me, String type, String text) {
        Store.Post post = new Store.Post();
        post.did = s.id();
        post.uid = me.uid;
        post.type = type;
        post.text = text;
        post.created = now();
        post.updated = post.created;
        if (me.f.get("lat") instanceof Double) {
            post.lat = (Double) me.f.get("lat");
            post.lng = (Double) me.f.get("lng");
        }
        post.pro = me.f.get("pro") instanceof Integer ? (Integer) me.f.get("pro") : null;
        post.city = me.f.get("city") instanceof Integer ? (Integer) me.f.get("city") : null;
        post.location = me.f.get("location") instanceof String ? (String) me.f.get("location") : null;
        return post;
    }

    private Object publish(Store.Acct me, String host, Http.Req r) {
        String type = p(r, "type");
        if (type == null) {
            type = "dynamic";
        }
        List<Http.Part> images = r.fileList("image");
        List<Http.Part> thumbs = r.fileList("thumb");
        Store.Post post = newPost(me, type, p(r, "text"));
        post.cnt = (int) lp(r, "cnt", 0);
        post.timelen = (int) lp(r, "timelen", 0);
        post.members = (int) lp(r, "members", 0);
        post.onlynew = (int) lp(r, "onlynew", -1);
        post.thumb = p(r, "thumb");
        int spent = 0;
        if ("charm".equals(type)) {
            if (images.isEmpty()) {
                return fail("请选择一张照片");
            }
            spend(me, post.cnt);
            spent = post.cnt;
            post.timelen = boardMinutes(post.cnt);
            post.expires = post.created + post.timelen * 60L;
        } else if ("rich".equals(type)) {
            if (post.members <= 0) {
                post.members = 1;
            }
            richChecks(me, post);
            spent = post.cnt;
            post.timelen = boardMinutes(post.cnt);
            post.expires = post.created + post.timelen * 60L;
        } else if ("photo".equals(type)) {
            if (images.isEmpty()) {
                return fail("请选择照片");
            }
            boolean priv = post.cnt > 0;
            for (int i = 0; i < images.size(); i++) {
                String image = s.storeFile(me.uid, "p", images.get(i));
                String thumb = priv && i < thumbs.size() ? s.storeFile(me.uid, "p", thumbs.get(i)) : null;
                Store.Photo ph = addPhoto(me, image, thumb, priv);
                if (!priv) {
                    Store.Media md = new Store.Media();
                    md.mid = ph.mid;
                    md.filetype = "jpeg";
                    md.image = image;
                    md.thumb = image;
                    post.medias.add(md);
                }
            }
            post.cnt = 0;
            if (priv) {
                return res("success", "上传成功", null);
            }
        } else if (("sound".equals(type) || "video".equals(type)) && images.isEmpty()) {
            return fail("请上传文件");
        }
        if (!"photo".equals(type)) {
            String filetype = "sound".equals(type) ? "amr" : "video".equals(type) ? "mp4" : "jpeg";
            addMedias(me, post, images, thumbs, filetype, post.timelen);
        }
        if (post.medias.isEmpty() && post.text == null) {
            return fail("发布内容不能为空");
        }
        s.posts.put(post.did, post);
        if ("up.service.example".equals(host)) {
            return res("success", "发布成功", null);
        }
        Map<String, Object> dyn = map();
        dyn.put("cnt", spent);
        dyn.put("did", post.did);
        Map<String, Object> d = map();
        d.put("dynamic", dyn);
        return res("success", "发布成功", d);
    }

    private void addMedias(Store.Acct me, Store.Post post, List<Http.Part> images, List<Http.Part> thumbs,
                           String filetype, int timelen) {
        for (int i = 0; i < images.size(); i++) {
            Store.Media md = new Store.Media();
            md.mid = s.id();
            md.did = post.did;
            md.filetype = filetype;
            md.image = s.storeFile(me.uid, "d", images.get(i));
            md.thumb = thumbs != null && i < thumbs.size() ? s.storeFile(me.uid, "d", thumbs.get(i)) : md.image;
            md.timelen = timelen;
            post.medias.add(md);
        }
        s.posts.put(post.did, post);
    }

    private void richChecks(Store.Acct me, Store.Post post) {
        if (post.cnt <= 0 || post.members <= 0) {
            throw new Fail("fail", "红包数量或钻石数错误");
        }
        if (post.cnt < post.members) {
            throw new Fail("fail", "每个红包至少1钻石");
        }
        spend(me, post.cnt);
    }

    private static int boardMinutes(int cnt) {
        return Math.max(10, cnt);
    }

    private int rank(String type, int cnt) {
        int rank = 1;
        for (Store.Post post : board(type)) {
            if (post.cnt >= cnt) {
                rank++;
            }
        }
        return rank;
    }

    private List<Store.Post> board(String type) {
        List<Store.Post> l = new ArrayList<Store.Post>();
        for (Store.Post post : s.posts.values()) {
            if (type.equals(post.type) && !post.removed && post.expires > now()) {
                l.add(post);
            }
        }
        Collections.sort(l, new Comparator<Store.Post>() {
            public int compare(Store.Post x, Store.Post y) {
                int c = Integer.compare(y.cnt, x.cnt);
                return c != 0 ? c : Long.compare(y.did, x.did);
            }
        });
        return l;
    }

    private int grabsLeft(Store.Post post) {
        return post.members - post.grabs.size();
    }

    private String grabRefusal(Store.Post post, Store.Acct me) {
        if (post.uid == me.uid) {
            return "不能领取自己的红包";
        }
        if (!"2".equals(String.valueOf(me.f.get("sex")))) {
            return "只有女生可以领取红包";
        }
        for (long[] g : post.grabs) {
            if (g[1] == me.uid) {
                return "你已经领取过了";
            }
        }
        if (grabsLeft(post) <= 0) {
            return "红包已被领完";
        }
        if (post.expires <= now()) {
            return "红包已过期";
        }
        return null;
    }

    private Object feed(Store.Acct me, String path, Http.Req r) {
        long cursor = lp(r, "did", 0);
        int limit = (int) lp(r, "limit", 20);
        int page = (int) lp(r, "p", 0);
        String sex = p(r, "sex");
        long uid = lp(r, "uid", me.uid);
        List<Store.Post> candidates = new ArrayList<Store.Post>();
        if (path.startsWith("charm/lists") || path.startsWith("rich/lists")) {
            candidates.addAll(board(path.startsWith("charm") ? "charm" : "rich"));
        } else {
            candidates.addAll(reversed(s.posts.values()));
        }
        List<Object> list = new ArrayList<Object>();
        int skip = page > 1 ? (page - 1) * limit : 0;
        for (Store.Post post : candidates) {
            Store.Acct author = s.accounts.get(post.uid);
            if (post.removed || author == null || !visible(me, author)) {
                continue;
            }
            boolean board = "charm".equals(post.type) || "rich".equals(post.type);
            boolean take;
            if (path.equals("dynamic/all") || path.equals("dynamic/near")) {
                take = !board && matches(author, sex);
            } else if (path.equals("dynamic/follow")) {
                take = !board && me.follows.contains(post.uid) && matches(author, sex);
            } else if (path.equals("dynamic/my") || path.equals("dynamic/visit")) {
                take = post.uid == uid;
            } else if (path.equals("charm/dynamic")) {
                take = post.uid == me.uid && !post.medias.isEmpty() && "jpeg".equals(post.medias.get(0).filetype)
                        || post.uid == me.uid && "charm".equals(post.type);
            } else if (path.equals("charm/record/v/2")) {
                take = post.uid == me.uid && "charm".equals(post.type);
            } else if (path.equals("rich/record/v/2")) {
                take = post.uid == me.uid && "rich".equals(post.type);
            } else {
                take = matches(author, sex);
            }
            if (!take || (cursor > 0 && post.did >= cursor)) {
                continue;
            }
            if (skip > 0) {
                skip--;
                continue;
            }
            if (list.size() < limit) {
                // the board lists show the comments under each post
                list.add(post(post, me, path.startsWith("charm/lists") || path.startsWith("rich/lists")));
            }
        }
        return ok(feedData(list));
    }

    private static Map<String, Object> feedData(List<Object> list) {
        Map<String, Object> d = map();
        d.put("list", list);
        d.put("feeds", new ArrayList<Object>());
        return d;
    }

    private Map<String, Object> post(Store.Post post, Store.Acct viewer, boolean detail) {
        Store.Acct author = s.accounts.get(post.uid);
        Map<String, Object> m = map();
        m.put("did", post.did);
        m.put("uid", post.uid);
        m.put("created", post.created);
        m.put("updated", post.updated);
        m.put("type", post.type);
        m.put("text", post.text);
        if (!post.medias.isEmpty()) {
            m.put("image", post.medias.get(0).image);
        }
        m.put("cnt", post.cnt);
        m.put("praises", post.praises.size());
        int comments = 0;
        for (Store.Comment cm : s.comments.values()) {
            if (cm.did == post.did && "comment".equals(cm.type)) {
                comments++;
            }
        }
        m.put("comments", comments);
        m.put("views", post.views);
        m.put("awards", post.awards.size());
        m.put("status", 0);
        m.put("praised", post.praises.containsKey(viewer.uid) ? 1 : 0);
        m.put("follows", viewer.follows.contains(post.uid) ? 1 : 0);
        if (post.pro != null) {
            m.put("pro", post.pro);
        }
        if (post.city != null) {
            m.put("city", post.city);
        }
        m.put("location", post.location);
        if (post.lat != null && viewer.f.get("lat") instanceof Double && viewer.f.get("lng") instanceof Double) {
            m.put("distance", metres(post.lat, post.lng, (Double) viewer.f.get("lat"), (Double) viewer.f.get("lng")));
        }
        List<Object> medias = new ArrayList<Object>();
        for (Store.Media md : post.medias) {
            Map<String, Object> x = map();
            x.put("mid", md.mid);
            x.put("did", post.did);
            x.put("filetype", md.filetype);
            x.put("image", md.image);
            x.put("thumb", md.thumb);
            x.put("timelen", md.timelen);
            x.put("real", 1);
            medias.add(x);
        }
        m.put("medias", medias);
        m.put("user", user(author, viewer, null));
        List<Object> praiselist = new ArrayList<Object>();
        List<Long> likers = new ArrayList<Long>(post.praises.keySet());
        for (int i = likers.size() - 1; i >= 0 && praiselist.size() < 8; i--) {
            Store.Acct a = s.accounts.get(likers.get(i));
            if (a != null) {
                Map<String, Object> x = map();
                x.put("uid", a.uid);
                x.put("head", a.f.get("head"));
                praiselist.add(x);
            }
        }
        m.put("praiselist", praiselist);
        List<Object> noview = new ArrayList<Object>();
        for (long[] b : post.buyers) {
            Store.Acct a = s.accounts.get(b[1]);
            if (a != null) {
                Map<String, Object> x = map();
                x.put("uid", a.uid);
                x.put("head", a.f.get("head"));
                noview.add(x);
            }
        }
        m.put("noviewlist", noview);
        if ("rich".equals(post.type)) {
            m.put("rich", rich(post, viewer));
            m.put("allowget", grabRefusal(post, viewer) == null ? 1 : 0);
            m.put("locationforandroid", 1);
        } else if ("charm".equals(post.type)) {
            Map<String, Object> charm = map();
            charm.put("user", user(author, viewer, null));
            charm.put("created", post.created);
            charm.put("medias", medias);
            charm.put("cnt", post.cnt);
            charm.put("timelen", post.timelen);
            m.put("charm", charm);
        }
        if (detail) {
            List<Object> cl = new ArrayList<Object>();
            for (Store.Comment cm : s.comments.values()) {
                if (cm.did == post.did && cl.size() < 20) {
                    cl.add(comment(cm, viewer));
                }
            }
            m.put("commentlist", cl);
        }
        return m;
    }

    private Map<String, Object> rich(Store.Post post, Store.Acct viewer) {
        Map<String, Object> m = map();
        m.put("did", post.did);
        m.put("user", user(s.accounts.get(post.uid), viewer, null));
        m.put("content", post.text);
        m.put("cnt", post.cnt);
        m.put("onlynew", post.onlynew);
        m.put("comment", post.comment);
        m.put("members", post.members);
        m.put("unused", grabsLeft(post));
        m.put("created", post.created);
        List<Object> cl = new ArrayList<Object>();
        for (Store.RichComment rc : s.richComments.values()) {
            if (rc.did == post.did) {
                cl.add(richComment(rc, viewer));
            }
        }
        m.put("commentlist", cl);
        return m;
    }

    private Map<String, Object> richComment(Store.RichComment rc, Store.Acct viewer) {
        Map<String, Object> m = map();
        m.put("id", rc.id);
        m.put("content", rc.content);
        m.put("created", rc.created);
        m.put("cnt", 0);
        Store.Acct a = s.accounts.get(rc.uid);
        if (a != null) {
            m.put("user", user(a, viewer, null));
        }
        return m;
    }

    private Store.Post postOr(long did) {
        Store.Post post = s.posts.get(did);
        if (post == null || post.removed) {
            throw new Fail("fail", "动态不存在或已删除");
        }
        return post;
    }

    private boolean bought(Store.Post post, long uid) {
        for (long[] b : post.buyers) {
            if (b[1] == uid) {
                return true;
            }
        }
        return false;
    }

    private Store.Comment comment(Store.Acct me, Store.Post post, String type, String content, int gold) {
        Store.Comment cm = new Store.Comment();
        cm.id = s.id();
        cm.did = post.did;
        cm.uid = me.uid;
        cm.type = type;
        cm.content = content;
        cm.gold = gold;
        cm.created = now();
        s.comments.put(cm.id, cm);
        if (post.uid != me.uid) {
            notice(post.uid, "gift".equals(type) ? "新的打赏" : "新评论", me.f.get("nick") + "：" + content);
        }
        return cm;
    }

    private Map<String, Object> comment(Store.Comment cm, Store.Acct viewer) {
        Store.Acct a = s.accounts.get(cm.uid);
        Store.Post post = s.posts.get(cm.did);
        Map<String, Object> m = map();
        m.put("id", cm.id);
        m.put("uid", cm.uid);
        m.put("did", cm.did);
        m.put("type", cm.type);
        m.put("content", cm.content);
        m.put("created", cm.created);
        m.put("cnt", cm.gold);
        m.put("gold", cm.gold);
        if ("gift".equals(cm.type)) {
            m.put("gift", "diamond");
        }
        if (post != null && !post.medias.isEmpty()) {
            m.put("image", post.medias.get(0).image);
        }
        if (a != null) {
            m.put("head", a.f.get("head"));
            m.put("nick", a.f.get("nick"));
            m.put("user", user(a, viewer, null));
        }
        List<Object> replies = new ArrayList<Object>();
        for (Store.Reply rp : cm.replies) {
            Map<String, Object> x = map();
            x.put("id", rp.id);
            x.put("cid", rp.cid);
            x.put("uid", rp.uid);
            x.put("content", rp.content);
            x.put("created", rp.created);
            Store.Acct ra = s.accounts.get(rp.uid);
            if (ra != null) {
                x.put("user", user(ra, viewer, null));
            }
            replies.add(x);
        }
        m.put("reply", replies);
        return m;
    }

    private Object comments(Store.Acct me, Http.Req r) {
        long id = lp(r, "id", 0);
        long did = lp(r, "did", 0);
        int limit = (int) lp(r, "limit", 20);
        if (limit <= 0) {
            limit = 20;
        }
        String filter = p(r, "filter");
        List<Object> list = new ArrayList<Object>();
        if (did > 0) {
            for (Store.Comment cm : s.comments.values()) {
                if (cm.did == did && cm.id > id && list.size() < limit) {
                    list.add(comment(cm, me));
                }
            }
        } else {
            String type = filter == null ? "comment" : filter;
            for (Store.Comment cm : reversed(s.comments.values())) {
                Store.Post post = s.posts.get(cm.did);
                if (post == null || post.removed || post.uid != me.uid || cm.uid == me.uid
                        || !type.equals(cm.type) || (id > 0 && cm.id >= id)) {
                    continue;
                }
                if (list.size() < limit) {
                    list.add(comment(cm, me));
                }
            }
        }
        Map<String, Object> d = map();
        d.put("list", list);
        return ok(d);
    }

    // ------------------------------------------------------------------ money

    private void spend(Store.Acct me, long diamonds) {
        if (diamonds < 0) {
            throw new Fail("fail", "数量错误");
        }
        if (me.diamond < diamonds) {
            throw new Fail("fail", "钻石不够啦，请先充值");
        }
        me.diamond -= diamonds;
    }

    /** The payer spends diamonds, the receiver gets as many 乐点 (gold). */
    private void pay(Store.Acct payer, Store.Acct receiver, int diamonds, String gift) {
        spend(payer, diamonds);
        if (receiver != null) {
            receiver.gold += diamonds;
            transfer(payer.uid, receiver.uid, diamonds, diamonds, gift);
        }
    }

    private void transfer(long from, long to, long diamond, long gold, String gift) {
        Store.Transfer t = new Store.Transfer();
        t.id = s.id();
        t.from = from;
        t.to = to;
        t.diamond = diamond;
        t.gold = gold;
        t.gift = gift;
        t.created = now();
        s.transfers.add(t);
    }

    private void exchange(Store.Acct me, String type, long gold, long diamond, long money, String target) {
        Store.Exchange e = new Store.Exchange();
        e.id = s.id();
        e.uid = me.uid;
        e.type = type;
        e.gold = gold;
        e.diamond = diamond;
        e.money = money;
        e.target = target;
        e.created = now();
        s.exchanges.add(e);
    }

    private int hisLeft(Store.Acct me) {
        String day = day(now());
        if (!day.equals(me.hiDay)) {
            me.hiDay = day;
            me.hiUsed = 0;
        }
        return Math.max(0, HI_PER_DAY - me.hiUsed);
    }

    private Map<String, Object> gift(long id, String gift, int cnt, int gold, Store.Acct from, Store.Acct viewer) {
        Map<String, Object> m = map();
        m.put("gid", id);
        m.put("name", gift);
        m.put("cnt", cnt);
        m.put("gold", gold);
        m.put("score", 0);
        m.put("uid", from.uid);
        m.put("user", user(from, viewer, null));
        return m;
    }

    private void notice(long uid, String title, String content) {
        Store.Notice n = new Store.Notice();
        n.id = s.id();
        n.uid = uid;
        n.title = title;
        n.content = content;
        n.created = now();
        s.notices.add(n);
    }

    private Map<String, String> record(List<Map<String, String>> to, String path, Http.Req r) {
        Map<String, String> m = new LinkedHashMap<String, String>(r.params);
        m.put("path", path);
        m.put("created", String.valueOf(now()));
        to.add(m);
        return m;
    }

    // ------------------------------------------------------------------ other hosts

    private Http.Resp baidu(String path, Http.Req r) {
        Map<String, Object> m = map();
        // location/ip always answers with the province, city and point that BackendServer is set
        // to, whatever address the request comes from, unlike Baidu's IP location service, which
        // places the caller by its IP address.
        if (path.startsWith("location/ip")) {
            Map<String, Object> detail = map();
            detail.put("city", server.city());
            // city_code is always 0 in this stub, where Baidu's IP location answer carries the
            // numeric code of the city it found.
            detail.put("city_code", 0);
            detail.put("district", "");
            detail.put("province", server.province());
            detail.put("street", "");
            detail.put("street_number", "");
            Map<String, Object> point = map();
            point.put("x", String.valueOf(server.lng()));
            point.put("y", String.valueOf(server.lat()));
            Map<String, Object> content = map();
            content.put("address", server.province().equals(server.city()) ? server.city() : server.province() + server.city());
            content.put("address_detail", detail);
            content.put("point", point);
            m.put("address", "CN|" + server.province() + "|" + server.city() + "|None|None|0|0");
            m.put("content", content);
            m.put("status", 0);
        } else if (path.startsWith("geocoder")) {
            double lat = server.lat();
            double lng = server.lng();
            String loc = r.param("location");
            if (loc != null && loc.indexOf(',') > 0) {
                lat = parseDouble(loc.substring(0, loc.indexOf(',')), lat);
                lng = parseDouble(loc.substring(loc.indexOf(',') + 1), lng);
            }
            Map<String, Object> location = map();
            location.put("lng", lng);
            location.put("lat", lat);
            Map<String, Object> comp = map();
            comp.put("country", "中国");
            // The province and city are always the server's own, whatever point was asked for, and
            // pois is always empty, unlike Baidu's reverse geocoder, which names the place at the
            // given point and can list places of interest near it; only the lat and lng read from
            // location are echoed back.
            comp.put("province", server.province());
            comp.put("city", server.city());
            comp.put("district", "");
            comp.put("street", "");
            comp.put("street_number", "");
            Map<String, Object> result = map();
            result.put("location", location);
            result.put("formatted_address", server.province().equals(server.city()) ? server.city() : server.province() + server.city());
            result.put("business", "");
            result.put("addressComponent", comp);
            result.put("pois", new ArrayList<Object>());
            m.put("status", 0);
            m.put("result", result);
        } else {
            return Http.Resp.status(404, "not served: " + BAIDU_HOST + "/" + path);
        }
        return Http.Resp.json(gson.toJson(m));
    }

    private Http.Resp file(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        Store.FileEntry e;
        synchronized (this) {
            e = s.files.get(name);
        }
        if (e == null) {
            return Http.Resp.status(404, "no such file: " + path);
        }
        Http.Resp resp = new Http.Resp();
        resp.type = e.type != null && !e.type.isEmpty() ? e.type : guessType(name);
        resp.body = e.data;
        return resp;
    }

    private static String guessType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) {
            return "image/png";
        }
        if (n.endsWith(".mp4")) {
            return "video/mp4";
        }
        if (n.endsWith(".amr")) {
            return "audio/amr";
        }
        return n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
    }

    // ------------------------------------------------------------------ small helpers

    private static Map<String, Object> map() {
        return new LinkedHashMap<String, Object>();
    }

    private static Map<String, Object> res(String status, String message, Object data) {
        Map<String, Object> m = map();
        m.put("status", status);
        m.put("message", message);
        if (data != null) {
            m.put("data", data);
        }
        return m;
    }

    private static Map<String, Object> ok() {
        return res("success", "", null);
    }

    private static Map<String, Object> ok(Object data) {
        return res("success", "", data);
    }

    private static Map<String, Object> fail(String message) {
        return res("fail", message, null);
    }

    private static Map<String, Object> reward(int gold, long id, int cnt, int score, String message) {
        Map<String, Object> d = map();
        d.put("gold", gold);
        d.put("id", id);
        d.put("cnt", cnt);
        d.put("score", score);
        return res("success", message, d);
    }

    private static <T> List<T> page(List<T> all, int page, int limit) {
        if (limit <= 0) {
            limit = 20;
        }
        int from = Math.max(0, page - 1) * limit;
        if (from >= all.size()) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    private static <T> List<T> reversed(java.util.Collection<T> c) {
        List<T> l = new ArrayList<T>(c);
        Collections.reverse(l);
        return l;
    }

    private static String p(Http.Req r, String key) {
        String v = r.param(key);
        if (v == null) {
            return null;
        }
        v = v.trim();
        return v.isEmpty() ? null : v;
    }

    private static long lp(Http.Req r, String key, long def) {
        return parseLong(p(r, key), def);
    }

    private static double dp(Http.Req r, String key) {
        return parseDouble(p(r, key), 0);
    }

    static long parseLong(String v, long def) {
        if (v == null) {
            return def;
        }
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(v.trim());
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }

    static double parseDouble(String v, double def) {
        if (v == null) {
            return def;
        }
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String day(long seconds) {
        return new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date(seconds * 1000));
    }
}
