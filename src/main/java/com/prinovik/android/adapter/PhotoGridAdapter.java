/*
 * Binds a grid of a user's photos in one of two modes, "public" or "private" (case ignored), where
 * the last cell is always a fixed upload tile and earlier cells show photos with rounded corners.
 * Clicking a photo opens the matching album screen. Clicking the tile opens the image picker,
 * first through an attention dialog when the tile is the only cell; in private mode the picker
 * opens only if allowPrivate is set and the application mode is above zero. addPhotos and
 * removePhoto change the photo list in place, and that list is shared with the caller.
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
import android.widget.Toast;

import com.talverex.activity.PhotoGalleryActivity_;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.activity.imagechooser.GalleryActivity;
import com.prinovik.activity.view.RoundedTransform;
import com.prinovik.android.dialog.UploadPhotosAttentionDialog;
import com.prinovik.api.dto.Photo;
import com.prinovik.api.request.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ellaria.app.callback.ItemActionCallback;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.view.dialog.AlertDialogs;

public class PhotoGridAdapter extends BaseAdapter {

	private List<Photo> photos;

	private Activity activity;

	private com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

	/**
	 * Selects the branch in getView; any value other than public or private leaves the cell
	 * without a new image or click listener.
	 */
	private String type;

	private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;

	private MyApplication app;

	/**
	 * Read when a cell is clicked, not when it is bound, so setAllowPrivate also affects cells
	 * already on screen, and the value is passed on to the private album screen.
	 */
	private boolean allowPrivate;

	public PhotoGridAdapter(Activity activity, List<Photo> photos,
			String type, boolean allowPrivate) {
		this.activity = activity;
		this.photos = photos;
		this.type = type;
		this.allowPrivate = allowPrivate;
		app = (MyApplication) activity.getApplication();

		// Loading and broken drawables cover slow, empty and failed loads, results are cached in
		// memory and on disk, and RoundedTransform(8) draws the finished bitmap.
		displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.me_user_pic_loading)
		.showImageForEmptyUri(R.drawable.me_user_pic_broken)
		.showImageOnFail(R.drawable.me_user_pic_broken).resetViewBeforeLoading(true)
		.cacheInMemory(true).cacheOnDisk(true)
		.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.considerExifParams(true)
		.displayer(new RoundedTransform(8)).build();
	}
	
	public void setAllowPrivate(boolean allowPrivate) {
		this.allowPrivate = allowPrivate;
	}

	/**
	 * Appends to the held list, which is the same object the caller passed in, then redraws.
	 */
	public void addPhotos(List<Photo> list) {
		this.photos.addAll(list);
		super.notifyDataSetChanged();
	}
	
	/**
	 * Removing shifts every later position down by one; the redraw rebinds those cells with their
	 * new positions.
	 */
	public void removePhoto(int position) {
		this.photos.remove(position);
		super.notifyDataSetChanged();
	}

	/**
	 * Returns the live list rather than a copy, so edits made through it change what the grid
	 * shows.
	 */
	public List<Photo> getPhotos() {
		return this.photos;
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int position) {
		return getPhoto(position);
	}

	public Photo getPhoto(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// Fetched for the last position too, but that photo's image is not shown because the tile
		// takes that cell.
		Photo photo = getPhoto(position);

		PhotoHolder holder = null;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.user_info_dyn_photo_item, parent,
					false);
			holder = new PhotoHolder();
			holder.imageView = (ImageView) view
					.findViewById(R.id.iv_user_info_dyn_grid_item);

			view.setTag(holder);
		} else {
			holder = (PhotoHolder) view.getTag();
		}

		// the last cell is the "add photo" tile
		if ("public".equalsIgnoreCase(this.type)) {
			// With four entries, positions 0 to 2 load their photo URL and position 3 shows the
			// tile.
			if (position == this.getCount()-1) {
				imageLoader.displayImage("drawable://2130837570", holder.imageView);
			}else{
				imageLoader.displayImage(ApiUrls.photoImageUrl(activity, photo.getImage(),
						4), holder.imageView, displayOptions);
			}
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position was fixed when the cell was bound, but getCount is read at click
					// time, so the check uses the count as it is now.
					if (position == PhotoGridAdapter.this.getCount()-1) {
						// A count of one means the tile is the only cell, so the attention dialog
						// comes first; a non-null value from it lets the picker open.
						if (PhotoGridAdapter.this.getCount() <= 1) {
							new UploadPhotosAttentionDialog(activity, new ItemActionCallback() {

								@Override
								public void onAction(Object value) {
									if (value!=null) {
										openGallery();
									}
								}
							}, 1).show();
						}else{
							openGallery();
						}
					} else {
						openPublicAlbum();
					}
				}
			});
		} else if ("private".equalsIgnoreCase(this.type)) {
			if (position == this.getCount()-1) {
				imageLoader.displayImage("drawable://2130837570", holder.imageView);
			}else{
				imageLoader.displayImage(ApiUrls.photoImageUrl(activity, photo.getImage(),
						4), holder.imageView, displayOptions);
			}
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (position == PhotoGridAdapter.this.getCount()-1) {
						if (PhotoGridAdapter.this.getCount() <= 1) {
							new UploadPhotosAttentionDialog(activity, new ItemActionCallback() {

								@Override
								public void onAction(Object value) {
									if (value!=null) {
										// app.getMode() also sets how many images the limited
										// picker allows, so a mode of zero or less shows the alert
										// instead of the picker.
										if (allowPrivate && app.getMode() > 0) {
											openLimitedGallery();
										}else{
											AlertDialogs.create(activity, "私房照数量不能大于公开照，请先上传公开照", Toast.LENGTH_SHORT).show();
										}
									}
								}
							}, 0).show();
						}else{
							if (allowPrivate && app.getMode() > 0) {
								openLimitedGallery();
							}else{
								AlertDialogs.create(activity, "私房照数量不能大于公开照，请先上传公开照", Toast.LENGTH_SHORT).show();
							}
						}
					} else {
						openPrivateAlbum();
					}
				}
			});
		}

		return view;
	}

	/**
	 * Opens the gallery screen for the current user with cnt 0; the private variant sends cnt 1
	 * and allowPrivate, and both use request code 654321.
	 */
	protected void openPublicAlbum() {
		HashMap<String, Object> bundle = new HashMap<String, Object>();
		bundle.put("uid", app.getCurrentUser().getUid());
		bundle.put("title", "公开相册");
		bundle.put("type", 0);
		bundle.put("cnt", 0);
		IntentHelper.startActivityForResult(activity,PhotoGalleryActivity_.class,
				654321, bundle);
	}
	
	protected void openPrivateAlbum() {
		HashMap<String, Object> bundle = new HashMap<String, Object>();
		bundle.put("uid", app.getCurrentUser().getUid());
		bundle.put("title", "私房相册");
		bundle.put("type", 0);
		bundle.put("cnt", 1);
		bundle.put("allowPrivate", allowPrivate);
		IntentHelper.startActivityForResult(activity,PhotoGalleryActivity_.class,
				654321,bundle);
	}
	
	/**
	 * Multi-select picker for up to 9 images, with the camera shown and no cropping, under request
	 * code 1022; openLimitedGallery differs only in its cap of app.getMode() and code 1023.
	 */
	private void openGallery() {
		HashMap<String, Object> bundle = new HashMap<String, Object>();
		bundle.put("request_code", 1022);
		bundle.put("select_count_mode", 2);
		bundle.put("max_select_count", 9);
		bundle.put("show_camera", true);
		bundle.put("need_cut", false);
		IntentHelper.startActivityForResult(activity,
				GalleryActivity.class,
				1022,bundle);
	}
	
	private void openLimitedGallery() {
		HashMap<String, Object> bundle = new HashMap<String, Object>();
		bundle.put("request_code", 1023);
		bundle.put("select_count_mode", 2);
		bundle.put("max_select_count",
				app.getMode());
		bundle.put("show_camera", true);
		bundle.put("need_cut", false);
		IntentHelper.startActivityForResult(
				activity, GalleryActivity.class, 1023,bundle);
	}

	public void replacePhotos(List<Photo> photos) {
		// The old list is cleared before being replaced, which also empties a list still held by
		// whoever passed it in; the list the adapter already holds is kept.
		if (this.photos != photos) {
			this.photos.clear();
		}
		this.photos = photos;
		notifyDataSetChanged();
	}

	/**
	 * Replaces the reference with a new empty list instead of clearing the old one, so a list
	 * handed out earlier by getPhotos or passed in by a caller keeps its contents.
	 */
	public void clearPhotos() {
		photos = null;
		photos = new ArrayList<Photo>();
		notifyDataSetChanged();
	}

	private class PhotoHolder {
		ImageView imageView;
	}
}
