/*
 * Shows a user's dynamics as a grid with three images per list row. The flat items list is split
 * into rows of three: getCount rounds up, and getRow takes the matching sublist. Each row's image
 * views are loaded by Picasso at imageSize and center-cropped. insertItem and addItems change the
 * shared list and refresh, which reflows every later row.
 */
package com.prinovik.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galnebex.talverex.R;
import com.prinovik.api.dto.DynamicInfo;

import java.util.List;

public class UserDynamicGridAdapter extends BaseAdapter {

	private Activity activity;
	private List<DynamicInfo> items;
	/**
	 * Width and height, in pixels, that every image is resized to before center cropping.
	 */
	private int imageSize;

	public UserDynamicGridAdapter(Activity activity, List<DynamicInfo> items,int imageSize) {
		super();
		this.activity = activity;
		this.items = items;
		this.imageSize = imageSize;
	}
	
	/**
	 * Returns the backing list itself, so changes made through it appear in the grid after a
	 * refresh.
	 */
	public List<DynamicInfo> getItems() {
		return items;
	}
	
	/**
	 * Inserting shifts every later item by one slot, so the items of all rows after it change.
	 */
	public void insertItem(int index, DynamicInfo dyn) {
		items.add(index, dyn);
		super.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// Rounds up: 7 items give 2 full rows plus 1, so 3 rows; 0 items give 0 rows.
		return items.size() % 3 == 0 ? items.size() / 3: items.size() / 3 + 1;
	}

	@Override
	public Object getItem(int position) {
		return getRow(position);
	}

	public void addItems(List<DynamicInfo> resItems) {
		items.addAll(resItems);
		super.notifyDataSetChanged();
	}
	
	public List<DynamicInfo> getRow(int position) {
		// The end is clamped to the list size. For example, row 2 of 7 items covers indexes 6 to
		// 7, so it holds one item.
		int end = (position + 1) * 3 > items.size() ? items.size() : (position + 1) * 3;
		// The sublist is a view backed by items, not a copy. It is read right away in getView,
		// before any later change to the list.
		return items.subList(position * 3, end);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		List<DynamicInfo> rowItems = getRow(position);
		
		PhotoGridViewHolder holder = null;
		if(convertView == null) {
			LayoutInflater  inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.user_info_dyn_grid_photo_item, parent,false);
			
			holder = new PhotoGridViewHolder();
			holder.photo1 = (ImageView)convertView.findViewById(R.id.iv_user_info_dyn_grid_item1);
			holder.photo2 = (ImageView)convertView.findViewById(R.id.iv_user_info_dyn_grid_item2);
			holder.photo3 = (ImageView)convertView.findViewById(R.id.iv_user_info_dyn_grid_item3);
			convertView.setTag(holder);
			
		} else {
			holder = (PhotoGridViewHolder) convertView.getTag();
		}
		// Only image views that have an item get a new load. On a short row, the unused slots of a
		// recycled view are cleared.
		int rowCount = rowItems.size();
		// Row 0 of a non-empty list always has at least one item, so the first slot never needs
		// clearing.
		if(rowCount > 0) {
			com.squareup.picasso.Picasso.with(activity).load(Uri.parse(rowItems.get(0).getImageUrl(activity, true)))
				.placeholder(R.drawable.me_user_pic_loading)
				.error(R.drawable.me_user_pic_broken)
				.resize(imageSize,imageSize)
				.centerCrop()
				.into(holder.photo1);
		}
		if(rowCount > 1) {
			com.squareup.picasso.Picasso.with(activity).load(Uri.parse(rowItems.get(1).getImageUrl(activity, true)))
				.placeholder(R.drawable.me_user_pic_loading)
				.error(R.drawable.me_user_pic_broken)
				.resize(imageSize,imageSize)
				.centerCrop()
				.into(holder.photo2);
		} else {
			com.squareup.picasso.Picasso.with(activity).cancelRequest(holder.photo2);
			holder.photo2.setImageDrawable(null);
		}
		if(rowCount > 2) {
			com.squareup.picasso.Picasso.with(activity).load(Uri.parse(rowItems.get(2).getImageUrl(activity, true)))
				.placeholder(R.drawable.me_user_pic_loading)
				.error(R.drawable.me_user_pic_broken)
				.resize(imageSize,imageSize)
				.centerCrop()
				.into(holder.photo3);
		} else {
			com.squareup.picasso.Picasso.with(activity).cancelRequest(holder.photo3);
			holder.photo3.setImageDrawable(null);
		}
		return convertView;
	}

	class PhotoGridViewHolder {
		ImageView photo1;
		ImageView photo2;
		ImageView photo3;
	}
}
