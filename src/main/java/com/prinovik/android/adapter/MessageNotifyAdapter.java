/*
 * Backs a list of notification records, choosing one of three row layouts for each record from its
 * code (follow, like, award, silent/system, push or other) and binding text, avatars and media
 * into that layout. Records arrive through the constructor, addMessages or addOrUpdateMessage.
 * addOrUpdateMessage merges repeated likes or awards on the same seq and keeps only the newest
 * silent record and the newest push record at the top. A grade of 0 marks a record unread and
 * shows its badge. Tapping a row sets the grade to 1 through markRead or markReadById, mirrors
 * that to the application's cache manager, broadcasts to MainActivity and then opens a screen
 * chosen by the row type. Every list change ends in notifyDataSetChanged so the ListView rebinds
 * its rows.
 */
package com.prinovik.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talverex.activity.ChatActivity;
import com.talverex.activity.DynamicDetailActivity_;
import com.talverex.activity.MainActivity;
import com.talverex.activity.MeSettingHelpActivity_;
import com.talverex.activity.MeVisitorPullActivity_;
import com.talverex.activity.MessageActivity_;
import com.talverex.activity.UserInfoActivity_;
import com.talverex.dao.gen.WideRecord;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.android.utils.ExpressionHelper;
import com.prinovik.activity.view.CircleTransform;
import com.prinovik.activity.view.RoundedTransform;
import com.prinovik.api.dto.User;
import com.prinovik.api.request.ApiUrls;
import com.prinovik.chat.MessageType;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.base.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ellaria.view.HorizontalListView;

/**
 * 通知消息列表adapter
 */

public class MessageNotifyAdapter extends BaseAdapter {

    /**
     * Context for inflation, image loading, starting screens and sending broadcasts; the
     * application object in app is also taken from it.
     */
    private Activity activity;

    private LayoutInflater inflater;

    /**
     * 关注
     */
    private static final int TYPE_FOLLOW = 1;

    /**
     * 系统消息
     */
    private static final int TYPE_SYSTEM = 2;

    /**
     * 动态点赞
     */
    private static final int TYPE_LIKE = 3;

    /**
     * 动态赞赏
     */
    private static final int TYPE_AWARD = 4;
    private static final int TYPE_PUSH = 5;

    private static final int TYPE_OTHER = 6;

    /**
     * The caller's list reference is stored as is, so additions and removals here are visible to
     * the caller as well; index 0 is the top row.
     */
    private List<WideRecord> messages;

    /**
     * Shared Universal Image Loader singleton, used for the like and award icons and for media
     * thumbnails; avatars in the other row types are loaded with Picasso instead.
     */
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

    /**
     * Built once in the constructor and passed to every thumbnail request made in loadMedia.
     */
    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;

    /**
     * Fallback image that loadMedia shows when a record has no subtype or no target.
     */
    String defaultImageUri = "drawable://2130838489";

    /**
     * Holds the six type constants; only its size is read, in getViewTypeCount.
     */
    private ArrayList<Integer> viewTypes = new ArrayList<Integer>();

    /**
     * Gives access to the cache manager, so read marks set here are also recorded outside this
     * adapter.
     */
    MyApplication app;
    /**
     * Returns the same WideRecord as getMessage, typed as Object for the BaseAdapter contract.
     */
    public Object getItem(int position) {
        return getMessage(position);
    }

