/*
 * Builds styled text for chat and comments. linkify marks web addresses and swaps each URLSpan for
 * a MyURLSpan, and highlightViewHint paints the first view-hint phrase red. The two builders
 * attach UserClickSpans carrying user IDs to the names. Each method returns a
 * SpannableStringBuilder, either new or the one it was given.
 */
package com.prinovik.android.utils;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;

import org.ellaria.base.util.StringUtils;

import java.util.regex.Pattern;

public class TextLinkHelper {

    private static final String VIEW_HINT = "点击查看";

    public static final String HTTP_PREFIX = "http://";

    public final static Pattern URL_PATTERN = Pattern.compile("http://[a-zA-Z0-9+&@#/%?=~_\\-|!:,\\.;]*[a-zA-Z0-9+&@#/%=~_|]");

    public static CharSequence linkify(SpannableStringBuilder builder) {
        Linkify.addLinks(builder, Linkify.WEB_URLS);
        Linkify.addLinks(builder, URL_PATTERN, null);
        URLSpan[] spans = builder.getSpans(0, builder.length(), URLSpan.class);
        for (int i = 0, c = spans.length; i < c; i++) {
            URLSpan span = spans[i];
            String url = span.getURL();
            // The new span reuses the old span's range and its URL, with a space appended.
            MyURLSpan replacement = new MyURLSpan(url + " ");
            int spanStart = builder.getSpanStart(span);
            int spanEnd = builder.getSpanEnd(span);
            // The old span is removed, so this range keeps only the replacement built from it.
            builder.removeSpan(span);
            builder.setSpan(replacement, spanStart, spanEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return builder;
    }

    public static SpannableStringBuilder highlightViewHint(String content) {

        SpannableStringBuilder builder = new SpannableStringBuilder(content == null ? "" : content);

        // Null or empty content returns an empty builder.
        if (StringUtils.isEmpty(content)) return builder;

        // Only the first occurrence is colored: for "abc点击查看" start is 3 and end is 7.
        // SPAN_EXCLUSIVE_INCLUSIVE lets text inserted right after the phrase take the red color
        // too.
        if (content.contains(VIEW_HINT)) {
            int start = content.indexOf(VIEW_HINT);
            if (start > -1) {
                int end = start + (VIEW_HINT.length());
                ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
                builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }

        return builder;
    }

    public static CharSequence buildCommentText(final Activity activity,
                                                CharSequence source, long uid, String nickname, long replyUid, String replyContent, boolean isMain) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(source);
        UserClickSpan userClickSpan11 = new UserClickSpan(uid);
        // The first span covers all of source. An empty source gives a zero-length
        // SPAN_EXCLUSIVE_EXCLUSIVE span, which Android rejects with an exception.
        builder.setSpan(userClickSpan11, 0, source.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (!StringUtils.isEmpty(nickname)) {
            builder.append("回复");
            builder.append(nickname);

            UserClickSpan userClickSpan = new UserClickSpan(replyUid);
            // The reply span skips the two characters of 回复: with a 3-character source and the
            // nickname Amy, it covers 5 to 8.
            builder.setSpan(userClickSpan, source.length() + 2, source.length() + 2 + nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!StringUtils.isEmpty(replyContent)) builder.append(replyContent);

        return builder;
    }
    public static CharSequence buildReplyText(final Activity activity, String nickname, long replyUid, String replyContent) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        if (!StringUtils.isEmpty(nickname)) {
            builder.append("回复");
            builder.append(nickname);
            UserClickSpan userClickSpan = new UserClickSpan(replyUid);
            // The same offset of 2 skips the two-character 回复 prefix, so a nickname of length 4 is
            // spanned from 2 to 6.
            builder.setSpan(userClickSpan, 2, nickname.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!StringUtils.isEmpty(replyContent)) builder.append(replyContent);

        return builder;
    }


}
