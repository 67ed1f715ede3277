/*
 * Feeds a horizontal list of user avatars from a list the caller supplies, and marks the first
 * newCount users with a red dot. getView reuses rows through a holder stored as the view's tag,
 * sets the dot by position and loads each round avatar with Picasso. resetNewCount sets the count
 * to zero and asks for a redraw, so every dot is gone after the next bind.
 */
package com.prinovik.android.adapter;

import android.content.Context;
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

public class HorizontalUserAdapter extends BaseAdapter {

	private List<User> users;

	private Context context;

	private LayoutInflater inflater;

	/**
	 * Number of leading positions that count as new: with 3, positions 0 to 2 show the dot and
	 * positions from 3 on hide it.
	 */
	private int newCount;

	public HorizontalUserAdapter(Context context, List<User> users,
			int newCount) {
		this.context = context;
		this.users = users;
		this.newCount = newCount;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return getUser(position);
	}

	/**
	 * Reads straight from the list given to the constructor, so changes to that list appear here
	 * once the adapter is notified.
	 */
	public User getUser(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void resetNewCount() {
		newCount = 0;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		User user = getUser(position);

		UserHolder holder = null;
		if (view == null) {
			holder = new UserHolder();
			view = inflater
					.inflate(R.layout.me_view_horizontalllistview_img_item_new_red_point, parent, false);
			holder.avatarView = (ImageView) view.findViewById(R.id.iv_me_view_horizontalllistview_item);
			holder.newDot = view.findViewById(R.id.tv_me_horlist_item_newvisitor_user);
			view.setTag(holder);
		} else {
			// A recycled view still holds the holder set when it was created, so the dot
			// visibility below is set on both branches to clear what an earlier position left
			// behind.
			holder = (UserHolder) view.getTag();
		}
		// the first newCount users are new visitors and get a red dot
		if (position<newCount) {
			holder.newDot.setVisibility(View.VISIBLE);
		}else{
			holder.newDot.setVisibility(View.GONE);
		}
		// The default circle drawable shows while loading and on failure, and CircleTransform
		// crops the loaded bitmap.
		com.squareup.picasso.Picasso
				.with(context)
				.load(ApiUrls.headImageUrl(context, user.getHead(), 5))
				.placeholder(R.drawable.default_head_circle)
				.error(R.drawable.default_head_circle)
				.transform(new CircleTransform(context))
				.into(holder.avatarView);
		return view;
	}

	private class UserHolder {
		private ImageView avatarView;

		private View newDot;
	}
}
