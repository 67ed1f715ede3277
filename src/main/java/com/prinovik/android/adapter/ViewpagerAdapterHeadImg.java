/*
 * Pages through a list of image URLs in a ViewPager, building one page per position, each with a
 * progress wheel that follows the download. instantiateItem inflates the page, adds it to the
 * container and returns the page itself as the key; isViewFromObject matches that key and
 * destroyItem removes it. When a user was given, tapping an image opens that user's profile; a
 * long press opens an image dialog. No pager state is saved or restored.
 */
package com.prinovik.android.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talverex.activity.UserInfoActivity_;
import com.galnebex.talverex.R;
import com.prinovik.android.dialog.ImageLongPressDialog;
import com.prinovik.api.dto.User;

import java.util.List;

import org.ellaria.app.helper.IntentHelper;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.image.ProgressWheelImageLoad;

public class ViewpagerAdapterHeadImg extends PagerAdapter {

	private List<String> imageUrls = null;

	private Activity activity;

	private LayoutInflater inflater;

	protected com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

	private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;

	/**
	 * Null when the two-argument constructor is used, which leaves the images with no tap action.
	 */
	private User user;

	private class HeadImgHolder {
		private ImageView imageView;
	}

	public ViewpagerAdapterHeadImg(Activity activity, List<String> imageUrls,
			User user) {
		this.inflater = activity.getLayoutInflater();
		this.activity = activity;
		this.imageUrls = imageUrls;
		this.user = user;
		displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.pic_default_formizhao)
				.showImageOnFail(R.drawable.pic_default_formizhao).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.ARGB_8888).considerExifParams(true).build();
	}

	/**
	 * Unlike the three-argument constructor, this one sets no bitmap config and no user.
	 */
	public ViewpagerAdapterHeadImg(Activity activity, List<String> imageUrls) {
		this.inflater = activity.getLayoutInflater();
		this.activity = activity;
		this.imageUrls = imageUrls;
		displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.pic_default_formizhao)
				.showImageOnFail(R.drawable.pic_default_formizhao).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
				.considerExifParams(true).build();
	}

	@Override
	public void destroyItem(ViewGroup view, int position, Object object) {
		view.removeView((View) object);
	}

	@Override
	public int getCount() {
		return imageUrls.size();
	}

	/**
	 * Clears the previous list before switching, which also empties it for anyone else holding it;
	 * passing in the same list keeps its contents.
	 */
	public void replaceUrls(List<String> urls) {
		if (imageUrls != urls) {
			imageUrls.clear();
		}
		imageUrls = urls;
		notifyDataSetChanged();
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		final String imageUrl = imageUrls.get(position);
		FrameLayout imageLayout = (FrameLayout) inflater.inflate(
				R.layout.item_pager_image_for_head, view, false);
		ImageView imageView = (ImageView) imageLayout
				.findViewById(R.id.headimg_view_pager_img);

		final ProgressWheelImageLoad progressBar = (ProgressWheelImageLoad) imageLayout
				.findViewById(R.id.pb_loading_dynamic_img);
		if (user != null) {
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					IntentHelper.startActivityWithObject(
							activity, UserInfoActivity_.class, "user", user);
				}
			});
		}
		imageView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View view) {
				new ImageLongPressDialog((ImageView) view).show();
				// Returning true consumes the long click while the dialog shows.
				return true;
			}
		});
		if (!StringUtils.isEmpty(imageUrl)) {
			imageLoader.displayImage(imageUrl, imageView,
					displayOptions, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							// The wheel is shown on start and hidden on failure, completion or
							// cancel, so it does not stay up after the load ends.
							progressBar.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								com.nostra13.universalimageloader.core.assist.FailReason failReason) {
							progressBar.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							progressBar.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							progressBar.setVisibility(View.GONE);
						}
					}, new com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(String imageUri, View view,
								int current, int total) {
							// Converts bytes read to a percentage: 512 of 2048 gives 25. Reaching
							// 100 hides the wheel even before the completion callback.
							int pb = Math.round(100.0f * current / total);
							if (pb >= 100) {
								progressBar.setVisibility(View.GONE);
							}
							progressBar.setProgress(pb);
						}
					});
		} else {
			// no url: show the bundled placeholder image
			imageLoader.displayImage("drawable://2130838489", imageView);
		}

		// The page has to be added to the container here; destroyItem later removes this same
		// object.
		view.addView(imageLayout, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);

		return imageLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key returned by instantiateItem is the page view itself, so a page matches only its
		// own key.
		return view.equals(object);
	}

	/**
	 * Left empty, and saveState returns null, so no adapter state survives a save and restore.
	 */
	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}
}
