/*
 * Builds a paged ad banner. The activity constructor inflates a header sized from the screen
 * width. It binds an adapter that inflates one image page per ad. With two or more ads, it adds
 * one dot per ad and starts a repeating timer. Timer ticks run off the UI thread, so each tick
 * only posts message 0 to the handler, which advances the pager and wraps to the first page.
 * Detaching stops the timer and attaching restarts it. Page changes recolor the dots.
 */
package com.prinovik.activity.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.android.utils.BrowserLauncher;
import com.prinovik.api.dto.AdActivity;
import com.prinovik.api.request.ApiUrls;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.ellaria.base.util.StringUtils;
import org.ellaria.view.image.ProgressWheelImageLoad;

public class AdBannerView extends LinearLayout {
	private static final String TAG = AdBannerView.class.getSimpleName();
	private MyApplication application;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	private LayoutInflater inflater;

	private List<AdActivity> ads;
	private Activity activity;

	/**
	 * Shared by scheduleAutoScroll and the attach and detach callbacks; it is set to null on
	 * detach, which is how the page listener and onAttachedToWindow tell a stopped timer from a
	 * running one.
	 */
	Timer timer = new Timer();
	TimerTask autoScrollTask;

	private ViewPager viewPager;

	/**
	 * Delay before the first turn and period between turns in milliseconds: 8 * 1000 = 8000, so
	 * eight seconds.
	 */
	long scrollInterval = 8 * 1000;

	// 底部小点图片
	ImageView[] indicators;
	ViewGroup indicatorContainer;

	public AdBannerView(Context context) {
		super(context);
	}

	/**
	 * Ads may be null, in which case setupBanner skips the dots and the timer.
	 */
	public AdBannerView(Activity activity, List<AdActivity> ads,
			MyApplication application) {
		super(activity);

		this.activity = activity;

		this.ads = ads;

		this.application = application;

		inflater = activity.getLayoutInflater();

		View layout = inflater.inflate(R.layout.ad_banner_view_head, null);

		int screenwidth = AppUtils.getScreenWidth((Context) activity);// 获取屏幕宽度

		// The header is as wide as the screen and a quarter as high; for example, a 1080-pixel
		// screen gives a 270-pixel banner.
		addView(layout, screenwidth, screenwidth / 4);

		viewPager = (ViewPager) layout.findViewById(R.id.ad_view_pager);// 找到布局中定义的ViewPager对象

		// 底部小点容器
		indicatorContainer = (ViewGroup) layout.findViewById(R.id.viewGroup);

		setupBanner();
	}

	private void setupBanner() {

		viewPager.setAdapter(new MyPagerAdapter());
		// Keeps up to four pages on each side of the current one, so they are not destroyed and
		// reloaded while scrolling.
		viewPager.setOffscreenPageLimit(4);// 设置缓存区域 否则 滚动时底图会消失
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());// 监听页面切换

		viewPager.setCurrentItem(0);

