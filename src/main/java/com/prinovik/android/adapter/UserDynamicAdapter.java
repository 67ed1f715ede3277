/*
 * Backs a grid of a user's posts. Each cell shows the post's picture over a grey background, its
 * text, a title tag for "charm" or "rich" posts and a mark for videos. An item whose client-side
 * location type is 3 is drawn instead as a "more" cell with only the more image. Images load
 * through Universal Image Loader with options supplied by the caller, and cells are recycled
 * through a ViewHolder kept as the tag.
 */
package com.prinovik.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.prinovik.api.dto.DynamicInfo;

import org.ellaria.base.util.StringUtils;

import java.util.List;

/**
 * 用户动态列表的适配器
 */
public class UserDynamicAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<DynamicInfo> items;
    private Context context;
    private com.nostra13.universalimageloader.core.DisplayImageOptions options;
    /**
     * Universal Image Loader singleton, used for both the post picture and the more drawable.
     */
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

    /**
     * The caller's options are applied to every post picture, and the inflater is fetched once
     * here.
     */
    public UserDynamicAdapter(Context context, List<DynamicInfo> items, com.nostra13.universalimageloader.core.DisplayImageOptions options) {
        this.context = context;
        this.items = items;
        this.options = options;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getDynamic(position);
    }

    public DynamicInfo getDynamic(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DynamicInfo item = getDynamic(position);
        ViewHolder holder;
        // For a new cell, inflate it and cache its child views in a holder. Later binds reuse the
        // holder through the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.userinfo_dynamic_item, null);
            holder.photoView = (ImageView) convertView.findViewById(R.id.dynamic_image_photo1);
            holder.moreView = (ImageView) convertView.findViewById(R.id.dynamic_image_photo1_more);
            holder.tagView = (ImageView) convertView.findViewById(R.id.dynamic_image_photo1_tag);
            holder.videoTagView = (ImageView) convertView.findViewById(R.id.dynamic_image_video1_tag);
            holder.textView = (TextView) convertView.findViewById(R.id.tip_me_user_dynamic_square_includ1);
            holder.greyBackground = convertView.findViewById(R.id.view_userinfo_dynamic_item_greybg_id);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches set the visibility or text of every holder view, so a recycled cell never
        // keeps state from the item it showed before.
        if (item.getLocationTypeClientSelfUse() == 3) {
            holder.moreView.setVisibility(View.VISIBLE);
            holder.photoView.setVisibility(View.GONE);
            holder.tagView.setVisibility(View.GONE);
            holder.textView.setText("");
            holder.videoTagView.setVisibility(View.GONE);
            holder.greyBackground.setVisibility(View.GONE);
            imageLoader.displayImage("drawable://" + R.drawable.more2_a_720, holder.photoView);
        } else {
            holder.moreView.setVisibility(View.GONE);
            holder.photoView.setVisibility(View.VISIBLE);
            holder.greyBackground.setVisibility(View.VISIBLE);

            // The picture path is supplied by the item itself.
            imageLoader.displayImage(item.getDyanmicPicPathForDiscovery(context, true),
                    holder.photoView, options);
            // Type comparisons run on the literal, so a null type matches nothing and just hides
            // the tag and the video mark.
            if ("charm".equalsIgnoreCase(item.getType())) {
                com.squareup.picasso.Picasso.with(context).load(R.drawable.title_female_720).into(holder.tagView);
                holder.tagView.setVisibility(View.VISIBLE);
            } else if ("rich".equalsIgnoreCase(item.getType())) {
                com.squareup.picasso.Picasso.with(context).load(R.drawable.title_man_720).into(holder.tagView);
                holder.tagView.setVisibility(View.VISIBLE);
            } else {
                holder.tagView.setVisibility(View.GONE);
            }

            // With no text, the view is cleared rather than left showing a recycled cell's text.
            if (StringUtils.hasText(item.getText()))
                holder.textView.setText(item.getText());
            else
                holder.textView.setText("");
            //如果是视频则显示视频标识图片
            if ("video".equalsIgnoreCase(item.getType())) {
                holder.videoTagView.setVisibility(View.VISIBLE);
            } else {
                holder.videoTagView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    private class ViewHolder {

        private ImageView photoView;   //第一张图片
        private ImageView moreView;
        private ImageView tagView;   //土豪图标提示
        private ImageView videoTagView;  //视频图标提示
        private TextView textView;      //动态文本内容
        private View greyBackground;    //图片背后的灰色背景

    }
}
