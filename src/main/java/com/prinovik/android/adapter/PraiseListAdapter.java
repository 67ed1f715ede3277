/*
 * Lists users, each row showing a circular avatar, the nickname and the user's created string.
 * Tapping the avatar opens UserInfoActivity_ with the whole User object passed under the key
 * "user". Rows are recycled through a PraiseViewHolder tag. The adapter holds the user list as
 * given and changes it in place through addUsers and removeUser, both of which notify the view.
 */
package com.prinovik.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talverex.activity.UserInfoActivity_;
import com.galnebex.talverex.R;
import com.prinovik.activity.view.CircleTransform;
import com.prinovik.api.dto.User;
import com.prinovik.api.request.ApiUrls;

import java.util.List;

import org.ellaria.app.helper.IntentHelper;

public class PraiseListAdapter extends BaseAdapter {
	private List<User> users;
	private Activity activity;

	@Override
	public Object getItem(int position) {
		return getUser(position);
	}

	public PraiseListAdapter(Activity activity, List<User> users) {
		this.activity = activity;
		this.users = users;
	}

	public void addUsers(List<User> users) {
		this.users.addAll(users);
		super.notifyDataSetChanged();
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
		LayoutInflater inflater;
		PraiseViewHolder holder;
		if (convertView == null) {
			inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.me_praise_list_item, parent, false);

			holder = new PraiseViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_me_praise_list_head);
			holder.nickname = (TextView) convertView.findViewById(R.id.iv_me_praise_list_nick);
			holder.time = (TextView) convertView.findViewById(R.id.iv_me_praise_list_time);
			holder.likeButton = (TextView) convertView.findViewById(R.id.tv_me_praise_list_like);

			convertView.setTag(holder);
		} else {
			holder = (PraiseViewHolder) convertView.getTag();
		}

		// action
		holder.likeButton.setOnClickListener(new LikeClickListener(position, holder));
		// The listener captures this bind's user, so a recycled row opens the user it now shows.
		holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	IntentHelper.startActivityWithObject(activity, UserInfoActivity_.class, "user", user);
            }
        });

		// bind data
		
		com.squareup.picasso.Picasso
				.with(activity)
				.load(ApiUrls.headImageUrl(activity, user.getHead(), 5))
				.placeholder(R.drawable.default_head_circle).error(R.drawable.default_head_circle).transform(new CircleTransform(activity))
				.into(holder.avatar);

		holder.nickname.setText(user.getNick());

		holder.time.setText(user.getCreatedStr());
		
		holder.likeButton.setVisibility(View.GONE);

		// Logs each bind under the tag "adp" as the position, a dash and the nickname. For
		// example, position 3 logs "3-" followed by the nick.
		Log.d("adp", position + "-" + user.getNick());
		return convertView;
	}

	class PraiseViewHolder {
		ImageView avatar;
		TextView nickname;
		TextView time;
		TextView likeButton;
	}

	/**
	 * A new instance is created for each row in getView and holds that row's position and holder.
	 * onClick compares the clicked view's id with the like button's id.
	 */
	class LikeClickListener implements View.OnClickListener {
		private int position;

		private PraiseViewHolder holder;

		LikeClickListener(int position, PraiseViewHolder holder) {
			this.position = position;
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			if (v.getId() == holder.likeButton.getId()) {
			}
		}
	}
}
