/*
 * Shows nearby users as rows with a circular head image, a gender-coloured age label, a wish, an
 * online time and a location. A LinkedHashMap keyed by uid mirrors the user list so appendUsers
 * can drop users already shown. clearUsers empties both so the two stay in step. Rows cache their
 * views in a ViewHolder kept as the row tag.
 */
package com.prinovik.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.prinovik.activity.view.CircleTransform;
import com.prinovik.api.dto.User;
import com.prinovik.api.request.ApiUrls;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.ellaria.base.util.StringUtils;

@SuppressLint("ResourceAsColor")
public class NearUserAdapter extends BaseAdapter {
	private Context context;
	private List<User> users;
	private List<Integer> seenIds;
	/**
	 * Size of the list just before the latest append, e.g. 20 when a page is appended to 20 users;
	 * clearUsers leaves it unchanged.
	 */
	int previousCount = 0;
	/**
	 * Holds one entry per uid; a uid repeated in the constructor's list stays twice in users but
	 * only once here.
	 */
	private LinkedHashMap<Long, User> userMap;

	public Object getItem(int position) {
		return getUser(position);
	}

	public NearUserAdapter(Context context, List<User> users) {
		super();
		this.context = context;
		this.users = users;
		resetSeenIds();
		this.previousCount = 0;
		userMap = new LinkedHashMap<Long, User>();
		for (User u : users) {
			userMap.put(u.getUid(), u);
		}
	}

	private void resetSeenIds() {
		// Creates the list on first use, then empties it, so the method works both from the
		// constructor and on later calls.
		if (seenIds == null) {
			seenIds = new ArrayList<Integer>();
		}
		seenIds.clear();
	}

	public void appendUsers(List<User> users) {
		this.previousCount = this.users.size();
		for (User u : users) {
			// The map is updated inside the loop, so a uid repeated within one batch is also added
			// only once.
			if (userMap.get(u.getUid()) == null) {
				this.users.add(u);
				userMap.put(u.getUid(), u);
			}
		}
		super.notifyDataSetChanged();
	}

	public void clearUsers() {
		this.users.clear();
		this.userMap.clear();
		super.notifyDataSetChanged();
	}

	public int getCount() {
		return users.size();
	}

	public User getUser(int index) {
		// An index past the end returns the last user instead of throwing; an empty list still
		// throws, since index -1 is then requested.
		if (index >= getCount()) {
			return users.get(getCount() - 1);
		}
		return users.get(index);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		User user = getUser(position);
		ViewHolder holder = null;
		if (null == convertView) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.near_list_item, parent,
					false);
			holder = new ViewHolder();
			holder.headImage = (ImageView) convertView
					.findViewById(R.id.iv_near_listitem_head_thumbnail);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.tv_near_list_item_time);
			holder.sexAgeText = (TextView) convertView
					.findViewById(R.id.tv_near_list_item_sex_age);
			holder.wishText = (TextView) convertView
					.findViewById(R.id.textview_near_list_item_wish);
			holder.seeYouText = (TextView) convertView
					.findViewById(R.id.example_row_tv_see_you);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Picasso shows the default circular head while loading and on error, and crops the loaded
		// image to a circle.
		com.squareup.picasso.Picasso.with(context)
				.load(ApiUrls.headImageUrl(context, user.getHead(), 5))
				.placeholder(R.drawable.default_head_circle)
				.error(R.drawable.default_head_circle).transform(new CircleTransform(context))
				.into(holder.headImage);
		// The null check keeps the Integer comparison from unboxing null. Gender 1 gets the boy
		// colours; null or any other value gets the girl colours.
		if (user.getGender() != null && user.getGender() == 1) {
			holder.sexAgeText
					.setBackgroundResource(R.drawable.new_shape_common_boylabel_coner8_bg);
			holder.timeText.setTextColor(context.getResources().getColor(
					R.color.near_boy_time_color));
		} else {
			holder.sexAgeText
					.setBackgroundResource(R.drawable.new_shape_common_girllabel_coner8_bg);
			holder.timeText.setTextColor(context.getResources().getColor(
					R.color.near_girl_time_color));
		}
		holder.wishText.setText("" + user.getWish());
		holder.sexAgeText.setText("" + user.getSexlabel());
		holder.timeText.setText(user.getOnboardTime());
		// formatLocation returns early for a null or empty location, so setText never receives
		// null.
		holder.seeYouText.setText(formatLocation(user.getLocation()));
		return convertView;
	}

	private String formatLocation(String location) {
		if (StringUtils.isEmpty(location)) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		sb.append("");
		sb.append(location).append("");

		return sb.toString();
	}

	class ViewHolder {
		ImageView headImage;
		TextView timeText;
		TextView wishText;// 愿望
		TextView sexAgeText;
		TextView seeYouText;
	}

}
