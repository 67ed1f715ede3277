/*
 * Holds one chat message as a plain bean of many generic fields, plus static helpers that sort
 * message models and render them as list text. The named getters give meaning to some generic
 * fields: the model lives in sessionKey, the sender's nick in title, the gift id in size, and so
 * on. buildKey(), with no arguments, signs the message from the receiver, model, time and suffix
 * fields. The static type checks compare a model string, ignoring case, against the fixed model
 * lists.
 */
package com.prinovik.chat;

import java.io.Serializable;
import java.security.MessageDigest;

import org.ellaria.base.util.StringUtils;

/**
 * 聊天消息: one XMPP chat message. ChatMessageConverter maps its fields to the attributes of the
 * &lt;message&gt; stanza (to, type, model, time, nick, gid ...) and to the stored WideRecord; the
 * named getters (getModel, getFromUid, getGiftId ...) read the same fields by what they hold.
 */
public class MessageType implements Serializable {
	/**
	 * The fixed serial version keeps serialized messages readable after fields are added.
	 */
	private static final long serialVersionUID = 1L;

	/** The device a message is sent from (the "device" attribute). */
	public enum Platform {
		/**
		 * value is the lower-case text written for the platform.
		 */
		ANDROID("android");

		public final String value;

		Platform(String value) {
			this.value = value;
		}
	}

	/** Models of a conversation with another user, listed as recent chats. */
	public static final String[] CHAT_TYPES = { "text", "image", "image_private", "sound", "gift", "hi", "say_hi",
			"say_hi_accept" };
	/** Models shown in the chat history with another user. */
	public static final String[] NOTICE_TYPES = { "text", "image", "image_private", "sound", "gift", "hi",
			"say_hi_accept" };
	/** Models of the comments tab. */
	public static final String[] DYNAMIC_COMMENT_TYPES = { "dynamic_comment" };
	/** Models of the system notices. */
	public static final String[] SYSTEM_TYPES = { "sys", "gag", "ungag" };
	/** Models of the notification tab (follows, likes, awards, visits, pushes, system notices). */
	public static final String[] NOTIFY_TYPES = { "follow", "dynamiclike", "dynamicaward", "viewuser", "push", "sys",
			"gag", "ungag" };
	/** Models listed in the notification tab. */
	public static final String[] FOLLOW_PUSH_TYPES = NOTIFY_TYPES;
	/** Models of a greeting waiting to be answered. */
	public static final String[] QUERY_TYPES = { "say_hi" };
	/** The model of a greeting. */
	public static final String SAY_HI_TYPES = "say_hi";
	/** Models of private chat content. */
	private static final String[] PRIVATE_TYPES = { "text", "image", "image_private", "sound", "say_hi",
			"say_hi_accept" };
	/** Models that another user sends. */
	private static final String[] USER_TYPES = { "text", "image", "image_private", "sound", "gift", "hi", "say_hi",
			"say_hi_accept", "follow", "dynamic_comment", "dynamiclike", "dynamicaward" };
	/** Models kept in the local message store when received. */
	private static final String[] STORED_TYPES = { "text", "image", "image_private", "sound", "gift", "hi", "say_hi",
			"say_hi_accept", "follow", "dynamiclike", "dynamicaward", "viewuser", "push", "sys", "gag", "ungag" };

	/**
	 * Sender id. getFrom and getFromId both return it, and getFromUid parses the uid from it.
	 */
	private String fromId;
	/**
	 * Receiver id, possibly with an "@" part. buildKey signs only the part before the first "@".
	 */
	private String toId;
	private String fromName;
	private String toName;
	/**
	 * Holds the model ("text", "image", ...). getModel reads it, and buildKey signs it.
	 */
	private String sessionKey;
	/**
	 * Sender's nick, as getFromNick reads it.
	 */
	private String title;
	private String subtitle;
	private String content;
	private String extra;
	private String detail;
	/**
	 * Sender's head picture, as getFromHead reads it.
	 */
	private String tag;
	private String thumbnail;
	private String mimeType;
	private String path;
	private String locale;
	private String zone;
	private String region;
	private String groupId;
	private String groupName;
	private String imageUrl;
	private String soundUrl;
	private String payload;
	/**
	 * The new head picture read by getHead.
	 */
	private String extraData;
	/**
	 * The body signed by buildKey, where null counts as empty.
	 */
	private String suffix;
	private String note;
	private String avatar;
	private String cover;
	private String banner;
	/**
	 * Jump type, as getJumpType reads it.
	 */
	private String remark;
	/**
	 * Jump value, as getJumpValue reads it.
	 */
	private String footer;
	/**
	 * The gender, which getGender widens to Integer.
	 */
	private Short version;
	private Short level;
	private Short priority;
	private Integer width;
	private Integer height;
	/**
	 * Diamond count: getDiamondCount and getAlertLevel both read this field.
	 */
	private Integer count;
	private Integer total;
	private Integer retryCount;
	private Integer status;
	/**
	 * Message time. buildKey needs it and puts it in the signed text as a decimal number.
	 */
	private Long timestamp;
	/**
	 * Time of the message a receipt confirms (getReceiptId).
	 */
	private Long expireTime;
	private Long duration;
	/**
	 * Gift id (getGiftId). Two setters take a boxed or a primitive value.
	 */
	private Long size;
	/**
	 * Dynamic id, as getDynamicId reads it.
	 */
	private Long expiry;
	private Long sendTime;
	private Long receiveTime;
	private Long minTime;
	private Long maxTime;
	// a greeting's extras (SayHiActivity)
	private String tags;
	private String images;
	private String forever;
	/**
	 * Primitive, so it reads 0 until set.
	 */
	private int readState;
	private int sendState;

