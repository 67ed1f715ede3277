package com.prinovik.android.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talverex.activity.UserInfoActivity_;
import com.talverex.dao.gen.WideRecord;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.activity.view.CircleTransform;
import com.prinovik.activity.view.RoundedTransform;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.android.utils.ExpressionHelper;
import com.prinovik.api.dto.User;
import com.prinovik.api.request.ApiUrls;
import com.prinovik.chat.MessageType;

import java.util.ArrayList;
import java.util.List;

import org.ellaria.app.helper.IntentHelper;
import org.ellaria.base.util.StringUtils;

/**
 * List adapter for comment messages; the list is shared with the caller, so every mutator changes
 * the caller's list and then refreshes the view.
 */
public class MessageCommentAdapter extends BaseAdapter {
	private List<WideRecord> comments;
	private Activity activity;
	MyApplication app;

	/**
	 * The image loader and options are used only for the attached-media thumbnail; avatars go
	 * through a separate loader in getView.
	 */
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	private com.nostra13.universalimageloader.core.DisplayImageOptions options;

	@Override
	public Object getItem(int position) {
		return getComment(position);
	}

	public MessageCommentAdapter(Activity act, List<WideRecord> comments) {
		this.activity = act;
		this.comments = comments;
		app = (MyApplication) act.getApplication();

		options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.pic_default_formizhao)
			.showImageOnFail(R.drawable.pic_default_formizhao)
			.resetViewBeforeLoading(true)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
			.displayer(new RoundedTransform(8)).bitmapConfig(Bitmap.Config.RGB_565)
			.considerExifParams(true).build();
	}
	
	/**
	 * A grade of 1 counts as read and 0 as unread (see getView). A null list is skipped without
	 * refreshing.
	 */
	public void markAllRead(){
		if (comments != null) {
			for(WideRecord m:comments){
				m.setGrade((short)1);
			}
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * Only the first record whose parent key equals seq is updated. A record with a null parent
	 * key throws on unboxing before the match is checked.
	 */
	public void updateStatus(long seq, int status) {
		if (comments != null) {
			for(WideRecord m:comments){
				if(m.getParentKey().longValue() == seq){
					m.setGrade((short)status);
					break;
				}
			}
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Needs a non-null list from the constructor or insertComment, otherwise this throws.
	 */
	public void appendComments(List<WideRecord> comments) {
		this.comments.addAll(comments);
		this.notifyDataSetChanged();
	}

	public List<WideRecord> getComments() {
		return comments;
	}

	// Only dynamic comments are inserted, at the top of the list.
	public void insertComment(WideRecord comment, Short isFollowed,
			short isFollowedEachOther) {
		if (comment != null) {
			if (comments == null) {
				comments = new ArrayList<WideRecord>();
			}

			// Records of any other code are dropped, but the view is still refreshed. The grade is
			// set from isFollowed, so a caller passing 0 shows the new comment as unread.
			if ("dynamic_comment".equalsIgnoreCase(comment.getCode())) {
				comment.setGrade(isFollowed);
				comments.add(0, comment);
			}
			super.notifyDataSetChanged();
		}
	}

	public void release() {
	}

	/**
	 * Clears the shared list in place rather than swapping it, so the caller's reference stays
	 * valid. Passing the same list as the argument leaves it empty.
	 */
	public void replaceComments(List<WideRecord> comments) {
		this.comments.clear();
		this.comments.addAll(comments);
		this.notifyDataSetChanged();
	}

	public void removeComment(int position) {
		this.comments.remove(position);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Throws if the adapter was built with a null list and nothing has been inserted.
		return comments.size();
	}

	public WideRecord getComment(int position) {
		return comments.get(position);
	}
	
	// Marks every comment sharing the seq of the given position as read.
	public void markRelatedRead(int position){
		if (comments != null) {
			WideRecord comment = comments.get(position);
			long seq = comment.getSeq() ;
			if(seq > 0){
				for (WideRecord c : comments) {
					// The getSeq() == seq comparison unboxes against a long, so it compares
					// values, not references.
					if(c.getSeq() != null && c.getSeq() ==seq){
						c.setGrade((short)1);
					}
				}
				this.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift after insertComment or removeComment and must not be
		// kept across changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final WideRecord comment = getComment(position);
		CommentViewHolder holder;
		if (convertView == null) {
			convertView = ((LayoutInflater) activity.getSystemService("layout_inflater"))
				.inflate(R.layout.message_comment_list_item, parent, false);

			holder = new CommentViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_message_alllistitem_head); // 头像
			holder.nick = (TextView) convertView.findViewById(R.id.iv_message_alllistitem_nick); // 昵称
			holder.sexLabel = (TextView) convertView.findViewById(R.id.tv_dynamic_item_labelsex); // 标签
			holder.location = (TextView) convertView.findViewById(R.id.tv_dynamic_item_location); // 地点
			holder.time = (TextView) convertView.findViewById(R.id.iv_message_alllistitem_time); // 时间
			holder.content = (TextView) convertView.findViewById(R.id.tv_message_allistitem_message); // 内容
			holder.picture = (ImageView) convertView.findViewById(R.id.iv_message_comment_did_pic_list_item); // 图片
			holder.voiceLabel = (TextView) convertView.findViewById(R.id.tv_yuyin);
			holder.unreadBadge = (TextView) convertView.findViewById(R.id.tv_message_new_unread);
			holder.videoIcon = (ImageView) convertView.findViewById(R.id.iv_message_comment_did_pic_list_item_for_video);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		
		Log.e("MessageCommentAdapter", "position--->Isread--->"+position+","+comment.getGrade());
		
		// Only an explicit 0 shows the badge; a null grade is treated as read.
		if(comment.getGrade() != null && comment.getGrade() == (short)0){
			holder.unreadBadge.setVisibility(View.VISIBLE);
		}else{
			holder.unreadBadge.setVisibility(View.GONE);
		}
		holder.content.setText(""+ ExpressionHelper.formatContent(activity, MessageType.toDisplayText(comment.getCode(), comment.getDescription())));
		holder.nick.setText(StringUtils.safeString(comment.getRemark()));
		// Status 1 selects the male label background; null or any other value selects the female
		// one.
		if (comment.getStatus() != null && comment.getStatus() == 1) {
			holder.sexLabel.setBackgroundResource(R.drawable.dynamic_sex_nan_720);
		} else {
			holder.sexLabel.setBackgroundResource(R.drawable.dynamic_sex_nv_720);
		}
		holder.sexLabel.setText(""+AppUtils.formatAge(comment.getExtra()));

		if(StringUtils.isEmpty(comment.getChannel())){
			holder.location.setText("未知");
		}else{
			holder.location.setText(StringUtils.safeString(comment.getChannel()));	
		}
		holder.time.setText(AppUtils.formatTime(comment.getCreatedAt(), true, true));
		
        com.squareup.picasso.Picasso.with(activity).load(ApiUrls.headImageUrl(activity,""+comment.getTag(), 10)).placeholder(R.drawable.default_head_circle).error(R.drawable.default_head_circle).transform(new CircleTransform(activity)).into(holder.avatar);
		holder.avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping an avatar with no key or a negative key does nothing.
				if(comment.getParentKey() ==null || comment.getParentKey()<0){
					return ;
				}
				User user = new User();
				user.setUid(comment.getParentKey());
				IntentHelper.startActivityWithObject(activity,UserInfoActivity_.class, "user", user);
			}
		});
		
		// Every branch in bindMedia sets the visibility of both overlays, because recycled rows
		// keep the state of the previous item.
		bindMedia(holder, holder.picture, comment);

		return convertView;
	}
	
	private void bindMedia(CommentViewHolder holder, ImageView photoView, WideRecord comment) {
		// A missing media type or a missing category both lead to the fallback, so later branches
		// may call methods on the media type without a null check.
		if (StringUtils.isEmpty(comment.getMediaType()) || StringUtils.isEmpty(comment.getCategory())) {
			// no media attached: show the fallback drawable
			imageLoader.displayImage("drawable://2130838489", photoView, options);
			holder.voiceLabel.setVisibility(View.GONE);
			holder.videoIcon.setVisibility(View.GONE);
		} 
		else if ("video".equalsIgnoreCase(comment.getMediaType())) {
			holder.videoIcon.setVisibility(View.VISIBLE);
			holder.voiceLabel.setVisibility(View.GONE);
			imageLoader.displayImage(ApiUrls.dynamicImageUrl(activity,comment.getCategory(), 2), photoView, options);
		}
		else if ( "sound".equalsIgnoreCase(comment.getMediaType())) {
			holder.voiceLabel.setVisibility(View.VISIBLE);
			holder.videoIcon.setVisibility(View.GONE);
			// The sound branch never loads photoView, so a recycled row keeps the previous row's
			// picture. If there is no timestamp, the old label text also stays.
			if(comment.getLastSeenAt() !=null){
				holder.voiceLabel.setText(AppUtils.formatTime(comment.getLastSeenAt().longValue(),true));
			}
		}
		else if (comment.getMediaType().equalsIgnoreCase("head") ) {
			holder.voiceLabel.setVisibility(View.GONE);
			holder.videoIcon.setVisibility(View.GONE);
			imageLoader.displayImage(ApiUrls.headImageUrl(activity,comment.getCategory(), 2), photoView, options);
		}
		else if (comment.getMediaType().equalsIgnoreCase("photo") ) {
			holder.voiceLabel.setVisibility(View.GONE);
			holder.videoIcon.setVisibility(View.GONE);
			imageLoader.displayImage(ApiUrls.photoImageUrl(activity, comment.getCategory(), 2), photoView, options);
		}
		else {
			holder.voiceLabel.setVisibility(View.GONE);
			holder.videoIcon.setVisibility(View.GONE);
			imageLoader.displayImage(ApiUrls.dynamicImageUrl(activity,comment.getCategory(), 2), photoView, options);
		}
	}
	

	private class CommentViewHolder {
		ImageView avatar;
		TextView nick;
		TextView sexLabel;
		TextView location;
		TextView time;
		TextView content;
		ImageView picture;
		TextView voiceLabel;
		TextView unreadBadge;
		ImageView videoIcon;
	}
}
