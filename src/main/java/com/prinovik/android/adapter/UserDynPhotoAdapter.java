/*
 * Backs a grid of a user's post photos, one image per cell. Depending on each photo's location
 * type, the image string is either a numeric drawable id loaded with Picasso or a server name. A
 * server name is turned into a URL by ApiUrls and loaded with Universal Image Loader. The adapter
 * keeps the caller's list by reference: addPhoto inserts into it, getPhotos returns it, and
 * getPhotosFrom returns a live tail of it.
 */
package com.prinovik.android.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galnebex.talverex.R;
import com.prinovik.api.request.ApiUrls;
import com.prinovik.api.dto.Photo;

import java.util.List;

/**
 * @Content 用户动态照片的适配器
 */
public class UserDynPhotoAdapter extends BaseAdapter {

    private Activity activity;
    private List<Photo> photos;

    private com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    /**
     * Built once in the constructor, with loading and broken placeholders, caching in memory and
     * on disk, and RGB_565 decoding, which uses two bytes per pixel instead of four.
     */
    private com.nostra13.universalimageloader.core.DisplayImageOptions options;

    public UserDynPhotoAdapter(Activity activity, List<Photo> photos) {
        this.activity = activity;
        this.photos = photos;

        this.options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.me_user_pic_loading).showImageForEmptyUri(R.drawable.me_user_pic_broken)
                .showImageOnFail(R.drawable.me_user_pic_broken).resetViewBeforeLoading(true).cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).build();
    }

    /**
     * Returns the held list itself, so changes made through it need a separate
     * notifyDataSetChanged.
     */
    public List<Photo> getPhotos() {
        return photos;
    }

    /**
     * Inserts before the given index and shifts later photos right. The index may range from 0 to
     * getCount() inclusive.
     */
    public void addPhoto(int position, Photo photo) {
        this.photos.add(position, photo);
        notifyDataSetChanged();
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

    /**
     * Returns a subList view backed by the held list, or null when fromIndex is past the end. With
     * 5 photos, fromIndex 5 gives an empty list and 6 gives null, and a negative index throws.
     */
    public List<Photo> getPhotosFrom(int fromIndex) {
        return fromIndex > photos.size() ? null : photos.subList(fromIndex, photos.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Photo photo = getPhoto(position);
        ViewHolder holder;

        // For a new cell, inflate it and keep the image view in a holder on the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.user_info_dyn_photo_item, parent, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_user_info_dyn_grid_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }



        // Types 0 and 1 both parse the image string as an integer resource id, and a non-numeric
        // string makes Integer.valueOf throw NumberFormatException. Any other type is loaded as a
        // server image.
        if (photo.getLocationType() == 0) {
            com.squareup.picasso.Picasso.with(activity).load(Integer.valueOf(photo.getImage()).intValue()).into(holder.imageView);
        } else if (photo.getLocationType() == 1) {
            com.squareup.picasso.Picasso.with(activity).load(Integer.valueOf(photo.getImage()).intValue()).into(holder.imageView);
        } else {
            imageLoader.displayImage(ApiUrls.photoImageUrl(activity, photo.getImage(), 4),
                    holder.imageView, options);
        }

        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
    }

}
