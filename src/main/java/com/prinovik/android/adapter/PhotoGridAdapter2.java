/*
 * Fills a grid with one group's photos, each cell showing the picture and a privacy marker, and
 * opens a full-screen viewer when a cell is tapped. The photo list is the one passed in; addPhotos
 * and removePhoto change it and redraw only this grid. The viewer receives the flat list from the
 * PhotoGalleryAdapter given as photoSource, plus the index of the tapped photo within it, so
 * viewing can move beyond the tapped group.
 */
package com.prinovik.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talverex.activity.PhotoBigPictureSeeActivity_;
import com.galnebex.talverex.R;
import com.prinovik.api.dto.Photo;
import com.prinovik.api.request.ApiUrls;

import java.util.HashMap;
import java.util.List;

import org.ellaria.app.helper.IntentHelper;

public class PhotoGridAdapter2 extends BaseAdapter {
	private Activity activity;
	private List<Photo> photos;
	private String title;
	private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	/**
	 * Must not be null, because the click handler calls it without a check.
	 */
	private PhotoGalleryAdapter photoSource;
	private long userId;

	public Object getItem(int position) {
		return getPhoto(position);
	}

	/**
	 * @param userId
	 *            照片所属用户ID
	 */
	public PhotoGridAdapter2(Activity activity, List<Photo> photos,
			String title, long userId, PhotoGalleryAdapter photoSource) {
		// photos is kept by reference, so a group list from PhotoGalleryAdapter is changed in
		// place by addPhotos and removePhoto.
		this.activity = activity;
		this.photos = photos;
		this.title = title;
		this.userId = userId;
		this.photoSource = photoSource;

		// Shows a loading drawable while fetching and a broken drawable for an empty URI or a
		// failed load. Recycled cells are reset, and images are downsampled and decoded as
		// RGB_565.
		displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.me_user_pic_loading)
				.showImageForEmptyUri(R.drawable.me_user_pic_broken)
				.showImageOnFail(R.drawable.me_user_pic_broken).resetViewBeforeLoading(true)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.build();
	}

	public void addPhotos(List<Photo> photos) {
		this.photos.addAll(photos);
		super.notifyDataSetChanged();
	}

	public void removePhoto(int index) {
		this.photos.remove(index);
		super.notifyDataSetChanged();
	}

	public List<Photo> getPhotos() {
		return photos;
	}

	public int getCount() {
		return photos.size();
	}

	public Photo getPhoto(int index) {
		return photos.get(index);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.user_info_dyn_photo_item,
					parent, false);
			holder = new ViewHolder();
			holder.photoImage = (ImageView) convertView
					.findViewById(R.id.iv_user_info_dyn_grid_item);
			holder.privateIcon = (ImageView) convertView.findViewById(R.id.iv_user_info_item_sifang_midid);
			holder.privateText=(TextView) convertView.findViewById(R.id.tv_user_info_dyn_photo_si_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Photo item = getPhoto(position);
		
		// A cnt above zero marks a photo as needing a marker: a true private photo gets the icon,
		// and any other gets the text. Every branch sets both views, so a recycled cell never
		// keeps a stale marker.
		if (item.getCnt() > 0) {
			if (item.isTruePrivate()) {
				holder.privateIcon.setVisibility(View.VISIBLE);
				holder.privateText.setVisibility(View.GONE);
			} else {
				holder.privateIcon.setVisibility(View.GONE);
				holder.privateText.setVisibility(View.VISIBLE);
			}
		} else {
			holder.privateIcon.setVisibility(View.GONE);
			holder.privateText.setVisibility(View.GONE);
		}

		imageLoader.displayImage(ApiUrls.photoImageUrl(activity, item.getImage(),
				4), holder.photoImage,
				displayOptions);
		// The listener is reset on each bind so a recycled cell opens the photo at its current
		// position.
		holder.photoImage.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				List<Photo> photos = photoSource.getAllPhotos();
				if (photos != null) {
					HashMap<String, Object> parameters = new HashMap<String, Object>();
					// indexOf matches with equals against the flattened gallery list. It finds the
					// photo when this grid's list is one of the gallery's groups and gives -1
					// otherwise.
					parameters.put("pos",
							photos.indexOf(getPhoto(position)));
					parameters.put("data", photos);
					parameters.put("uid", userId);
					// Request code 4321 comes back through the activity's onActivityResult.
					IntentHelper.startActivityForResult(activity,
							PhotoBigPictureSeeActivity_.class,
							4321,
							parameters);
				}

			}
		});
		return convertView;
	}

	private class ViewHolder {
		ImageView photoImage;
		ImageView privateIcon;
		TextView privateText;
	}
}
