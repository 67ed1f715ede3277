/*
 * Shows a list of users as round avatars, for example in a horizontal row. Each item is inflated
 * from the layout id the caller passes, and that layout's root is the ImageView itself. Picasso
 * loads each user's head image into it, cropped to a circle.
 */
package com.prinovik.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galnebex.talverex.R;
import com.prinovik.activity.view.CircleTransform;
import com.prinovik.api.dto.User;
import com.prinovik.api.request.ApiUrls;

import java.util.List;

/**
 * A row of round avatars (the people who liked or saw a post); each item is the given layout,
 * an ImageView.
 */
public class LikesAvatarAdapter extends BaseAdapter {

	private final Activity activity;
	private final List<User> users;
	/**
	 * The root view of this layout must be an ImageView, because getView casts the whole row to
	 * one.
	 */
	private final int layoutId;

	public LikesAvatarAdapter(Activity activity, List<User> users, int layoutId) {
		this.activity = activity;
		this.users = users;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		// A null list counts as empty here, but getUser and getView still need a real list.
		return users == null ? 0 : users.size();
	}

	/**
	 * Returns the user at this position and throws when the position is out of range.
	 */
	public User getUser(int position) {
		return users.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getUser(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated from the caller's layout, so the same adapter serves different avatar
			// sizes.
			convertView = LayoutInflater.from(activity).inflate(layoutId, parent, false);
		}
		// A layout with any other root type throws ClassCastException here.
		ImageView avatar = (ImageView) convertView;
		// Loads the head URL built with size argument 5, shows the round default head while
		// loading and on error, and crops to a circle. Loading into a recycled view replaces the
		// request still pending for it.
		com.squareup.picasso.Picasso.with(activity)
				.load(ApiUrls.headImageUrl(activity, getUser(position).getHead(), 5))
				.placeholder(R.drawable.default_head_circle).error(R.drawable.default_head_circle)
				.transform(new CircleTransform(activity)).into(avatar);
		return convertView;
	}
}
