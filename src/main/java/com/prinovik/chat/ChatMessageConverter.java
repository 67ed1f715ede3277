/*
 * Converts chat messages between three forms: the XMPP message stanza, the in-memory MessageType
 * and the stored WideRecord. It also builds outgoing MessageType instances for each message kind.
 * parseMessage reads each stanza attribute into a fixed MessageType field, and buildXmppMessage
 * writes those fields back under the same attribute names, so the two must keep the same
 * field-to-attribute pairing. toRecord and fromRecord copy the same fields to and from WideRecord
 * columns, and the stored state decides the message direction. resolveUri and resolveContentText
 * read a stored record to pick what to display, and every new* factory starts from
 * createBaseMessage, which fills the sender profile from a User.
 */
package com.prinovik.chat;

import android.content.Context;
import android.net.Uri;

import tigase.jaxmpp.core.client.xmpp.stanzas.Stanza;
import tigase.jaxmpp.core.client.Connector;

import com.talverex.dao.gen.WideRecord;
import com.prinovik.api.dto.DynamicComment;
import com.prinovik.api.dto.DynamicInfo;
import com.prinovik.api.dto.GiftInfo;
import com.prinovik.api.dto.User;
import com.prinovik.api.request.ApiUrls;

import java.io.File;
import java.util.Date;

import org.ellaria.base.util.StringUtils;

/**
 * Holds no state; every member is static, so calls need no instance and no ordering beyond the
 * data passed between them.
 */
public class ChatMessageConverter {
	
