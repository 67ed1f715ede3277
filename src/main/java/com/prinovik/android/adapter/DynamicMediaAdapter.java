/*
 * Shows one cell per DynamicMedia and builds every image URL through imageUrl, passing size 2 for
 * the cells and size 1 for the viewer. A tap collects the URL of every media in list order and
 * passes them with the tapped index to the picture viewer.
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
import com.prinovik.api.dto.DynamicMedia;
import com.prinovik.api.request.ApiUrls;
import com.talverex.activity.DynamicPictureActivity_;

import org.ellaria.app.helper.IntentHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Grid of the images of one post. type is the post type ("head", "photo", "dynamic" ...), which
 * decides where the images are served from; a tap opens all of them in the picture viewer.
 */
public class DynamicMediaAdapter extends BaseAdapter {

	private final Activity activity;
	private final List<DynamicMedia> medias;
	private final String type;

	public DynamicMediaAdapter(Activity activity, List<DynamicMedia> medias, String type, DynamicInfo dynamic) {
		this.activity = activity;
		this.medias = medias;
		this.type = type;
	}

	@Override
	public int getCount() {
		return medias.size();
	}

	@Override
	public Object getItem(int position) {
		return medias.get(position);
	}

	@Override
	public long getItemId(int position) {
		return medias.get(position).getMid();
	}

	/**
	 * Chooses the URL builder by type, ignoring case: head and photo use their own builders on the
	 * image, video uses the thumbnail, and any other type, null included, uses the dynamic builder
	 * on the image.
	 */
	private String imageUrl(DynamicMedia media, int size) {
		if ("head".equalsIgnoreCase(type)) {
			return ApiUrls.headImageUrl(activity, media.getImage(), size);
		} else if ("photo".equalsIgnoreCase(type)) {
			return ApiUrls.photoImageUrl(activity, media.getImage(), size);
		} else if ("video".equalsIgnoreCase(type)) {
			return ApiUrls.dynamicImageUrl(activity, media.getThumb(), size);
		}
		return ApiUrls.dynamicImageUrl(activity, media.getImage(), size);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.user_info_dyn_photo_item, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.iv_user_info_dyn_grid_item);
		com.squareup.picasso.Picasso.with(activity).load(imageUrl(medias.get(position), 2))
				.placeholder(R.drawable.me_user_pic_loading).error(R.drawable.me_user_pic_broken).into(image);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rebuilt on every tap from the current medias, so the list always matches what
				// the grid shows.
				List<String> urls = new ArrayList<String>();
				for (DynamicMedia media : medias) {
					urls.add(imageUrl(media, 1));
				}
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("data", urls);
				// The tapped index lines up with urls because both come from medias in the same
				// order.
				params.put("pos", position);
				// The viewer receives one map under the key data, holding the URL list as data and
				// the index as pos.
				IntentHelper.startActivityWithObject(activity, DynamicPictureActivity_.class, "data", params);
			}
		});
		return convertView;
	}
}
