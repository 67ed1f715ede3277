/*
 * Static helpers for the app's screens: package and manifest lookups, mapping user fields to
 * drawables and text, spannable names with diamond icons, time and size formatting, dp and pixel
 * math, and compressed or blurred photo copies for upload. getConsConfig parses the JSON stored
 * under "USER_CONFIG" once into the static consConfig, and the option getters read through it,
 * falling back to empty maps, lists or built-in defaults. onActivityResume peeks at
 * PendingMessageCache.pendingItems, and only its dialog buttons remove the item, so the prompt
 * returns on each resume until answered. Cache clearing runs on a worker thread and reports back
 * through a Handler on the calling thread.
 */
package com.prinovik.android.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.talverex.activity.ChatActivity;
import com.talverex.activity.DynamicDetailActivity_;
import com.talverex.dao.gen.WideRecord;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.activity.view.CircleTransform;
import com.prinovik.activity.view.SharePopup;
import com.prinovik.android.data.ProfileInfo;
import com.prinovik.api.dto.ApiJsonResponseConsGetData;
import com.prinovik.api.dto.AskAnswer;
import com.prinovik.api.dto.Chatinfo;
import com.prinovik.api.dto.Chatmonitor;
import com.prinovik.api.dto.DynamicComment;
import com.prinovik.api.dto.LabelLikeModel;
import com.prinovik.api.dto.LabelLikeModelChild;
import com.prinovik.api.dto.Photo;
import com.prinovik.api.dto.User;
import com.prinovik.api.request.ApiUrls;
import com.prinovik.api.request.ProfileOptions;
import com.prinovik.database.PendingMessageCache;
import com.prinovik.android.utils.blur.BlurUtils;
import org.ellaria.app.device.DeviceInfo;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.app.helper.PreferenceHelper;
import org.ellaria.util.date.DateUtils;
import org.ellaria.util.file.FileCopier;
import org.ellaria.util.geo.GeoUtils;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.dialog.AlertDialogs;
import org.ellaria.view.dialog.SweetAlert.SweetAlertDialog;
import org.ellaria.view.image.BitmapUtil2;
import org.ellaria.view.image.ImageSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import net.bither.util.NativeUtil;

/**
 * 应用相关的静态工具方法。
 */
public class AppUtils {
    static List<AskAnswer> askAnswers;
    /**
     * Horizontal margin in dp that getColumnWidth(Activity, int) converts to pixels and subtracts
     * once from the screen width before splitting it into columns.
     */
    public final static int defaultMarginDp = 15;
    /**
     * Spacing in dp that getGridItemWidth subtracts from the screen width before dividing it into
     * three cells.
     */
    public final static int gridSpacingDp = 8;
    /**
     * SimpleDateFormat keeps mutable parse state and is not thread-safe, so the ThreadLocal gives
     * each thread its own instance, created by initialValue on that thread's first get().
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override protected SimpleDateFormat initialValue() {
            return createFormat();
        }
        private SimpleDateFormat createFormat() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };
    /**
     * Time in milliseconds of the last click accepted by isFastDoubleClick. It is one static value
     * for every caller, so all buttons using that check share a single throttle window.
     */
    private static long lastClickTime;

    /**
     * 获取版本号
     * @return 当前应用的版本号
     */
    public static String getVersionName(Context context) {
        // Starts empty so that a null or blank versionName and any lookup failure all yield an
        // empty string instead of null. Failures are logged under the "VersionInfo" tag rather
        // than thrown, unlike getVersionNameStrict.
        String name = "";
        try {
            name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (name == null || name.length() <= 0) {
                name = "";
            }
        }
        catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return name;
    }

