package com.prinovik.chat;

import android.content.Context;
import android.net.Uri;

import c.f.a.a.g.c.e;
import c.f.a.a.g_2;

import com.talverex.dao.gen.WideRecord;
import com.prinovik.api.dto.DynamicComment;
import com.prinovik.api.dto.DynamicInfo;
import com.prinovik.api.dto.GiftInfo;
import com.prinovik.api.dto.User;
import com.prinovik.api.request.ApiUrls;

import java.io.File;
import java.util.Date;

import org.ellaria.base.text.TextCleaner;
import org.ellaria.base.util.StringUtils;

public class ChatMessageConverter {
	
	public static MessageType parseMessage(g_2.a_2 packet) throws Exception {
		c.f.a.a.f.b_2 messageElement = packet.c();
		String to = messageElement.a("to");
		String from = messageElement.a("from");
		String type = messageElement.a("type");
		String device = messageElement.a("device");
		String model = messageElement.a("model");
		String time = messageElement.a("time");
		String otime = messageElement.a("otime");
		String flash = messageElement.a("flash");
		String flashtime = messageElement.a("flashtime");
		String photo = messageElement.a("photo");
		String nick = TextCleaner.clean(messageElement.a("nick"));
		String gender = messageElement.a("gender");
		String log = messageElement.a("log");
		String lat = messageElement.a("lat");
		String locate = messageElement.a("locate");
		String year = messageElement.a("year");
		String job = messageElement.a("job");
		String hope = TextCleaner.clean(messageElement.a("hope"));
		String duration = messageElement.a("duration");
		String bid = messageElement.a("bid");
		String buid = messageElement.a("buid");
		String bphoto = messageElement.a("bphoto");
		String bmatched = messageElement.a("bmatched");
		String did = messageElement.a("did");
		String dusershead = messageElement.a("dusershead");
		String dtype = messageElement.a("dtype");
		String dpic = messageElement.a("dpic");
		String aid = messageElement.a("aid");
		String gid = messageElement.a("gid");
		String gphoto = messageElement.a("gphoto");
		String ggold = messageElement.a("ggold");
		String gscore = messageElement.a("gscore");
		String gname = TextCleaner.clean(messageElement.a("gname"));
		String token = messageElement.a("token");
		String passwd = messageElement.a("passwd");
		String sign = messageElement.a("sign");
		String newface = messageElement.a("newface");
		String vip = messageElement.a("vip");
		String jumptype = messageElement.a("jumptype");
		String jumpinfo = messageElement.a("jumpinfo");
		String sexlabel = TextCleaner.clean(messageElement.a("sexlabel"));
		String ext1 = TextCleaner.clean(messageElement.a("ext1"));
		String ext2 = TextCleaner.clean(messageElement.a("ext2"));
		String ext3 = TextCleaner.clean(messageElement.a("ext3"));
		String body = TextCleaner.clean(messageElement.d().h());
		String dtime = messageElement.a("dtime");
		String dpersons = messageElement.a("dpersons");
		String relation = messageElement.a("relation");
		
		MessageType msg = new MessageType();
		msg.setFromId(from);
		msg.setContent(lat);
		msg.setSubtitle(log);
		msg.setExtra(locate);
		msg.setSessionKey(model);
		msg.setTitle(nick);
		msg.setDetail(relation);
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
	
	public static e buildXmppMessage(MessageType msg) throws Exception  {

		String body = msg.getSuffix();
		
		c.f.a.a.f.b_2 rootNode = new c.f.a.a.f.a_2("message");
		rootNode.b("to", msg.getToId() + "@xmpp.example");
		rootNode.b("type", "chat");
		rootNode.b("model", msg.getSessionKey());
		if(msg.getExpireTime() != null) rootNode.b("otime", String.valueOf(msg.getExpireTime()));
		rootNode.b("time", String.valueOf(msg.getTimestamp()));
		if(msg.getPriority() != null) rootNode.b("flash", String.valueOf(msg.getPriority()));
		if(msg.getRetryCount() != null) rootNode.b("flashtime", String.valueOf(msg.getRetryCount()));
		if(msg.getTag() != null) rootNode.b("photo", msg.getTag());
		if(msg.getTitle() != null) rootNode.b("nick",  msg.getTitle());
		if(msg.getVersion() != null) rootNode.b("gender",  msg.getVersion().toString());
		if(msg.getSubtitle() != null) rootNode.b("log",  msg.getSubtitle());
		if(msg.getContent() != null) rootNode.b("lat",  msg.getContent());
		if(msg.getExtra() != null) rootNode.b("locate",  msg.getExtra());
		if(msg.getHeight() != null) rootNode.b("job",  msg.getHeight().toString());
		if(msg.getWidth() != null) rootNode.b("year",  msg.getWidth().toString());
		if(msg.getThumbnail() != null) rootNode.b("hope",  msg.getThumbnail().toString()); 
		if(msg.getLevel() != null) rootNode.b("duration",  String.valueOf(msg.getLevel()));
		
		if(msg.getSendTime() != null) rootNode.b("bid",  msg.getSendTime().toString());
		if(msg.getReceiveTime() != null) rootNode.b("buid",  msg.getReceiveTime().toString());
		if(msg.getGroupId() != null) rootNode.b("bphoto",  msg.getGroupId().toString());
		if(msg.getGroupName() != null) rootNode.b("bmatched",  msg.getGroupName().toString());
		if(msg.getDuration() != null && msg.getDuration() > 0) rootNode.b("aid",  msg.getDuration().toString());
		if(msg.getSize() != null) rootNode.b("gid",  msg.getSize().toString());
		if(msg.getMimeType() != null) rootNode.b("gphoto",  msg.getMimeType().toString());
		if(msg.getCount() != null) rootNode.b("ggold",  msg.getCount().toString());
		if(msg.getTotal() != null) rootNode.b("gscore",  msg.getTotal().toString());
		if(msg.getPath() != null) rootNode.b("gname",  msg.getPath().toString());
		
		if(msg.getToName() != null) rootNode.b("device",  msg.getToName().toString());
		if(msg.getStatus() != null) rootNode.b("vip",  msg.getStatus().toString());
		if(msg.getNote() != null) rootNode.b("sexlabel",  msg.getNote().toString());
		if(msg.getAvatar() != null) rootNode.b("ext1",  msg.getAvatar().toString());
		if(msg.getCover() != null) rootNode.b("ext2",  msg.getCover().toString());
		if(msg.getBanner() != null) rootNode.b("ext3",  msg.getBanner().toString());
		if(msg.getDetail() != null) rootNode.b("relation",  msg.getDetail());

		if(msg.getExpiry() != null) rootNode.b("did",  msg.getExpiry().toString());
		if(msg.getDynamicType() != null) rootNode.b("dtype",  msg.getDynamicType().toString());
		if(msg.getZone() != null) rootNode.b("dpic",  msg.getZone().toString());
		if(msg.getRegion() != null) rootNode.b("dusershead",  msg.getRegion().toString());
		if(msg.getMinTime() != null) rootNode.b("dtime",  msg.getMinTime().toString());
		
		String sign = msg.buildKey();
		if(sign != null) rootNode.b("sign",  sign);
		String newface = msg.getExtraData();
		if(newface != null) rootNode.b("newface",  newface);
		String jumptype = msg.getRemark();
		if(jumptype != null) rootNode.b("jumptype",  jumptype);
		String jumpinfo = msg.getFooter();
		if(jumpinfo != null) rootNode.b("jumpinfo",  jumpinfo);
		
		c.f.a.a.f.b_2 bodyChild = new c.f.a.a.f.a_2("body");
		bodyChild.e(body);
		rootNode.b(bodyChild);
		
		return e.f(rootNode);
	}
	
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
		
		Long parentKey = ChatMessageConverter.parseUserId(msg.getFromId());
		record.setParentKey(parentKey);
		Long refKey = ChatMessageConverter.parseUserId(msg.getToId());
		record.setRefKey(refKey);
		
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
	
	public static Uri resolveUri(Context context, WideRecord msg, boolean muse) {
		Uri uri = null;
		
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
	
	public static MessageType newFollowMessage(User u, long dest, String nickname, String gname, String token, String sign) {
		MessageType follow = createBaseMessage(u, dest, nickname, gname, token);
		if(StringUtils.isNotEmpty(sign)) {
			follow.setDetail(sign);
		}
		follow.setSessionKey("follow");
		return follow;
	}
	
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
	
	public static MessageType newPrivateImageMessage(User u, long dest, String nickname, String desc, int level, int expire) {
		MessageType image = createBaseMessage(u, dest, nickname, null, null);
		image.setSessionKey("image_private");
		image.setCount(level);
		image.setMimeType(desc);
		image.setRetryCount(expire);
		return image;
	}
	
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
	
	public static MessageType newIndexedImageMessage(User u, long dest, String base64, int index) {
		MessageType msg = createBaseMessage(u, dest, base64, null, null);
		msg.setPriority(Short.valueOf((short) 1));
		msg.setRetryCount(index);
		msg.setSessionKey("image");
		return msg;
	}
	
	public static MessageType newSoundMessage(User u, long dest, String base64, short duration) {
		MessageType msg = createBaseMessage(u, dest, base64, null, null);
		msg.setLevel(duration);
		msg.setSessionKey("sound");
		return msg;
	}
	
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
	
	public static MessageType newReceiptMessage(User u, long dest, String duration, Long retryTime) {
		MessageType msg = createBaseMessage(u, dest, duration, null, null);
		msg.setSessionKey("receipt");
		msg.setExpireTime(retryTime);
		return msg;
	}
	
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
		int delim = jid.indexOf("@");
		if(delim > 0) 
			return Long.valueOf(jid.substring(0, delim));
		return Long.valueOf(jid);
		
	}
	
}
