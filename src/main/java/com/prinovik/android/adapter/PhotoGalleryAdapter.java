/*
 * Shows a user's photos grouped by a string key, one row per group, each holding a date label and
 * a grid of that group's photos. An optional first row opens an upload-rules help page. Row
 * positions map onto the map's entries in iteration order, shifted by one when the header is
 * shown. addPhotos appends to the flat list and regroups all of it through
 * AppUtils.groupPhotosByDate. Each grid row gets a new PhotoGridAdapter2 pointing back at this
 * adapter, so a tapped photo can be opened among all photos via getAllPhotos.
 */
package com.prinovik.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talverex.activity.MeSettingHelpActivity_;
import com.galnebex.talverex.R;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.api.dto.Photo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.ellaria.app.helper.IntentHelper;
import org.ellaria.util.date.DateUtils;
import org.ellaria.view.ScrollGridView;

/**
 * 用map形式的日期照片用作adapter数据源
 */
public class PhotoGalleryAdapter extends BaseAdapter {
	/**
	 * One holder class serves both row types: header rows fill only headerText, and gallery rows
	 * fill only timeText and gridView.
	 */
	public class ViewHolder {
		TextView timeText;
		ScrollGridView gridView;
		TextView headerText;
	}
	
	private static final String TAG = PhotoGalleryAdapter.class.getSimpleName();
	private static final int TYPE_HEADER = 1;
	private static final int TYPE_GALLERY = 2;
	private LinkedHashMap<String, List<Photo>> groupedPhotos;
	private List<Photo> photos;
	private Activity activity;
	private LayoutInflater inflater;
	private long userId;
	/**
	 * Holds the two type constants so getViewTypeCount can size itself; it stays empty when no
	 * activity is given.
	 */
	private ArrayList<Integer> viewTypes = new ArrayList<Integer>();
	private boolean showHeader = true;

	public Object getItem(int position) {
		return getPhotoGroup(position);
	}

	public PhotoGalleryAdapter(Activity activity, List<Photo> photos,
			LinkedHashMap<String, List<Photo>> groupedPhotos, long userId, boolean showHeader) {
		this.activity = activity;
		this.groupedPhotos = groupedPhotos;
		this.photos = photos;
		this.userId = userId;
		this.showHeader = showHeader;
		// With a null activity, inflater stays null and no view types are registered, so getView
		// cannot inflate header rows.
		if (this.activity != null) {
			this.inflater = LayoutInflater.from(activity);
			initViewTypes();
		}
	}

	/**
	 * One row per group plus the header, e.g. three groups give four rows with the header and
	 * three without.
	 */
	public int getCount() {
		int count = this.groupedPhotos.size();
		if (this.showHeader) {
			return count + 1;
		} else {
			return count;
		}
		
	}

	/**
	 * The header occupies row 0, so row 1 maps to the first entry; calling this with 0 while the
	 * header is shown indexes -1 and throws. The entry set is copied to an array on every call.
	 */
	@SuppressWarnings("unchecked")
	public List<Photo> getPhotoGroup(int index) {
		if (this.showHeader) {
			return (List<Photo>) this.groupedPhotos.entrySet().toArray(new Map.Entry[] {})[index - 1].getValue();
		} else {
			return (List<Photo>) this.groupedPhotos.entrySet().toArray(new Map.Entry[] {})[index].getValue();
		}
		
	}

	/**
	 * Every row reports id 0.
	 */
	public long getItemId(int position) {
		return 0;
	}

	public void addPhotos(List<Photo> photos) {
		if (photos == null)
			return;
		this.photos.addAll(photos);
		// The whole flat list is regrouped and the map reference replaced, so the map passed to
		// the constructor is no longer read after this.
		this.groupedPhotos = AppUtils.groupPhotosByDate(this.photos);
		super.notifyDataSetChanged();
	}

	/**
	 * 获取所有照片list
	 * 
	 * @return
	 */
	public List<Photo> getAllPhotos() {
		// Flattens the groups in map order; PhotoGridAdapter2 looks up a tapped photo's position
		// in this list.
		List<Photo> photos = new ArrayList<Photo>();
		if (this.groupedPhotos != null) {
			for (Map.Entry<String, List<Photo>> entry : groupedPhotos.entrySet()) {
				photos.addAll(entry.getValue());
			}
		}
		return photos;
	}
	
	private void initViewTypes() {
		this.viewTypes.add(TYPE_HEADER);
		this.viewTypes.add(TYPE_GALLERY);
	}
	
	@Override
	public int getItemViewType(int position) {
		return position == 0 && showHeader ? TYPE_HEADER : TYPE_GALLERY;
	}
	
	@Override
	public int getViewTypeCount() {
		// Type values are 1 and 2, and a list view needs each type to be below the type count, so
		// two registered types report 3 rather than 2.
		return this.viewTypes.size() == 0 ? 1 : this.viewTypes.size() + 1;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		int viewType = getItemViewType(position);//type1: headerView
		switch (viewType) {
		case TYPE_HEADER:
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.photo_top_position_headview, null);
				holder = new ViewHolder();
				holder.headerText = (TextView) convertView.findViewById(R.id.tv_photo_top_headview_id);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			break;
		case TYPE_GALLERY:
			if (null == convertView) {
				LayoutInflater inflater = (LayoutInflater) activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.photo_gallery_list_item,
						parent, false);
				holder = new ViewHolder();
				holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
				holder.gridView = (ScrollGridView) convertView.findViewById(R.id.gridview_photo);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			break;
		default:
			break;
		}
		
		// The header click opens the help activity with a title meaning photo upload notice and a
		// url parameter; the listener is attached again on each bind.
		if (viewType == TYPE_HEADER) {
			if (holder.headerText != null) {
				//headerView 点击事件
				holder.headerText.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						HashMap<String, Object> parameters = new HashMap<String, Object>();
						parameters.put("title", "上传照片须知");
						parameters.put("url", "");
						IntentHelper.startActivity(activity, MeSettingHelpActivity_.class, parameters);
					}
				});
			}
		} else {
			final List<Photo> group = getPhotoGroup(position);
			// Created is in seconds and is scaled to milliseconds, e.g. 1,500 becomes 1,500,000.
			// The group must not be empty, since its first photo supplies the time.
			holder.timeText.setText(DateUtils.formatDateTime(new Date(group.get(0).getCreated() * 1000L), ""));
			// A fresh grid adapter is built on every bind, passing this adapter as the photo
			// source for full-screen viewing.
			PhotoGridAdapter2 gridAdapter = new PhotoGridAdapter2(activity, group, null, this.userId,
					PhotoGalleryAdapter.this);
			holder.gridView.setAdapter(gridAdapter);
		}
		
		
		return convertView;
	}

}
