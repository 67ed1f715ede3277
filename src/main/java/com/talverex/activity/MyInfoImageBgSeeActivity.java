/*
 * Shows a full-screen pager over a list of Photo objects, opened at a given index, with an
 * "n/total" title and a report button whose action sheet can delete the shown photo. The shared
 * position field is set from extras or saved state before setup, updated by onPageSelected, and
 * read by the delete callback and the title. After a successful delete the photo is removed from
 * photos and the pager is rebuilt. If any delete happened, leaving returns the remaining list as
 * the result. Pages for photos with a positive count load their viewers and show them in a
 * horizontal row.
 */
package com.talverex.activity;

import android.content.Context;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.prinovik.android.adapter.HorizontalUserAdapter;
import com.prinovik.api.dto.ApiJsonResponse;
import com.prinovik.api.dto.ApiJsonResponseDynamicPraisePeople;
import com.prinovik.api.dto.DynamicPraisePeople;
import com.prinovik.api.dto.Photo;
import com.prinovik.api.dto.User;
import com.prinovik.api.request.ApiClient;
import com.prinovik.api.request.ApiUrls;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.HorizontalListView;
import org.ellaria.view.PhotoViewPager;
import org.ellaria.view.dialog.AlertDialogs;
import org.ellaria.view.image.piczoom.PhotoView;

