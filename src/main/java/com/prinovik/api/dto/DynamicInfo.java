/*
 * Holds one feed post as received from the server, plus a few client-side flags, and derives
 * display strings from it. The URL helpers branch on the type string ("head", "photo", "video",
 * "sound", "dynamic", "rich", "charm"). They build a link through ApiUrls from the first entry of
 * medias, or from the image field, passing a size argument. Several helpers wrap this work in
 * try/catch and return an empty string on any exception, so a caller cannot tell a failure from a
 * type that has no picture. isPlaying, isEndLoad and locationTypeClientSelfUse are plain flags
 * that none of the helpers read.
 */
package com.prinovik.api.dto;

import android.content.Context;

import com.prinovik.api.request.ApiUrls;
import com.prinovik.api.request.ProfileOptions;

import java.io.Serializable;
import java.util.List;

import org.ellaria.base.util.StringUtils;

public class DynamicInfo implements Serializable {
	private static final long serialVersionUID = 1884172239608268683L;

	/**
	 * Post id; getFilePathUrl also uses it as the local file name.
	 */
	private long did;
	private long uid;
	private long created;
	private long updated;
	private int pro;
	private int city;
	private int locationTypeClientSelfUse;// 客户端自用，圈子，搜索的时候定位，如果=1就显示星座，点赞，评论
	private long views;
	private int awards;
	/**
	 * Distance in metres, the unit getDistanceKm assumes when it formats the value.
	 */
	private int distance;

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	/**
	 * Picks the branch in every path and URL helper. Matching is case-insensitive everywhere
	 * except getPicPathImageForXmpp, which compares exactly.
	 */
	private String type;
	private String text;
	/**
	 * Single file name used only by getImageUrl; the other helpers take file names from medias
	 * instead.
	 */
	private String image;
	private int cnt;
	private int praises;
	private int comments;
	private int status;
	private int follows;
	private int pubstatus; //1 正在发布，2 失败
	
	public AdActivity getAdActivity() {
		return adActivity;
	}

	public void setAdActivity(AdActivity adActivity) {
		this.adActivity = adActivity;
	}

	private String ids;
	/**
	 * Boxed, so it can be null; isAllowgetTuhaoDiamond treats null the same as "not allowed".
	 */
	private Integer allowget;
	private boolean isPlaying = false;
	public boolean isPlaying() {
		return isPlaying;
	}