		if (ads != null) {
			// A single ad gets no page listener, no dots and no timer, so it stays still and
			// indicators remains null.
			if (ads.size() == 1) {

				viewPager.setOnPageChangeListener(null);

				indicatorContainer.setVisibility(View.GONE);

			} else {

				indicators = new ImageView[ads.size()];// 定义图片数组

				for (int i = 0; i < ads.size(); i++) {
					ImageView imageView = new ImageView(activity);// 实例化一个ImageView对象
					LinearLayout.LayoutParams imgps = new LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					imgps.setMargins(3, 0, 3, 0);
					imageView.setLayoutParams(imgps);// 设置布局参数

					indicators[i] = imageView;

					// The first dot starts selected, matching setCurrentItem(0) above.
					if (i == 0) {
						indicators[i]
								.setBackgroundResource(R.drawable.ad_banner_view_selected);
					} else {
						indicators[i]
								.setBackgroundResource(R.drawable.ad_banner_view_normal);
					}

					indicatorContainer.addView(indicators[i]);// 在容器中动态添加ImageView控件
				}

				scheduleAutoScroll();
			}
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		boolean dragging = false;

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Resets every dot, then marks only the dot whose index equals the page; there is one
			// dot per ad, so indexes line up with pages.
			for (int i = 0; i < indicators.length; i++) {
				indicators[i]
						.setBackgroundResource(R.drawable.ad_banner_view_normal);
				if (position == i) {
					indicators[position]
							.setBackgroundResource(R.drawable.ad_banner_view_selected);
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// ViewPager scroll states: 0 is idle, 1 is dragging and 2 is settling.
			switch (state) {
			case 0:

				// Restarts the countdown each time the pager comes to rest, so no automatic turn
				// comes sooner than scrollInterval after a swipe; it is skipped after detach, when
				// timer is null.
				if (timer != null) {
					scheduleAutoScroll();
				}

				// Resting on the last or first page while dragging is false jumps to the other
				// end; with 3 ads, resting on page 2 goes to page 0.
				if (viewPager.getCurrentItem() == viewPager.getAdapter()
						.getCount() - 1 && !dragging) {
					viewPager.setCurrentItem(0);
				} else if (viewPager.getCurrentItem() == 0 && !dragging) {
					viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
				}
				break;
			case 1:// 手指开始拖动
				dragging = false;
				break;
			case 2:// 松手后自动滑动
				dragging = true;
				break;
			}

		}

	}

	// Replaces any pending auto-scroll with one that turns the page every scrollInterval.
	private void scheduleAutoScroll() {
		// A cancelled TimerTask cannot be rescheduled, so the old one is cancelled and a fresh one
		// is made, keeping at most one pending.
		if (autoScrollTask != null) {
			autoScrollTask.cancel();
		}
		autoScrollTask = new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(0);
			}
		};
		// Timer.schedule rejects a cancelled Timer, so every caller either checks timer for null
		// or has just created it.
		timer.schedule(autoScrollTask, scrollInterval, scrollInterval);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts only a banner that was auto-scrolling: autoScrollTask is set only by
		// scheduleAutoScroll, so a single-ad banner stays still, and the first attach is a no-op
		// because timer is still set.
		if (timer == null && autoScrollTask != null) {
			timer = new Timer();
			scheduleAutoScroll();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (timer != null) {
			// A cancelled Timer cannot be reused, so it is dropped. Removing message 0 keeps an
			// already queued tick from turning the page after detach.
			timer.cancel();
			timer = null;
		}
		handler.removeMessages(0);
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// With 3 ads, page 2 gives count 3, which is >= 3, so the pager returns to page 0.
				int count = viewPager.getCurrentItem() + 1;
				if (count >= ads.size()) {
					viewPager.setCurrentItem(0);
				} else {
					viewPager.setCurrentItem(count);
				}
				break;
			default:
				break;
			}
		}
	};

	// 图片加载参数
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.pic_default_formizhao).showImageOnFail(
					R.drawable.pic_default_formizhao).resetViewBeforeLoading(true).cacheInMemory(
					true).cacheOnDisk(true).imageScaleType(
					ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.ARGB_8888)
			.considerExifParams(true).build();

	public class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return ads.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the inflated view itself as the page object, so an identity
			// check is enough.
			return arg0 == arg1;// 判断view是否对应该页面对象
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			container.removeView((View) object);// 删除缓存中指定位置的视图,这里是object而不是container中指定的位置
		}

		@Override
		public void finishUpdate(View view) {
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {

			final AdActivity adActivity = ads.get(position);

			final String image = adActivity.getImage();

			FrameLayout layout = (FrameLayout) inflater.inflate(
					R.layout.item_pager_image_for_head, container, false);

			final ImageView img = (ImageView) layout
					.findViewById(R.id.headimg_view_pager_img);

			final ProgressWheelImageLoad loadingView = (ProgressWheelImageLoad) layout
					.findViewById(R.id.pb_loading_dynamic_img);
			// 初始化图片跳转监听
			if (adActivity != null) {

				// The URL is read again by position when tapped. The empty-string prefix turns a
				// null title into the text "null".
				img.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String title = "" + adActivity.getTitle();
						BrowserLauncher.openUrl(application, activity,
								ads.get(position).getUrl(),title,
								false);
					}
				});
			}

			Log.e(TAG, "item--->" + image);
			// 设置当前item的图片
			if (StringUtils.isEmpty(image)) {

				// An empty image gets a fixed drawable URI, with no display options or listener,
				// so the progress wheel is left as inflated.
				imageLoader.displayImage("drawable://2130838489", img);

			} else {

				// The wheel is shown when loading starts and hidden on failure, completion or
				// cancellation.
				imageLoader.displayImage(
								ApiUrls.feedImageUrl(getContext(), image,
										1), img,
								displayOptions,
								new ImageLoadingListener() {

									@Override
									public void onLoadingStarted(String arg0,
											View view) {
										loadingView.setVisibility(View.VISIBLE);
									}

									@Override
									public void onLoadingFailed(String arg0,
											View arg1, FailReason arg2) {
										loadingView.setVisibility(View.GONE);
									}

									@Override
									public void onLoadingComplete(String arg0,
											View arg1, Bitmap arg2) {
										loadingView.setVisibility(View.GONE);
									}

									@Override
									public void onLoadingCancelled(String arg0,
											View arg1) {
										loadingView.setVisibility(View.GONE);
									}
								},
								new ImageLoadingProgressListener() {

									@Override
									public void onProgressUpdate(
											String imageUri, View view,
											int current, int total) {
										// Rounded percent; for example, 512 of 2048 bytes gives
										// round(25.0) = 25. At 100 the wheel is hidden, but the
										// value is still passed on.
										int progress = Math.round(100.0f
												* current
												/ total);
										if (progress >= 100) {
											loadingView.setVisibility(View.GONE);
										}
										loadingView.setProgress(progress);
									}
								});
			}

			// The page joins the pager before it is returned, and destroyItem later removes this
			// same view.
			container.addView(layout, LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			return layout;
		}

		@Override
		public Parcelable saveState() {
			// No page state is kept, and restoreState ignores what it is given.
			return null;
		}

		@Override
		public void startUpdate(View view) {
		}

		@Override
		public void restoreState(Parcelable parcelable, ClassLoader arg) {
		}

	}

}
