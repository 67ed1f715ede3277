// Stands in for the app's backend (api.*, up.* and file hosts): the stand-in backend's own
// settings: the option tables const/get hands out, the price list, the gifts and prizes, and the
// types of the profile fields it stores.
package stubs.backend;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Config {

    /** id, money (yuan), diamonds. */
    static final Object[][] PRICES = {
            {"1", 6, 60}, {"2", 30, 300}, {"3", 68, 700}, {"4", 128, 1350}, {"5", 328, 3500}};

    /** gid, name, diamonds. */
    static final Object[][] GIFTS = {
            {1, "flower", 1}, {2, "kiss", 5}, {3, "ring", 50}};

    /** type, name, 乐点 (10 乐点 are 1 yuan). */
    static final Object[][] PRIZES = {
            {"cash", "10元现金", 100}, {"cash", "50元现金", 500}, {"cash", "100元现金", 1000},
            {"phone", "10元话费", 100}, {"phone", "30元话费", 300}};

    /** Request fields that are not profile fields of the account. */
    static final Set<String> NOT_PROFILE = new HashSet<String>(Arrays.asList(
            "passwd", "account", "code", "token", "ssid", "bssid", "channel", "sign", "oauth", "openid",
            "uid", "ut", "gold", "diamond", "score", "head", "relation", "xmpp", "photos", "dynamics"));

    private static final Set<String> INTS = new HashSet<String>(Arrays.asList(
            "sex", "year", "month", "day", "height", "edu", "job", "salary", "car", "figure", "vip", "gag", "inside",
            "verify", "status", "bad", "good", "blood", "card", "allowprivate", "auth", "secret", "pro", "city",
            "district", "marriage", "grade", "gradeimg", "sexview", "mate", "loveview", "addrpro", "addrcity",
            "hometownpro", "hometowncity", "weight", "headapprove", "isnew", "joinstatus", "loveviewstatus",
            "sexviewstatus", "weixinstatus", "qqstatus", "emailstatus", "marriagestatus", "telstatus", "likes",
            "visitors", "distance", "todaylogIntegerimes"));
    private static final Set<String> LONGS = new HashSet<String>(Arrays.asList(
            "regip", "regdate", "loginip", "logindate", "totallogIntegerimes", "totalonlinetime", "updated",
            "created", "heartbeattime", "onboard"));
    private static final Set<String> DOUBLES = new HashSet<String>(Arrays.asList("lat", "lng"));

    /** The value typed as the User field of that name reads it, or null when it does not parse. */
    static Object typed(String key, String value) {
        String v = value.trim();
        try {
            if (INTS.contains(key)) {
                return Integer.valueOf((int) Double.parseDouble(v));
            }
            if (LONGS.contains(key)) {
                return Long.valueOf((long) Double.parseDouble(v));
            }
            if (DOUBLES.contains(key)) {
                return Double.valueOf(v);
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return value;
    }

    static Object[] gift(int gid) {
        for (Object[] g : GIFTS) {
            if (((Integer) g[0]) == gid) {
                return g;
            }
        }
        return null;
    }

    static Object[] price(double money) {
        for (Object[] p : PRICES) {
            if (Math.abs(((Integer) p[1]) - money) < 0.001) {
                return p;
            }
        }
        return null;
    }

    /** The data of const/get (ApiJsonResponseConsGetData). */
    static Map<String, Object> consts() {
        Map<String, Object> user = new LinkedHashMap<String, Object>();
        user.put("blood", table("A型", "B型", "AB型", "O型", "其他"));
        user.put("figureman", table("偏瘦", "标准", "运动型", "偏胖", "强壮"));
        user.put("figurewoman", table("苗条", "标准", "丰满", "高挑", "娇小"));
        user.put("job", table("学生", "IT/互联网", "金融", "教育", "医疗", "销售", "公务员", "自由职业", "其他"));
        user.put("salary", table("3000以下", "3000-5000", "5000-8000", "8000-12000", "12000-20000", "20000以上"));
        user.put("marriage", table("单身", "恋爱中", "已婚", "离异"));
        user.put("marriagetext", table("我是单身", "我在恋爱中", "我已婚", "我离异了"));
        user.put("mate", table("找男朋友", "找女朋友", "交朋友", "随便聊聊"));
        user.put("sexview", table("保守", "开放", "看感觉"));
        // a love view for each level the app picks: 1 for January, (month - 1) * 5 for the other months
        Map<String, String> loveview = new LinkedHashMap<String, String>();
        Map<String, String> lovelongview = new LinkedHashMap<String, String>();
        Map<String, String> loveviewcolor = new LinkedHashMap<String, String>();
        String[] colors = {"#ff6f8d", "#ffa24c", "#5fc4ff", "#8fd16a"};
        for (int month = 1; month <= 12; month++) {
            String level = String.valueOf(month == 1 ? 1 : (month - 1) * 5);
            loveview.put(level, "爱情观" + level);
            lovelongview.put(level, "第" + level + "级的爱情观");
            loveviewcolor.put(level, colors[month % colors.length]);
        }
        user.put("loveview", loveview);
        user.put("lovelongview", lovelongview);
        user.put("loveviewcolor", loveviewcolor);
        user.put("labelsman", "阳光,幽默,稳重,有责任心,爱运动,宅男,文艺,大叔");
        user.put("labelswoman", "温柔,可爱,知性,独立,吃货,文艺,御姐,萌妹");
        List<Object> typelabel = new ArrayList<Object>();
        typelabel.add(label(1, "运动", "跑步,健身,游泳,篮球,足球,瑜伽", "#ffffff", "#5fc4ff"));
        typelabel.add(label(2, "音乐", "流行,摇滚,民谣,古典,说唱,电子", "#ffffff", "#ff6f8d"));
        typelabel.add(label(3, "美食", "火锅,烧烤,甜点,日料,川菜,西餐", "#ffffff", "#ffa24c"));
        typelabel.add(label(4, "电影", "喜剧,爱情,科幻,动作,悬疑,动画", "#ffffff", "#8fd16a"));
        typelabel.add(label(5, "旅行", "海边,古镇,自驾,徒步,出国,露营", "#ffffff", "#b38cf2"));
        user.put("typelabel", typelabel);

        Map<String, Object> hi = new LinkedHashMap<String, Object>();
        hi.put("messageman", "你好,在吗,交个朋友吧,你的照片很好看");
        hi.put("messagewoman", "你好呀,在干嘛呢,可以认识一下吗,看了你的资料很喜欢");
        Map<String, Object> rich = new LinkedHashMap<String, Object>();
        rich.put("thank", "谢谢老板,老板大气,老板万岁,谢谢红包");
        Map<String, Object> recommend = new LinkedHashMap<String, Object>();
        recommend.put("interval", 30);
        Map<String, Object> chatmonitor = new LinkedHashMap<String, Object>();
        chatmonitor.put("minute_value", 1);
        chatmonitor.put("minute_times", 30);
        chatmonitor.put("day_value", 1);
        chatmonitor.put("day_times", 1000);
        chatmonitor.put("words_overlength", 500);

        Map<String, Object> d = new LinkedHashMap<String, Object>();
        d.put("recommend", recommend);
        d.put("chatinfo", new LinkedHashMap<String, Object>());
        d.put("reg", new LinkedHashMap<String, Object>());
        d.put("dynamic", new LinkedHashMap<String, Object>());
        d.put("share", new LinkedHashMap<String, Object>());
        d.put("rich", rich);
        d.put("user", user);
        d.put("hi", hi);
        d.put("chatmonitor", chatmonitor);
        return d;
    }

    private static Map<String, String> table(String... values) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        for (int i = 0; i < values.length; i++) {
            m.put(String.valueOf(i + 1), values[i]);
        }
        return m;
    }

    private static Map<String, Object> label(int id, String name, String labels, String ftcolor, String bgcolor) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("id", id);
        m.put("name", name);
        m.put("labels", labels);
        m.put("ftcolor", ftcolor);
        m.put("bgcolor", bgcolor);
        return m;
    }
}
