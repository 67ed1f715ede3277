/*
 * Backs a ranking list. Each row shows a circular avatar, a nickname, a diamond count and, for the
 * first three rows, a numbered coloured badge. The rank shown comes only from the row position, so
 * row 0 is labelled first whatever its count, and the supplier must pass the list already in rank
 * order. The inflater is fetched once in the constructor, and rows are recycled through a
 * ViewHolder kept as the view tag.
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
import com.prinovik.activity.view.CircleTransform;
import com.prinovik.api.request.ApiUrls;
import com.prinovik.api.dto.ApiJsonResponseRichRankListDataModel;

import java.util.List;

/**
 * @Content 土豪排行榜的适配器
 */
public class RichRankAdapter extends BaseAdapter {

    /**
     * Obtained once from the context in the constructor and reused for every new row.
     */
    private LayoutInflater inflater;

    /**
     * The caller's list, held by reference. The adapter has no add or remove methods, so whoever
     * changes the list must call notifyDataSetChanged.
     */
    private List<ApiJsonResponseRichRankListDataModel> models;

    private Context context;

    public RichRankAdapter(Context context, List<ApiJsonResponseRichRankListDataModel> models) {
        this.context = context;
        this.models = models;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return getModel(position);
    }

    public ApiJsonResponseRichRankListDataModel getModel(int position) {
        return models.get(position);
    }

    /**
     * Ids are plain positions.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ApiJsonResponseRichRankListDataModel item = getModel(position);
        ViewHolder holder;
        // For a new row, inflate it and cache its child views in a holder. Recycled rows get the
        // holder back through the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.tuhao_publish3_adapter_item, null);
            holder.headView = (ImageView) convertView.findViewById(R.id.iv_tuhao_publish_listitem_head_thumbnail);
            holder.nickView = (TextView) convertView.findViewById(R.id.tv_tuhao_publish_listitem_nick);
            holder.diamondsView = (TextView) convertView.findViewById(R.id.tv_tuhao_publish3_item_diamon);
            holder.rankView = (TextView) convertView.findViewById(R.id.tv_tuhao_publish_list_item_paiming);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the top three positions get a coloured badge and a number. Later rows show
        // neither, also in a recycled view.
        if (position == 0) {
            holder.rankView.setBackgroundResource(R.drawable.new_shape_tuhao_publish_list_item_paimin_red);
            holder.rankView.setText("1");
        } else if (position == 1) {
            holder.rankView.setBackgroundResource(R.drawable.new_shape_tuhao_publish_list_item_paimin_yellow);
            holder.rankView.setText("2");
        } else if (position == 2) {
            holder.rankView.setBackgroundResource(R.drawable.new_shape_tuhao_publish_list_item_paimin_blue);
            holder.rankView.setText("3");
        } else {
            holder.rankView.setBackgroundResource(0);
            holder.rankView.setText("");
        }

        // Circular avatar, with the default head shown while loading and on failure.
        com.squareup.picasso.Picasso.with(context).load(ApiUrls.headImageUrl(context, item.getHead(), 10))
                .placeholder(R.drawable.default_head_circle).error(R.drawable.default_head_circle)
                .transform(new CircleTransform(context)).into(holder.headView);
        // Nick and count are joined with "" so setText gets a String, because a bare int count
        // would be taken as a resource id.
        holder.nickView.setText("" + item.getNick());
        holder.diamondsView.setText("" + item.getCnt());

        return convertView;
    }

    private class ViewHolder {
        private ImageView headView;
        private TextView nickView;
        private TextView diamondsView;
        private TextView rankView;
    }

}