	/**
	 * Copies every known attribute of the received message stanza into a MessageType field, one
	 * attribute per field. Absent text attributes stay null, and numeric attributes that are null
	 * or empty are skipped. A numeric attribute that is present but not a number makes the valueOf
	 * call throw NumberFormatException, which leaves the method.
	 */
	public static MessageType parseMessage(Connector.ConnectorEvent packet) throws Exception {
		tigase.jaxmpp.core.client.xml.Element messageElement = packet.getStanza();
		String to = messageElement.getAttribute("to");
		String from = messageElement.getAttribute("from");
		String type = messageElement.getAttribute("type");
		String device = messageElement.getAttribute("device");
		String model = messageElement.getAttribute("model");
		String time = messageElement.getAttribute("time");
		String otime = messageElement.getAttribute("otime");
		String flash = messageElement.getAttribute("flash");
		String flashtime = messageElement.getAttribute("flashtime");
		String photo = messageElement.getAttribute("photo");
		String nick = StringUtils.clean(messageElement.getAttribute("nick"));
		String gender = messageElement.getAttribute("gender");
		String log = messageElement.getAttribute("log");
		String lat = messageElement.getAttribute("lat");
		String locate = messageElement.getAttribute("locate");
		String year = messageElement.getAttribute("year");
		String job = messageElement.getAttribute("job");
		String hope = StringUtils.clean(messageElement.getAttribute("hope"));
		String duration = messageElement.getAttribute("duration");
		String bid = messageElement.getAttribute("bid");
		String buid = messageElement.getAttribute("buid");
		String bphoto = messageElement.getAttribute("bphoto");
		String bmatched = messageElement.getAttribute("bmatched");
		String did = messageElement.getAttribute("did");
		String dusershead = messageElement.getAttribute("dusershead");
		String dtype = messageElement.getAttribute("dtype");
		String dpic = messageElement.getAttribute("dpic");
		String aid = messageElement.getAttribute("aid");
		String gid = messageElement.getAttribute("gid");
		String gphoto = messageElement.getAttribute("gphoto");
		String ggold = messageElement.getAttribute("ggold");
		String gscore = messageElement.getAttribute("gscore");
		String gname = StringUtils.clean(messageElement.getAttribute("gname"));
		String token = messageElement.getAttribute("token");
		String passwd = messageElement.getAttribute("passwd");
		String sign = messageElement.getAttribute("sign");
		String newface = messageElement.getAttribute("newface");
		String vip = messageElement.getAttribute("vip");
		String jumptype = messageElement.getAttribute("jumptype");
		String jumpinfo = messageElement.getAttribute("jumpinfo");
		String sexlabel = StringUtils.clean(messageElement.getAttribute("sexlabel"));
		String ext1 = StringUtils.clean(messageElement.getAttribute("ext1"));
		String ext2 = StringUtils.clean(messageElement.getAttribute("ext2"));
		String ext3 = StringUtils.clean(messageElement.getAttribute("ext3"));
		// The body text is read from the stanza's first child, so the body element must come
		// first.
		String body = StringUtils.clean(messageElement.getFirstChild().getValue());
		String dtime = messageElement.getAttribute("dtime");
		String dpersons = messageElement.getAttribute("dpersons");
		String relation = messageElement.getAttribute("relation");
		
		MessageType msg = new MessageType();
		msg.setFromId(from);
		msg.setContent(lat);
		msg.setSubtitle(log);
		msg.setExtra(locate);
		msg.setSessionKey(model);
		msg.setTitle(nick);
		msg.setDetail(relation);
		// Numeric attributes are converted only when non-empty. For example, gender "1" becomes
		// Short 1, while a missing gender leaves version null, so buildXmppMessage omits it again.
		if(!StringUtils.isEmpty(gender)) 
			msg.setVersion(Short.valueOf(gender));
		if(!StringUtils.isEmpty(otime)) {
			msg.setExpireTime(Long.valueOf(otime));
		}
		msg.setTag(photo);
		if(!StringUtils.isEmpty(time)) 
			msg.setTimestamp(Long.valueOf(time));
		msg.setToId(to);
		msg.setFromName(type);
		msg.setThumbnail(hope);
		if(!StringUtils.isEmpty(year)) 
			msg.setWidth(Integer.valueOf(year));
		if(!StringUtils.isEmpty(job)) 
			msg.setHeight(Integer.valueOf(job));
		if(!StringUtils.isEmpty(duration)) 
			msg.setLevel(Short.valueOf(duration));
		
		if(!StringUtils.isEmpty(aid)) 
			msg.setDuration(Long.valueOf(aid));
		if(!StringUtils.isEmpty(ggold)) 
			msg.setCount(Integer.valueOf(ggold));
		if(!StringUtils.isEmpty(gid)) 
			msg.setSize(Long.valueOf(gid));
		if(!StringUtils.isEmpty(gscore)) 
			msg.setTotal(Integer.valueOf(gscore));
		msg.setMimeType(gphoto);
		msg.setPath(gname);
		
		if(!StringUtils.isEmpty(did)) 
			msg.setExpiry(Long.valueOf(did));
		msg.setLocale(dtype);
		msg.setZone(dpic);
		msg.setRegion(dusershead);
		
		if(!StringUtils.isEmpty(bid)) 
			msg.setSendTime(Long.valueOf(bid));
		if(!StringUtils.isEmpty(bmatched)) 
			msg.setGroupName(bmatched);
		msg.setGroupId(bphoto);
		
		// This runs after setFromId(from) on purpose: when buid is present it replaces the sender
		// id, so the message is attributed to buid rather than to the stanza's from address.
		// Moving it above the first setFromId would undo that.
		if(!StringUtils.isEmpty(buid)) {
			msg.setReceiveTime(Long.valueOf(buid));
			msg.setFromId(buid);
		}
		
		msg.setImageUrl(token);
		msg.setSoundUrl(passwd);
		msg.setPayload(sign);
		msg.setExtraData(newface);
		
		msg.setSuffix(body);
		
		if(!StringUtils.isEmpty(flash))
			msg.setPriority(Short.valueOf(flash));
		if(!StringUtils.isEmpty(flashtime))
			msg.setRetryCount(Integer.valueOf(flashtime));
		if(!StringUtils.isEmpty(device))
			msg.setToName(device);
		
		// vip is checked only for null, not for emptiness, so any present value must be numeric or
		// Integer.valueOf throws.
		if(vip != null)
			msg.setStatus(Integer.valueOf(vip));
		if(!StringUtils.isEmpty(sexlabel))
			msg.setNote(sexlabel);
		if(!StringUtils.isEmpty(ext1))
			msg.setAvatar(ext1);
		if(!StringUtils.isEmpty(ext2))
			msg.setCover(ext2);
		if(!StringUtils.isEmpty(ext3))
			msg.setBanner(ext3);
		msg.setRemark(jumptype);
		msg.setFooter(jumpinfo);
		
		if(!StringUtils.isEmpty(dtime))
			msg.setMinTime(Long.valueOf(dtime));
		if(!StringUtils.isEmpty(dpersons))
			msg.setMaxTime(Long.valueOf(dpersons));
		return msg;
	}
	