    /**
     * initViewTypes runs here so that getViewTypeCount already returns its full value when the
     * ListView first asks for it.
     */
    public MessageNotifyAdapter(Activity activity, List<WideRecord> messages) {
        this.activity = activity;
        this.app = (MyApplication) this.activity.getApplication();
        this.messages = messages;
        this.inflater = LayoutInflater.from(this.activity);
        initViewTypes();
        // resetViewBeforeLoading clears a recycled ImageView so an old thumbnail is not shown
        // while the new one loads; RGB_565 stores two bytes per pixel with no alpha channel, and
        // IN_SAMPLE_INT decodes at an integer subsampling factor.
        displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new RoundedTransform(8)).build();
    }

    /**
     * Adds six entries, which makes getViewTypeCount return 7.
     */
    private void initViewTypes() {
        viewTypes.add(TYPE_FOLLOW);
        viewTypes.add(TYPE_SYSTEM);
        viewTypes.add(TYPE_LIKE);
        viewTypes.add(TYPE_AWARD);
        viewTypes.add(TYPE_PUSH);
        viewTypes.add(TYPE_OTHER);

    }

    /**
     * Changes the grade only in this adapter: unlike a row tap, it does not update the cache
     * manager or send a broadcast, and it does nothing when the list is null.
     */
    public void markAllRead() {
        if (null != messages) {
            for (WideRecord message : messages) {
                message.setGrade((short)1);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * The tests run in order and the first match wins, with codes compared ignoring case; any code
     * that is not named here and is not a silent type becomes TYPE_OTHER, for which getView
     * inflates the system layout but sets no content or click handlers.
     */
    @Override
    public int getItemViewType(int position) {
        WideRecord msg = messages.get(position);
        return "follow".equalsIgnoreCase(msg.getCode()) ? TYPE_FOLLOW
                : "dynamiclike".equalsIgnoreCase(msg.getCode()) ? TYPE_LIKE
                : "dynamicaward".equalsIgnoreCase(msg.getCode()) ? TYPE_AWARD
                : MessageType.isSilentType(msg.getCode()) ? TYPE_SYSTEM:
                "push".equalsIgnoreCase(msg.getCode()) ? TYPE_PUSH : TYPE_OTHER;
    }

    /**
     * Android needs getItemViewType to return values from 0 to count-1; the constants run from 1
     * to 6, so size 6 plus 1 gives 7 and keeps the largest type, 6, in range.
     */
    @Override
    public int getViewTypeCount() {
        return viewTypes.size() == 0 ? 1 : viewTypes.size() + 1;
    }

    /**
     * Appends the new records after the existing rows, keeping their order, then rebinds the list.
     */
    public void addMessages(List<WideRecord> moreMessages) {
        messages.addAll(moreMessages);
        super.notifyDataSetChanged();
    }

    /**
     * The state argument is the grade given to the incoming or merged record. A null message is
     * ignored, and a null list is replaced with a new empty one before merging.
     */
    public void addOrUpdateMessage(WideRecord message, final Short state, final short maxCount) {

        if (null == message)
            return;

        if (null == messages) {
            messages = new ArrayList<WideRecord>();
        }
        String code = message.getCode();
        // Only one silent record is kept: every earlier silent record is taken out and the
        // incoming one goes to index 0 with the given grade.
        if (MessageType.isSilentType(code)) {

            message.setGrade(state);
            // The index advances only when nothing is removed, because remove(i) shifts the next
            // element into slot i.
            for (int i = 0; i < messages.size();) {

                if (MessageType.isSilentType(messages.get(i).getCode())) {

                    // Before an unread (grade 0) silent record is dropped, it is marked read in
                    // the adapter and in the cache, and one broadcast is sent for each such
                    // record, so MainActivity is told about each unread record that is removed.
                    if (messages.get(i).getGrade() != null
                            && messages.get(i).getGrade() == 0) {
                        markReadById(messages.get(i).getKey());
                        app.getCacheManager().markReadByKey(messages.get(i).getKey());
                        sendReadBroadcast(0);
                    }
                    messages.remove(i);
                } else {
                    i++;
                }
            }
            messages.add(0, message);
        } else if ("dynamiclike".equalsIgnoreCase(code)
                || "dynamicaward".equalsIgnoreCase(code)) {

            // Likes and awards merge on the same seq and the exact code; note that equals here is
            // case-sensitive, while the branch test ignores case. Example: an existing source of
            // "u2,u3" and an incoming source of "u1" become "u1,u2,u3", and expiresAt and
            // createdAt are taken from the incoming record. Only the first match is merged.
            boolean hasAdd = false;
            for (int i = 0; i < messages.size(); i++) {
                WideRecord msg = messages.get(i);
                if (msg.getSeq() != null
                        && msg.getSeq().longValue() == message.getSeq().longValue()
                        && msg.getCode().equals(code)) {
                    msg.setGrade(state);
                    msg.setSource(message.getSource() + "," + msg.getSource());
                    msg.setExpiresAt(message.getExpiresAt());
                    msg.setCreatedAt(message.getCreatedAt());

                    // The move happens after the fields are updated, so the merged record reaches
                    // the top already carrying its new values.
                    moveToTop(msg);
                    hasAdd = true;
                    break;
                }
            }
            // With no matching seq, the incoming record is inserted at the top as a new row.
            if (!hasAdd) {
                message.setGrade(state);
                messages.add(0, message);
            }
        } else if ("follow".equalsIgnoreCase(code)) {
            message.setGrade(state);
            messages.add(0, message);
        } else if ("push".equalsIgnoreCase(code)) {
            // Earlier push rows are dropped, and the incoming push goes on top with the grade it
            // arrived with; state is not applied in this branch.
            for (int i = 0; i < messages.size();) {

                if ("push".equalsIgnoreCase(messages.get(i).getCode())) {
                    messages.remove(i);
                } else {
                    i++;
                }
            }
            messages.add(0, message);
        }

        // Also reached for codes that match no branch; the list is unchanged in that case, but the
        // rows still rebind.
        super.notifyDataSetChanged();
    }

    /**
     * remove(Object) drops the first element equal to match, and the record is then reinserted at
     * index 0.
     */
    private void moveToTop(WideRecord match) {
        WideRecord tmp = new WideRecord();
        messages.remove(match);
        messages.add(0, match);
    }

    /**
     * Removes the row from this adapter only; the cache manager is not told. An out-of-range
     * position throws IndexOutOfBoundsException.
     */
    public void removeAt(int position) {
        messages.remove(position);
        super.notifyDataSetChanged();
    }

    /**
     * Matches on seq and on code ignoring case, and marks only the first match read. The list is
     * rebound even when nothing matches.
     */
    public void markRead(WideRecord message) {
        if (null != messages) {
            for (WideRecord mess : messages) {
                if (mess.getSeq() != null
                        && mess.getSeq().longValue() == message.getSeq().longValue()
                        && mess.getCode().equalsIgnoreCase(message.getCode())) {
                    mess.setGrade((short)1);
                    Log.e("MessageNotifyAdapter", "mess.getModel(),mess.getId(),mess.getIsread()--->" + mess.getCode()
                            + "," + mess.getKey()
                            +","+ mess.getGrade() );
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Matches on the record key, with the Long unboxed for the comparison, and marks only the
     * first match read.
     */
    public void markReadById(long id) {
        if (null != messages) {
            for (WideRecord mess : messages) {
                if (mess.getKey() != null
                        && mess.getKey() == id) {
                    mess.setGrade((short)1);
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Size of the backing list, which is also the last index plus one that getView uses.
     */
    public int getCount() {
        return messages.size();
    }

    public WideRecord getMessage(int position) {
        return messages.get(position);
    }

    /**
     * The position doubles as the id, so ids shift whenever a record is inserted at the top.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * A new row is inflated only when convertView is null; otherwise the recycled view is reused,
     * and the ListView hands back only views of the same getItemViewType. Which holder fields are
     * filled depends on the layout: sexText and locationText exist only for follow rows, and
     * contentText is not set for them.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        final WideRecord message = getMessage(position);
        int type = getItemViewType(position);

        // Each branch inflates its layout without attaching it to parent, because the ListView
        // adds the row itself; the holder is then stored as the view's tag for later reuse.
        if (convertView == null) {
            switch (type) {
                case TYPE_FOLLOW:
                    convertView = inflater.inflate(R.layout.message_notify_list_item_follow,
                            parent, false);
                    holder = new ViewHolder();
                    holder.rootView = (RelativeLayout)convertView
                            .findViewById(R.id.relay_message_list_item_system_follow_like_award_rootview);
                    holder.bottomLine = convertView
                            .findViewById(R.id.view_message_list_all_item_bottom_lineid);
                    holder.avatar = (ImageView) convertView
                            .findViewById(R.id.iv_message_alllistitem_head);
                    holder.unreadBadge = (TextView) convertView
                            .findViewById(R.id.tv_message_new_unread);
                    holder.nickText = (TextView) convertView
                            .findViewById(R.id.iv_message_alllistitem_nick);

                    holder.sexText = (TextView) convertView
                            .findViewById(R.id.tv_dynamic_item_labelsex);
                    holder.locationText = (TextView) convertView
                            .findViewById(R.id.tv_dynamic_item_location);
                    holder.timeText = (TextView) convertView
                            .findViewById(R.id.iv_message_alllistitem_time);

                    convertView.setTag(holder);
                    break;
                case TYPE_SYSTEM:
                case TYPE_PUSH:
                case TYPE_OTHER:
                    convertView = inflater.inflate(R.layout.message_notify_list_item_system,
                            parent, false);
                    holder = new ViewHolder();
                    holder.rootView = (RelativeLayout)convertView
                            .findViewById(R.id.relay_message_list_item_system_follow_like_award_rootview);
                    holder.bottomLine = convertView
                            .findViewById(R.id.view_message_list_all_item_bottom_lineid);
                    holder.avatar = (ImageView) convertView
                            .findViewById(R.id.iv_message_alllistitem_head);
                    holder.unreadBadge = (TextView) convertView
                            .findViewById(R.id.tv_message_new_unread);
                    holder.nickText = (TextView) convertView
                            .findViewById(R.id.iv_message_alllistitem_nick);
                    holder.timeText = (TextView) convertView
                            .findViewById(R.id.iv_message_alllistitem_time);
                    holder.contentText = (TextView) convertView
                            .findViewById(R.id.tv_message_allistitem_message);
                    convertView.setTag(holder);
                    break;
                case TYPE_LIKE:
                case TYPE_AWARD:
                    convertView = inflater.inflate(R.layout.message_notify_list_item_like_or_award,
                            parent, false);
                    holder = new ViewHolder();

                    holder.rootView = (RelativeLayout)convertView
                            .findViewById(R.id.relay_message_list_item_system_follow_like_award_rootview);
                    holder.bottomLine = convertView
                            .findViewById(R.id.view_message_list_all_item_bottom_lineid);
                    holder.avatar = (ImageView) convertView
                            .findViewById(R.id.iv_message_alllistitem_head);
                    holder.unreadBadge = (TextView) convertView
                            .findViewById(R.id.tv_message_new_unread);
                    holder.likesList = (HorizontalListView) convertView
                            .findViewById(R.id.horlistview_dynamic_item_update);
                    holder.picImage = (ImageView) convertView
                            .findViewById(R.id.iv_message_comment_did_pic_list_item);
                    // In the like and award layout, the view with the nick id carries the summary
                    // sentence.
                    holder.contentText = (TextView) convertView
                            .findViewById(R.id.iv_message_alllistitem_nick);
                    holder.voiceText = (TextView) convertView
                            .findViewById(R.id.tv_yuyin);
                    holder.videoImage = (ImageView) convertView.findViewById(R.id.iv_message_comment_did_pic_list_item_for_video);
                    convertView.setTag(holder);
                    break;
            }
        } else
            holder = (ViewHolder) convertView.getTag();

        // Logs the code, key and grade of every row on each bind.
        Log.e("MessageNotifyAdapter", "mess.getModle(),mess.getId()--->Isread--->" + message.getCode()
                + "," + message.getKey()
                + ","+message.getGrade() );

        // Only a grade of exactly 0 shows the unread badge; null or any other value hides it.
        if (message.getGrade() != null
                && message.getGrade() == 0) {
            holder.unreadBadge.setVisibility(View.VISIBLE);
        } else {
            holder.unreadBadge.setVisibility(View.GONE);
        }

        // The last row and every other row both set the divider to VISIBLE.
        int length = getCount();
        if (length - 1 == position) {
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else
            holder.bottomLine.setVisibility(View.VISIBLE);
        // Click handlers are created fresh on each bind and capture the current record, replacing
        // the handlers a recycled row held for an earlier record.
        switch (type) {
            case TYPE_SYSTEM:

                // The content key is built from the code and the description, then passed through
                // ExpressionHelper.formatContent before it is shown.
                holder.contentText
                        .setText(""
                                +ExpressionHelper
                                .formatContent(
                                        activity,
                                        MessageType.buildKey(message.getCode(), 
                                                message.getDescription())));
                holder.nickText.setText(StringUtils.toDisplayText(message.getRemark()));

                holder.timeText.setText(AppUtils.formatTime(message.getCreatedAt(), true, true));
                // The record's tag is passed to getHeadUrl as the avatar key; the default round
                // head is shown while loading and on error.
                com.squareup.picasso.Picasso.with(activity)
                        .load(ApiUrls.getHeadUrl(activity, "" + message.getTag(), 10))
                        .placeholder(R.drawable.default_head_circle)
                        .error(R.drawable.default_head_circle)
                        .transform(new CircleTransform(activity)).into(holder.avatar);
                // Opens the sender's profile only when parentKey is non-null and at least 0; this
                // tap does not mark the row read.
                holder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (message.getParentKey() != null && message.getParentKey() >= 0) {
                            User user = new User();
                            user.setUid(message.getParentKey());
                            IntentHelper.startActivityWithObject(activity, UserInfoActivity_.class, "user", user);
                        }
                    }
                });
                // Marks the row read by key in the adapter and in the cache and broadcasts, then
                // opens a chat. Gender is taken from status and falls back to 1 when status is
                // null.
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        markReadById(message.getKey());
                        app.getCacheManager().markReadByKey(message.getKey());
                        sendReadBroadcast(0);

                        // 打开与该用户的聊天
                        User user = new User();
                        user.setUid(Long.valueOf(message.getParentKey().longValue()));
                        if (message.getStatus() != null) {
                            user.setGender(message.getStatus().intValue());
                        } else {
                            user.setGender(1);
                        }
                        user.setNick(message.getRemark());
                        user.setHead(message.getTag());
                        user.setSexlabel(message.getSexlabel());
                        user.setVip(message.getVip());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("user", user);
                        // ChatActivity receives the class name of MessageActivity_ under
                        // fromActivity, next to the serialized user.
                        bundle.putString("fromActivity", MessageActivity_.class.getName());
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        intent.setClass(activity, ChatActivity.class);
                        activity.startActivity(intent);
                    }
                });

                break;
            case TYPE_PUSH:

                holder.contentText
                        .setText(""
                                +ExpressionHelper
                                .formatContent(
                                        activity,
                                        MessageType.buildKey(message.getCode(),
                                                message.getDescription())));
                holder.nickText.setText(StringUtils.toDisplayText(message.getRemark()));

                holder.timeText.setText(AppUtils.formatTime(message.getCreatedAt(), true, true));
                com.squareup.picasso.Picasso.with(activity)
                        .load(ApiUrls.getHeadUrl(activity, "" + message.getTag(), 10))
                        .placeholder(R.drawable.default_head_circle)
                        .error(R.drawable.default_head_circle)
                        .transform(new CircleTransform(activity)).into(holder.avatar);

                // Marks the row read, then opens MeSettingHelpActivity_ with an empty title and
                // the record's host as its url.
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        markReadById(message.getKey());
                        app.getCacheManager().markReadByKey(message.getKey());
                        sendReadBroadcast(0);

                        HashMap<String,Object>map =new HashMap<String ,Object>();
                        map.put("title","");
                        map.put("url",message.getHost());
                        IntentHelper.startActivity(activity,
                                MeSettingHelpActivity_.class,map);
                    }
                });

                break;
            case TYPE_FOLLOW:

                holder.nickText.setText(StringUtils.toDisplayText(message.getRemark()));
                // A status of 1 selects one sex badge background; any other value, including null,
                // selects the other.
                if (message.getStatus() != null && message.getStatus() == 1)
                    holder.sexText.setBackgroundResource(R.drawable.dynamic_sex_nan_720);
                else
                    holder.sexText.setBackgroundResource(R.drawable.dynamic_sex_nv_720);

                // The record's score is passed to formatAge to produce the number shown on the sex
                // badge.
                holder.sexText.setText("" + com.prinovik.android.utils.AppUtils.formatAge(message.getScore()));

                // An empty channel shows the fixed text "未知" instead of a location.
                if (StringUtils.isEmpty(message.getChannel()))
                    holder.locationText.setText("未知");
                else {
                    holder.locationText.setText(StringUtils.toDisplayText(message.getChannel()));
                }

                holder.timeText.setText(AppUtils.formatTime(message.getCreatedAt(), true, true));
                com.squareup.picasso.Picasso.with(activity)
                        .load(ApiUrls
                                .getHeadUrl(activity, "" + message.getTag(), 10))
                        .placeholder(R.drawable.default_head_circle)
                        .error(R.drawable.default_head_circle)
                        .transform(new CircleTransform(activity)).into(holder.avatar);

                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        markReadById(message.getKey());
                        app.getCacheManager().markReadByKey(message.getKey());
                        sendReadBroadcast(0);
                        // Unlike the avatar tap in system rows, the profile opens here only when
                        // parentKey is at least 1.
                        if (message.getParentKey() != null
                                && message.getParentKey() >= 1) {
                            User user = new User();
                            user.setUid(message.getParentKey());
                            IntentHelper.startActivityWithObject(activity, UserInfoActivity_.class, "user", user);
                        }

                    }
                });
                break;
            case TYPE_LIKE:

                // Fills the horizontal list with the distinct avatars taken from the record's
                // comma-separated source.
                setLikeAvatars(holder, message);

                // expiresAt holds the number that is displayed; for example, 3 gives
                // "3位小伙伴赞了你的动态", and null is shown as 0.
                Long count = message.getExpiresAt();
                if (count ==null) {
                    holder.contentText.setText("0位小伙伴赞了你的动态");
                } else {
                    holder.contentText.setText(count + "位小伙伴赞了你的动态");
                }

                // A fixed drawable icon goes into the avatar slot instead of a user's head
                // picture.
                imageLoader.displayImage("drawable://2130838504", holder.avatar);
                loadMedia(holder, holder.picImage, message);
                // Read state here is keyed by seq rather than by key, both in the adapter and in
                // the cache; the tap then opens DynamicDetailActivity_ with the seq under
                // isNotifyMessageDid.
                holder.picImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        markRead(message);
                        app.getCacheManager().markReadBySeq(message.getSeq());
                        sendReadBroadcast(0);
                        IntentHelper.startActivityWithObject(activity, DynamicDetailActivity_.class, "isNotifyMessageDid", message.getSeq());

                    }
                });

                // A tap on the row or on the avatar list opens MeVisitorPullActivity_ for this
                // seq, with showTitleType 2 for likes; award rows pass 4 instead.
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        markRead(message);
                        app.getCacheManager().markReadBySeq(message.getSeq());
                        sendReadBroadcast(0);
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("showTitleType", 2);
                        map.put("Dynamicdid", message.getSeq());
                        IntentHelper.startActivity(activity, MeVisitorPullActivity_.class, map);

                    }
                });

                if (holder.likesList != null) {
                    holder.likesList.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            markRead(message);
                            app.getCacheManager().markReadBySeq(message.getSeq());
                            sendReadBroadcast(0);

                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("showTitleType", 2);
                            map.put("Dynamicdid", message.getSeq());
                            IntentHelper.startActivity(activity, MeVisitorPullActivity_.class, map);

                        }
                    });
                }

                break;
            // Follows the like branch step by step, but with its own sentence, its own icon and
            // showTitleType 4.
            case TYPE_AWARD:

                setLikeAvatars(holder, message);

                // As with likes, expiresAt is the displayed count, and null is shown as 0.
                Long count2 = message.getExpiresAt();

                if (count2==null) {
                    holder.contentText.setText("0位小伙伴赏了你的动态");
                } else {
                    holder.contentText.setText(count2 + "位小伙伴赏了你的动态");
                }
                imageLoader.displayImage("drawable://2130838365", holder.avatar);
                loadMedia(holder, holder.picImage, message);
                holder.picImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        markRead(message);
                        app.getCacheManager().markReadBySeq(message.getSeq());
                        sendReadBroadcast(0);
                        IntentHelper.startActivityWithObject(activity, DynamicDetailActivity_.class, "isNotifyMessageDid", message.getSeq());
                    }
                });

                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        markRead(message);
                        app.getCacheManager().markReadBySeq(message.getSeq());
                        sendReadBroadcast(0);
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("showTitleType", 4);
                        map.put("Dynamicdid", message.getSeq());
                        IntentHelper.startActivity(activity, MeVisitorPullActivity_.class, map);

                    }
                });

                if (holder.likesList != null) {
                    holder.likesList.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            markRead(message);
                            app.getCacheManager().markReadBySeq(message.getSeq());
                            sendReadBroadcast(0);
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("showTitleType", 4);
                            map.put("Dynamicdid", message.getSeq());
                            IntentHelper.startActivity(activity, MeVisitorPullActivity_.class, map);

                        }
                    });
                }

                break;
        }
        return convertView;
    }

    /**
     * Splits the source on commas and turns each piece into a User that has only a head set. It
     * keeps the first occurrence of each head and preserves their order, then gives a new
     * LikesAvatarAdapter to the row. Example: "a,b,a" shows [a, b] and returns 3, which is the
     * count before duplicates are dropped.
     */
    private int setLikeAvatars(ViewHolder viewHolder, WideRecord message) {
        List<User> shows = new ArrayList<User>();
        List<User> likeAvatars = new ArrayList<User>();
        //make like avatars
        String src = message.getSource();
        String[] srcs = src.split(",");
        for (String avatarUrl : srcs) {
            User u = new User();
            u.setHead(avatarUrl);
            shows.add(u);
        }

        // 去掉重复头像
        for (User left : shows) {

            boolean canAdd = true;
            // The scan does not stop at the first duplicate it finds, but the result is the same
            // because canAdd only ever changes to false.
            for (User right : likeAvatars) {
                if (left.getHead().equals(right.getHead())) {
                    canAdd = false;
                }
            }
            if (canAdd)
                likeAvatars.add(left);
        }

        LikesAvatarAdapter likeAdapter = new LikesAvatarAdapter(activity, likeAvatars,
                R.layout.dynamic_likes_me_horlistview_item);
        viewHolder.likesList.setAdapter(likeAdapter);
        return shows.size();
    }

    /**
     * One holder exists for each inflated row, stored as its tag. Fields that do not apply to the
     * row's layout stay null.
     */
    private class ViewHolder {

        TextView nickText;
        TextView sexText;
        TextView locationText;
        TextView contentText;
        ImageView avatar;
        ImageView picImage;
        TextView timeText;
        View bottomLine;
        TextView unreadBadge;
        HorizontalListView likesList;
        TextView voiceText;
        RelativeLayout rootView;

        ImageView videoImage;
    }

    /**
     * Chooses what to show from the subtype: an empty subtype or target gives the default image;
     * "video" gives a thumbnail plus the video marker; "sound" gives the duration text; "head" and
     * "photo" load their own URLs; any other subtype loads a thumbnail.
     */
    private void loadMedia(ViewHolder holder, ImageView imageView, WideRecord message) {
        if (StringUtils.isEmpty(message.getSubtype()) || StringUtils.isEmpty(message.getTarget())) {
            imageLoader.displayImage(defaultImageUri, imageView, displayOptions);
            holder.voiceText.setVisibility(View.GONE);
            holder.videoImage.setVisibility(View.GONE);
        } else if ("video".equalsIgnoreCase(message.getSubtype())) {
            holder.videoImage.setVisibility(View.VISIBLE);
            holder.voiceText.setVisibility(View.GONE);
            imageLoader.displayImage(ApiUrls.getThumbUrl(activity, message.getTarget(), 2), imageView, displayOptions);
        } else if ("sound".equalsIgnoreCase(message.getSubtype())) {
            // No image request is made for the sound case, and the duration text is set only when
            // lastSeenAt is non-null.
            holder.voiceText.setVisibility(View.VISIBLE);
            holder.videoImage.setVisibility(View.GONE);
            if (message.getLastSeenAt() != null) {
                holder.voiceText.setText(AppUtils.formatDuration(message.getLastSeenAt(), true));
            }
        } else if (message.getSubtype().equalsIgnoreCase("head")) {
            holder.voiceText.setVisibility(View.GONE);
            holder.videoImage.setVisibility(View.GONE);
            imageLoader.displayImage(ApiUrls.getHeadUrl(activity, message.getTarget(), 2), imageView, displayOptions);
        } else if (message.getSubtype().equalsIgnoreCase("photo")) {
            holder.voiceText.setVisibility(View.GONE);
            holder.videoImage.setVisibility(View.GONE);
            imageLoader.displayImage(ApiUrls.getPhotoUrl(activity, message.getTarget(), 2), imageView, displayOptions);
        } else {
            // Subtypes not listed above load the same thumbnail URL as video, but with the video
            // marker hidden.
            holder.voiceText.setVisibility(View.GONE);
            holder.videoImage.setVisibility(View.GONE);
            imageLoader.displayImage(ApiUrls.getThumbUrl(activity, message.getTarget(), 2), imageView, displayOptions);
        }
    }

    // 通知MainActivity消息已读
    void sendReadBroadcast(int unreadcount){
        // The action string is MainActivity's class name, so a receiver has to register for that
        // action to get this; "readed" carries the argument, and every caller here passes 0.
        Intent intent = new Intent(MainActivity.class.getName());
        intent.putExtra("xmpp_state", 3);
        intent.putExtra("readed", unreadcount);
        activity.sendBroadcast(intent);
    }
}