    public static SpannableStringBuilder buildColoredName(Activity activity, String nick, int nickcolor, String signature, int colorsig) {
        // The nick is colored over [0, nick.length()) and the signature from nick.length()+1 to
        // the end. For example, nick "Ann" and signature "-hi" give remark "Ann-hi", with
        // nickcolor on 0..3 and colorsig on 4..6, so the character right after the nick takes
        // neither color.
        String remark;
        if (!StringUtils.isEmpty(signature)) {
            remark = nick + signature;
        }
        else {
            remark = nick;
        }

        SpannableStringBuilder remarkBuilder = new SpannableStringBuilder(remark);
        // Errors from setSpan, such as a range outside the text, are caught and printed, and the
        // builder is returned with whatever spans were set before the failure.
        try {
            remarkBuilder.setSpan(new ForegroundColorSpan(nickcolor),
                    0,
                    nick.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (!StringUtils.isEmpty(signature)) {
                remarkBuilder.setSpan(new ForegroundColorSpan(colorsig),
                        nick.length() + 1,
                        remark.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        
        return remarkBuilder;
    }

    public static int getAge(Integer birthyear) {
        // Used when no birth year is known.
        int age = 20; // 默认
        if (birthyear != null) {
            // Date.getYear() counts years from 1900, so adding 1900 gives the calendar year; e.g.
            // getYear() 120 and birth year 1995 give 1900 + 120 - 1995 = 25. Only years are
            // compared, so the day of the birthday within the year has no effect.
            age = 1900 + new Date().getYear() - birthyear;
        }
        return age;
    }

    public static void setSexLabel(User user, TextView lblsexage) {
        // Only gender 1 selects the male badge; null and every other value fall to the female
        // badge.
        if (user.getGender() != null && 1 == user.getGender()) {
            lblsexage.setBackgroundResource(R.drawable.dynamic_sex_nan_720);
        }
        else {
            lblsexage.setBackgroundResource(R.drawable.dynamic_sex_nv_720);
        }
        // Prefixing "" turns the age into a String, so the CharSequence overload of setText is
        // used instead of the int overload, which would look the number up as a string resource
        // id.
        lblsexage.setText("" + user.getAge());
    }

    public static void setGenderAge(ImageView sexegender, TextView lblsexage, User user, Context context) {

        // Sex 2 selects the woman clip and badge; 1 and every other value take the man variants.
        switch (user.getSex()) {
        case 2: // 美女
            sexegender.setBackgroundResource(R.drawable.clip_sex_woman);
            Drawable drawable = context.getResources().getDrawable(R.drawable.sexlabel_woman_720);
            // The icon is set as the left compound drawable with intrinsic bounds, so it keeps its
            // natural size beside the age text.
            lblsexage.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            break;
        case 1:
            sexegender.setBackgroundResource(R.drawable.clip_sex_man);
            Drawable drawable2 = context.getResources().getDrawable(R.drawable.sexlabel_man_720);
            lblsexage.setCompoundDrawablesWithIntrinsicBounds(drawable2, null, null, null);
            break;
        default:
            sexegender.setBackgroundResource(R.drawable.clip_sex_man);
            Drawable drawable3 = context.getResources().getDrawable(R.drawable.sexlabel_man_720);
            lblsexage.setCompoundDrawablesWithIntrinsicBounds(drawable3, null, null, null);
            break;
        }

        lblsexage.setText("" + user.getAge());

        // The cast requires both clip_sex_* resources to be clip drawables; any other background
        // type throws ClassCastException here.
        ClipDrawable clipDrawableCurrent = (ClipDrawable) sexegender.getBackground();
        // ClipDrawable levels run from 0 to 10000, so 1800 reveals 18% of the image in its clip
        // direction.
        clipDrawableCurrent.setLevel(1800);
    }

    public static SpannableStringBuilder buildDiamondText(Activity activity, String remark, long gold, String signature) {
        SpannableStringBuilder remarkBuilder = null;
        // gold is narrowed to int, and one placeholder plus one diamond image span are produced
        // per unit; zero or a negative value produces no icons.
        int count = (int) gold;

        try {
            remarkBuilder = new SpannableStringBuilder();
            // Reserves the diamond positions at the very start of the builder, ahead of the
            // signature, so the spans below can address them as i to i+1.
            for (int i = 0; i < count; i++) {
                remarkBuilder.append("");
            }
            // 普通的文本
            remarkBuilder.append(ExpressionHelper.formatContent(activity, signature));

            // The drawable is cast to BitmapDrawable so its bitmap can back each ImageSpan; a
            // single bitmap instance is shared by every span created in the loop.
            BitmapDrawable diamondIcon = (BitmapDrawable) activity.getResources().getDrawable(R.drawable.diamond_720_for_comment);

            for (int i = 0; i < count; i++) {
                ImageSpan span = new ImageSpan(activity, diamondIcon.getBitmap());
                remarkBuilder.setSpan(span, i, i + 1, 2);
            }

        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return remarkBuilder;
    }

    public static SpannableStringBuilder buildDiamondSpan(String diamond, Activity activity) {
        SpannableStringBuilder remarkBuilder = new SpannableStringBuilder();
        remarkBuilder.append(diamond);
        remarkBuilder.append("");
        BitmapDrawable diamondIcon = (BitmapDrawable) activity.getResources().getDrawable(R.drawable.diamond_720_for_comment);
        ImageSpan span = new ImageSpan(activity, diamondIcon.getBitmap());
        // The icon span is placed directly after the diamond text, from index diamond.length() to
        // diamond.length() + 1; e.g. "12" places it at position 2.
        remarkBuilder.setSpan(span, diamond.length(), diamond.length() + 1, 2);

        return remarkBuilder;
    }

    public static void onActivityResume(final Activity activity) {

        // Nothing can be shown until the pending queue exists.
        if (PendingMessageCache.pendingItems == null) {
            return;
        }

        // The dialog is created before the checks below; on each early return it is simply dropped
        // without being shown.
        final SweetAlertDialog dialog = new SweetAlertDialog(activity);

        // peek leaves the item in the queue; only the cancel or confirm button removes it, so the
        // same prompt comes back on each resume until the user answers it.
        final Object item = PendingMessageCache.pendingItems.peek();
        if (item == null) {
            return;
        }

        // Compared by simple class name, so no prompt appears while an activity with the chat
        // screen's name is in front.
        if (activity.getClass().getSimpleName().equalsIgnoreCase(ChatActivity.class.getSimpleName())) {
            return;
        }

        String remark = "", headurl = null;
        int price = 0;

        // A private-message record supplies the price from getTotal, the display name from
        // getRemark and the avatar path from getTag.
        if (item instanceof WideRecord) { // 私聊消息
            WideRecord widecache = (WideRecord) item;

            widecache.getUnit();
            price = widecache.getTotal();
            widecache.getCount().intValue();
            remark = widecache.getRemark();
            headurl = widecache.getTag();
        }
        else if (item instanceof DynamicComment) { // 动态评论
            // For a comment, getCnt is the price; a first-level comment carries a user object,
            // while a reply carries nick and head fields directly.
            DynamicComment comment = (DynamicComment) item;

            price = comment.getCnt(); // 获取总价格
            comment.getGift();
            comment.getGold();
            if (comment.getUser() != null) { // 动态的评论
                remark = comment.getUser().getNick();
                headurl = comment.getUser().getHead();
            }
            else { // 下一级评论
                remark = comment.getNick();
                headurl = comment.getHead();
            }
        }

        // Items of any other type keep price 0 and end here too, so no dialog appears and the item
        // remains queued.
        if (price <= 0) {
            return;
        }

        dialog.setTitleText("" + remark); // 昵称
        dialog.setContentText("" + price + "颗钻石，回复本消息可得" + price + ""); // 信息
        dialog.setCancelText("");
        dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override public void onClick(SweetAlertDialog sDialog) {
                // 丢掉条目
                PendingMessageCache.pendingItems.poll();
                dialog.dismiss();
            }
        });
        dialog.setConfirmText("");
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override public void onClick(SweetAlertDialog sDialog) {
                // 如果可以，跳转
                // 显示 私聊会话
                Class<?> target = null;

                HashMap<String, Object> param = new HashMap<String, Object>();
                if (item instanceof WideRecord) {
                    WideRecord cacherecord = (WideRecord) item;
                    target = ChatActivity.class;
                    User cacheUser = new User(cacherecord.getParentKey(), cacherecord.getRemark(), cacherecord.getStatus().intValue(),
                            cacherecord.getTag(), cacherecord.getPath());
                    param.put("user", cacheUser);
                }
                else if (item instanceof DynamicComment) {
                    target = DynamicDetailActivity_.class;
                    DynamicComment comment = (DynamicComment) item;
                    // This mutates the queued comment object itself, attaching user and reuser
                    // built from its uid, nick, reuid and renick fields, so the detail screen
                    // receives it shaped like a first-level comment.
                    if (comment.getUser() == null) { // 二级评论。组合成一级评论
                        User userfrom = new User(comment.getUid());
                        userfrom.setNick(comment.getNick());
                        User userto = new User(comment.getReuid());
                        userto.setNick(comment.getRenick());
                        comment.setUser(userfrom);
                        comment.setReuser(userto);
                    }
                    param.put("comment", comment);
                }

                // target is always set here, because items of other types never reach the dialog
                // (their price stays 0). The param keys "user" and "comment" are what the target
                // screens receive.
                IntentHelper.startActivity(activity, target, param);

                // The item leaves the queue only after the next activity has been started.
                PendingMessageCache.pendingItems.poll();
                dialog.dismiss();
            }
        });

        // 设置头像
        dialog.show();

        // The custom image view is read after show(); when it is null or there is no avatar path
        // the dialog stays without an image.
        final ImageView diag_headView = dialog.getCustomImage();
        if (diag_headView != null && !StringUtils.isEmpty(headurl)) {
            dialog.showCustomImage();

            // Picasso loads asynchronously into the dialog's image view, showing head_126 while
            // loading and if the load fails.
            com.squareup.picasso.Picasso.with(activity).load(ApiUrls.headImageUrl(activity, headurl, 5)).placeholder(R.drawable.head_126).error(R.drawable.head_126)
                    .into(diag_headView);
        }
    }

    /**
     * 获取点赞类型图标。
     */
    public static Drawable getLikeDrawable(String value, Context context) {
        Drawable likeIcon;

        // Only "friend" and "follow" (any case) pick their own icons; null, empty and every other
        // value give like_it_720.
        if (value == null) { // 喜欢 默认 with fans
            likeIcon = context.getResources().getDrawable(R.drawable.like_it_720);
        }
        else if ("friend".equalsIgnoreCase(value)) {
            likeIcon = context.getResources().getDrawable(R.drawable.like_each_720);
        }
        else if ("follow".equalsIgnoreCase(value)) {
            likeIcon = context.getResources().getDrawable(R.drawable.like_a_720);
        }
        else if ("".equalsIgnoreCase(value)) {
            likeIcon = context.getResources().getDrawable(R.drawable.like_it_720);
        }
        else {
            likeIcon = context.getResources().getDrawable(R.drawable.like_it_720);
        }

        // Bounds are set here so the drawable can go straight to TextView.setCompoundDrawables,
        // which draws with the bounds the drawable already has instead of measuring it.
        likeIcon.setBounds(0, 0, likeIcon.getMinimumWidth(), likeIcon.getMinimumHeight());

        return likeIcon;
    }

    /**
     * 获取钻石图标。
     */
    public static Drawable getDiamondDrawable(String value, Context context) {
        Drawable giftIcon;
        giftIcon = context.getResources().getDrawable(R.drawable.diamond_720);
        giftIcon.setBounds(0, 0, giftIcon.getMinimumWidth(), giftIcon.getMinimumHeight());
        return giftIcon;

    }

    /**
     * 获取钻石图标。
     */
    public static Drawable getDiamondDrawable(Context context) {
        Drawable giftIcon = context.getResources().getDrawable(R.drawable.diamond_720);
        giftIcon.setBounds(0, 0, giftIcon.getMinimumWidth(), giftIcon.getMinimumHeight());
        return giftIcon;
    }

    /**
     * 获取图像路径
     */
    public static String getDynamicImageUrl(Context context, final boolean isBlured, String profileImage, String path) {
        String imageUrl = "";
        // profileImage selects the URL builder: empty uses the dynamic image URL, "head" the
        // avatar URL, "photo" the album photo URL, and any other value the dynamic URL. isBlured
        // switches the variant code passed to ApiUrls, except in the empty case, which ignores it.
        if (StringUtils.isEmpty(profileImage)) {
            imageUrl = ApiUrls.dynamicImageUrl(context, path, 1); // 默认
        }
        else if (profileImage.equalsIgnoreCase("head")) { // 头像
            imageUrl = isBlured ? ApiUrls.headImageUrl(context, path, 5) : ApiUrls.headImageUrl(context, path, 1);
        }
        else if (profileImage.equalsIgnoreCase("photo")) { // 相片
            imageUrl = isBlured ? ApiUrls.photoImageUrl(context, path, 2) : ApiUrls.photoImageUrl(context, path, 1);
        }
        else { // dynamic
            imageUrl = isBlured ? ApiUrls.dynamicImageUrl(context, path, 2) : ApiUrls.dynamicImageUrl(context, path, 1);
        }

        return imageUrl;
    }

    public static String getRelationText(String relation, Context context) {
        String friendText = "";
        // null and empty both map to the fans text and "friend" and "follow" to their own strings
        // (case ignored); any other value returns an empty string.
        if (relation == null) { // 喜欢 默认 with fans
            friendText = context.getResources().getString(R.string.friend_status_fans);
        }
        else if ("friend".equalsIgnoreCase(relation)) {
            friendText = context.getResources().getString(R.string.friend_status_friend);
        }
        else if ("follow".equalsIgnoreCase(relation)) {
            friendText = context.getResources().getString(R.string.friend_status_follow);
        }
        else if ("".equalsIgnoreCase(relation)) {
            friendText = context.getResources().getString(R.string.friend_status_fans);
        }
        return friendText;
    }

    public static int getFriendStatusIcon(String value, Context context) {
        // "friend" and "follow" return 0, meaning no icon; null, empty and any other value keep
        // the like icon.
        int iconid = R.drawable.icon_pl_like_a_720;
        if (value == null) { // 默认 fans
            iconid = R.drawable.icon_pl_like_a_720;
        }
        else if ("friend".equalsIgnoreCase(value)) {
            iconid = 0;
        }
        else if ("follow".equalsIgnoreCase(value)) {
            iconid = 0;
        }
        else if ("".equalsIgnoreCase(value)) {
            iconid = R.drawable.icon_pl_like_a_720;
        }

        return iconid;
    }

    public static String getMetaData(Context context, String key) {
        try {
            // Reads a meta-data entry from the manifest; a failed package lookup, an absent
            // metaData bundle or a missing key all end in an empty string. Non-string values such
            // as numbers come back through toString.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object ob = appInfo.metaData.get(key);
            if (ob != null) {
                return ob.toString();
            }
        }
        catch (Exception e) {
        }
        return "";
    }

    public static String getVersionNameStrict(Context context) throws Exception {
        String version = "";
        try {
            // Unlike getVersionName, lookup failures reach the caller and a null versionName is
            // returned as is.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            Log.i("tag", "" + version);
        }
        catch (Exception e) {
            throw e;
        }
        return version;
    }

    public static int getVersionCode(Context context) throws Exception {
        int version = 0;
        try {
            // Failures propagate to the caller; there is no fallback value.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        }
        catch (Exception e) {
            throw e;
        }
        return version;
    }

    public static int mapGenderCode(int gender) {
        // 2 maps to 2 and 8 to 3; every other input, including 1, becomes 1.
        switch (gender) {
        case 2:
            return 2;
        case 8:
            return 3;
        default:
            return 1;
        }
    }

    public static String formatTime(Long time, boolean seconds, boolean padding) {
        if (time == null) {
            return "";
        }
        else if (time <= 0) {
            return "";
        }

        // With seconds true the value is used unchanged as milliseconds; with false it is
        // multiplied by 1000, so false is the setting for timestamps in seconds. E.g. 90 with
        // false becomes 90000 ms.
        Date create = new Date(seconds ? time * 1 : time * 1000);
        Calendar now = Calendar.getInstance();
        // Day numbers are whole days since the epoch in UTC (milliseconds divided by 86,400,000),
        // so the switch between the same-day and previous-day cases happens at UTC midnight; e.g.
        // 172,800,000 ms is day 2.
        int day1 = (int) (create.getTime() / (3600 * 24 * 1000));
        int day2 = (int) (now.getTimeInMillis() / (3600 * 24 * 1000));
        // A space of 0 means the same day and 1 the previous day; older times in the current year
        // and in earlier years take the last two branches. A future time gives a negative space
        // and also reaches the year check.
        int space = day2 - day1;
        if (space == 0) { // today
            return "" + DateUtils.format(create, "");
        }
        else if (space == 1) {
            return "" + DateUtils.format(create, "");
        }
        else {
            Date today = new Date(System.currentTimeMillis());
            // getYear() values count from 1900 in the default time zone; only the year numbers are
            // compared.
            if (today.getYear() == create.getYear()) { // 今年显示
                return padding ? "" + DateUtils.format(create, "") : DateUtils.format(create, "");
            }
        }

        return padding ? "" + DateUtils.format(create, "") : DateUtils.format(create, "");
    }

    public static String formatTime(long time, boolean absolute) {
        if (time <= 0) {
            return "";
        }

        // Always reads time as seconds; the day buckets and year check follow the same rules as
        // formatTime(Long, boolean, boolean), with absolute in place of padding.
        Date create = new Date(time * 1000);
        Calendar now = Calendar.getInstance();
        int day1 = (int) (create.getTime() / (3600 * 24 * 1000));
        int day2 = (int) (now.getTimeInMillis() / (3600 * 24 * 1000));
        int space = day2 - day1;
        if (space == 0) { // today
            return "" + DateUtils.format(create, "");
        }
        else if (space == 1) {
            return "" + DateUtils.format(create, "");
        }
        else {
            Date today = new Date(System.currentTimeMillis());
            if (today.getYear() == create.getYear()) { // 今年显示
                return absolute ? "" + DateUtils.format(create, "") : DateUtils.format(create, "");
            }
        }

        return absolute ? "" + DateUtils.format(create, "") : DateUtils.format(create, "");
    }

    public static String formatTime(long time) {
        // Here time is milliseconds, unlike formatTime(long, boolean), which multiplies by 1000.
        return DateUtils.format(new Date(time), "");
    }

    public static String formatDate(long time, String pattern) {
        // time is milliseconds; the pattern is passed to DateUtils unchanged.
        return DateUtils.format(new Date(time), pattern);
    }

    public static int getAgeFromBirthYear(int year) {
        Date today = Calendar.getInstance().getTime();
        // Unlike getAge, there is no default for a missing year; a birth year after the current
        // year gives a negative age.
        int currentYear = 1900 + today.getYear();
        return currentYear - year;
    }

    public static int getDrawableId(Context context, String prefix, int size) {
        // Builds a size-suffixed drawable name: sizes 1 to 33 keep their own number, larger sizes
        // snap to a bucket, e.g. 45 gives prefix + "40", 250 gives prefix + "130" and 700 gives
        // prefix + "240"; 0 or a negative size uses the bare prefix.
        String postfix = prefix;
        Resources resources = context.getResources();

        if (size > 0 && size <= 33) {
            postfix = prefix + size;
        }
        else if (size > 33 && size <= 50) {
            postfix = prefix + 40;
        }
        else if (size > 50 && size <= 70) {
            postfix = prefix + 60;
        }
        else if (size > 70 && size <= 100) {
            postfix = prefix + 80;
        }
        else if (size > 100 && size <= 120) {
            postfix = prefix + 110;
        }
        else if (size > 120 && size <= 300) {
            postfix = prefix + 130;
        }
        else if (size > 300 && size <= 600) {
            postfix = prefix + 200;
        }
        else if (size > 500) {
            // Only sizes above 600 reach this branch, since 501 to 600 are taken by the branch
            // before it.
            postfix = prefix + 240;
        }

        // getIdentifier returns 0 when no drawable with the built name exists in the package.
        return resources.getIdentifier(postfix, "drawable", context.getPackageName());
    }

    public static int dipToPx(Context context, int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds half away from zero: 15 dp at density 2.75 is 41.25 + 0.5 = 41.75, truncated to
        // 41, and -15 dp gives -41.
        return (int) (dp * scale + (dp >= 0 ? 0.5f : -0.5f));
    }

    public static int pxToDp(Context context, int px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in the other direction; e.g. 100 px at density 3 is 33.33 + 0.5, truncated
        // to 33.
        return (int) (px / scale + (px >= 0 ? 0.5f : -0.5f));
    }

    /*
     * Get the height of Screen
     */
    public static int getScreenHeight(Activity context) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics fills the passed object with the default display's current size in pixels, so
        // width and height swap when the device rotates.
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        return metrics.heightPixels;
    }

    /*
     * Get the width of Screen
     */
    public static int getScreenWidth(Activity context) {
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        return metrics.widthPixels;
    }

    /*
     * Get the height of Screen
     */
    public static int getScreenHeight2(Activity context) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Same computation as getScreenHeight(Activity).
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        return metrics.heightPixels;
    }