	/**
	 * Reverses parseMessage: each non-null MessageType field becomes the attribute parseMessage
	 * reads it from, and the suffix becomes the body child. Null fields are omitted rather than
	 * written as empty attributes.
	 */
	public static Stanza buildXmppMessage(MessageType msg) throws Exception  {

		String body = msg.getSuffix();
		
		tigase.jaxmpp.core.client.xml.Element rootNode = new tigase.jaxmpp.core.client.xml.DefaultElement("message");
		// The recipient id gets the fixed server domain appended, so toId must hold the bare id.
		// For example, "42" becomes "42@" followed by the domain.
		rootNode.setAttribute("to", msg.getToId() + "@xmpp.messaging.example");
		// type is always "chat" here, whatever fromName holds.
		rootNode.setAttribute("type", "chat");
		rootNode.setAttribute("model", msg.getSessionKey());
		if(msg.getExpireTime() != null) rootNode.setAttribute("otime", String.valueOf(msg.getExpireTime()));
		// time is written on every call, unlike the other numeric fields, which are skipped when
		// null.
		rootNode.setAttribute("time", String.valueOf(msg.getTimestamp()));
		if(msg.getPriority() != null) rootNode.setAttribute("flash", String.valueOf(msg.getPriority()));
		if(msg.getRetryCount() != null) rootNode.setAttribute("flashtime", String.valueOf(msg.getRetryCount()));
		if(msg.getTag() != null) rootNode.setAttribute("photo", msg.getTag());
		if(msg.getTitle() != null) rootNode.setAttribute("nick",  msg.getTitle());
		if(msg.getVersion() != null) rootNode.setAttribute("gender",  msg.getVersion().toString());
		if(msg.getSubtitle() != null) rootNode.setAttribute("log",  msg.getSubtitle());
		if(msg.getContent() != null) rootNode.setAttribute("lat",  msg.getContent());
		if(msg.getExtra() != null) rootNode.setAttribute("locate",  msg.getExtra());
		if(msg.getHeight() != null) rootNode.setAttribute("job",  msg.getHeight().toString());
		if(msg.getWidth() != null) rootNode.setAttribute("year",  msg.getWidth().toString());
		if(msg.getThumbnail() != null) rootNode.setAttribute("hope",  msg.getThumbnail().toString()); 
		if(msg.getLevel() != null) rootNode.setAttribute("duration",  String.valueOf(msg.getLevel()));
		
		if(msg.getSendTime() != null) rootNode.setAttribute("bid",  msg.getSendTime().toString());
		if(msg.getReceiveTime() != null) rootNode.setAttribute("buid",  msg.getReceiveTime().toString());
		if(msg.getGroupId() != null) rootNode.setAttribute("bphoto",  msg.getGroupId().toString());
		if(msg.getGroupName() != null) rootNode.setAttribute("bmatched",  msg.getGroupName().toString());
		// aid is written only for a positive duration, so 0 is dropped. For example, duration 0
		// produces no aid attribute, and parseMessage on the receiving side leaves duration null.
		if(msg.getDuration() != null && msg.getDuration() > 0) rootNode.setAttribute("aid",  msg.getDuration().toString());
		if(msg.getSize() != null) rootNode.setAttribute("gid",  msg.getSize().toString());
		if(msg.getMimeType() != null) rootNode.setAttribute("gphoto",  msg.getMimeType().toString());
		if(msg.getCount() != null) rootNode.setAttribute("ggold",  msg.getCount().toString());
		if(msg.getTotal() != null) rootNode.setAttribute("gscore",  msg.getTotal().toString());
		if(msg.getPath() != null) rootNode.setAttribute("gname",  msg.getPath().toString());
		
		if(msg.getToName() != null) rootNode.setAttribute("device",  msg.getToName().toString());
		if(msg.getStatus() != null) rootNode.setAttribute("vip",  msg.getStatus().toString());
		if(msg.getNote() != null) rootNode.setAttribute("sexlabel",  msg.getNote().toString());
		if(msg.getAvatar() != null) rootNode.setAttribute("ext1",  msg.getAvatar().toString());
		if(msg.getCover() != null) rootNode.setAttribute("ext2",  msg.getCover().toString());
		if(msg.getBanner() != null) rootNode.setAttribute("ext3",  msg.getBanner().toString());
		if(msg.getDetail() != null) rootNode.setAttribute("relation",  msg.getDetail());

		if(msg.getExpiry() != null) rootNode.setAttribute("did",  msg.getExpiry().toString());
		if(msg.getDynamicType() != null) rootNode.setAttribute("dtype",  msg.getDynamicType().toString());
		if(msg.getZone() != null) rootNode.setAttribute("dpic",  msg.getZone().toString());
		if(msg.getRegion() != null) rootNode.setAttribute("dusershead",  msg.getRegion().toString());
		if(msg.getMinTime() != null) rootNode.setAttribute("dtime",  msg.getMinTime().toString());
		
		// sign comes from buildKey() rather than from a stored field, and the attribute is added
		// only when that call returns non-null.
		String sign = msg.buildKey();
		if(sign != null) rootNode.setAttribute("sign",  sign);
		String newface = msg.getExtraData();
		if(newface != null) rootNode.setAttribute("newface",  newface);
		String jumptype = msg.getRemark();
		if(jumptype != null) rootNode.setAttribute("jumptype",  jumptype);
		String jumpinfo = msg.getFooter();
		if(jumpinfo != null) rootNode.setAttribute("jumpinfo",  jumpinfo);
		
		tigase.jaxmpp.core.client.xml.Element bodyChild = new tigase.jaxmpp.core.client.xml.DefaultElement("body");
		bodyChild.setValue(body);
		rootNode.addChild(bodyChild);
		
		return Stanza.create(rootNode);
	}
	
