/*
 * Turns smiley codes in chat text into inline images and web addresses into link spans.
 * Construction loads the smiley table into the static smileyGroups and smileyPatterns lists and
 * adds the 【…】 pattern to the static blockPatterns list. An instance must therefore be created
 * before the static methods are used. formatContent first checks for any 【…】 block: text without
 * one is only linkified, and text with one also has each smiley match looked up by findSmiley and
 * covered with an ImageSpan. replaceSmileys does the image step alone, using drawable resource IDs
 * instead of bitmaps.
 */
package com.prinovik.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;

import com.galnebex.talverex.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpressionHelper {
    public Context context;
    /**
     * Matches one full-width bracket pair with anything but a closing bracket in between, such as
     * 【abc】.
     */
    private String bracketPattern = "【[^】]*】";
    private String angleBracketPattern = "〈[^】]*〉";
    private String specialBracketPattern = "〖[^】]*〗";
    /**
     * This list is static and never cleared, so every construction appends another copy of
     * bracketPattern. Extra copies do not change formatContent's result, since any single match is
     * enough.
     */
    private static List<String> blockPatterns = new ArrayList<String>();

    public static List<FaceSet> smileyGroups;
    public static List<String> smileyPatterns;

    public ExpressionHelper(Context context){
        // Creating a new instance replaces the static lists, so groups loaded earlier are dropped.
        smileyGroups = new ArrayList<FaceSet>();
        smileyPatterns = new ArrayList<String>();
        this.context = context;
        loadSmileys();
        blockPatterns.add(bracketPattern);
    }

    public void loadSmileys() {
        FaceSet gs = new FaceSet(1, 7, 3, 5, 5, R.drawable.f000);
        String[] smileyValues = context.getResources().getStringArray(R.array.smiley_values_ch);
        int smileyCnt = smileyValues.length;
        StringBuffer smileyPattern = new StringBuffer();
        int resID;

        for (int i = 0; i < smileyCnt; i++) {
            // Drawables are named by the zero-padded index: i = 7 looks up f007, i = 42 f042 and i
            // = 120 f120. getIdentifier returns 0 when no such drawable exists.
            if (i < 10) {
                resID = context.getResources().getIdentifier("f00" + i, "drawable", context.getPackageName());
            }else if(i < 100){
                resID = context.getResources().getIdentifier("f0" + i, "drawable", context.getPackageName());
            }else{
                resID = context.getResources().getIdentifier("f" + i, "drawable", context.getPackageName());
            }
            gs.addFace(new FaceItem(smileyValues[i],resID));
            // Values go into the regex unquoted, so any regular-expression metacharacter in a
            // value keeps its regex meaning.
            smileyPattern.append(smileyValues[i]).append("|");
        }

        smileyGroups.add(gs);
        // This drops the trailing | after the last value. An empty value array would make this
        // deleteCharAt(-1) throw StringIndexOutOfBoundsException.
        smileyPatterns.add(smileyPattern.deleteCharAt(smileyPattern.length() - 1).toString());
    }

    /**
     * Does a linear, case-insensitive search of one group for the first face whose arg equals val,
     * and returns null when none does. A groupPos past the loaded groups throws
     * IndexOutOfBoundsException.
     */
    public static FaceItem findSmiley(int groupPos, String val) {
        FaceItem smiley = null;
        List<FaceItem> smileys = smileyGroups.get(groupPos).faces;
        for (FaceItem s : smileys) {
            if (s.arg.equalsIgnoreCase(val)) {
                smiley = s;
                break;
            }
        }
        return smiley;
    }

    public static CharSequence replaceSmileys(Context context, CharSequence content ) {
        Log.d("tag", "replaceComment...");
        // Text with no 【 is returned unchanged without scanning. A null content throws here, since
        // this check sits outside the try.
        if(content.toString().contains("【")) {
            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            try{
                Pattern pattern;
                Matcher matcher;
                int smileyGroupCnt = smileyPatterns.size();
                for (int i = 0; i < smileyGroupCnt; i++) {
                    pattern = Pattern.compile(smileyPatterns.get(i), Pattern.CASE_INSENSITIVE);
                    matcher = pattern.matcher(builder);
                    while (matcher.find()) {
                        FaceItem smiley = findSmiley(i, matcher.group());
                        if (smiley != null) {
                            builder.setSpan(new ImageSpan(context, smiley.getResId()), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                // The builder replaces content only after every group has been scanned, so on an
                // exception the original content is returned without image spans.
                content = builder;
            }catch (Exception ex){
                Log.e("dealExpression", ex.getMessage());
            }
        }
        return content;
    }

    public static CharSequence convertExpressions(Context context, CharSequence content) {
        return formatContent(context, content);
    }

    public static CharSequence toExpressionText(Context context, CharSequence content) {
        return formatContent(context, content);
    }

    public static CharSequence formatContent( Context context, CharSequence content){
        if (content == null)
            return "";

        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        boolean needLink = true;
        // needLink stays true only when no block pattern matches anywhere in the text.
        for (int i = 0; i < blockPatterns.size(); i++) {
            Pattern block = Pattern.compile(blockPatterns.get(i), Pattern.CASE_INSENSITIVE);
            Matcher blockMatcher = block.matcher(builder);
            boolean notHandleLink = blockMatcher.find();
            if(notHandleLink){
                needLink = false;
            }
        }
        if(needLink){
            return TextLinkHelper.linkify(builder);
        }else {
            Pattern pattern;
            Matcher matcher;
            try {
                int smileyGroupCnt = smileyPatterns.size();
                for (int i = 0; i < smileyGroupCnt; i++) {
                    pattern = Pattern.compile(smileyPatterns.get(i), Pattern.CASE_INSENSITIVE);
                    matcher = pattern.matcher(builder);
                    while (matcher.find()) {
                        FaceItem smiley = findSmiley(i, matcher.group());
                        if (smiley != null) {
                            Bitmap bitmap = smiley.getBitmap(context);
                            // A match whose bitmap cannot be produced keeps its text instead of an
                            // image.
                            if (bitmap != null)
                                builder.setSpan(new ImageSpan(context, bitmap), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                return TextLinkHelper.linkify(builder);
            } catch (Exception ex) {
                Log.e("dealExpression", ex.getMessage());
                return TextLinkHelper.linkify(builder);
            }
        }
    }
}
