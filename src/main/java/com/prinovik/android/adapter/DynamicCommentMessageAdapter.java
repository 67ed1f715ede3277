/*
 * Lists the comments a user has received on their dynamics. Each row shows the commenter's round
 * head (tapping it opens their profile), the commented dynamic's image, the nick, the formatted
 * content and the time. A flower badge with a 48-hour count string is shown when the comment's cnt
 * is above zero. The list passed in is kept and changed by addComments and removeCommentAt, and
 * each change is followed by a refresh.
 */
package com.prinovik.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talverex.activity.UserInfoActivity_;
import com.galnebex.talverex.R;
import com.prinovik.activity.view.CircleTransform;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.android.utils.ExpressionHelper;
import com.prinovik.api.dto.DynamicComment;
import com.prinovik.api.dto.User;
import com.prinovik.api.request.ApiUrls;

import java.util.List;

import org.ellaria.app.helper.IntentHelper;

public class DynamicCommentMessageAdapter extends BaseAdapter {
	
	private Activity activity;
	private List<DynamicComment> comments;
	
	public DynamicCommentMessageAdapter(Activity activity,List<DynamicComment> comments) {
		super();
		this.activity = activity;
		this.comments = comments;
	}
	
	/**
	 * A null batch is ignored and triggers no refresh.
	 */
	public void addComments(List<DynamicComment> cmts) {
		if(cmts != null) {
			comments.addAll(cmts);
			super.notifyDataSetChanged();
		}
	}
	
	/**
	 * The position must be a valid index into the list.
	 */
	public void removeCommentAt(int position) {
		comments.remove(position);
		super.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return getComment(position);
	}

	public DynamicComment getComment(int position) {
		return comments.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// The user is captured as final so the head click listener opens this row's commenter,
		// even after the view is recycled.
		final DynamicComment cmt = getComment(position);
		final User user = cmt.getUser();
		MessageViewHolder holder = null;
		if(convertView == null) {
			LayoutInflater  inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.dynamic_comment_message_list_item, parent,false);

			holder = new MessageViewHolder();
			holder.photo = (ImageView) convertView.findViewById(R.id.iv_dynamic_message_list_image);
			holder.nickname = (TextView) convertView.findViewById(R.id.tv_dynamic_message_list_nickname);
			holder.time = (TextView) convertView.findViewById(R.id.tv_dynamic_message_list_time);
			holder.content = (TextView) convertView.findViewById(R.id.tv_dynamic_message_list_content);
			holder.head = (ImageView) convertView.findViewById(R.id.iv_dynamic_message_list_head);
			holder.flower = (RelativeLayout)convertView.findViewById(R.id.relay_dynamic_comment_message_list_item_flower);
			holder.flowerText = (TextView)convertView.findViewById(R.id.tv_miyue_comment_center48_txtid);
			convertView.setTag(holder);
		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}

		com.squareup.picasso.Picasso.with(activity).load(ApiUrls.headImageUrl(activity, user.getHead(), 5))
							  .placeholder(R.drawable.default_head_circle)
							  .error(R.drawable.default_head_circle)
							  .transform(new CircleTransform(activity))
							  .into(holder.head);
		// The dynamic's image URL is built from its type and image. There is no placeholder, so
		// the previous image stays until the load ends, and a failed load shows a default picture.
		com.squareup.picasso.Picasso.with(activity).load(AppUtils.getDynamicImageUrl(activity, true,cmt.getType(), cmt.getImage()))
							  .error(R.drawable.pic_default_formizhao).into(holder.photo);
		holder.head.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				IntentHelper.startActivityWithObject(activity, UserInfoActivity_.class, "user", user);
			}
		});
		
		holder.nickname.setText(user.getNick()+"");
		// Removes any compound drawables from the content view, so a recycled row starts with
		// none.
		holder.content.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		holder.content.setText(ExpressionHelper.formatContent(activity,cmt.getContent()));
		//set flower
		if(cmt.getCnt() > 0) {
			// The badge is hidden for a zero count, so a recycled row doesn't keep showing the
			// previous comment's flowers.
			holder.flower.setVisibility(convertView.VISIBLE);
		} else {
			holder.flower.setVisibility(convertView.GONE);
		}
		if(cmt.getCnt() > 0) {
			// The count is passed as a string into the formatted resource text, and the text color
			// is switched to yellow.
			holder.flowerText.setText(String.format(activity.getResources().getString(R.string.dynamic_comment_flower_number_48hour),cmt.getCnt() + ""));
			holder.flowerText.setTextColor(activity.getResources().getColor(R.color.new_yellow_f8af0d));
		} else {
			// For a zero count only the color changes, to grey.
			holder.flowerText.setTextColor(activity.getResources().getColor(R.color.new_grey_a8a8a8));
		}
		holder.time.setText(AppUtils.formatTime(cmt.getCreated(), false));
		return convertView;
	}
	
	private class MessageViewHolder {
		ImageView photo;
		TextView nickname;
		TextView time;
		TextView content;
		ImageView head;
		RelativeLayout flower;
		TextView flowerText;
	}
}
