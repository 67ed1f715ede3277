/*
 * Holds one user's profile as a serializable bean, made mostly of plain field accessors. On top of
 * the raw fields it derives display values: age, zodiac sign, birthday, distance, time strings,
 * gender labels and location or model placeholders. The relation string drives the blacklist and
 * follow checks, and the xmpp string is parsed into a list of host and port entries from which one
 * is picked at random. Identity is the uid alone, which both equals and hashCode rely on.
 */
package com.prinovik.api.dto;

import com.prinovik.android.utils.AppUtils;
import com.prinovik.api.request.ProfileOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.ellaria.util.date.DateUtils;
import org.ellaria.base.util.StringUtils;

public class User implements Serializable {

    /**
     * Fixed serial version so serialized User objects stay readable across builds as long as the
     * field layout stays compatible.
     */
    private static final long serialVersionUID = 4621699747704372111L;
    /**
     * Unlike the other reference fields, this one starts non-null, so getHope returns a string
     * until setHope(null) is called.
     */
    private String hope = "";
    private long uid;// 用户uid
    private String ut;
    private String nick;// 用户名/昵称
    /**
     * Nullable code read by the gender helpers; getGayStr and getGenderRevertStr act only on 1 and
     * 2, and any other value yields an empty label.
     */
    private Integer sex;// 性别[1:男;2:女]
    private String sexlabel;// 爱好
    /**
     * Year, month and day are independent nullable parts of the birthday; getAge needs only year,
     * getAstro needs month and day, and getYearMonthDayStr joins all three.
     */
    private Integer year;// 年
    private Integer month;// 月
    private Integer day;// 日
    private String phone;// 手机号
    private String email;// 邮箱
    private String passwd;// 密码
    private Integer height;// 身高
    private Integer edu;// 学历
    private String school;// 学校
    private Integer job;// 职业
    private Integer salary;// 收入
    private Integer car;// 车
    private Integer figure;// 体型
    private Integer vip;// 是否是vip用户[0:非；1:是]
    /**
     * Values line up with GAG_FORBIT_YES and GAG_FORBIT_NOT declared further down.
     */
    private Integer gag;// 是否禁言[0:否;1:是]
    private Integer inside;// 内部用户
    private Integer verify;// 验证令牌
    private Integer status;// 用户状态
    private String weixin;// 微信
    private String client;// 用户登陆来源client
    /**
     * 活动封面详情
     */
    private AdActivity adActivity;

    private String location;// 居住地
    private String tel;
    private String qq;// QQ
    private String weibo;// 微博
    private String label;// 签名
    private String wish;// 个性签名
    private String head;// 头像
    private Integer bad;// 踩
    private Integer good;// 顶
    private Integer diamond;// 钻石
    private Long gold;// 金币
    private Long score;// 积分
    private String os;
    private String model;// 用户机型
    private String uuid;
    private Long regip;// 用户注册ip地址
    private String regaddr;// 用户注册IP所在地址
    private Long regdate;// 用户注册时间
    private Long loginip;// 用户最后登陆IP
    private String loginaddr;// 用户最后登陆IP所在地点
    private Long logindate;// 用户最后登陆时间
    private Integer todaylogIntegerimes;// 用户今日登陆次数
    private Long totallogIntegerimes;// 用户累计登陆次数
    private Long totalonlinetime;// 用户累计在线时长
    private Integer blood;// 血型
    private Integer card;// 是否有信用卡 0没有，1有
    private String labels;// 个性标签
    /**
     * Kept as a nullable Integer, but both accessors below treat null as "not allowed", and the
     * setter takes an int, so it can never write null back.
     */
    private Integer allowprivate;// 是否允许上传私密相册 0不允许，1允许
    private boolean showAnimCustom;

    public boolean isShowAnimCustom() {
        return showAnimCustom;
    }

    public void setShowAnimCustom(boolean showAnimCustom) {
        this.showAnimCustom = showAnimCustom;
    }

    /**
     * 是否允许上传私密相册
     */
    public boolean allowUploadprivatePhoto() {
        // True only for exactly 1; null, 0 or any other code gives false.
        return allowprivate != null && allowprivate == 1;
    }

