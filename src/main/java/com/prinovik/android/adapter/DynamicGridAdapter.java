/*
 * Makes one grid cell per DynamicInfo. Each cell loads the post's discovery image with Picasso,
 * using placeholder and error drawables, and a tap opens the detail screen with the post's did.
 * appendItems grows the shared list for paging and refreshes the grid.
 */
package com.prinovik.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galnebex.talverex.R;
import com.prinovik.api.dto.DynamicInfo;
import com.talverex.activity.DynamicDetailActivity_;

import org.ellaria.app.helper.IntentHelper;

import java.util.List;

/**
 * One cell per post (its first image, or the video thumbnail) for the grid mode of a user's
 * posts; a tap opens the post. The list is kept by reference.
 */
public class DynamicGridAdapter extends BaseAdapter {

	private final Activity activity;
	/**
	 * Held by reference; getItems returns this same list, so edits made through it show after
	 * notifyDataSetChanged.
	 */
	private final List<DynamicInfo> items;

	public DynamicGridAdapter(Activity activity, List<DynamicInfo> items) {
		this.activity = activity;
		this.items = items;
	}

	public List<DynamicInfo> getItems() {
		return items;
	}

	public void appendItems(List<DynamicInfo> list) {
		items.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the post's did as the row id.
		return items.get(position).getDid();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.user_info_dyn_photo_item, parent, false);
		}
		final DynamicInfo info = items.get(position);
		ImageView image = (ImageView) convertView.findViewById(R.id.iv_user_info_dyn_grid_item);
		String url = info.getDyanmicPicPathForDiscovery(activity, true);
		// An empty url shows the loading drawable instead of starting a load; url must not be null
		// here.
		if (url.length() > 0) {
			com.squareup.picasso.Picasso.with(activity).load(url).placeholder(R.drawable.me_user_pic_loading)
					.error(R.drawable.me_user_pic_broken).into(image);
		} else {
			image.setImageResource(R.drawable.me_user_pic_loading);
		}
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Posts with did 0 or below open nothing.
				if (info.getDid() > 0) {
					IntentHelper.startActivityWithObject(activity, DynamicDetailActivity_.class, "isNotifyMessageDid",
							info.getDid());
				}
			}
		});
		return convertView;
	}
}