	/**
	 * Flattens a MessageType into a WideRecord for storage. state must be non-null. It is stored,
	 * and it also decides whether the body is copied into label and whether grade and stage are 0
	 * or 1. Every stored message gets mode and rank 0 and priority 1.
	 */
	public static WideRecord toRecord(MessageType msg, Short state) {
		WideRecord record = new WideRecord();
		record.setStartAt(msg.getSendTime());
		record.setZone(msg.getGroupName());
		record.setRegion(msg.getGroupId());
		record.setEndAt(msg.getReceiveTime());
		
		record.setState(state);
		record.setVisible(msg.getLevel());
		record.setLevel(msg.getPriority());
		record.setSortOrder(msg.getRetryCount());
		record.setMode(Short.valueOf("0"));
		record.setRank(Short.valueOf("0"));
		record.setPriority(Short.valueOf("1"));

		record.setGroup(msg.getContent());
		record.setOwner(msg.getSubtitle());
		record.setCode(msg.getSessionKey());
		record.setAlias(msg.getToName());
		record.setSize(msg.getStatus());
		record.setPath(msg.getNote());
		
		
		record.setSubtype(msg.getAvatar());
		record.setOrigin(msg.getCover());
		record.setDestination(msg.getBanner());
		
		record.setStatus(msg.getVersion());
		record.setRemark(msg.getTitle());
		record.setTag(msg.getTag());
		record.setChannel(msg.getExtra());
		record.setScore(msg.getWidth());
		
		record.setDescription(msg.getSuffix());
		
		// Sender and recipient ids may carry a domain from the stanza, so parseUserId strips it;
		// for example, "1001@host" gives 1001. Both ids must be present and numeric, or this
		// throws.
		Long parentKey = ChatMessageConverter.parseUserId(msg.getFromId());
		record.setParentKey(parentKey);
		Long refKey = ChatMessageConverter.parseUserId(msg.getToId());
		record.setRefKey(refKey);
		
		// With state 0, label stays unset, so resolveUri later builds the image address from
		// description. Any other state copies the body into label, which resolveUri treats as a
		// local file path.
		if (state.shortValue() == 0) {
			record.setGrade(Short.valueOf("0"));
			record.setStage(Short.valueOf("0"));
		} else {
			record.setLabel(msg.getSuffix());
			record.setGrade(Short.valueOf("1"));
			record.setStage(Short.valueOf("1"));
		}
		
		record.setCreatedAt(msg.getTimestamp());
		record.setTitle(msg.getFromName());
		
		record.setCount(msg.getCount());
		record.setDeadline(msg.getSize());
		record.setMemo(msg.getMimeType());
		
		record.setTotal(msg.getTotal());
		record.setUnit(msg.getPath());
		record.setUpdatedAt(msg.getDuration());
		
		record.setUrl(msg.getRemark());
		record.setHost(msg.getFooter());
		
		record.setTarget(msg.getDynamicType());
		record.setSeq(msg.getExpiry());
		record.setCategory(msg.getZone());
		record.setSource(msg.getRegion());
		record.setLastSeenAt(msg.getMinTime());
		record.setExpiresAt(msg.getMaxTime());
		
		return record;
	}
	