    public int getAllowprivate() {
        // Maps null to 0 so callers of this int getter never hit an unboxing NullPointerException.
        return allowprivate == null ? 0 : allowprivate;
    }

    public void setAllowprivate(int allowprivate) {
        this.allowprivate = allowprivate;
    }

    public List<RecommendImgClass> getPhotos() {
        return photos;
    }

    public void setPhotos(List<RecommendImgClass> photos) {
        this.photos = photos;
    }

    public String getLabels() {
        return labels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    /**
     * setPhotos stores the caller's list reference directly and getPhotos hands back that same
     * reference.
     */
    private List<RecommendImgClass> photos;

    public Integer getAuth() {
        return auth;
    }

    public void setAuth(Integer auth) {
        this.auth = auth;
    }

    public Integer getCard() {
        return card;
    }

    public void setCard(Integer card) {
        this.card = card;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getVisitors() {
        return visitors;
    }

    public void setVisitors(int visitors) {
        this.visitors = visitors;
    }

    public int getMarriagestatus() {
        return marriagestatus;
    }

    public void setMarriagestatus(int marriagestatus) {
        this.marriagestatus = marriagestatus;
    }

    public int getLoveviewstatus() {
        return loveviewstatus;
    }

    public void setLoveviewstatus(int loveviewstatus) {
        this.loveviewstatus = loveviewstatus;
    }

    public int getSexviewstatus() {
        return sexviewstatus;
    }

    public void setSexviewstatus(int sexviewstatus) {
        this.sexviewstatus = sexviewstatus;
    }

    public int getTelstatus() {
        return telstatus;
    }

    public void setTelstatus(int telstatus) {
        this.telstatus = telstatus;
    }

    public int getWeixinstatus() {
        return weixinstatus;
    }

    public void setWeixinstatus(int weixinstatus) {
        this.weixinstatus = weixinstatus;
    }

    public int getQqstatus() {
        return qqstatus;
    }

    public void setQqstatus(int qqstatus) {
        this.qqstatus = qqstatus;
    }

    public int getEmailstatus() {
        return emailstatus;
    }

    public void setEmailstatus(int emailstatus) {
        this.emailstatus = emailstatus;
    }

    /**
     * 1/0 flag values for face verification, kept as int constants next to the other status codes.
     */
    public static final int FACE_VERIFY_YES = 1;
    public static final int FACE_VERIFY_NOT = 0;
    public static final String USER_RELATION_FOLLOW = "follow";// 关注
    public static final String USER_RELATION_FAN = "fan";// 粉丝
    public static final String USER_RELATION_FRIEND = "friend";// 朋友
    public static final String USER_RELATION_BLACK = "black";
    /**
     * Nullable flag; getAuth returns null rather than 0 when the server never sent it.
     */
    private Integer auth; // 支付宝认证 0否 1是

    // 关系 black:拉黑 follow：关注 fan :粉丝 friend：朋友
    private String relation;

    public Integer getSecret() {
        return secret;
    }

    public void setSecret(Integer secret) {
        this.secret = secret;
    }

    /**
     * Flag values matching the gag field's 0/1 codes.
     */
    public static final int GAG_FORBIT_YES = 1;
    public static final int GAG_FORBIT_NOT = 0;

    // 是否隐身，0否，1是
    private Integer secret;

    private Integer pro;// 活动地点所在省
    private Integer city;// 活动地点所在市
    private Integer district;// 活动地点所在区
    private Integer marriage;// 是否正在找对象

    private Long updated;// 用户属性的更新时间
    private Integer grade;// 用户的经验等级
    private String cover;// 个人相册
    private Long created;// 用户的注册时间
    private String oauth_uid;// 第三方用户OpenID
    private String oauth_token;// 第三方用户OpenToken
    private String oauth_type;// 第三方用户OAuth类型[QQ;SINA..]
    // 声音播放地址
    private String sound;
    /**
     * These int flags and counters default to 0 when absent, while the Integer fields above
     * default to null, so their getters never return null.
     */
    private int loveviewstatus;
    private int sexviewstatus;
    private int weixinstatus;
    private int qqstatus;
    private int emailstatus;
    private int marriagestatus;
    private int telstatus;
    private int likes;
    private int visitors;

    private Integer distance;
    private String explain;
    private Integer gradeimg;
    private Long heartbeattime;
    private String imei;
    private String profile;
    private String signature;
    private String tkcode;
    private String tkname;
    private String version;
    private Integer weight;
    private String xmpp;

    /**
     * Two Users are equal when their uids match, whatever the other fields hold; for any non-User
     * argument the Object identity check is used, which is false because that object cannot be
     * this one.
     */
    public boolean equals(Object object) {
        if (object instanceof User) {
            User otherOne = (User) object;
            return getUid() == otherOne.getUid();
        } else {
            return super.equals(object);
        }
    }

    /**
     * Folds the 64-bit uid into an int the same way Long.hashCode does, so equal uids always give
     * equal hashes; uid 5 gives 5, and uid 2^32 gives 1.
     */
    public int hashCode() {
        return (int) (uid ^ (uid >>> 32));
    }

    /**
     * Builds a new User carrying only uid, nick, head, wish, sex, birthday and location; every
     * other field keeps its default. The raw nick field is copied rather than getNick's formatted
     * value.
     */
    public User cloneUserBase() {
        User user = new User();
        user.setUid(uid);
        user.setNick(nick);
        user.setHead(head);
        user.setWish(wish);
        user.setSex(sex);
        user.setYear(year);
        user.setMonth(month);
        user.setDay(day);
        user.setLocation(location);
        return user;
    }

    /**
     * Returns a placeholder label when location is null or empty, otherwise the stored text
     * unchanged.
     */
    public String getLocationName() {
        return StringUtils.isEmpty(location) ? "未知" : location;
    }

    private Integer headapprove;

    public Integer getHeadapprove() {
        return headapprove;
    }

    public void setHeadapprove(Integer headapprove) {
        this.headapprove = headapprove;
    }

    private int isnew; // 新人标签

    public int getIsnew() {
        return isnew;
    }

    public void setIsnew(int isnew) {
        this.isnew = isnew;
    }

    public Integer getSexview() {
        return sexview;
    }

    private Integer sexview;

    public void setSexview(Integer sexview) {
        this.sexview = sexview;
    }

    private Integer mate;// 对个人身份的认证

    public Integer getMate() {
        return mate;
    }

    public void setMate(Integer mate) {
        this.mate = mate;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    private Integer loveview;// 爱情观

    public Integer getLoveview() {
        return loveview;
    }

    public void setLoveview(Integer loveview) {
        this.loveview = loveview;
    }


    public AdActivity getAdActivity() {
        return adActivity;
    }

    public void setAdActivity(AdActivity adActivity) {
        this.adActivity = adActivity;
    }

    /**
     * Zero is treated as "not set" by getOnboardTime; any other value is read as epoch
     * milliseconds.
     */
    public long getOnboard() {
        return onboard;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public Integer getAddrpro() {
        return addrpro;
    }

    public void setAddrpro(Integer addrpro) {
        this.addrpro = addrpro;
    }

    public Integer getAddrcity() {
        return addrcity;
    }

    public void setAddrcity(Integer addrcity) {
        this.addrcity = addrcity;
    }

    public Integer getHometownpro() {
        return hometownpro;
    }

    public void setHometownpro(Integer hometownpro) {
        this.hometownpro = hometownpro;
    }

    public Integer getHometowncity() {
        return hometowncity;
    }

    public void setHometowncity(Integer hometowncity) {
        this.hometowncity = hometowncity;
    }

    /**
     * Numeric region codes for residence and hometown, kept separately from the free-text
     * location.
     */
    private Integer addrpro;// 居住地省份code
    private Integer addrcity;// 居住地市code
    private Integer hometownpro;// 家乡省份
    private Integer hometowncity;// 家乡城市code

    /**
     * 是否在我的黑名单
     *
     * @return: true false
     */
    public boolean ifBlack() {
        // Case-insensitive, so "BLACK" or "Black" also count as blacklisted; a null relation is
        // false.
        return relation != null && USER_RELATION_BLACK.equalsIgnoreCase(relation);
    }

    /**
     * 判断是否已经关注User
     *
     * @return: true false
     */
    public boolean ifFollowed() {
        // Both a one-way follow and a mutual friend relation count as followed; a fan relation or
        // null does not.
        return relation != null
                && (USER_RELATION_FOLLOW.equalsIgnoreCase(relation) || USER_RELATION_FRIEND
                .equalsIgnoreCase(relation));
    }

    public void setOnboard(long onboard) {
        this.onboard = onboard;
    }

    /**
     * Epoch milliseconds; 0 means unknown.
     */
    private long onboard;

    public User() {
    }

    public User(long uid) {
        this.uid = uid;
    }

    public User(long uid, String nick) {
        this.uid = uid;
        this.nick = nick;
    }

    /**
     * Sets only five fields: image goes into head and interest goes into sexlabel; the rest keep
     * their defaults.
     */
    public User(long uid, String nick, Integer sex, String image, String interest) {
        this.uid = uid;
        this.nick = nick;
        this.sex = sex;
        this.sexlabel = interest;
        this.head = image;
    }

    /**
     * Coordinates default to 0.0, so an unset position cannot be told apart from a real point at
     * 0,0.
     */
    private double lng = 0.0;
    private double lat = 0.0;

    /**
     * 最近活过的时间格式
     */
    public String getOnboardTime() {
        // Short-circuits the unset case so no 1970 epoch time is formatted.
        if (onboard == 0) {
            return "00:00";
        }
        // Converts milliseconds to a Date and shows only hours and minutes in the default time
        // zone; the day is dropped.
        Date date = new Date(onboard);
        String strDateFormat = "HH:mm";
        return DateUtils.format(date, strDateFormat);
    }

    /**
     * Feed entries whose images getDynamicsPhotos collects.
     */
    private List<DynamicInfo> dynamics;

    /**
     * Returns null when dynamics is null and an empty list when count is 0 or negative; otherwise
     * returns the first count images in list order, including any null image values.
     */
    public List<String> getDynamicsPhotos(int count) {
        if (dynamics != null) {
            List<String> pics = new ArrayList<String>();
            for (DynamicInfo di : dynamics) {
                // The size is checked before adding, so the list never grows past count; with
                // count 2 and five entries, the loop stops on the third entry.
                if (pics.size() >= count) {
                    break;
                }
                pics.add(di.getImage());
            }
            return pics;
        }
        return null;
    }

    /**
     * Filled by getXmppServer on each call and reset to null by setNewXmppServer; no other code
     * shown reads it.
     */
    private List<XmppIpPort> xmppServerList;

    /**
     * Parses the comma-separated xmpp field into host and port entries and returns one chosen at
     * random; returns null only when xmpp is null.
     */
    public XmppIpPort getXmppServer() {
        if (xmpp == null) {
            return null;
        }
        // The list is rebuilt from xmpp on every call, so a change made through setXmpp or
        // setNewXmppServer takes effect on the next pick.
        xmppServerList = new ArrayList<XmppIpPort>();
        if (xmpp != null) {
            // "a:5223,b" yields two entries: a on port 5223 and b on the default port.
            String[] arr = xmpp.split(",");
            for (String xmppServer : arr) {
                String[] arrServer = xmppServer.split(":");
                XmppIpPort tmp = new XmppIpPort();
                tmp.setIp(arrServer[0]);
                // 5222 is the standard XMPP client port and applies to any entry with no explicit
                // port.
                tmp.setPort(5222);
                if (arrServer.length == 2) {
                    // A non-numeric port throws NumberFormatException out of this method; an entry
                    // with more than one colon keeps 5222 and only its first segment becomes the
                    // host.
                    tmp.setPort(Integer.valueOf(arrServer[1]));
                }
                xmppServerList.add(tmp);
            }
        }
        // Math.random lies in [0,1), so the index stays within 0 to size-1; for example, with 3
        // servers and 0.7 the index is 2.
        int index = (int) (Math.random() * xmppServerList.size());
        return xmppServerList.get(index);
    }

    /**
     * Replaces the server string and clears the built list; the next getXmppServer call parses the
     * new value.
     */
    public void setNewXmppServer(String newIpPorts) {
        xmpp = newIpPorts;
        xmppServerList = null;
    }

    /**
     * 计算年龄
     */
    public Integer getAge() {
        // A missing birth year is reported as 18, the same floor applied to computed ages below.
        if (year == null) {
            return 18;
        }

        // Date.getYear counts from 1900, so adding 1900 gives the calendar year; only years are
        // subtracted, so the result ignores whether the birthday has passed yet this year.
        int age = new Date().getYear() + 1900 - year;
        if (age < 18) {
            age = 18;
        }
        return age;
    }

    /**
     * A missing part is printed through string concatenation as "null", for example year set with
     * no month or day gives "YYYY-null-null".
     */
    public String getYearMonthDayStr() {
        return year + "-" + month + "-" + day;
    }

    /**
     * 获取星座
     */
    public String getAstro() {
        // Both month and day are required; either one null gives an empty string.
        if (month == null || day == null) {
            return "";
        }
        // Starts empty, so a month outside 1 to 12 matches no branch and returns "".
        String astro = "";
        // Each sign spans the end of one month and the start of the next; month 1 day 20 is the
        // first sign, while month 1 day 5 falls through to the final branch. Days are not
        // range-checked, so month 2 day 30 still maps to the second sign.
        if ((month == 1 && day >= 20) || (month == 2 && day <= 18)) {
            astro = "水瓶座";
        } else if ((month == 2 && day >= 19) || (month == 3 && day <= 20)) {
            astro = "双鱼座";
        } else if ((month == 3 && day >= 21) || (month == 4 && day <= 19)) {
            astro = "白羊座";
        } else if ((month == 4 && day >= 20) || (month == 5 && day <= 20)) {
            astro = "金牛座";
        } else if ((month == 5 && day >= 21) || (month == 6 && day <= 21)) {
            astro = "双子座";
        } else if ((month == 6 && day >= 22) || (month == 7 && day <= 22)) {
            astro = "巨蟹座";
        } else if ((month == 7 && day >= 23) || (month == 8 && day <= 22)) {
            astro = "狮子座";
        } else if ((month == 8 && day >= 23) || (month == 9 && day <= 22)) {
            astro = "处女座";
        } else if ((month == 9 && day >= 23) || (month == 10 && day <= 23)) {
            astro = "天秤座";
        } else if ((month == 10 && day >= 24) || (month == 11 && day <= 22)) {
            astro = "天蝎座";
        } else if ((month == 11 && day >= 23) || (month == 12 && day <= 21)) {
            astro = "射手座";
        } else if ((month == 12 && day >= 22) || (month == 1 && day <= 19)) {
            astro = "魔蝎座";
        }
        return astro;
    }

    public String getDistanceStr() {
        // Distance in metres: 850 gives "850m", and 1234 gives "1.2km" because the division by
        // 1000.0 keeps the fraction before %.1f rounds it; null gives an empty string.
        return distance == null
                ? ""
                : (distance < 1000 ? distance + "m" : String.format("%.1f",
                (double) (distance / 1000.0)) + "km");
    }

    public String getHeartbeattimeStr() {
        // The raw value is passed to AppUtils.formatTime unless it is null, which gives an empty
        // string.
        return heartbeattime == null ? "" : AppUtils.formatTime(heartbeattime, false, true);
    }

    public String getUpdatedStr() {
        return updated == null ? "" : AppUtils.formatTime(updated, false, true);
    }

    public String getGenderStr() {
        // Looks up the GENDER option text by the sex code's string form, so any code
        // ProfileOptions knows is labelled, not only 1 and 2.
        return sex == null ? "" : ProfileOptions.getInstance().getOptionValue("GENDER",
                String.valueOf(sex));
    }

    public String getGayStr() {
        // Same label as getGenderStr, but restricted to codes 1 and 2; any other code gives an
        // empty string instead of a lookup.
        return sex == null ? "" : sex == 1 ? ProfileOptions.getInstance()
                .getOptionValue("GENDER", "1") : sex == 2 ? ProfileOptions
                .getInstance().getOptionValue("GENDER", "2") : "";
    }

    public String getGenderRevertStr() {
        // Returns the label of the opposite code: 1 gives the label for 2 and 2 the label for 1,
        // while other codes give an empty string.
        return sex == null ? "" : sex == 1 ? ProfileOptions.getInstance()
                .getOptionValue("GENDER", "2") : sex == 2 ? ProfileOptions
                .getInstance().getOptionValue("GENDER", "1") : "";
    }

    public String getGenderTaStr() {
        // The sex code is handed to ProfileOptions.getPronoun; null gives an empty string without
        // calling it.
        return sex == null ? "" : ProfileOptions.getPronoun(sex);
    }

    public String getCreatedStr() {
        // created holds seconds, as getCreatedDateStr multiplies it by 1000 before building a
        // Date.
        return created == null ? "" : AppUtils.formatTimeSeconds(created, true);
    }

    public String getCreatedDateStr() {
        // Seconds are scaled to milliseconds with a long multiply and shown as a dotted
        // year.month.day date.
        return created == null ? "" : DateUtils.format(new Date(created * 1000L), "yyyy.MM.dd");
    }

    public long getUid() {
        return uid;
    }

    public String getUt() {
        return ut;
    }

    public void setUt(String ut) {
        this.ut = ut;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public Long getUpdated() {
        return updated;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public String getNick() {
        // The nick is always returned through StringUtils; setNick stores the raw value.
        return StringUtils.format(nick);
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    /**
     * Alias of the sex field; getGender, setGender, getSex and setSex all read or write the same
     * value.
     */
    public Integer getGender() {
        return sex;
    }

    public void setGender(Integer gender) {
        this.sex = gender;
    }

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public Integer getMonth() {
        return month;
    }

    public void setMonth(Integer month) {
        this.month = month;
    }

    public Integer getDay() {
        return day;
    }

    public void setDay(Integer day) {
        this.day = day;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getFigure() {
        return figure;
    }

    public void setFigure(Integer figure) {
        this.figure = figure;
    }

    public Integer getSalary() {
        return salary;
    }

    public void setSalary(Integer salary) {
        this.salary = salary;
    }

    public Integer getCar() {
        return car;
    }

    public void setCar(Integer car) {
        this.car = car;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWeibo() {
        return weibo;
    }

    public void setWeibo(String weibo) {
        this.weibo = weibo;
    }

    public Integer getEdu() {
        return edu;
    }

    public void setEdu(Integer edu) {
        this.edu = edu;
    }

    public String getSchool() {
        // Formatted through StringUtils.format the same way getNick is, while setSchool stores the
        // raw value; getSignature, getExplain and getProfile follow the same pattern.
        return StringUtils.format(school);
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public Integer getJob() {
        return job;
    }

    public void setJob(Integer job) {
        this.job = job;
    }

    public String getSignature() {
        return StringUtils.format(signature);
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getExplain() {
        return StringUtils.format(explain);
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getProfile() {
        return StringUtils.format(profile);
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public Integer getGood() {
        return good;
    }

    public void setGood(Integer good) {
        this.good = good;
    }

    public Integer getBad() {
        return bad;
    }

    public void setBad(Integer bad) {
        this.bad = bad;
    }

    public Integer getDiamond() {
        return diamond;
    }

    public void setDiamond(Integer diamonds) {
        this.diamond = diamonds;
    }

    public Long getGold() {
        return gold;
    }

    public void setGold(Long gold) {
        this.gold = gold;
    }

    public Long getScore() {
        return score;
    }

    public void setScore(Long score) {
        this.score = score;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getModel() {
        // Empty or null models return a placeholder label; any other value is upper-cased on each
        // read, and the stored value is never changed.
        return StringUtils.isEmpty(model) ? "未知" : model.toUpperCase();
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public Long getRegip() {
        return regip;
    }

    public void setRegip(Long regip) {
        this.regip = regip;
    }

    public String getRegaddr() {
        return regaddr;
    }

    public void setRegaddr(String regaddr) {
        this.regaddr = regaddr;
    }

    public Long getRegdate() {
        return regdate;
    }

    public void setRegdate(Long regdate) {
        this.regdate = regdate;
    }

    public Long getLoginip() {
        return loginip;
    }

    public void setLoginip(Long loginip) {
        this.loginip = loginip;
    }

    public String getLoginaddr() {
        return loginaddr;
    }

    public void setLoginaddr(String loginaddr) {
        this.loginaddr = loginaddr;
    }

    public Long getLogindate() {
        return logindate;
    }

    public void setLogindate(Long logindate) {
        this.logindate = logindate;
    }

    public Integer getTodaylogIntegerimes() {
        return todaylogIntegerimes;
    }

    public void setTodaylogIntegerimes(Integer todaylogIntegerimes) {
        this.todaylogIntegerimes = todaylogIntegerimes;
    }

    public Long getTotallogIntegerimes() {
        return totallogIntegerimes;
    }

    public void setTotallogIntegerimes(Long totallogIntegerimes) {
        this.totallogIntegerimes = totallogIntegerimes;
    }

    public Long getTotalonlinetime() {
        return totalonlinetime;
    }

    public void setTotalonlinetime(Long totalonlinetime) {
        this.totalonlinetime = totalonlinetime;
    }

    public Integer getVip() {
        return vip;
    }

    public void setVip(Integer vip) {
        this.vip = vip;
    }

    public Integer getGag() {
        return gag;
    }

    public void setGag(Integer gag) {
        this.gag = gag;
    }

    public Integer getInside() {
        return inside;
    }

    public void setInside(Integer inside) {
        this.inside = inside;
    }

    public Integer getVerify() {
        return verify;
    }

    public void setVerify(Integer verify) {
        this.verify = verify;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getXmpp() {
        return xmpp;
    }

    public void setXmpp(String xmpp) {
        this.xmpp = xmpp;
    }

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public Long getHeartbeattime() {
        return heartbeattime;
    }

    public void setHeartbeattime(Long heartbeattime) {
        this.heartbeattime = heartbeattime;
    }

    public Integer getGrade() {
        return grade;
    }

    public void setGrade(Integer grade) {
        this.grade = grade;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public String getOauth_uid() {
        return oauth_uid;
    }

    public void setOauth_uid(String oauth_uid) {
        this.oauth_uid = oauth_uid;
    }

    public String getOauth_token() {
        return oauth_token;
    }

    public void setOauth_token(String oauth_token) {
        this.oauth_token = oauth_token;
    }

    public String getOauth_type() {
        return oauth_type;
    }

    public void setOauth_type(String oauth_type) {
        this.oauth_type = oauth_type;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public Integer getWeight() {
        return weight;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    public Integer getPro() {
        return pro;
    }

    public void setPro(Integer pro) {
        this.pro = pro;
    }

    public Integer getCity() {
        return city;
    }

    public void setCity(Integer city) {
        this.city = city;
    }

    public Integer getDistrict() {
        return district;
    }

    public void setDistrict(Integer district) {
        this.district = district;
    }

    public Integer getMarriage() {
        return marriage;
    }

    public void setMarriage(Integer marriage) {
        this.marriage = marriage;
    }

    /**
     * Returns the field as stored, which is "" until set.
     */
    public String getHope() {
        return hope;
    }

    public void setHope(String hope) {
        this.hope = hope;
    }

    public Integer getGradeimg() {
        return gradeimg;
    }

    public void setGradeimg(Integer gradeimg) {
        this.gradeimg = gradeimg;
    }

    public int getJoinstatus() {
        return joinstatus;
    }

    /**
     * Starts at -1 rather than 0, so an unset join status stays distinct from a status of 0.
     */
    private int joinstatus = -1;

    public void setJoinstatus(int joinstatus) {
        this.joinstatus = joinstatus;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public List<DynamicInfo> getDynamics() {
        return dynamics;
    }

    public void setDynamics(List<DynamicInfo> dynamics) {
        this.dynamics = dynamics;
    }

    public String getTkname() {
        return tkname;
    }

    public void setTkname(String tkname) {
        this.tkname = tkname;
    }

    public String getTkcode() {
        return tkcode;
    }

    public void setTkcode(String tkcode) {
        this.tkcode = tkcode;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public Integer getBlood() {
        return blood;
    }

    public void setBlood(Integer blood) {
        this.blood = blood;
    }

    public String getSexlabel() {
        return sexlabel;
    }

    public void setSexlabel(String sexlabel) {
        this.sexlabel = sexlabel;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getWish() {
        return wish;
    }

    public void setWish(String wish) {
        this.wish = wish;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
