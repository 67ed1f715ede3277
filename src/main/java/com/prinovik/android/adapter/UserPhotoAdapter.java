/*
 * Backs a grid of a user's photos. Each cell loads the photo's server image through Universal
 * Image Loader with caller-supplied options, and shows the privacy icon when the photo's count is
 * positive. A photo with location type 3 is shown as a "more" cell instead. Cells are recycled
 * through a ViewHolder on the view tag, and the photo list is held by reference with no methods
 * here to change it.
 */
package com.prinovik.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galnebex.talverex.R;
import com.prinovik.api.request.ApiUrls;
import com.prinovik.api.dto.Photo;

import java.util.List;

public class UserPhotoAdapter extends BaseAdapter {

    /**
     * Fetched once from the context and reused for each new cell.
     */
    private LayoutInflater inflater;
    private List<Photo> photos;
    private Context context;
    private com.nostra13.universalimageloader.core.DisplayImageOptions options;
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

    public UserPhotoAdapter(Context context, List<Photo> photos, com.nostra13.universalimageloader.core.DisplayImageOptions options) {
        this.context = context;
        this.photos = photos;
        this.options = options;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        Photo photo = getPhoto(position);
        ViewHolder holder;
        // For a new cell, inflate it and keep its three image views in a holder on the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.userinfo_photo_item, null);
            holder.photoView = (ImageView) convertView.findViewById(R.id.iv_user_info_item_photoview);
            holder.moreView = (ImageView) convertView.findViewById(R.id.iv_user_info_item_photoview_more);
            holder.privacyView = (ImageView) convertView.findViewById(R.id.iv_user_info_item_sifang_id);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The icon is set in both cases, so a recycled cell does not keep the previous photo's
        // icon. A count of 0 or less hides it.
        if (photo.getCnt() > 0) {
            holder.privacyView.setVisibility(View.VISIBLE);
        } else {
            holder.privacyView.setVisibility(View.GONE);
        }

        // Type 3 shows the more view and hides the photo view, and the else branch reverses both,
        // so recycled cells stay consistent.
        if (photo.getLocationType() == 3) {
            holder.moreView.setVisibility(View.VISIBLE);
            holder.photoView.setVisibility(View.GONE);
            imageLoader.displayImage("drawable" + "://" + R.drawable.more2_a_720, holder.photoView);
        } else {
            holder.moreView.setVisibility(View.GONE);
            holder.photoView.setVisibility(View.VISIBLE);
            // The server image name is turned into a URL by ApiUrls with the argument 4, as the
            // post photo grid does.
            String s = ApiUrls.photoImageUrl(context, photo.getImage(), 4);
            imageLoader.displayImage(s, holder.photoView, options);
        }

        return convertView;
    }

    private class ViewHolder {
        private ImageView photoView;
        private ImageView moreView;
        private ImageView privacyView;
    }
}