	/**
	 * Rebuilds a MessageType from a stored record, the inverse of toRecord. state, level,
	 * parentKey and refKey must be non-null because they are unboxed or turned into strings. When
	 * state is not 0, user must be non-null and have a non-null gender.
	 */
	public static MessageType fromRecord(WideRecord msg, User user) {
		MessageType record = new MessageType();
		record.setSendTime(msg.getStartAt());
		record.setGroupName(msg.getZone());
		record.setGroupId(msg.getRegion());
		record.setReceiveTime(msg.getEndAt());
		record.setLevel(msg.getVisible());
		record.setPriority(Short.valueOf(msg.getLevel().shortValue()));
		record.setRetryCount(msg.getSortOrder());
		record.setContent(msg.getGroup());
		record.setSubtitle(msg.getOwner());
		record.setSessionKey(msg.getCode());
		record.setToName(msg.getAlias());
		record.setSuffix(msg.getDescription());
		// State 0 keeps the direction as toRecord saved it: parentKey is the sender, and the
		// profile columns stored with the record are read back.
		if (msg.getState().shortValue() == 0) {
			record.setFromId(msg.getParentKey().toString());
			record.setToId(msg.getRefKey().toString());
			record.setVersion(msg.getStatus());
			record.setTitle(msg.getRemark());
			record.setTag(msg.getTag());
			record.setStatus(msg.getSize());
			record.setExtra(msg.getChannel());
			record.setWidth(msg.getScore());
		} else {
			record.setFromId(msg.getRefKey().toString());
			record.setToId(msg.getParentKey().toString());
			record.setVersion(Short.valueOf(user.getGender().shortValue()));
			record.setTitle(user.getNick());
			record.setTag(user.getHead());
			record.setStatus(user.getVip());
			record.setExtra(user.getLocation());
			record.setWidth(user.getYear());
		}
		record.setNote(msg.getPath());
		record.setAvatar(msg.getSubtype());
		record.setCover(msg.getOrigin());
		record.setBanner(msg.getDestination());
		record.setTimestamp(msg.getCreatedAt());
		record.setFromName(msg.getTitle());
		record.setCount(msg.getCount());
		record.setSize(msg.getDeadline());
		record.setMimeType(msg.getMemo());
		record.setTotal(msg.getTotal());
		record.setPath(msg.getUnit());
		record.setDuration(msg.getUpdatedAt());
		record.setRemark(msg.getUrl());
		record.setFooter(msg.getHost());

		record.setLocale(msg.getDynamicType());
		record.setExpiry(msg.getSeq());
		record.setZone(msg.getCategory());
		record.setRegion(msg.getSource());
		record.setMinTime(msg.getLastSeenAt());
		return record;
	}
	
	/**
	 * Picks the image URI to display for a stored record. muse selects argument 3 instead of 1 for
	 * the URL helpers. code must be non-null because it is passed to String.endsWith.
	 */
	public static Uri resolveUri(Context context, WideRecord msg, boolean muse) {
		Uri uri = null;
		
		// The test is "image_private".endsWith(code), so it matches when code is "image_private"
		// or a trailing part of it. Those records take their image from memo through
		// dynamicImageUrl and return at once.
		if("image_private".endsWith(msg.getCode())) {
			if(muse) uri = Uri.parse(ApiUrls.dynamicImageUrl(context, msg.getMemo(), 3));
			else uri = Uri.parse(ApiUrls.dynamicImageUrl(context, msg.getMemo(), 1));
			return uri;
		}
		
		if(StringUtils.isEmpty(msg.getLabel())) {
			String imageUrl = msg.getDescription();
			if(!imageUrl.startsWith("http://")) {
				if(muse) imageUrl = ApiUrls.chatImageUrl(context, msg.getDescription(), 3);
				else imageUrl = ApiUrls.chatImageUrl(context, msg.getDescription(), 1);
			}
			uri = Uri.parse(imageUrl);
		} else {
			// A label is a local path and is used only if the file still exists. Otherwise the
			// same remote fallback as above applies.
			File file = new File(msg.getLabel());
			if(file.exists()) {
				String filePath = Uri.parse("file://" + file.getAbsolutePath()).toString();
				uri = Uri.parse(filePath);
			} else {
				String imageUrl = msg.getDescription();
				if(!imageUrl.startsWith("http://")) {
					if(muse) imageUrl = ApiUrls.chatImageUrl(context, msg.getDescription(), 3);
					else imageUrl = ApiUrls.chatImageUrl(context, msg.getDescription(), 1);
				}
				uri = Uri.parse(imageUrl);
			}
		}
		return uri;
	}
	