@EActivity(R.layout.myinfo_imagebg_view)
public class MyInfoImageBgSeeActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Built on the first showActionSheet call only and shown again on later calls.
     */
    PopupWindow actionSheet = null;
    ApiClient api;
    /**
     * Set in setup and used for every page the adapter builds.
     */
    private DisplayImageOptions displayOptions;
    private ImagePagerAdapter pagerAdapter;

    @ViewById
    ImageButton reportButton;
    @ViewById
    TextView titleText;

    @App
    MyApplication application5;

    private static final String STATE_POSITION_KEY = "STATE_POSITION";

    @Extra
    List<Photo> photos;
    @Extra
    List<Photo> dynamicHeadPhotos;

    /**
     * Index of the shown photo; the delete callback removes photos.get(position), and
     * onPageSelected keeps it in step with the pager.
     */
    @Extra
    int position;

    @Extra
    boolean shouldTopGone;

    /**
     * Set after a successful delete; decides whether leaving returns the updated list.
     */
    private boolean photoDeleted = false;

    @ViewById
    PhotoViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        api = new ApiClient();
        // Runs after the subclass has read the extras, so on recreation the saved page replaces
        // the starting index from EXTRA_POS before setup uses it.
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt(STATE_POSITION_KEY);
        }
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void setup() {
        if (shouldTopGone) {
            reportButton.setVisibility(View.GONE);
        }
        // Without a photos extra the dynamic head list is shown instead.
        if (photos == null && dynamicHeadPhotos != null) {
            photos = dynamicHeadPhotos;
        }
        // For index 0, setCurrentItem does not change the pager's item, so onPageSelected does not
        // fill the title; for other indexes it does. Example: 4 photos at index 0 gives "1/4".
        if (position == 0 && photos != null) {
            titleText.setText(1 + "/" + photos.size());
        }
        // Set before setCurrentItem so that the jump to the starting page reports onPageSelected.
        pager.setOnPageChangeListener(this);
        // Pages are reset before loading, cached on disk, subsampled by an integer factor, turned
        // by their EXIF orientation and faded in over 300 ms.
        displayOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        pagerAdapter = new ImagePagerAdapter();
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(position, false);
    }

    @Click
    void onBackClicked() {
        // A result is set only after a delete; otherwise the caller gets no data.
        if (photoDeleted) {
            finishWithResult();
        } else {
            finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the pager's current item, which onCreate reads back on recreation.
        outState.putInt(STATE_POSITION_KEY, pager.getCurrentItem());
    }

    @Click
    void onReportClicked() {
        showActionSheet();
    }

    /**
     * "举报"点击后，弹出操作选项框
     */
    private void showActionSheet() {
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mLayoutInflater.inflate(R.layout.me_actionsheet_dialog_view_image_action, null);

        final Button btnDel = (Button) view
                .findViewById(R.id.btn_me_actionsheet_dialog_bottom_delete_photo);

        Button btnCancle = (Button) view
                .findViewById(R.id.btn_me_actionsheet_dialog_bottom_cancle);

        btnDel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the sheet before the request, since the callback may arrive later.
                actionSheet.dismiss();

                // Deletes the photo at the current position, identified by its mid.
                api.removePhoto(photos.get(position).getMid(), new ResultCallback() {

                    @Override
                    public void onResult(Object result) {
                        ApiJsonResponse response = (ApiJsonResponse) result;
                        if (response != null) {
                            // The server message is shown whether or not the delete succeeded.
                            AlertDialogs.makeText(MyInfoImageBgSeeActivity.this, response.getMessage(), 0).show();
                        }

                        if (response != null && "success".equalsIgnoreCase(response.getStatus())) {
                            photoDeleted = true;
                            photos.remove(position);

                            // Clamps the index into the shorter list. Example: with 3 photos,
                            // deleting index 2 leaves 2, so position becomes 1. Deleting the only
                            // photo leaves 0, so position becomes -1 and the activity ends,
                            // returning the empty list.
                            if (position >= photos.size()) {
                                position = photos.size() - 1;
                            }
                            if (position == -1) {
                                finishWithResult();

                            } else {
                                // The adapter keeps the default getItemPosition, so existing pages
                                // would not be rebuilt after the removal; setting it again
                                // rebuilds them. onPageSelected is called directly because the new
                                // index may equal the old one, and then no selection callback
                                // fires.
                                pager.setAdapter(pagerAdapter);
                                pager.setCurrentItem(position, false);
                                onPageSelected(position);
                            }

                        }

                    }
                });

            }
        });
        btnCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                actionSheet.dismiss();
            }
        });

        if (null == actionSheet) {
            actionSheet = new PopupWindow(view,
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT, true);
            actionSheet.setAnimationStyle(R.style.ActionSheetAnimation);
            actionSheet.setBackgroundDrawable(new BitmapDrawable());
        }
        actionSheet.showAtLocation(this.getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        Log.d("tag", "onPageSelected---position:" + position);
        Photo photo = this.photos.get(position);
        this.position = position;
        updateTitle(photo);
    }

    void updateTitle(Photo photo) {
        // Shows the index one-based: index 2 of 5 photos reads "3/5".
        titleText.setText((position + 1) + "/" + this.photos.size());
    }

    /**
     * Builds each page from the photos field directly, so changes to that list show only after the
     * adapter is set on the pager again.
     */
    private class ImagePagerAdapter extends PagerAdapter {


        private LayoutInflater inflater = getLayoutInflater();

        ImagePagerAdapter() {
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Read live, so removals shrink the count.
            return photos.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {

            View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
            assert imageLayout != null;
            final PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.photoview_pager_img);
            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading_pager_img);
            RelativeLayout mRelayLayout = (RelativeLayout) imageLayout.findViewById(R.id.relay_item_pager_view_horlistview_headid);
            HorizontalListView mHorListView = (HorizontalListView) imageLayout.findViewById(R.id.horlistview_me_view);
            ImageButton btn_private = (ImageButton) imageLayout.findViewById(R.id.imgb_me_user_info_dyn_private);

            ImageView imgb_private = (ImageView) imageLayout.findViewById(R.id.iv_private_type);
            final Photo photo = photos.get(position);
            String imageUrl;
            // The URL kind depends on whether the dynamic head extra was given, even when photos
            // was supplied separately.
            if (dynamicHeadPhotos != null) {
                imageUrl = ApiUrls.headImageUrl(MyInfoImageBgSeeActivity.this, photo.getImage(), 1);
            } else {
                imageUrl = ApiUrls.photoImageUrl(MyInfoImageBgSeeActivity.this, photo.getImage(), 1);
            }

            // A positive count shows the private marker and means there are viewers to load.
            if (photo.getCnt() > 0) {
                imgb_private.setVisibility(View.VISIBLE);
                if (photo.getViews() == null) {
                    // A non-empty result is stored on the photo, and the adapter is set again with
                    // the current page kept, so this page is rebuilt and takes the display branch
                    // below. An empty or failed result leaves views null, so the request repeats
                    // the next time the page is built.
                    api.getPhotoViewers(photo.getMid(), 0L, new ResultCallback() {

                        @Override
                        public void onResult(Object result) {
                            ApiJsonResponseDynamicPraisePeople response = (ApiJsonResponseDynamicPraisePeople) result;
                            if (response != null && "success".equalsIgnoreCase(response.getStatus()) &&
                                    response.getData() != null) {
                                List<DynamicPraisePeople> views = response.getData();
                                if (views != null && views.size() > 0) {
                                    photo.setViews(views);
                                    int current = pager.getCurrentItem();
                                    pager.setAdapter(pagerAdapter);
                                    pager.setCurrentItem(current, false);
                                }
                            }

                        }
                    });
                }
            } else {
                imgb_private.setVisibility(View.GONE);
            }

            if (photo.getViews() != null && photo.getViews().size() > 0) {
                mRelayLayout.setVisibility(View.VISIBLE);
                List<DynamicPraisePeople> views = photo.getViews();
                List<User> users = new ArrayList<User>();
                if (views != null) {
                    // Each viewer becomes a User carrying only its uid and head image for the
                    // horizontal row.
                    for (DynamicPraisePeople people : views) {
                        if (!users.contains(people)) {
                            User user = new User(people.getUid());
                            user.setHead(people.getHead());
                            users.add(user);
                        }
                    }
                }
                mHorListView.setAdapter(new HorizontalUserAdapter(MyInfoImageBgSeeActivity.this, users, 0));
                btn_private.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the visitor list for this photo, passing its count and mid as
                        // extras.
                        HashMap<String, Object> argsMap = new HashMap<String, Object>();
                        argsMap.put("showTitleType", 3);
                        argsMap.put("cnt", photo.getCnt());
                        argsMap.put("photoid", photo.getMid());
                        IntentHelper.startActivity(MyInfoImageBgSeeActivity.this, MeVisitorPullActivity_.class, argsMap);

                    }

                });

            } else {
                mRelayLayout.setVisibility(View.GONE);
            }


            // Nothing is loaded for an empty URL; the spinner shows while a load runs and hides on
            // failure or completion.
            if (!StringUtils.isEmpty(imageUrl)) {
                imageLoader.displayImage(imageUrl, imageView, displayOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        spinner.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        spinner.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        spinner.setVisibility(View.GONE);
                    }
                });
            }
            // The inflated layout is the page's key object; isViewFromObject matches it and
            // destroyItem removes it.
            view.addView(imageLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No adapter state is saved, so restoreState has nothing to restore.
            return null;
        }

    }

    /**
     * Returns the current list under "data" with RESULT_OK; the list must be Serializable or the
     * cast throws. Called when leaving after a delete, or once the last photo is removed.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", (Serializable) this.photos);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean dealt = false;
        // Only the first back key-down is handled, in the same way as onBackClicked; other keys
        // and repeats go to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (photoDeleted) {
                finishWithResult();
            } else {
                finish();
            }
            dealt = true;
        } else {
            dealt = super.onKeyDown(keyCode, event);
        }
        return dealt;
    }

}
