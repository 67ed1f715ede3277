/*
 * Full-screen, swipeable viewer for a list of picture names. Each name is resolved to a URL
 * through ApiUrls.headImageUrl and loaded with Universal Image Loader into a zoomable PhotoView.
 * onCreate reads the list and start index from the intent before the views exist; setupPager then
 * builds the display options and adapter and jumps to that index. The current page is saved across
 * recreation, so rotation keeps the user on the same picture.
 */
package com.talverex.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.galnebex.talverex.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.prinovik.api.request.ApiUrls;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.ellaria.view.PhotoViewPager;
import org.ellaria.view.activity.ActivityStack;
import org.ellaria.view.image.piczoom.PhotoView;

@EActivity(R.layout.dynamic_picture_view)
public class DynamicPictureActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	private static final String STATE_POSITION = "STATE_POSITION_PIC";
	private DisplayImageOptions displayOptions;
	private List<String> imageUrls;
	private int position;
	@ViewById
	PhotoViewPager pager;
	private PicturePagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityStack.getInstance().push(this);
		@SuppressWarnings("unchecked")
		HashMap<String, Object> map = (HashMap<String, Object>)getIntent().getSerializableExtra("data");
		imageUrls = (List<String>)map.get("data");
		position = (Integer)map.get("pos");
		if (savedInstanceState != null) {
			// A saved position wins over the intent's: opened at pos 0 and swiped to index 3, a
			// recreated activity reopens at 3.
			position = savedInstanceState.getInt(STATE_POSITION, position);
		}
		// Fields are filled before super.onCreate because the generated subclass's setContentView
		// triggers setupPager, which reads them.
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event finishes the activity; held-key repeats go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@AfterViews
	void setupPager() {
		pager.setOnPageChangeListener(this);
		// Images are cached in memory and on disk, downsampled by a whole-number factor, honour
		// EXIF orientation and fade in over 300 ms.
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.ARGB_8888)
				.considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
		adapter = new PicturePagerAdapter();
		pager.setAdapter(adapter);
		// Passing false jumps straight to the page without a scroll animation.
		pager.setCurrentItem(position, false);
	}

	/**
	 * 保存当前View状态， 例如position
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored under the same key that onCreate reads back.
		outState.putInt(STATE_POSITION, pager.getCurrentItem());
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {

	}

	private class PicturePagerAdapter extends PagerAdapter {

		private LayoutInflater inflater = getLayoutInflater();

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// Inflated without attaching so it can be added below with explicit full-size layout
			// params.
			View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
			assert imageLayout != null;
			final PhotoView imageView = (PhotoView)(imageLayout.findViewById(R.id.photoview_pager_img));
			final ProgressBar progressBar = (ProgressBar)imageLayout.findViewById(R.id.loading_pager_img);
			String url = ApiUrls.headImageUrl(view.getContext(), imageUrls.get(position), 1);
			imageLoader.displayImage(url, imageView, displayOptions, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					progressBar.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					switch (failReason.getType()) {
					case IO_ERROR:

						break;
					case DECODING_ERROR:

						break;
					case NETWORK_DENIED:

						break;
					case OUT_OF_MEMORY:

						break;
					default:

					}
					// Every failure type just hides the spinner, leaving the image empty.
					progressBar.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					progressBar.setVisibility(View.GONE);
				}
			});

			view.addView(imageLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// The page view itself is the key object, which is what isViewFromObject compares and
			// destroyItem removes.
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public Parcelable saveState() {
			// Returns no adapter state; the page index is kept by the activity's
			// onSaveInstanceState instead.
			return null;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}
	}
}
