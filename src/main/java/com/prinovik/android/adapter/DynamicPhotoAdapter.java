/*
 * Shows photos, one per DynamicInfo, each loaded by Picasso from the URL that info builds; child
 * views are cached in a PhotoHolder tag, so reused views skip the lookup.
 */
package com.prinovik.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.galnebex.talverex.R;
import com.prinovik.api.dto.DynamicInfo;

import java.util.List;

public class DynamicPhotoAdapter extends BaseAdapter {
	
	
	class PhotoHolder {
		ImageView image;
	}

	private Activity activity;
	private List<DynamicInfo> infos;

	@Override
	public Object getItem(int position) {
		return getInfo(position);
	}

	public DynamicPhotoAdapter(Activity activity, List<DynamicInfo> infos) {
		this.activity = activity;
		this.infos = infos;
	}
	
	/**
	 * Returns the live list, not a copy, so changes made through it show up in the adapter after
	 * the next refresh.
	 */
	public List<DynamicInfo> getInfos() {
		return infos;
	}

	/**
	 * Inserts at index captured and shifts later items along; captured must be between 0 and size
	 * inclusive.
	 */
	public void addInfo(int captured, DynamicInfo info) {
		this.infos.add(captured, info);
		super.notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return this.infos.size();
	}

	public DynamicInfo getInfo(int position) {
		return this.infos.get(position);
	}

	public List<DynamicInfo> getInfosFrom(int position) {
		// Returns a view of the items from position to the end, backed by the list; a position
		// equal to size gives an empty list, one beyond it gives null, and a negative one throws.
		return position > infos.size() ? null : infos.subList(position, infos.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		PhotoHolder holder = null;
		DynamicInfo info = getInfo(position);
		if (contentView == null) {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			contentView = inflater.inflate(R.layout.user_info_dyn_photo_item, parent, false);
			holder = new PhotoHolder();
			holder.image = (ImageView) contentView.findViewById(R.id.iv_user_info_dyn_grid_item);
			contentView.setTag(holder);
		} else {
			holder = (PhotoHolder) contentView.getTag();
		}
		Picasso.with(activity).load(info.getImageUrl(activity, true))
				.into(holder.image);
		return contentView;
	}
}
