/*
 * Backs a list of posts (DynamicInfo). Each row shows a rounded thumbnail of the post's first
 * media item, its creation date, its count with a unit, and its text. The unit depends on the post
 * type: gold coins for "charm" and diamonds otherwise. getMinDid returns the smallest did among
 * the loaded posts. addDynamics and removeDynamic change the caller's list in place and refresh
 * the view.
 */
package com.prinovik.android.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.prinovik.api.dto.DynamicInfo;
import com.prinovik.api.dto.DynamicMedia;

import org.ellaria.util.date.DateUtils;
import org.ellaria.view.text.StyledText;

import java.util.Date;
import java.util.List;

/**
 * 土豪记录详情的Adapter
 */
public class RichRecordAdapter extends BaseAdapter {

    private static final String TAG = RichRecordAdapter.class.getSimpleName();

    private Activity activity;
    private List<DynamicInfo> dynamics;

    /**
     * Shared Universal Image Loader singleton. The options below apply to every thumbnail this
     * adapter loads.
     */
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    /**
     * Thumbnails are cached in memory and on disk, downsampled by a power of two, decoded in
     * ARGB_8888 and drawn with corners rounded by 8 pixels. The view is cleared before each load,
     * so a recycled row never shows its old image. One fallback picture covers both an empty URI
     * and a failed load.
     */
    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.pic_default_formizhao).showImageOnFail(R.drawable.pic_default_formizhao)
            .resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(8))
            .considerExifParams(true).build();

    public RichRecordAdapter(Activity activity, List<DynamicInfo> dynamics) {
        this.activity = activity;
        this.dynamics = dynamics;
    }

    /**
     * 获取最小的Did
     */
    public long getMinDid() {
        // Starts from the first element and keeps the lowest did found, and an empty list returns
        // 0. For dids 30, 12 and 25 the value starts at 30, drops to 12, and stays 12.
        long ret = 0L;

        if (dynamics.size() != 0) {
            ret = dynamics.get(0).getDid();
            for (DynamicInfo dyn : dynamics) {
                if (dyn.getDid() < ret) {
                    ret = dyn.getDid();
                }
            }
        }

        return ret;
    }

    /**
     * A null batch is ignored without a refresh.
     */
    public void addDynamics(List<DynamicInfo> dynamics) {
        if (dynamics != null) {
            this.dynamics.addAll(dynamics);
            super.notifyDataSetChanged();
        }
    }

    /**
     * The index must be in range, or the list throws IndexOutOfBoundsException.
     */
    public void removeDynamic(int index) {
        dynamics.remove(index);
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dynamics.size();
    }

    @Override
    public Object getItem(int position) {
        return getDynamic(position);
    }

    public DynamicInfo getDynamic(int position) {
        return dynamics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The post's created value is read as seconds. It is multiplied by 1000L into the
        // milliseconds a Date needs, then formatted as year.month.day.
        final DynamicInfo dyn = getDynamic(position);
        ViewHolder holder;

        // For a new row, inflate it and keep its child view lookups in a holder on the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.tuhao_record_list_item, parent, false);
            holder = new ViewHolder();
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_rich_record_list_item_time);
            holder.eyeView = (TextView) convertView.findViewById(R.id.tv_rich_record_list_item_eye);
            holder.wishView = (TextView) convertView.findViewById(R.id.tv_rich_record_list_item_wish);
            holder.stateView = (TextView) convertView.findViewById(R.id.tv_rich_record_list_item_state);
            holder.headView = (ImageView) convertView.findViewById(R.id.iv_rich_record_list_item_headpic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The thumbnail path is built by the first media item from the post's type.
        List<DynamicMedia> medias = dyn.getMedias();
        if (medias != null && medias.size() >= 1) {
            // Only the first media item is shown. With no media the head view shows the default
            // image.
            imageLoader.displayImage(medias.get(0).getImagePath(activity, dyn.getType(), true),
                    holder.headView, displayOptions);
        } else {
            imageLoader.displayImage(null, holder.headView, displayOptions);
        }
        //显示动态发布的时间
        holder.timeView.setText(DateUtils.format(new Date(dyn.getCreated() * 1000L), "yyyy.MM.dd"));
        // Diamonds is the default unit, and only a "charm" type (case-insensitive) switches to
        // gold coins. A "rich", null or other type stays diamonds. The comparisons run on the
        // literal, so a null type does not throw.
        String unit = "钻石";
        if ("charm".equalsIgnoreCase(dyn.getType())) {
            unit = "金币";
        } else if ("rich".equalsIgnoreCase(dyn.getType())) {
            unit = "钻石";
        }
        // Count and unit are joined into one styled text with two styles. For example, a count of
        // 50 on a "charm" post reads 50 followed by 金币.
        holder.eyeView.setText(StyledText.build(activity,
                dyn.getCnt() + "", R.style.rich_record_big_txt_number_style,
                unit, R.style.rich_record_small_txt_number_style));
        // Clearing the text when it is empty keeps a recycled row from showing the previous post's
        // text.
        if (TextUtils.isEmpty(dyn.getText())) {
            holder.wishView.setText("");
        } else {
            holder.wishView.setText(dyn.getText());
        }

        return convertView;
    }

    class ViewHolder {
        TextView timeView;
        TextView eyeView;
        TextView wishView;
        TextView stateView;
        ImageView headView;
    }

}
