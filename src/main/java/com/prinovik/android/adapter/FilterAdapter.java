/*
 * Shows filter images, loading each from its URL with Picasso and marking at most one entry as
 * selected. setSelectedPosition records the chosen position and redraws, and getView shows the
 * marker view only on the row at that position.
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
import com.prinovik.api.dto.FilterClass;

import java.util.List;

public class FilterAdapter extends BaseAdapter {
	private Context context;
	private List<FilterClass> filters;
	private LayoutInflater inflater;
	/**
	 * -1 matches no position, since positions start at 0, so no marker shows until
	 * setSelectedPosition is called.
	 */
	private int selectedPosition=-1;
	public FilterAdapter(Context context,List<FilterClass> filters){
		this.context=context;
		this.filters=filters;
		inflater=(LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return filters.size();
	}

	@Override
	public Object getItem(int position) {
		return getFilter(position);
	}
	public FilterClass getFilter(int position){
		return filters.get(position);
	}

	public void setSelectedPosition(int selectedPosition){
		this.selectedPosition=selectedPosition;
		notifyDataSetChanged();
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FilterViewHolder holder;
		final FilterClass filter=getFilter(position);
		if (convertView==null) {
			holder = new FilterViewHolder();
			convertView=inflater.inflate(R.layout.watermark_tiezhi_item_view,null);
			holder.image= (ImageView) convertView.findViewById(R.id.ivimg_filter_tiezhi_itemview);
			holder.selectedMarker=(View)convertView.findViewById(R.id.view_filter_tiezhi_itemview);
			convertView.setTag(holder);
		}else {
			holder = (FilterViewHolder) convertView.getTag();
		}
		// The image is reloaded on every bind, including into a recycled view.
		com.squareup.picasso.Picasso.with(context)
				.load( filter.getImageUrl()).into(holder.image);
		// Visibility is set in both branches so a recycled row does not keep the marker of the row
		// it showed before.
		if (selectedPosition==position) {
			holder.selectedMarker.setVisibility(View.VISIBLE);
		}else{
			holder.selectedMarker.setVisibility(View.GONE);
		}
		return convertView;
	}
	private class FilterViewHolder{
		private  ImageView image;
		private  TextView label;
		private  View selectedMarker;
	}

}
