/*
 * Full-screen pager over a list of local image files that lets the user step through them and
 * delete the one shown. position and imagePaths arrive as extras or from saved state, and
 * setupPager builds the display options and the adapter. onPageSelected keeps position and the
 * "n/total" title in step with the pager. Deleting from the action sheet removes the file and its
 * list entry, sets imagesDeleted, and moves to a valid page or returns once none remain. On
 * leaving, the remaining list is sent back as the result only if something was deleted.
 */
package com.talverex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.galnebex.talverex.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.PhotoViewPager;
import org.ellaria.view.image.piczoom.PhotoView;

@EActivity(R.layout.myinfo_imagebg_view)
public class ImagePreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	/**
	 * Keys for the three values kept across recreation by onSaveInstanceState and read back in
	 * onCreate.
	 */
	private static final String STATE_POSITION_KEY = "STATE_POSITION";
	private static final String STATE_IMAGE_PATHS_KEY = "STATE_IMAGE_PATHS";
	private static final String STATE_IMAGES_DELETED_KEY = "STATE_IMAGES_DELETED";

	/**
	 * Index into imagePaths of the page shown; updated on every page change and after deletions.
	 */
	@Extra
	int position;

	@Extra
	List<String> imagePaths;

	@ViewById(R.id.photoviewpager_user_photo_zoom)
	PhotoViewPager viewPager;

	@ViewById(R.id.tv_zoom_image_title)
	TextView titleView;

	PopupWindow actionSheet = null;

	private DisplayImageOptions displayOptions;
	private PreviewAdapter pagerAdapter;
	/**
	 * Set once any image is deleted; decides whether leaving returns the list as a result or just
	 * finishes.
	 */
	private boolean imagesDeleted = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The saved position and list replace the extra ones when the activity is recreated.
		if (savedInstanceState != null) {
			position = savedInstanceState.getInt(STATE_POSITION_KEY);
			imagePaths = (List<String>) savedInstanceState.getSerializable(STATE_IMAGE_PATHS_KEY);
			imagesDeleted = savedInstanceState.getBoolean(STATE_IMAGES_DELETED_KEY);
		}
		// ImagePreviewActivity_ reads extras before calling this method, so the restored values
		// above overwrite them.
		super.onCreate(savedInstanceState);
	}

	@AfterViews
	void setupPager() {
		// Only start page 0 gets its title here; other start positions get theirs from
		// onPageSelected when the pager moves to that page. Example: with 4 images the title reads
		// 1/4.
		if (position == 0) {
			titleView.setText("1/" + imagePaths.size());
		}

		// The listener is set before setCurrentItem so the move to the start page is reported.
		viewPager.setOnPageChangeListener(this);
		// Views are reset before each load, images are cached on disk, decoded at a sampled size,
		// rotated per EXIF and faded in over 300 ms.
		displayOptions = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.considerExifParams(true)
				.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300))
				.build();

		pagerAdapter = new PreviewAdapter();
		viewPager.setAdapter(pagerAdapter);
		// false jumps straight to the page without scroll animation.
		viewPager.setCurrentItem(position, false);
	}

	@Click(R.id.btn_zoom_image_back)
	void onBackClicked() {
		// Same choice as the back key in onKeyDown.
		if (imagesDeleted) {
			returnResult();
		} else {
			finish();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The page index, the list of images and the deletion flag are saved.
		super.onSaveInstanceState(outState);
		// Saves the pager's current item rather than the field.
		outState.putInt(STATE_POSITION_KEY, viewPager.getCurrentItem());
		outState.putSerializable(STATE_IMAGE_PATHS_KEY, (Serializable) imagePaths);
		outState.putBoolean(STATE_IMAGES_DELETED_KEY, imagesDeleted);
	}


	@Click(R.id.btn_zoom_image_report)
	void onReportClicked() {
		showActionSheet();
	}

	private void deleteImageFile(String realPath) {
		File file = new File(realPath);
		// Missing files are skipped, and a false return from delete only skips the log line.
		if (file.exists()) {
			if (file.delete()) {
				Log.e("ImagePreviewActivity", "file.delete()--->" + file.getAbsolutePath());
			}
		}
	}

	private void showActionSheet() {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View contentView = layoutInflater.inflate(R.layout.me_actionsheet_dialog_view_image_action, null);

		Button deletePhotoBtn = (Button) contentView.findViewById(R.id.btn_me_actionsheet_dialog_bottom_delete_photo);
		Button cancleBtn = (Button) contentView.findViewById(R.id.btn_me_actionsheet_dialog_bottom_cancle);

		deletePhotoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				actionSheet.dismiss();

				// The flag is set before the file and entry are removed, so leaving from here on
				// takes the result path.
				imagesDeleted = true;
				// position is the page last reported by onPageSelected.
				deleteImageFile(imagePaths.get(position));
				imagePaths.remove(position);

				// 判断是不是在删除最后一张，如果是最后一张，则往左移动
				if (position >= imagePaths.size()) {
					// Example: with 3 images, deleting index 2 leaves size 2, so position becomes
					// 1; deleting the only image leaves size 0 and position -1.
					position = imagePaths.size() - 1;
				}
				// -1的情况是删除了所有的
				if (position == -1) {
					returnResult();
				} else {
					// Setting the same adapter again makes the pager rebuild its pages from the
					// shortened list.
					viewPager.setAdapter(pagerAdapter);
					viewPager.setCurrentItem(position, false);
					// Called directly so the title shows the new count even when the page index
					// did not change.
					onPageSelected(position);
				}
			}
		});

		cancleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				actionSheet.dismiss();
			}
		});

		// The popup is created on the first call and reused on later ones.
		if (actionSheet == null) {
			actionSheet = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			actionSheet.setAnimationStyle(R.style.ActionSheetAnimation);
			actionSheet.setBackgroundDrawable(new BitmapDrawable());
		}

		// Shown at the bottom of the decor view with no offset.
		actionSheet.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onPageScrolled(int i, float v, int i2) {
	}

	@Override
	public void onPageScrollStateChanged(int i) {
	}

	@Override
	public void onPageSelected(int page) {
		Log.d("ImagePreviewActivity", "onPageSelected---position:" + page);
		String imgPath = imagePaths.get(page);

		// Keeps position in step with the pager so a delete removes the page actually shown.
		position = page;
		updateTitle(imgPath);
	}

	void updateTitle(String imgPath) {
		// Example: page index 2 of 5 images shows 3/5.
		titleView.setText((position + 1) + "/" + imagePaths.size());
	}

	/**
	 * Reads imagePaths live, so the count and pages follow deletions once the adapter is set
	 * again.
	 */
	private class PreviewAdapter extends PagerAdapter {

		private LayoutInflater inflater;

		PreviewAdapter() {
			inflater = getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page view that instantiateItem returned as its key.
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return imagePaths.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// Inflated without attaching; it is added to the container below.
			View itemView = inflater.inflate(R.layout.item_pager_image, view, false);
			assert itemView != null;

			final PhotoView photoView = (PhotoView) itemView.findViewById(R.id.photoview_pager_img);
			final ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.loading_pager_img);
			final ImageView loadingView = (ImageView) itemView.findViewById(R.id.loadingview_pager_img);

			ImageView privateIconView = (ImageView) itemView.findViewById(R.id.iv_private_type);
			// The private-type icon is always hidden on this screen.
			privateIconView.setVisibility(View.GONE);

			final String path = imagePaths.get(position);
			// Empty paths skip loading and leave a page with no image.
			if (!StringUtils.isEmpty(path)) {
				// Universal Image Loader loads the image into photoView while Picasso puts the
				// same file into loadingView as a placeholder; loadingView stays visible on
				// failure and is hidden on success.
				imageLoader.displayImage("file://" + path, photoView, displayOptions, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						Picasso.with(ImagePreviewActivity.this).load("file://" + path).into(loadingView);
						progressBar.setVisibility(View.VISIBLE);
						loadingView.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						progressBar.setVisibility(View.GONE);
						loadingView.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						progressBar.setVisibility(View.GONE);
						loadingView.setVisibility(View.GONE);
					}
				});
			}
			view.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return itemView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The key object is the page view itself, as instantiateItem returns it.
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}
	}

	private void returnResult() {
		Intent data = new Intent();
		Bundle bundle = new Bundle();
		// The remaining paths go back under "data"; after deleting every image this is an empty
		// list.
		bundle.putSerializable("data", (Serializable) imagePaths);
		data.putExtras(bundle);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press is handled and repeats from a held key fall through; returning true
		// stops the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (imagesDeleted) {
				returnResult();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