	/**
	 * The signature of the message ("sign" attribute): MD5 of the receiver's uid, the model, the
	 * time and the body. Null until the receiver, model and time are set.
	 */
	public String buildKey() {
		// The receiver, model and time are all part of the signed text, so if any of them is
		// missing the method returns null.
		if (toId == null || sessionKey == null || timestamp == null) {
			return null;
		}
		// "u12@host/r" signs as "u12". Because the test is > 0, an id starting with "@" or without
		// "@" is signed whole.
		String to = toId.indexOf('@') > 0 ? toId.substring(0, toId.indexOf('@')) : toId;
		String body = suffix == null ? "" : suffix;
		try {
			// Pipes join the parts. The receiver "u12", model "text", time 1000 and body "hi" give
			// MD5("u12|text|1000|hi").
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					(to + "|" + sessionKey + "|" + timestamp + "|" + body).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// A failure to hash or encode returns null, the same result as an unset field.
			return null;
		}
	}

	/** The text a notification shows for a message of this model, as toDisplayText. */
	public static String buildKey(String model, String content) {
		// This overload ignores every instance field and returns only the display text for the
		// given model and content.
		return toDisplayText(model, content);
	}

	/** The text shown for a message in lists and notifications: media as a label, text as it is. */
	public static String toDisplayText(String model, String content) {
		// Matching ignores case, so "IMAGE" gets the image label. A null model matches none of
		// these and falls through to the content.
		if ("image".equalsIgnoreCase(model)) {
			return "[图片]";
		} else if ("image_private".equalsIgnoreCase(model)) {
			return "[私密照片]";
		} else if ("sound".equalsIgnoreCase(model)) {
			return "[语音]";
		} else if ("gift".equalsIgnoreCase(model)) {
			return "[礼物]";
		}
		// Text and any other or unknown model return the content itself. Empty content comes back
		// as "".
		return StringUtils.isEmpty(content) ? "" : content;
	}

	/** The last message of a conversation as the recent chats list shows it. */
	public static String getDisplayContent(String model, String content) {
		// Same result as toDisplayText for every input.
		return toDisplayText(model, content);
	}