	/**
	 * Returns the text to show for a stored record according to its code, using the same endsWith
	 * test as resolveUri. Both image kinds become full URLs with helper argument 1, sound goes
	 * through chatFileUrl, and text or any other code returns description unchanged. code must be
	 * non-null, and so must description for the image branch.
	 */
	public static String resolveContentText(Context context, WideRecord msg) {
		String content = null;
		
		if("image_private".endsWith(msg.getCode())) {
			content = ApiUrls.dynamicImageUrl(context, msg.getMemo(), 1);
		} else if("image".endsWith(msg.getCode())) {
			content = msg.getDescription();
			if(!content.startsWith("http://")) {
				content = ApiUrls.chatImageUrl(context, msg.getDescription(), 1);
			}
		} else if("sound".endsWith(msg.getCode())) {
			content = ApiUrls.chatFileUrl(msg.getDescription());
		} else if("text".endsWith(msg.getCode())) {
			content = msg.getDescription();
		} else {
			content = msg.getDescription();
		}
		
		return content;
	}
	
	/**
	 * Builds a base message with the "follow" model. A non-empty sign goes into detail, which
	 * buildXmppMessage sends as the relation attribute.
	 */
	public static MessageType newFollowMessage(User u, long dest, String nickname, String gname, String token, String sign) {
		MessageType follow = createBaseMessage(u, dest, nickname, gname, token);
		if(StringUtils.isNotEmpty(sign)) {
			follow.setDetail(sign);
		}
		follow.setSessionKey("follow");
		return follow;
	}
	
	/**
	 * These factories differ only in the model key and a few extra fields; all carry the sender
	 * profile set by createBaseMessage.
	 */
	public static MessageType newUnfollowMessage(User u, long dest, String nickname, String gname, String token) {
		MessageType unfollow = createBaseMessage(u, dest, nickname, gname, token);
		unfollow.setSessionKey("unfollow");
		return unfollow;
	}
	
	public static MessageType newBlackMessage(User u, long dest, String nickname, String gname, String token) {
		MessageType follow = createBaseMessage(u, dest, nickname, gname, token);
		follow.setSessionKey("black");
		return follow;
	}
	
	public static MessageType newUnblackMessage(User u, long dest, String nickname, String gname, String token) {
		MessageType follow = createBaseMessage(u, dest, nickname, gname, token);
		follow.setSessionKey("unblack");
		return follow;
	}
	
	/**
	 * The gift fields map onto count, size, total, mimeType and path, which buildXmppMessage sends
	 * as ggold, gid, gscore, gphoto and gname. gi must be non-null.
	 */
	public static MessageType newGiftMessage(User u, long dest, String nickname, GiftInfo gi) {
		MessageType msg = createBaseMessage(u, dest, nickname, null, null);
		msg.setSessionKey("gift");
		msg.setCount(gi.getGold());
		msg.setSize(gi.getGid());
		msg.setTotal(gi.getScore());
		msg.setMimeType(gi.getImage());
		msg.setPath(gi.getName());
		return msg;
	}
	
	/**
	 * level travels in count (sent as ggold), desc in mimeType (gphoto) and expire in retryCount
	 * (flashtime).
	 */
	public static MessageType newPrivateImageMessage(User u, long dest, String nickname, String desc, int level, int expire) {
		MessageType image = createBaseMessage(u, dest, nickname, null, null);
		image.setSessionKey("image_private");
		image.setCount(level);
		image.setMimeType(desc);
		image.setRetryCount(expire);
		return image;
	}
	
	/**
	 * text goes through createBaseMessage's fourth parameter into suffix, which becomes the stanza
	 * body.
	 */
	public static MessageType newTextMessage(User u, long dest, String text) {
		MessageType msg = createBaseMessage(u, dest, text, null, null);
		msg.setSessionKey("text");
		return msg;
	}
	
	public static MessageType newHiMessage(User u, long dest, String text) {
		MessageType msg = createBaseMessage(u, dest, text, null, null);
		msg.setSessionKey("hi");
		return msg;
	}
	
	public static MessageType newSayHiMessage(User u, long dest, String text) {
		MessageType msg = createBaseMessage(u, dest, text, null, null);
		msg.setSessionKey("say_hi");
		return msg;
	}
	
