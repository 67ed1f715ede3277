/*
 * Wraps one inflated list-item layout and caches its child views so adapters can refill recycled
 * rows cheaply. The static get inflates a new row when no view is given; otherwise it recovers the
 * holder stored in the row's tag and updates its position. Callers then chain setText or the image
 * setters, each of which looks its child up through findView. Images given by URL are loaded
 * asynchronously by Universal Image Loader with the shared displayOptions.
 */
package com.prinovik.activity.imagechooser;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnebex.talverex.R;

/**
 * A common view holder for items in list
 */
public class CommonViewHolder {
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    /**
     * Shared load options for setImageUrl: a placeholder drawable on an empty URI or a failed
     * load, the old image kept until the new one arrives, memory caching, in-sample downscaling,
     * RGB_565 bitmaps, and EXIF orientation applied.
     */
    com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.pic_default_formizhao)
            .showImageOnFail(R.drawable.pic_default_formizhao)
            .resetViewBeforeLoading(false).cacheInMemory(true)
            .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).build();
    /**
     * view holder position
     */
    private int position;
    /**
     * hold every componet of the listview item
     */
    private final SparseArray<View> views;
    /**
     * listview item
     */
    private View convertView;

    private CommonViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        this.views = new SparseArray<View>();
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // Storing the holder as the tag is what lets get recover it when the same row view is
        // handed back for reuse.
        convertView.setTag(this);
    }

    public static CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId,
                                       int position) {
        if (convertView == null) {
            return new CommonViewHolder(context, parent, layoutId, position);
        }
        // A non-null convertView must have been created by this class, otherwise the cast fails;
        // layoutId is ignored on reuse and only the position is refreshed.
        CommonViewHolder holder = (CommonViewHolder) convertView.getTag();
        holder.position = position;
        return holder;
    }

    public View getConvertView() {
        return convertView;
    }

    /**
     * get widgets in holder by id
     *
     * @param viewId id value of the componet
     * @param <T> widget type
     * @return widget instance
     */
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        // The first lookup of an id walks the view tree, and later lookups come from the
        // SparseArray. The cast to T is unchecked, so a wrong type only surfaces as a
        // ClassCastException at the caller's assignment.
        if (view == null){
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * set text for TextView
     *
     * @param viewId   id
     * @param value    text
     */
    public CommonViewHolder setText(int viewId, String value) {
        TextView view = findView(viewId);
        view.setText(value);
        return this;
    }

    /**
     * set image for ImageView
     */
    public CommonViewHolder setImageResource(int viewId, int resId) {
        ImageView view = findView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * set bitmap data for imageview
     */
    public CommonViewHolder setImageBitmap(int viewId, Bitmap bm) {
        ImageView view = findView(viewId);
        view.setImageBitmap(bm);
        return this;
    }

    /**
     * set image by URL
     */
    public CommonViewHolder setImageUrl(int viewId, String imageUrl) {
        ImageView view = findView(viewId);
        // The load runs asynchronously, so the call returns before the image is shown.
        imageLoader.displayImage(imageUrl, view, displayOptions);
        return this;
    }

    public int getPosition() {
        return position;
    }
}
