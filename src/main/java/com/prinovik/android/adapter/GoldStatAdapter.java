/*
 * Reuses the wallet row layout to list users with their nick and gold value; addItems appends a
 * page to the caller's list and refreshes.
 */
package com.prinovik.android.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.prinovik.api.dto.User;

import java.util.List;

/**
 * 收到统计: one row per user with what that user has given me (gold/lists).
 */
public class GoldStatAdapter extends BaseAdapter {

	private Activity activity;
	private List<User> users;

	public GoldStatAdapter(Activity activity, List<User> users) {
		this.activity = activity;
		this.users = users;
	}

	public void addItems(List<User> more) {
		users.addAll(more);
		notifyDataSetChanged();
	}

	public User getUser(int position) {
		return users.get(position);
	}

	public int getCount() {
		return users.size();
	}

	public Object getItem(int position) {
		return getUser(position);
	}

	public long getItemId(int position) {
		// Row ids are positions, not user ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.me_wallet_list_item, parent, false);
		}
		User user = getUser(position);
		((TextView) convertView.findViewById(R.id.tv_wallet_item_name)).setText(user.getNick());
		((TextView) convertView.findViewById(R.id.tv_wallet_item_count)).setText(user.getGold() + "");
		return convertView;
	}
}
