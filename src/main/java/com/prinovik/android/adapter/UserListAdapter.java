/*
 * Lists users with an avatar, nickname, sex label, location, comma-separated tags and a time, and
 * the type string given at construction decides which extra widgets appear. With "visitor", a new
 * badge shows for users whose isnew is above zero, and clearNewFlag or clearAllNewFlags reset that
 * flag and redraw. With "fans" or "follow", a relation button shows text from AppUtils, except in
 * "follow" lists where the user's relation is already "follow". Types are compared ignoring case,
 * and the adapter holds the user list as given and changes it in place.
 */
package com.prinovik.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.api.dto.User;
import com.prinovik.api.request.ApiUrls;

import java.util.List;

import org.ellaria.base.util.StringUtils;
import org.ellaria.view.tagview.TagGroup;

public class UserListAdapter extends BaseAdapter {
	private String type;
	private List<User> users;
	private Activity activity;

	@Override
	public Object getItem(int position) {
		return getUser(position);
	}

	public UserListAdapter(Activity activity, List<User> users, String type) {
		this.activity = activity;
		this.users = users;
		this.type = type;
	}

	public void addUsers(List<User> users) {
		// A null list is ignored without a redraw, while an empty list still triggers
		// notifyDataSetChanged.
		if (users != null) {
			this.users.addAll(users);
			super.notifyDataSetChanged();
		}
	}

	public void removeUser(int position) {
		this.users.remove(position);
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return users.size();
	}

	public User getUser(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final User user = getUser(position);
		UserViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.visitor_follow_fans_item_conmonview, parent,
					false);

			holder = new UserViewHolder();
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.iv_renqi_item_head);
			holder.nickname = (TextView) convertView
					.findViewById(R.id.tv_renqi_item_nickname);
			holder.sexLabel = (TextView) convertView
					.findViewById(R.id.tv_renqi_item_labelsex);
			holder.location = (TextView) convertView
					.findViewById(R.id.tv_renqi_item_location);
			holder.tagGroup = (TagGroup) convertView
					.findViewById(R.id.tag_user_info_label);
			holder.attention = (TextView) convertView
					.findViewById(R.id.tv_renqi_item_attation);
			holder.time = (TextView) convertView
					.findViewById(R.id.tv_renqi_item_time);
			holder.newBadge = (TextView) convertView.findViewById(R.id.tv_new);
			convertView.setTag(holder);
		} else {
			holder = (UserViewHolder) convertView.getTag();
		}

		com.squareup.picasso.Picasso.with(activity)
				.load(ApiUrls.headImageUrl(activity, user.getHead(),
						5)).into(holder.avatar);

		holder.nickname.setText(user.getNick());
		 AppUtils.setSexLabel(user, holder.sexLabel);
		holder.location.setText(user.getLocationName());

		// Tags and their colors are set only when labels are present; otherwise the tags are
		// cleared so a recycled row does not show the previous user's tags.
		if (StringUtils.isNotEmpty(user.getLabels())) {
			// Gender 1 takes the new_sexlabel_*_boy colors. Any other value, null included, takes
			// the *_gril colors.
			if (user.getGender() != null && 1 == user.getGender())
				 {// 标签颜色
				holder.tagGroup.setBrightColor(activity.getResources()
						.getColor(R.color.new_sexlabel_bright_boy));
				holder.tagGroup.setDimColor(activity.getResources().getColor(
						R.color.new_sexlabel_dim_boy));
			} else {
				holder.tagGroup.setBrightColor(activity.getResources()
						.getColor(R.color.new_sexlabel_bright_gril));
				holder.tagGroup.setDimColor(activity.getResources().getColor(
						R.color.new_sexlabel_dim_gril));
			}
			// String.split drops trailing empty parts, so "a,b," gives two tags, but "a,,b" keeps
			// an empty tag in the middle.
			final String[] tags = user.getLabels().split(",");
			holder.tagGroup.setTags(tags);
		} else {
			holder.tagGroup.setTags(new String[0]);
		}
		
		if("visitor".equalsIgnoreCase(type)){
			// Badge visibility is set in every branch so a recycled row does not keep the badge of
			// another type or user.
			if(user.getIsnew() > 0){
				holder.newBadge.setVisibility(View.VISIBLE);
			}else{
				holder.newBadge.setVisibility(View.GONE);	
			}
		}else{
			holder.newBadge.setVisibility(View.GONE);	
		}
		
		if ("fans".equalsIgnoreCase(type) || "follow".equalsIgnoreCase(type)) {
			// In a "follow" list, a user whose relation is "follow" has the button hidden. In a
			// "fans" list, the button always shows with the relation text.
			if("follow".equalsIgnoreCase(type) && "follow".equalsIgnoreCase(user.getRelation())){
				holder.attention.setVisibility(View.GONE);
			}else{
				holder.attention.setVisibility(View.VISIBLE);
				holder.attention.setText(AppUtils.getRelationText(user.getRelation(), activity));
			}
		} else {
			holder.attention.setVisibility(View.GONE);
		}
		
		if (user.getCreated() != null) {
			holder.time.setText(AppUtils.formatTime(user.getCreated(), true));
		}
		
		return convertView;
	}

	class UserViewHolder {
		ImageView avatar;
		TextView nickname;
		TextView sexLabel;
		TextView location;
		TextView attention;
		TextView time;
		TagGroup tagGroup;
		TextView newBadge;
	}
	
	public void clearNewFlag(int position){
		User u = getUser(position);
		// This changes the User object itself, so the flag stays cleared if the user is shown
		// again or is held elsewhere.
		u.setIsnew(0);
		this.notifyDataSetChanged();
	}
	
	public void clearAllNewFlags() {
		for(int i = 0; i < this.users.size(); i ++){
			User user = this.users.get(i);
			user.setIsnew(0);
		}
		this.notifyDataSetChanged();
	}
}