	public void setPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}

	public int getLocationTypeClientSelfUse() {
		return locationTypeClientSelfUse;
	}
	public void setLocationTypeClientSelfUse(int locationTypeClientSelfUse) {
		this.locationTypeClientSelfUse = locationTypeClientSelfUse;
	}
	private AdActivity adActivity;//絮叨动态里的活动，如果有的话就不显示用户名字和头像，只显示活动
	
	public Integer getAllowget() {
		return allowget;
	}

	public void setAllowget(Integer allowget) {
		this.allowget = allowget;
	}

	/**
	 * True only when allowget is non-null and equals 1; null, 0 or 2 all give false. The null test
	 * runs first, so the comparison never unboxes a null.
	 */
	public boolean isAllowgetTuhaoDiamond(){
		return allowget != null && allowget==1 ? true:false;
	}
	
	
	/**
	 * Joins ProfileOptions.dynamicFileDir, did and an extension chosen by type. For example, did
	 * 42 with "video" gives dir + "42.mp4", and with "sound" gives dir + "42.amr". Any other type,
	 * including null, falls through to the empty string.
	 */
	public String getFilePathUrl(){
		try {
			if("video".equalsIgnoreCase(type)){
				return ProfileOptions.dynamicFileDir + did+".mp4";
			}else if("sound".equalsIgnoreCase(type)){
				return ProfileOptions.dynamicFileDir +did + ".amr";
			}
		} catch (Exception e) {
		}
		return "";
	}
	
	/**
	 * Values below 1000 are shown as raw metres, so 850 gives "850m". Otherwise the value is shown
	 * as kilometres with one decimal, so 1540 gives "1.5km". String.format uses the default
	 * locale, so the decimal separator can differ between devices. A negative distance also takes
	 * the metre branch.
	 */
	public String getDistanceKm() {
		if(distance < 1000) {
			return distance + "m";
		}
		return String.format("%.1f", distance / 1000.0) + "km";
	}
	
	/**
	 * Falls back to a fixed placeholder string when location is empty.
	 */
	public String getLocationName() {
		return StringUtils.isEmpty(location) ? "未知" : location;
	}
	
	public List<DynamicPraiseUser> getNoviewlist() {
		return noviewlist;
	}
	public List<DynamicMedia> getMedias() {
		return medias;
	}
	public int getAwards() {
		return awards;
	}
	public void setAwards(int awards) {
		this.awards = awards;
	}
	public void setViews(long views) {
		this.views = views;
	}
	public long getViews() {
		return views;
	}
	public void setMedias(List<DynamicMedia> medias) {
		this.medias = medias;
	}
	public void setNoviewlist(List<DynamicPraiseUser> noviewlist) {
		this.noviewlist = noviewlist;
	}

	/**
	 * Ordered media entries; every helper that reads media uses only index 0.
	 */
	private List<DynamicMedia> medias;
	
	
	//用于筛选没看过的人
	private List<DynamicPraiseUser> noviewlist;
	//用于显示已点赞的人头像
	private List<DynamicPraiseUser> praiselist;
	
	private int praised;
	private int locationforandroid;//只在土豪圈，详情界面显示这个控制星座和距离是否显示
	private boolean isEndLoad = false;
	/**
	 * Package-private; getTaString reads its sex to choose a pronoun.
	 */
	User user;
	private Charm charm;
	private Rich rich;
	private List<Lable> labellist;
	List<DynamicComment> commentlist;
	public boolean isEndLoad() {
		return isEndLoad;
	}

	public void setEndLoad(boolean isEndLoad) {
		this.isEndLoad = isEndLoad;
	}

	private String location;
	public int getPro() {
		return pro;
	}

	public void setPro(int pro) {
		this.pro = pro;
	}

	public int getCity() {
		return city;
	}

	public void setCity(int city) {
		this.city = city;
	}

	/**
	 * For exactly "video" it returns the first media's thumb, and for any other non-empty type the
	 * first media's image. An empty type or a null or empty medias list gives "". It returns a
	 * bare file name, not a URL from ApiUrls.
	 */
	public String getPicPathImageForXmpp(){
		if(StringUtils.isEmpty(type)){
			return "";
		}else if("video".equals(type) && getMedias()!=null && getMedias().size()>0 ){
			String fileName =getMedias().get(0).getThumb() ;
			return fileName;
		}else if(getMedias()!=null && getMedias().size()>0 ){
			return getMedias().get(0).getImage();
		}else{
			return "";
		}
		
	}
	//dynamic
	public String getDyanmicPicPathForDiscovery(Context context,boolean isThumb){
		try {
			if(StringUtils.isEmpty(type)){
				return "";
			}else if(type.equalsIgnoreCase("head") && getMedias()!=null && getMedias().size()>0 ){
				return isThumb ? ApiUrls.headImageUrl(context, getMedias().get(0).getImage(), 2):ApiUrls.headImageUrl(context, getMedias().get(0).getImage(), 1);
			}else if(type.equalsIgnoreCase("photo")&& getMedias()!=null && getMedias().size()>0 ){
				return isThumb ? ApiUrls.photoImageUrl(context, getMedias().get(0).getImage(), 2):ApiUrls.photoImageUrl(context, getMedias().get(0).getImage(), 1);
			}else if(type.equalsIgnoreCase("video")){
				return isThumb ? ApiUrls.dynamicImageUrl(context, medias.get(0).getThumb(), 2):ApiUrls.dynamicImageUrl(context, medias.get(0).getThumb(), 1);
			}else if(("dynamic".equalsIgnoreCase(type)||"rich".equalsIgnoreCase(type) ||"charm".equalsIgnoreCase(type)) ){
				return isThumb ? ApiUrls.dynamicImageUrl(context, getMedias().get(0).getImage(), 2):ApiUrls.dynamicImageUrl(context, getMedias().get(0).getImage(), 1);
			}else{
				return "";
			}
		} catch (Exception e) {
		}
		// Reached only when the try block threw; the exception is swallowed.
		return "";
	}
	
	/**
	 * Builds the URL from the image field, not from medias. An empty type always uses size 1, even
	 * when isThumb is true. head passes 5 or 1, photo 4 or 1, and every other type goes through
	 * dynamicImageUrl with 2 or 1. There is no try/catch here, so any exception from ApiUrls
	 * reaches the caller.
	 */
	public String getImageUrl(Context context,boolean isThumb){
		if(StringUtils.isEmpty(type)){
			return ApiUrls.dynamicImageUrl(context, image, 1);
		}else if(type.equalsIgnoreCase("head")){
			return isThumb ? ApiUrls.headImageUrl(context, image, 5):ApiUrls.headImageUrl(context, image, 1);
		}else if(type.equalsIgnoreCase("photo")){
			return isThumb ? ApiUrls.photoImageUrl(context, image, 4):ApiUrls.photoImageUrl(context, image, 1);
		}else {
			return isThumb ? ApiUrls.dynamicImageUrl(context, image, 2):ApiUrls.dynamicImageUrl(context, image, 1);
		}
	}
	
	/**
	 * Uses the same type routing as getDyanmicPicPathForDiscovery but always passes size argument
	 * 100 and offers no thumbnail choice. A null type throws on the first equalsIgnoreCase and is
	 * caught, returning "". An empty medias list for video, dynamic, rich or charm is caught the
	 * same way.
	 */
	public String getImageUrlShareImg(Context context){
		try {
			if(type.equalsIgnoreCase("head") && getMedias()!=null && getMedias().size()>0){
				return  ApiUrls.headImageUrl(context, getMedias().get(0).getImage(), 100);
			}else if(type.equalsIgnoreCase("photo")&& getMedias()!=null && getMedias().size()>0 ){
				return  ApiUrls.photoImageUrl(context, getMedias().get(0).getImage(), 100);
			}else if (type.equalsIgnoreCase("video")){
				return  ApiUrls.dynamicImageUrl(context, medias.get(0).getThumb(), 100);
			}else if(("dynamic".equalsIgnoreCase(type)||"rich".equalsIgnoreCase(type)) ||"charm".equalsIgnoreCase(type)){
				return  ApiUrls.dynamicImageUrl(context, getMedias().get(0).getImage(), 100);
			}else{
				return "";
			}
		} catch (Exception e) {
		}
		return "";
	}
	
	
	public List<DynamicPraiseUser> getPraiselist() {
		return praiselist;
	}

	public void setPraiselist(List<DynamicPraiseUser> praiselist) {
		this.praiselist = praiselist;
	}

	public int getLocationforandroid() {
		return locationforandroid;
	}

	public void setLocationforandroid(int locationforandroid) {
		this.locationforandroid = locationforandroid;
	}

	public long getCreated() {
		return created;
	}

	public long getDid() {
		return did;
	}

	public void setDid(long did) {
		this.did = did;
	}

	public void setCreated(long created) {
		this.created = created;
	}

	public long getUpdated() {
		return updated;
	}

	public void setUpdated(long updated) {
		this.updated = updated;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}
	
	/**
	 * Returns the first-person string when both ids are positive and equal. Otherwise, when user
	 * and its sex are present, sex 1 gives the male third-person pronoun and any other value the
	 * female one; with neither it returns "". A currentUid or uid of 0 never counts as self.
	 */
	public String getTaString(long currentUid){
		if(currentUid>0 && uid>0 && (currentUid==uid)){
			return "我";
		}else if(getUser()!=null && getUser().getSex()!=null){
			return getUser().getSex()==1?"他":"她";
		}else{
			return "";
		}
	} 

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIds() {
		return ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getPraises() {
		return praises;
	}

	public void setPraises(int praises) {
		this.praises = praises;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public List<DynamicComment> getCommentlist() {
		return commentlist;
	}

	public void setCommentlist(List<DynamicComment> commentlist) {
		this.commentlist = commentlist;
	}

	public int getPraised() {
		return praised;
	}

	public void setPraised(int praised) {
		this.praised = praised;
	}

	public int getComments() {
		return comments;
	}

	public void setComments(int comments) {
		this.comments = comments;
	}

	public List<Lable> getLabellist() {
		return labellist;
	}

	public void setLabellist(List<Lable> labellist) {
		this.labellist = labellist;
	}

	public int getCnt() {
		return cnt;
	}

	public void setCnt(int cnt) {
		this.cnt = cnt;
	}

	

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}


	public Rich getRich() {
		return rich;
	}

	public void setRich(Rich rich) {
		this.rich = rich;
	}

	public Charm getCharm() {
		return charm;
	}

	public void setCharm(Charm charm) {
		this.charm = charm;
	}
	
	public int getFollows() {
		return follows;
	}

	public void setFollows(int follows) {
		this.follows = follows;
	}

	public int getPubstatus() {
		return pubstatus;
	}

	public void setPubstatus(int pubstatus) {
		this.pubstatus = pubstatus;
	}


}