	private static boolean in(String[] models, String model) {
		// A null model belongs to no list.
		if (model == null) {
			return false;
		}
		for (String m : models) {
			// Linear scan ignoring case, so in(SYSTEM_TYPES, "GAG") is true.
			if (m.equalsIgnoreCase(model)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isChatType(String model) {
		// Includes say_hi, which isRelationType excludes.
		return in(CHAT_TYPES, model);
	}

	public static boolean isPrivateType(String model) {
		// The chat models without gift and hi.
		return in(PRIVATE_TYPES, model);
	}

	public static boolean isMessageType(String model) {
		// Adds follow, dynamic_comment, dynamiclike and dynamicaward to the chat models, but not
		// viewuser, push or the system models.
		return in(USER_TYPES, model);
	}

	public static boolean isAnyType(String model) {
		// Every stored model except dynamic_comment, which is not in STORED_TYPES.
		return in(STORED_TYPES, model);
	}

	public static boolean isNotifyType(String model) {
		// FOLLOW_PUSH_TYPES is the same array object as NOTIFY_TYPES, so a write to either array's
		// elements changes both.
		return in(NOTIFY_TYPES, model);
	}

	public static boolean isDynamicCommentType(String model) {
		return in(DYNAMIC_COMMENT_TYPES, model);
	}

	/** System notices, of which the notification tab keeps only the latest. */
	public static boolean isSilentType(String model) {
		// Only sys, gag and ungag.
		return in(SYSTEM_TYPES, model);
	}

	/** Messages shown in the conversation with the other user. */
	public static boolean isRelationType(String model) {
		// Uses NOTICE_TYPES, which is CHAT_TYPES without say_hi.
		return in(NOTICE_TYPES, model);
	}

	/** A private image, or a flash image (an image of level 1): pictures whose viewing the sender is told of. */
	public static boolean isPublicImage(String model, Short level) {
		// "image_private" is true at any level. For "image", level 1 is true, while level 2 or a
		// null level is false.
		return "image_private".equalsIgnoreCase(model)
				|| ("image".equalsIgnoreCase(model) && level != null && level.shortValue() == 1);
	}

	// ---- the fields by what they hold

	public String getModel() {
		// The model is read from sessionKey, the same value getSessionKey returns.
		return sessionKey;
	}

	public String getFrom() {
		return fromId;
	}

	public String getTo() {
		return toId;
	}

	public long getFromUid() {
		// The uid comes from fromId through ChatMessageConverter.parseUserId.
		return ChatMessageConverter.parseUserId(fromId);
	}

	public String getFromNick() {
		return title;
	}

	public String getFromHead() {
		return tag;
	}

	public Integer getGender() {
		// A null version stays null. Otherwise the Short is widened, so 1 becomes Integer 1.
		return version == null ? null : Integer.valueOf(version.intValue());
	}

	/** The new head picture of a face verification ("newface"). */
	public String getHead() {
		return extraData;
	}

	public Long getGiftId() {
		return size;
	}

	public Integer getDiamondCount() {
		return count;
	}

	/** The diamonds a message carries, which choose the alert sound; null for plain messages. */
	public Integer getAlertLevel() {
		// Same field as getDiamondCount, so both always return the same value.
		return count;
	}

	/** The time of the message a receipt confirms ("otime"). */
	public Long getReceiptId() {
		return expireTime;
	}

	public Long getDynamicId() {
		return expiry;
	}

	public String getDynamicType() {
		// The dynamic type is kept in the locale field.
		return locale;
	}

	public String getJumpType() {
		return remark;
	}

	public String getJumpValue() {
		return footer;
	}

	// ---- accessors

	public String getFromId() {
		return fromId;
	}

	public void setFromId(String fromId) {
		this.fromId = fromId;
	}

	public String getToId() {
		return toId;
	}

	public void setToId(String toId) {
		this.toId = toId;
	}

	public String getFromName() {
		return fromName;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public String getToName() {
		return toName;
	}

	public void setToName(String toName) {
		this.toName = toName;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public String getZone() {
		return zone;
	}

	public void setZone(String zone) {
		this.zone = zone;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getSoundUrl() {
		return soundUrl;
	}

	public void setSoundUrl(String soundUrl) {
		this.soundUrl = soundUrl;
	}

	public String getPayload() {
		return payload;
	}

	public void setPayload(String payload) {
		this.payload = payload;
	}

	public String getExtraData() {
		return extraData;
	}

	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getFooter() {
		return footer;
	}

	public void setFooter(String footer) {
		this.footer = footer;
	}

	public Short getVersion() {
		return version;
	}

	public void setVersion(Short version) {
		this.version = version;
	}

	public Short getLevel() {
		return level;
	}

	public void setLevel(Short level) {
		this.level = level;
	}

	public Short getPriority() {
		return priority;
	}

	public void setPriority(Short priority) {
		this.priority = priority;
	}

	public Integer getWidth() {
		return width;
	}

	public void setWidth(Integer width) {
		this.width = width;
	}

	public Integer getHeight() {
		return height;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public Integer getTotal() {
		return total;
	}

	public void setTotal(Integer total) {
		this.total = total;
	}

	public Integer getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(Integer retryCount) {
		this.retryCount = retryCount;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	public Long getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(Long expireTime) {
		this.expireTime = expireTime;
	}

	public Long getDuration() {
		return duration;
	}

	public void setDuration(Long duration) {
		this.duration = duration;
	}

	public Long getSize() {
		return size;
	}

	public void setSize(Long size) {
		this.size = size;
	}

	/** For gift ids kept as int (GiftInfo.getGid()). */
	public void setSize(long size) {
		// A primitive argument picks this overload. An int gift id widens to long before any
		// boxing is tried, then it is boxed into the Long field.
		this.size = size;
	}

	public Long getExpiry() {
		return expiry;
	}

	public void setExpiry(Long expiry) {
		this.expiry = expiry;
	}

	public Long getSendTime() {
		return sendTime;
	}

	public void setSendTime(Long sendTime) {
		this.sendTime = sendTime;
	}

	public Long getReceiveTime() {
		return receiveTime;
	}

	public void setReceiveTime(Long receiveTime) {
		this.receiveTime = receiveTime;
	}

	public Long getMinTime() {
		return minTime;
	}

	public void setMinTime(Long minTime) {
		this.minTime = minTime;
	}

	public Long getMaxTime() {
		return maxTime;
	}

	public void setMaxTime(Long maxTime) {
		this.maxTime = maxTime;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public void setForever(String forever) {
		this.forever = forever;
	}

	public void setReadState(int readState) {
		this.readState = readState;
	}

	public void setSendState(int sendState) {
		this.sendState = sendState;
	}
}