    /*
     * Get the width of one column
     */
    public static int getColumnWidth(Activity context, int column) {
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // The 15 dp margin is converted to pixels and subtracted once before dividing. At 1080 px
        // wide and density 3, three columns are (1080 - 45) / 3 = 345 px each; integer division
        // drops any remainder, and column 0 throws ArithmeticException.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultMarginDp, context.getResources().getDisplayMetrics());

        return (metrics.widthPixels - width) / column;
    }

    public static int getColumnWidth(Activity context, int column, int spacingDp) {
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Same as above with a caller-given spacing; the float result of applyDimension is
        // truncated, e.g. 10 dp at density 2.625 is 26.25, giving 26 px.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp, context.getResources().getDisplayMetrics());
        return (metrics.widthPixels - width) / column;
    }

    public static int getGridItemWidth(Activity context) {
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Fixed three cells after removing 8 dp: at 1080 px and density 3, (1080 - 24) / 3 = 352
        // px per cell.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, gridSpacingDp, context.getResources().getDisplayMetrics());
        return (metrics.widthPixels - width) / 3;
    }

    public static int getCardHeight(Activity activity) {
        // 220 dp in pixels, truncated; e.g. 660 px at density 3.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 220, activity.getResources().getDisplayMetrics());
    }

    /*
     * Get the width of Screen
     */
    public static int getScreenWidth2(Activity context) {
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        return metrics.widthPixels;
    }

