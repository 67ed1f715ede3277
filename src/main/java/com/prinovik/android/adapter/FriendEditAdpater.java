/*
 * Lists users with a circular head image, a nick and a check box. The pick state lives in each
 * User's status field rather than in the adapter. getUsers returns the same list, so a caller
 * reads the picks by scanning statuses.
 */
package com.prinovik.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.prinovik.activity.view.CircleTransform;
import com.prinovik.api.dto.User;
import com.prinovik.api.request.ApiUrls;

import java.util.List;

/**
 * Users to pick from (recommended users to follow). A user is picked while its status is 1; a tap
 * on a row picks or unpicks it.
 */
public class FriendEditAdpater extends BaseAdapter {

	private final Activity activity;
	private final List<User> users;

	public FriendEditAdpater(Activity activity, List<User> users) {
		this.activity = activity;
		this.users = users;
	}

	public List<User> getUsers() {
		return users;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return users == null ? 0 : users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return users.get(position).getUid();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.dynamic_user_comm_list_item, parent, false);
		}
		final User user = users.get(position);
		ImageView head = (ImageView) convertView.findViewById(R.id.iv_dynamic_user_comm_item_head);
		TextView nick = (TextView) convertView.findViewById(R.id.tv_dynamic_user_comm_item_nick);
		final CheckBox check = (CheckBox) convertView.findViewById(R.id.cb_dynamic_user_comm_item);
		com.squareup.picasso.Picasso.with(activity).load(ApiUrls.headImageUrl(activity, user.getHead(), 5))
				.placeholder(R.drawable.default_head_circle).error(R.drawable.default_head_circle)
				.transform(new CircleTransform(activity)).into(head);
		nick.setText(user.getNick());
		// A null status, or any value other than 1, counts as not picked.
		check.setChecked(user.getStatus() != null && user.getStatus() == 1);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean picked = user.getStatus() != null && user.getStatus() == 1;
				// Writes back to the User so the pick survives recycling and is visible through
				// getUsers; picked becomes 0, and any other status, such as 2, becomes 1.
				user.setStatus(picked ? 0 : 1);
				check.setChecked(!picked);
			}
		});
		return convertView;
	}
}