	public static MessageType newSayHiAcceptMessage(User u, long dest, String text) {
		MessageType msg = createBaseMessage(u, dest, text, null, null);
		msg.setSessionKey("say_hi_accept");
		return msg;
	}
	
	public static MessageType newImageMessage(User u, long dest, String base64) {
		MessageType msg = createBaseMessage(u, dest, base64, null, null);
		msg.setSessionKey("image");
		return msg;
	}
	
	/**
	 * Priority 1 and the index in retryCount are sent as flash and flashtime. The priority
	 * replaces the 0 that createBaseMessage sets.
	 */
	public static MessageType newIndexedImageMessage(User u, long dest, String base64, int index) {
		MessageType msg = createBaseMessage(u, dest, base64, null, null);
		msg.setPriority(Short.valueOf((short) 1));
		msg.setRetryCount(index);
		msg.setSessionKey("image");
		return msg;
	}
	
	/**
	 * duration is stored in level and sent as the duration attribute; the base64 data becomes the
	 * body.
	 */
	public static MessageType newSoundMessage(User u, long dest, String base64, short duration) {
		MessageType msg = createBaseMessage(u, dest, base64, null, null);
		msg.setLevel(duration);
		msg.setSessionKey("sound");
		return msg;
	}
	
	/**
	 * The comment content becomes the body. dc's did goes to expiry, and the dynamic's picture,
	 * type and creation time go to zone, locale and minTime. dc's did is also sent as the jumpinfo
	 * string, with jumptype "dynamic_comment". u's head is sent as dusershead through region.
	 */
	public static MessageType newDynamicCommentMessage(User u, long dest, DynamicInfo dt, DynamicComment dc) {
		MessageType msg = createBaseMessage(u, dest, dc.getContent(), null, null);
		msg.setExpiry(dc.getDid());
		msg.setZone(dt.getPicPathImageForXmpp());
		msg.setLocale(dt.getType());
		msg.setMinTime(dt.getCreated());
		msg.setRegion(u.getHead());
		msg.setRemark("dynamic_comment");
		msg.setFooter(""+dc.getDid());
		msg.setSessionKey("dynamic_comment");
		return msg;
	}
	
	/**
	 * The duration argument becomes the body text, and retryTime goes into expireTime, which is
	 * sent as otime only when non-null.
	 */
	public static MessageType newReceiptMessage(User u, long dest, String duration, Long retryTime) {
		MessageType msg = createBaseMessage(u, dest, duration, null, null);
		msg.setSessionKey("receipt");
		msg.setExpireTime(retryTime);
		return msg;
	}
	
	/**
	 * Base for every outgoing message. The sender id and profile come from u, whose gender must be
	 * non-null. dest becomes toId, timestamp is the current time in milliseconds, and priority
	 * starts at 0. The nickname argument is stored as the body, while gname and token go to
	 * subtitle and content, which buildXmppMessage sends as log and lat.
	 */
	public static MessageType createBaseMessage(User u, long dest, String nickname, String gname, String token) {
		MessageType msg = new MessageType();
		msg.setPriority(Short.valueOf((short) 0));
		msg.setFromName("chat");
		
		msg.setTimestamp(Long.valueOf(new Date().getTime()));
		msg.setToName(MessageType.Platform.ANDROID.value);
		
		msg.setFromId(String.valueOf(u.getUid()));
		msg.setToId(String.valueOf(dest));
		
		msg.setTitle(u.getNick());
		msg.setVersion(Short.valueOf(u.getGender().shortValue()));
		msg.setTag(u.getHead());
		msg.setStatus(u.getVip());
		msg.setNote(u.getSexlabel());
		
		msg.setSubtitle(gname);
		msg.setContent(token);
		
		msg.setExtra(u.getLocation());
		msg.setWidth(u.getYear());
		msg.setSuffix(nickname);
		return msg;
	}
	
	// Takes the part before "@" of a JID as the user id, or the whole string if there is none
	public static Long parseUserId(String jid) {
		// Only an "@" after the first character counts. For example, "55@host" gives 55 and "55"
		// gives 55, while "@host" falls through to Long.valueOf and throws NumberFormatException.
		// A null jid also throws.
		int delim = jid.indexOf("@");
		if(delim > 0) 
			return Long.valueOf(jid.substring(0, delim));
		return Long.valueOf(jid);
		
	}
	
}