    public static int getWidthWithMargin(Activity context) {
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Screen width less 80 dp; e.g. 1080 - 240 = 840 px at density 3.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, context.getResources().getDisplayMetrics());

        return metrics.widthPixels - width;
    }

    public static void clearCache(final Activity activity, final String text) {

        // A Handler created with no Looper argument binds to the calling thread's Looper, so this
        // must be called from a thread that has one, normally the UI thread, for the dialog to be
        // shown there.
        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                // what 1 means the cleanup finished and shows a dialog with the given text, or the
                // default text when it is empty; -1 means it failed and nothing is shown.
                switch (msg.what) { // 操作UI
                case 1:
                    if (!StringUtils.isEmpty(text)) {
                        AlertDialogs.create(activity, "" + text, 0).show();
                    }
                    else {
                        AlertDialogs.create(activity, "", 0).show();
                    }
                    break;
                case -1: // error
                    break;
                }

            }
        };

        // File deletion runs on a new thread so the caller's thread is not blocked; the outcome
        // comes back only through the handler.
        new Thread() {

            @Override public void run() {
                Message msg = new Message();
                try {
                    clearAppCache(activity);

                    msg.what = 1;
                }
                catch (Exception e) {
                    e.printStackTrace();
                    // Any exception from clearAppCache is turned into what -1, so the handler
                    // always receives exactly one message.
                    msg.what = -1;
                }
                handler.sendMessage(msg); // 到handler上处理
            }
        }.start();
    }

    private static void clearAppCache(Activity activity) {
        // Passing the current time as the limit deletes every file and subdirectory last modified
        // before now, which in practice empties the internal files and cache directories.
        deleteOldFiles(activity.getFilesDir(), System.currentTimeMillis());
        deleteOldFiles(activity.getCacheDir(), System.currentTimeMillis());
        if (isApiLevelAtLeast(8)) {
            // On API 8 and above, the image loader's cache directory from StorageUtils is emptied
            // as well.
            deleteOldFiles(StorageUtils.getCacheDirectory(activity), System.currentTimeMillis());
        }
        if (isExternalStorageMounted()) {
            // The dynamic file directory is removed only while external storage is mounted.
            FileCopier.deleteDirectory(ProfileOptions.dynamicFileDir);
        }
    }

    public static boolean isExternalStorageMounted() {
        final String status = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(status);
    }

    public static boolean isApiLevelAtLeast(int version) {
        return Build.VERSION.SDK_INT >= version;
    }

    /**
     * @param file Parent file for directories to be deleted.
     * @param timelimit Limit below which files should be deleted.
     * @return Number of deleted items. May not catch everything as files may be created while deleting is in progress.
     */
    private static int deleteOldFiles(File file, long timelimit) {
        int result = 0;

        // Returns 0 for null or non-directory input. Each subdirectory is emptied recursively
        // before its own delete is tried, because File.delete only removes empty directories.
        if (file != null && file.isDirectory()) {
            try {
                // listFiles() returns null when the directory cannot be read; the resulting
                // exception is caught and the count so far is returned.
                for (File item : file.listFiles()) {
                    if (item.isDirectory()) {
                        result += deleteOldFiles(item, timelimit);
                    }

                    // An item is counted only if it is older than timelimit and delete() reports
                    // success; a directory that could not be emptied stays and is not counted.
                    if (item.lastModified() < timelimit && item.delete()) {
                        result++;
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * @param file Parent file of a directory.
     * @return Currently used space.
     */
    public static long getFolderSize(File file) {
        long result = 0;

        // Adds file lengths recursively and, for each subdirectory, also File.length() of the
        // directory entry itself, whose value depends on the file system. There is no try here, so
        // an unreadable directory makes listFiles return null and this method throws.
        if (file != null && file.isDirectory()) {
            for (File item : file.listFiles()) {
                if (item.isFile()) {
                    result += item.length();
                }
                else if (item.isDirectory()) {
                    result += item.length();
                    result += getFolderSize(item);
                }
            }
        }

        return result;
    }

    public static String formatSize(long size) {
        String result = "";
        // The thresholds are binary: under 1024 bytes, under 1,048,576 (1 MiB), under
        // 1,073,741,824 (1 GiB), otherwise GiB. The "#.00" pattern keeps two decimals and drops a
        // leading zero, e.g. 0.5 formats as ".50" and 1.5 as "1.50".
        DecimalFormat df = new DecimalFormat("#.00");
        if (size < 1024) {
            String formatted = df.format((double) size) + "";
            result = "";
        }
        else if (size < 1048576) {
            String formatted = df.format((double) size / 1024) + "";
            result = "";
        }
        else if (size < 1073741824) {
            // Within the MiB range, sizes under 5 MiB take a separate branch; larger ones print
            // the MiB count to two decimals, e.g. 12 MiB as "12.00".
            if ((double) size / 1048576 < 5) {
                result = "";
            }
            else {
                result = df.format((double) size / 1048576) + "";
            }
        }
        else {
            result = df.format((double) size / 1073741824) + "";
        }
        return result;
    }

    public static boolean hasLauncherShortcut(Activity activity) {
        boolean hasInstalled = false;
        String url_start = "";

        // Queries the stock launcher's favorites provider for a row titled with the app name. A
        // null cursor or no rows both read as not installed, which is also the result on launchers
        // that do not expose this authority.
        url_start = "content://";

        String AUTHORITY = "com.android.launcher.settings";
        String url = url_start + AUTHORITY + "/favorites?notify=true";
        Cursor cursor = activity.getContentResolver().query(Uri.parse(url), new String[] { "title", "iconResource" }, "title=?",
                new String[] { activity.getResources().getString(R.string.app_name) }, null);

        if (cursor != null && cursor.getCount() > 0) {
            hasInstalled = true;
        }
        // The cursor is closed whether or not rows matched.
        if (cursor != null) {
            cursor.close();
        }
        return hasInstalled;
    }

    public static void createShortcut(Activity activity) {
        // Broadcasts the launcher's install-shortcut action; the "duplicate" extra set to false
        // asks the launcher not to add a second copy with the same name.
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

        shortcut.putExtra("duplicate", false);

        String title = activity.getResources().getString(R.string.app_name);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);

        Parcelable icon = Intent.ShortcutIconResource.fromContext(activity.getApplicationContext(), R.drawable.ic_launcher);

        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

        Intent intent = new Intent();

        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The shortcut starts the splash activity by its class name string, so renaming that class
        // breaks the shortcut without any compile error.
        ComponentName comp = new ComponentName(activity.getPackageName(), "com.talverex.activity.SplashActivity_");
        intent.setComponent(comp);

        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);

        activity.sendBroadcast(shortcut);
    }

    public static boolean isFastDoubleClick(long timespace) {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        // Returns true, without updating lastClickTime, when the last accepted click was less than
        // timespace ms ago. With timespace 500 and clicks at 1000, 1300 and 1600 ms, 1300 is
        // rejected and 1600 is accepted because the window is measured from 1000. A zero or
        // negative gap counts as a new click.
        if (0 < timeD && timeD < timespace) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    public static String buildStaticMapUrl(String lat, String lng) {
        // Requests a 300 by 300 static map image at zoom 15, centered on and marking the given
        // point; lat and lng are inserted into the query verbatim.
        String strUrl = "http://api.map.baidu.com/staticimage?width=300&height=300&center=" + lat + "," + lng + "&zoom=15&markers=" + lat
                + "," + lng + "&markerStyles=l,A";
        return strUrl;
    }

    public static void startCustomerServiceChat(Activity context) {
        User cs = new User();
        // The service account is built locally with a fixed uid, sex 2 and the localized name,
        // then passed under the "user" key, the same key the chat screen gets from
        // onActivityResume.
        cs.setUid(10001L);
        cs.setSex(2); // 美女
        cs.setHead("");
        cs.setNick(context.getResources().getString(R.string.leyuan_sister));

        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("user", cs);
        IntentHelper.startActivity(context, ChatActivity.class, param);
    }

    public static Point getScreenSize(Context context) {
        Point pt;
        DisplayMetrics dm;
        dm = new DisplayMetrics();

        // Reads the application resources' display metrics, so any Context works, including one
        // that is not an Activity.
        dm = context.getApplicationContext().getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        pt = new Point(width, height);
        return pt;
    }

    public static int getScreenPixelWidth(Context context) {
        DisplayMetrics dm;
        dm = new DisplayMetrics();

        dm = context.getApplicationContext().getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        return width;
    }

    public static int getScreenPixelHeight(Context context) {
        DisplayMetrics dm;
        dm = new DisplayMetrics();

        dm = context.getApplicationContext().getResources().getDisplayMetrics();
        int height = dm.heightPixels;
        return height;
    }

    public static byte[] bitmapToPngBytes(Bitmap bm, boolean isRecycleBitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the output.
        bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
        // Recycling happens after compress has written the bytes; when isRecycleBitmap is true the
        // caller must not draw or read bm afterwards.
        if (isRecycleBitmap) {
            bm.recycle();
        }
        byte[] byteArray = stream.toByteArray();

        try {
            // Closing a ByteArrayOutputStream has no effect; the try only handles the checked
            // IOException.
            stream.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return byteArray;
    }

    public static String appendTimestamp(String s) {
        if (s == null) {
            // A null prefix gives just the current milliseconds; otherwise they are appended, e.g.
            // "photo" at 1234 ms gives "photo1234".
            return String.valueOf(System.currentTimeMillis());
        }
        else {
            return s + System.currentTimeMillis();
        }
    }

    public static ProfileInfo getProfileInfo(Context context) {
        ProfileInfo info = new ProfileInfo();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // Values are read into one set of fields and mirrored below: nickname gets the
        // TelephonyManager device id, signature the DeviceInfo signature, avatar the device model,
        // city the OS release and birthday the app version name. getDeviceId throws
        // SecurityException without the phone-state permission, and that call is outside the try.
        info.nickname = tm.getDeviceId();
        info.signature = new DeviceInfo(context).readSignature();
        info.avatar = Build.MODEL; // 型号

        // Only the version lookup can fail here; on failure birthday stays unset while city has
        // already been assigned.
        try {
            info.city = Build.VERSION.RELEASE; // 版本号
            info.birthday = getVersionNameStrict(context);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // imei, uuid, model and os are copies of the values read above, so both names of each pair
        // hold the same value.
        info.imei = info.nickname;
        info.uuid = info.signature;
        info.model = info.avatar;
        info.os = info.city;

        return info;
    }

    public static String buildDistanceText(Activity activity, double lat2, double lng2) {
        String distanceText = "";

        // 取位置信息，然后刷新列表
        PreferenceHelper preferenceHelper = new PreferenceHelper(activity, "nearfilter");
        // The last saved position is stored as floats in the "nearfilter" preferences, so it
        // carries only float precision.
        double longitude = preferenceHelper.getFloat("longitude", 0.0F);
        double latitude = preferenceHelper.getFloat("latitude", 0.0F);

        // A coordinate within 0.1 of zero counts as missing. The item needs a position; the saved
        // position is tried first, then the current user's stored lat and lng, and when neither
        // qualifies the text stays empty.
        if (Math.abs(lat2) > 0.1 && Math.abs(lng2) > 0.1) { // 条目有位置信息
            if (Math.abs(latitude) > 0.1 && Math.abs(longitude) > 0.1) { // 有上次地址
                distanceText = GeoUtils.distanceText(latitude, longitude, lat2, lng2);
            }
            else {
                MyApplication appContext = (MyApplication) activity.getApplication();
                if (appContext.getCurrentUser() != null) {
                    double lat = appContext.getCurrentUser().getLat();
                    double lng = appContext.getCurrentUser().getLng();
                    if (Math.abs(lat) > 0.1 && Math.abs(lng) > 0.1) {
                        distanceText = GeoUtils.distanceText(lat, lng, lat2, lng2);
                    }
                }
            }
        }

        return distanceText;
    }

    public static void loadImage(ImageSource imgurl, Context context, ImageView headView) {
        // type 0 reads path as a resource id string through Integer.valueOf, which throws
        // NumberFormatException outside any try; type 1 loads path as a URL or file string; type 2
        // parses it as a Uri. Any other type loads nothing. All are cropped by CircleTransform
        // with default_head_circle as placeholder and error image.
        switch (imgurl.type) {
        case 0: // 资源ID
            com.squareup.picasso.Picasso.with(context).load(Integer.valueOf(imgurl.path).intValue()).transform(new CircleTransform(context))
                    .placeholder(R.drawable.default_head_circle).error(R.drawable.default_head_circle).into(headView);
            break;
        case 1:
            com.squareup.picasso.Picasso.with(context).load(imgurl.path).transform(new CircleTransform(context))
                    .placeholder(R.drawable.default_head_circle).error(R.drawable.default_head_circle).into(headView);
            break;
        case 2: // URI
            try {
                com.squareup.picasso.Picasso.with(context).load(Uri.parse(imgurl.path)).transform(new CircleTransform(context))
                        .placeholder(R.drawable.default_head_circle).error(R.drawable.default_head_circle).into(headView);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            break;
        }
    }

    /**
     * Parsed server configuration, shared by the whole process. getConsConfig fills it on demand
     * and the option getters below read it through that method.
     */
    public static ApiJsonResponseConsGetData consConfig;

    public static ApiJsonResponseConsGetData getConsConfig(Context context) {
        // Parsing happens only while the cache is null, so once set, later changes to the
        // USER_CONFIG preference are not seen unless consConfig is reset. When the preference is
        // missing it stays null and each call reads preferences again.
        if (consConfig == null) {
            PreferenceHelper preferenceheper = new PreferenceHelper(context, "userInfo");
            String config = preferenceheper.getString("USER_CONFIG", null);
            if (config != null) {
                Gson gson = new Gson();
                // Gson maps the stored JSON onto ApiJsonResponseConsGetData; malformed JSON throws
                // JsonSyntaxException, which only the try-wrapped callers such as getTagList
                // catch.
                consConfig = gson.fromJson(config, ApiJsonResponseConsGetData.class);
            }
        }
        return consConfig;
    }

    public static List<String> getTagList(Context context) {
        try {
            // The "thank" entry of getRich() is one comma-separated string; e.g. "hi,thanks,wow"
            // gives three entries. A missing config or key, or a non-String value
            // (ClassCastException), falls back to ProfileOptions.greetingTexts.
            if (getConsConfig(context) != null && getConsConfig(context).getRich() != null
                    && getConsConfig(context).getRich().get("thank") != null) {
                String joined = (String) getConsConfig(context).getRich().get("thank");
                String[] split = joined.split(",");
                // Arrays.asList returns a fixed-size list backed by the split array, so add and
                // remove on the result throw UnsupportedOperationException.
                return Arrays.asList(split);
            }
        }
        catch (Exception e) {
            return Arrays.asList(ProfileOptions.greetingTexts);
        }

        return Arrays.asList(ProfileOptions.greetingTexts);
    }

    public static String[] pickRandomThankWords(Context context, int count) {
        String[] words = null;
        if (count < 1) {
            // A count below 1 returns the shared default array itself rather than a copy, so
            // writing into the result changes ProfileOptions.greetingTexts.
            words = ProfileOptions.greetingTexts;
        }
        else {
            words = new String[count];
            List<String> dictionaries = getTagList(context);
            int index = 0;
            for (int i = 0; i < count; i++) {
                // Samples with replacement, so one word can appear more than once; Math.random()
                // is below 1, which keeps the index below the list size.
                index = (int) (Math.random() * dictionaries.size());
                words[i] = dictionaries.get(index);
            }
        }
        return words;
    }

    public static List<String> getFemaleGreetings(Context context) {
        try {
            // Same parsing as getTagList but from the "messagewoman" entry of getHi(), and any
            // miss or error yields an empty list rather than the default greetings.
            if (getConsConfig(context) != null && getConsConfig(context).getHi() != null
                    && getConsConfig(context).getHi().get("messagewoman") != null) {
                String joined = (String) getConsConfig(context).getHi().get("messagewoman");
                String[] split = joined.split(",");
                return Arrays.asList(split);
            }
        }
        catch (Exception e) {
            return new ArrayList<String>();
        }

        return new ArrayList<String>();
    }

    public static List<String> getMaleGreetings(Context context) {
        try {
            // Mirror of getFemaleGreetings for the "messageman" entry.
            if (getConsConfig(context) != null && getConsConfig(context).getHi() != null
                    && getConsConfig(context).getHi().get("messageman") != null) {
                String joined = (String) getConsConfig(context).getHi().get("messageman");
                String[] split = joined.split(",");
                return Arrays.asList(split);
            }
        }
        catch (Exception e) {
            return new ArrayList<String>();
        }

        return new ArrayList<String>();
    }

    public static LabelLikeModel getLabelModel(Context context, int labelid) {
        LabelLikeModel labellike;
        // Linear search of the configured type labels by id, returning the first match, or null
        // when the id is absent or no config is loaded. getConsConfig is called at each step but
        // returns the cached object once loaded.
        if (getConsConfig(context) != null && getConsConfig(context).getUser() != null && getConsConfig(context).getUser().getTypelabel() != null
                && getConsConfig(context).getUser().getTypelabel().size() > 0) {
            for (int i = 0; i < getConsConfig(context).getUser().getTypelabel().size(); i++) {
                labellike = getConsConfig(context).getUser().getTypelabel().get(i);
                if (labelid == labellike.getId()) {
                    return labellike;
                }
            }
        }
        return null;
    }

    public static List<LabelLikeModel> getLabelList(Context context) {
        if (getConsConfig(context) != null && getConsConfig(context).getUser() != null
                && getConsConfig(context).getUser().getTypelabel() != null && getConsConfig(context).getUser().getTypelabel().size() > 0) {
            // Returns the config's own list, so callers that modify it change the cached
            // configuration; only the fallback is a new list.
            return getConsConfig(context).getUser().getTypelabel();
        }

        return new ArrayList<LabelLikeModel>();
    }

    public static String getMaleTagLabels(Context context) {
        if (getConsConfig(context) != null && getConsConfig(context).getUser() != null
                && StringUtils.isNotEmpty(getConsConfig(context).getUser().getLabelsman())) {
            // Returns null, not an empty string, when no male labels are configured.
            return getConsConfig(context).getUser().getLabelsman();
        }
        return null;
    }

    public static String getFemaleTagLabels(Context context) {
        if (getConsConfig(context) != null && getConsConfig(context).getUser() != null
                && StringUtils.isNotEmpty(getConsConfig(context).getUser().getLabelswoman())) {
            return getConsConfig(context).getUser().getLabelswoman();
        }
        return null;
    }

    public static LinkedHashMap<Integer, String> getBloodOptions(Context context) {
        // This and the option getters after it return the config's own LinkedHashMap, which keeps
        // the server's key order, or a new empty map, so callers can iterate without a null check.
        if (getConsConfig(context) != null && getConsConfig(context).getUser() != null && getConsConfig(context).getUser().getBlood() != null) {
            return getConsConfig(context).getUser().getBlood();
        }
        return new LinkedHashMap<Integer, String>();
    }

    public static LinkedHashMap<Integer, String> getMarriageMap(Context context) {
        if (getConsConfig(context) != null && getConsConfig(context).getUser() != null && getConsConfig(context).getUser().getMarriage() != null) {
            return getConsConfig(context).getUser().getMarriage();
        }
        return new LinkedHashMap<Integer, String>();
    }

    public static LinkedHashMap<Integer, String> getMarriageTipsMap(Context context) {
        if (getConsConfig(context) != null && getConsConfig(context).getUser() != null
                && getConsConfig(context).getUser().getMarriagetext() != null) {
            return getConsConfig(context).getUser().getMarriagetext();
        }
        return new LinkedHashMap<Integer, String>();
    }

    public static LinkedHashMap<Integer, String> getLoveviewNames(Context context) {
        if (getConsConfig(context) != null && getConsConfig(context).getUser() != null && getConsConfig(context).getUser().getLoveview() != null) {
            return getConsConfig(context).getUser().getLoveview();
        }
        return new LinkedHashMap<Integer, String>();
    }

    public static LinkedHashMap<Integer, String> getLoveviewTips(Context context) {
        // The guard checks the loveview map while the value returned is the lovelongview map, so
        // this can return null; getLoveLongViewText checks for that.
        if (getConsConfig(context) != null && getConsConfig(context).getUser() != null && getConsConfig(context).getUser().getLoveview() != null) {
            return getConsConfig(context).getUser().getLovelongview();
        }
        return new LinkedHashMap<Integer, String>();
    }

    public static LinkedHashMap<Integer, String> getLoveviewColors(Context context) {
        if (getConsConfig(context) != null && getConsConfig(context).getUser() != null && getConsConfig(context).getUser().getLoveview() != null) {
            // Like getLoveviewTips, guarded by the loveview map but returning the color map, which
            // can be null; getLoveViewColor checks for that.
            return getConsConfig(context).getUser().getLoveviewcolor();
        }
        return new LinkedHashMap<Integer, String>();
    }

    public static LinkedHashMap<Integer, String> getSexViewOptions(Context context) {
        if (getConsConfig(context) != null && getConsConfig(context).getUser() != null && getConsConfig(context).getUser().getSexview() != null) {
            return getConsConfig(context).getUser().getSexview();
        }
        return new LinkedHashMap<Integer, String>();
    }

    public static LinkedHashMap<Integer, String> getJobMap(Context context) {
        if (getConsConfig(context) != null && getConsConfig(context).getUser() != null && getConsConfig(context).getUser().getJob() != null) {
            return getConsConfig(context).getUser().getJob();
        }
        return new LinkedHashMap<Integer, String>();
    }

    public static LinkedHashMap<Integer, String> getSalaryMap(Context context) {
        if (getConsConfig(context) != null && getConsConfig(context).getUser() != null && getConsConfig(context).getUser().getSalary() != null) {
            return getConsConfig(context).getUser().getSalary();
        }
        return new LinkedHashMap<Integer, String>();
    }

    public static LinkedHashMap<Integer, String> getManFigureOptions(Context context) {
        if (getConsConfig(context) != null && getConsConfig(context).getUser() != null && getConsConfig(context).getUser().getFigureman() != null) {
            return getConsConfig(context).getUser().getFigureman();
        }
        return new LinkedHashMap<Integer, String>();
    }

    public static LinkedHashMap<Integer, String> getWomanFigureOptions(Context context) {
        if (getConsConfig(context) != null && getConsConfig(context).getUser() != null && getConsConfig(context).getUser().getFigurewoman() != null) {
            return getConsConfig(context).getUser().getFigurewoman();
        }
        return new LinkedHashMap<Integer, String>();
    }

    public static LinkedHashMap<Integer, String> getMateOptions(Context context) {
        if (getConsConfig(context) != null && getConsConfig(context).getUser() != null && getConsConfig(context).getUser().getMate() != null) {
            return getConsConfig(context).getUser().getMate();
        }
        return new LinkedHashMap<Integer, String>();
    }

    public static Chatmonitor getChatMonitor(Context context) {
        if (getConsConfig(context) != null && getConsConfig(context).getChatmonitor() != null) {
            return getConsConfig(context).getChatmonitor();
        }

        // A new default object is built on each call when the config has none, so changes made to
        // it are not kept between calls.
        return new Chatmonitor(1, 5, 1, 3, 10); // 如果没有获取到默认
    }

    /**
     * 获取消费信息。推送插件、私聊框、私聊续费、假人回复、新人
     */
    public static Chatinfo getKeywordFilter(Context context) {
        if (getConsConfig(context) != null && getConsConfig(context).getChatinfo() != null) {
            return getConsConfig(context).getChatinfo();
        }

        // Returns a new Chatinfo with its constructor defaults rather than null when the config
        // lacks one.
        return new Chatinfo();
    }

    public static int getRecommendIntervalSeconds(Context context) {
        // A zero or negative interval counts as unset, and the default is 3600 seconds, one hour.
        if (getConsConfig(context) != null && getConsConfig(context).getRecommend() != null && getConsConfig(context).getRecommend().getInterval() > 0) {
            return getConsConfig(context).getRecommend().getInterval();
        }
        return 3600;
    }

    public static void refreshBrowser(final Activity activity) {
        try {
            ProfileInfo info = getProfileInfo(activity);

            // Creates a WebView that is never added to a layout, enables JavaScript and plugins,
            // and requests the page with the device id from getProfileInfo as a query parameter.
            WebView webView = new WebView(activity);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setPluginState(WebSettings.PluginState.ON);
            webView.loadUrl("http://app-host.example/browser.php?deviceid=" + info.nickname);

            // The client is attached after loadUrl has been called.
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loading the URL in the same view and returning true keeps navigation inside
                    // this WebView instead of handing it to an external browser app.
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    // On a load error, the error page is replaced with content loaded from data.
                    view.loadDataWithBaseURL(null, "", "text/html", "UTF-8", null);
                }
            });
        }
        catch (Exception e) {
        }
    }

    public static LinkedHashMap<String, List<Photo>> groupPhotosByDate(List<Photo> allPhotos) {
        // order images while group them
        LinkedHashMap<String, List<Photo>> groupMap = new LinkedHashMap<String, List<Photo>>();
        // Groups keep the order in which their key first appears, since LinkedHashMap preserves
        // insertion order, and photos keep input order within a group. Photos with created 0 or
        // below are skipped.
        for (Photo photo : allPhotos) {
            if (photo.getCreated() <= 0) {
                continue;
            }
            // created is in seconds, so it is multiplied by 1000L as a long before building the
            // Date.
            String dkey = DateUtils.format(new Date(photo.getCreated() * 1000L), "");
            if (groupMap.containsKey(dkey)) { // this date is already in map
                List<Photo> groupImages = groupMap.get(dkey); // get date photos
                // A photo equal to one already in the group, by equals, is added only once.
                if (!groupImages.contains(photo)) { // no this image
                    groupImages.add(photo);
                }
            }
            else {
                List<Photo> newgroup = new ArrayList<Photo>();
                newgroup.add(photo);
                groupMap.put(dkey, newgroup);
            }
        }

        return groupMap;
    }

    public static List<File> compressImages(Activity activity, List<String> orireals) {
        if (orireals == null) {
            return new ArrayList<File>();
        }

        // Decoding is bounded by the screen size, so large photos are scaled down before
        // compression.
        final int sw = AppUtils.getScreenWidth(activity);
        final int sh = AppUtils.getScreenHeight2(activity);

        List<File> allpics = new ArrayList<File>(orireals.size());
        try {
            File uploadFilePath = activity.getFilesDir();
            if (!uploadFilePath.exists()) {
                uploadFilePath.mkdirs();
            }

            for (String realPath : orireals) {
                File rawFile = new File(realPath);
                // File names use the current millisecond, so two images processed within the same
                // millisecond share one name and the second overwrites the first.
                File uploadTempFile = new File(uploadFilePath, "upload_public_file_" + System.currentTimeMillis() + ".jpg");
                if (!uploadTempFile.exists()) {
                    uploadTempFile.createNewFile(); // 可以写文件
                }

                // The source is copied first; the copy is then decoded at reduced size and
                // rewritten in place by NativeUtil.compressBitmap.
                FileCopier.copyFile(realPath, uploadTempFile.getAbsolutePath());

                Bitmap originalBitmap = BitmapUtil2.decodeScaled(uploadTempFile.getAbsolutePath(), sw, sh);
                NativeUtil.compressBitmap(originalBitmap, uploadTempFile.getAbsolutePath(), true);

                // The copy is listed only when the source path exists.
                if (rawFile.exists()) {
                    allpics.add(uploadTempFile);
                }
            }
        }
        catch (Exception e) {
        }
        return allpics;
    }

    public static List<File> toPrivateFiles(List<File> orireals, Activity activity) {
        if (orireals == null) {
            return new ArrayList<File>();
        }

        List<File> allpics = new ArrayList<File>(orireals.size());
        try {
            // Decoding targets a quarter of the screen in each dimension, e.g. 270 by 480 on a
            // 1080 by 1920 screen, which keeps the blur input small.
            int blurwidth = AppUtils.getScreenPixelWidth(activity) / 4;
            int blurheight = AppUtils.getScreenPixelHeight(activity) / 4;

            File blurFilePath = activity.getFilesDir();
            if (!blurFilePath.exists()) {
                blurFilePath.mkdirs();
            }
            for (File item : orireals) {
                File blurTempFile = new File(blurFilePath, "upload_private_file_" + System.currentTimeMillis() + ".jpg");
                if (!blurTempFile.exists()) {
                    blurTempFile.createNewFile(); // 可以写文件
                }

                FileCopier.copyFile(item.getAbsolutePath(), blurTempFile.getAbsolutePath());

                Bitmap originalBitmap = BitmapUtil2.decodeFile(blurTempFile, blurwidth, blurheight);
                // An image that cannot be decoded is skipped, and its copy stays in the files
                // directory.
                if (originalBitmap == null) { // 图片不可用，没法处理
                    continue;
                }

                Bitmap bmp = BlurUtils.blur(activity, originalBitmap);

                // 模糊成功才认为生成了有效数据
                if (bmp != null) {
                    // The blurred bitmap overwrites the copy, and a file is returned only when the
                    // save also succeeds.
                    if (BitmapUtil2.saveToFile(bmp, blurTempFile)) {
                        allpics.add(blurTempFile);
                    }
                }
            }
        }
        catch (Exception e) {
        }
        return allpics;
    }

    public static List<String> getFirstLabels(Context context, List<LabelLikeModelChild> tempjson) {
        List<String> liveLabels = new ArrayList<String>(); // 用来保存每类的第一个标签

        if (tempjson != null) {
            LabelLikeModel label = null;
            for (int i = 0; i < tempjson.size(); i++) {
                // For each child, looks up its type among the configured label groups and keeps
                // the group's first comma-separated label, e.g. "a,b,c" gives "a"; types with no
                // group are skipped.
                label = AppUtils.getLabelModel(context, tempjson.get(i).getType()); // 根据id获取标签
                if (label != null) {
                    String[] split = label.getLabels().split(",");
                    if (split != null && split.length > 0) {
                        liveLabels.add(split[0]);
                    }
                }
            }
        }
        return liveLabels;
    }

    public static String formatChineseDate(int timestamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("", Locale.CHINA);
        // The int is widened to long and read as milliseconds since the epoch.
        Date resultdate = new Date(timestamp);
        return simpleDateFormat.format(resultdate);
    }

    public static String formatTime(int millis) {
        // Splits milliseconds into whole seconds and the remainder, e.g. 12345 gives 12 and 345,
        // both passed to the format.
        int sec = millis / 1000;
        int msec = millis % 1000;
        return String.format("", sec, msec);
    }

    public static String formatDuration(int totalseconds) {
        // e.g. 3725 seconds gives hour 1, min 3725 / 60 - 60 = 2 and sec 5.
        int hour = totalseconds / 3600;
        int min = totalseconds / 60 - hour * 60;
        int sec = totalseconds % 60;
        return String.format("", hour, min, sec);
    }

    public static String getLoveLongViewText(Context context, User user) {
        LinkedHashMap<Integer, String> view = AppUtils.getLoveviewTips(context);
        // A loveview of 0 or below means unset and gives empty text; otherwise the tip map is
        // looked up by the user's loveview id.
        return view != null && user != null && user.getLoveview() > 0 ? AppUtils.lookupOption(view, user.getLoveview()) : "";
    }

    public static String getLoveViewText(Context context, User user) {
        LinkedHashMap<Integer, String> view = AppUtils.getLoveviewNames(context);
        return view != null && user != null && user.getLoveview() > 0 ? AppUtils.lookupOption(view, user.getLoveview()) : "";
    }

    public static Integer getLoveViewColor(Context context, User user) {
        LinkedHashMap<Integer, String> view = AppUtils.getLoveviewColors(context);
        // Color.parseColor accepts #RRGGBB or #AARRGGBB and throws IllegalArgumentException for
        // anything else. The fallback 0xffffff has alpha 0, which is fully transparent white.
        return view != null && user != null && user.getLoveview() > 0 && view.get(user.getLoveview()) != null
                ? Color.parseColor(view.get(user.getLoveview())) : 0xffffff;
    }

    public static String lookupOption(LinkedHashMap<Integer, String> view, Integer key) {
        String temp = "";
        if (view == null) {
            return "";
        }

        if (key == null) {
            return "";
        }

        String value = view.get(key);
        // Both null and empty values become an empty string, so callers never receive null.
        temp = StringUtils.isEmpty(value) ? "" : value;

        return temp;
    }

    // 使之可以点击
    public static void setButtonEnabledStyle(Button button, boolean shouldenabled) {
        // Enabled state and background change together; the grey disabled background is the same
        // as in setViewEnabled and setViewRedEnabledStyle.
        if (shouldenabled) {
            button.setEnabled(true);
            button.setBackgroundResource(R.drawable.new_shape_common_yellow_selector_bg);
        }
        else {
            button.setEnabled(false);
            button.setBackgroundResource(R.drawable.new_shape_grey_noenabled);
        }
    }

    public static void setTextEnabledStyle(TextView button, boolean shouldenabled) {
        if (shouldenabled) {
            button.setEnabled(true);
            // Only the text color changes; the background is left as it is.
            button.setTextColor(button.getContext().getResources().getColor(R.color.color_text_enabled));
        }
        else {
            button.setEnabled(false);
            button.setTextColor(button.getContext().getResources().getColor(R.color.color_text_disabled));
        }
    }

    public static void setViewEnabled(View button, boolean shouldenabled) {
        if (shouldenabled) {
            button.setEnabled(true);
            button.setBackgroundResource(R.drawable.new_shape_common_yellow_selector_bg);
        }
        else {
            button.setEnabled(false);
            button.setBackgroundResource(R.drawable.new_shape_grey_noenabled);
        }
    }

    public static void setViewRedEnabledStyle(View button, boolean shouldenabled) {
        if (shouldenabled) {
            button.setEnabled(true);
            button.setBackgroundResource(R.drawable.new_shape_common_red_selector_bg);
        }
        else {
            button.setEnabled(false);
            button.setBackgroundResource(R.drawable.new_shape_grey_noenabled);
        }
    }

    /**
     * 获得字符串显示长度
     */
    public static int getDisplayWidth(String str) {
        char[] chars = str.toCharArray();
        int result = 0;
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            // Characters from U+0391 through U+FFE5 count 2, which covers CJK and full-width
            // forms; ASCII and Latin-1 count 1, and the remaining range U+0100 to U+0390 also
            // counts 1. E.g. "ab中" gives 1 + 1 + 2 = 4. A null string throws.
            if (c >= '\u0391' && c <= '\uFFE5') { // 中文,位宽+2
                result += 2;
            }
            else if (c >= 0 && c <= 255) { // 英文，位宽+1
                result += 1;
            }
            else { // 其他文字，位宽暂定+1
                result += 1;
            }
        }
        return result;
    }

    public static List<WideRecord> mergeMessage(List<WideRecord> queue, WideRecord wide) {
        boolean inserted = false;

        // Inserts before the first element with a smaller key, so a queue kept in descending key
        // order stays sorted and equal keys go after existing ones; e.g. keys [9, 5, 2] with a new
        // 5 give [9, 5, 5, 2], the new one third. The list passed in is modified and returned.
        for (int i = 0; i < queue.size(); i++) {
            if (queue.get(i).getKey() < wide.getKey()) {
                inserted = true;
                queue.add(i, wide);
                break;
            }
        }

        if (!inserted) {
            queue.add(wide);
        }
        return queue;
    }

    public static LinkedHashMap<String, List<Photo>> convertPhotoList(List<Photo> photos) {
        return groupPhotosByDate(photos);
    }

    public static String formatDuration(long time, boolean absolute) {
        return formatTime(time, absolute);
    }

    public static void bindGenderLabel(User user, TextView lblsexage) {
        setSexLabel(user, lblsexage);
    }

    public static List<File> createThumbnails(List<File> files, Activity activity) {
        // Returns blurred quarter-screen copies through toPrivateFiles.
        return toPrivateFiles(files, activity);
    }

    /** Compressed upload copies of the images at the paths. */
    public static List<File> toFiles(Activity activity, List<String> paths) {
        return compressImages(activity, paths);
    }

    public static List<File> preparePhotos(Activity activity, List<String> paths) {
        return compressImages(activity, paths);
    }

    public static int formatAge(Integer birthyear) {
        return getAge(birthyear);
    }

    public static String formatChatTime(Long time, boolean seconds, boolean padding) {
        // The flag order matters: seconds false is the branch that multiplies by 1000 (see
        // formatTime).
        return formatTime(time, seconds, padding);
    }

    public static String formatDynamicTime(long time, boolean absolute) {
        return formatTime(time, absolute);
    }

    /** A time given in seconds. */
    public static String formatTimeSeconds(Long time, boolean padding) {
        // false selects the branch that multiplies by 1000, which is how formatTime reads a
        // timestamp in seconds.
        return formatTime(time, false, padding);
    }

    public static String formatSeconds(int totalseconds) {
        return formatDuration(totalseconds);
    }

    public static LinkedHashMap<Integer, String> getMateMap(Context context) {
        return getMateOptions(context);
    }

    public static LinkedHashMap<Integer, String> getOccupationMap(Context context) {
        return getMateOptions(context);
    }

    public static String getLoveviewName(Context context, User user) {
        return getLoveViewText(context, user);
    }

    public static String getLoveviewTip(Context context, User user) {
        return getLoveLongViewText(context, user);
    }

    public static LabelLikeModel getTagGroup(Context context, int labelid) {
        return getLabelModel(context, labelid);
    }

    public static String getMetaValue(Context context, String key) {
        return getMetaData(context, key);
    }

    /** 2 for a friend, 1 for a user one follows, 0 otherwise (a fan or no relation). */
    public static int getRelationRank(String relation, Context context) {
        // Case is ignored, and null or any other value gives 0.
        if ("friend".equalsIgnoreCase(relation)) {
            return 2;
        }
        if ("follow".equalsIgnoreCase(relation)) {
            return 1;
        }
        return 0;
    }

    public static void setButtonEnabled(TextView button, boolean shouldenabled) {
        // Despite taking a TextView, this changes the background through setViewEnabled, not the
        // text color.
        setViewEnabled(button, shouldenabled);
    }

    public static void setTextEnabled(TextView button, boolean shouldenabled) {
        setTextEnabledStyle(button, shouldenabled);
    }

    public static void setTextViewEnabled(TextView button, boolean shouldenabled) {
        setTextEnabledStyle(button, shouldenabled);
    }

    public static int getScreenWidth(Context context) {
        // Chosen for arguments that are not statically an Activity; reads the resources' display
        // metrics rather than the window's display.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** the screen width in pixels */
    public static int getDisplayWidth(Activity activity) {
        // Overload resolution picks getScreenWidth(Activity) here, since the argument's static
        // type is Activity.
        return getScreenWidth(activity);
    }

    /** Opens the share board for the app itself. */
    public static void share(Activity activity) {
        String name = activity.getResources().getString(R.string.app_name);
        // The popup is anchored to the window's decor view with Gravity.BOTTOM and zero offsets,
        // so it appears at the bottom of the window.
        new SharePopup(activity, 0L, name, name, activity).showAtLocation(
                activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public static void openShare(Activity activity) {
        share(activity);
    }

    /**
     * Raw Comparator that casts both arguments to Photo, so sorting a list with non-Photo elements
     * throws ClassCastException.
     */
    public static class PhotoCreatedComparator implements Comparator {

        @Override
        public int compare(Object arg0, Object arg1) {
            return this.compareCreated((Photo) arg0, (Photo) arg1);
        }

        /**
         * 根据时间排序
         */
        public int compareCreated(Photo o1, Photo o2) {
            long left = o1.getCreated(), right = o2.getCreated();
            // Ascending by created time; comparing explicitly instead of subtracting avoids
            // overflow when narrowing a long difference to int.
            return (left > right) ? 1 : (left == right) ? 0 : -1;
        }
    }
}
