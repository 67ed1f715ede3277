/*
 * Pages through the photos in data using a ViewPager, opening at index pos. Each page is a fresh
 * PhotoView, and imageLoader fills it from the photo's image. A tap on any picture finishes the
 * screen. onPageSelected keeps the "n/total" counter current, and the counter is hidden when
 * singlePhoto is set.
 */
package com.talverex.activity;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.prinovik.api.dto.Photo;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.ellaria.view.PhotoViewPager;
import org.ellaria.view.image.piczoom.PhotoView;
import org.ellaria.view.image.piczoom.PhotoViewAttacher;

/**
 * Full-screen viewer of chat pictures: pages through the photos of data from pos, a tap on a
 * picture returns to the chat. singlePhoto hides the page counter.
 */
@EActivity(R.layout.photo_onclick_allview)
public class PhotoOnclickRetureAllviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @ViewById(R.id.photo_onclick_allview_pager)
    PhotoViewPager viewPager;

    @ViewById(R.id.photo_onclick_allview_count)
    TextView countText;

    @Extra
    int pos;

    @Extra
    List<Photo> data;

    @Extra
    boolean singlePhoto;

    private DisplayImageOptions displayOptions;

    @AfterViews
    void initViews() {
        // Failed loads show the fail drawable, and each view is reset before loading. Images are
        // cached on disk, subsampled by an integer factor, decoded as ARGB_8888, and rotated
        // according to their EXIF data.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.image_all_show_fail)
                .resetViewBeforeLoading(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.ARGB_8888).considerExifParams(true).build();
        if (singlePhoto) {
            countText.setVisibility(View.GONE);
        }
        // The adapter is set before setCurrentItem so pos refers to existing pages; passing false
        // jumps without animation.
        viewPager.setAdapter(new PhotoPagerAdapter());
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(pos, false);
        // Called directly so the counter is filled even when pos is 0 and no page change fires.
        onPageSelected(pos);
    }

    @Override
    public void onPageSelected(int position) {
        // Positions are zero-based; for example, position 2 of five photos shows "3/5".
        countText.setText((position + 1) + "/" + data.size());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A null list yields zero pages.
            return data == null ? 0 : data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its PhotoView itself, so identity comparison matches a
            // page to its view.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // No views are recycled: every page builds a new PhotoView, and destroyItem removes it
            // from the pager.
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    finish();
                }
            });
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageLoader.displayImage(data.get(position).getImage(), photoView, displayOptions);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
