/*
 * Lists FaceSet categories as a strip of icons, one per set, each drawn from the set's iconRes.
 * The row at selectedPosition gets the iconbg_b background and every other row gets iconbg_a, and
 * the last row hides its divider. setSelectedPosition only stores the index, so the highlight
 * moves on the next redraw, such as after notifyDataSetChanged.
 */
package com.prinovik.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galnebex.talverex.R;
import com.prinovik.android.utils.FaceSet;

import java.util.List;

/**
 * 表情自定类adapter
 * 
 */
public class FaceNavAdapter extends BaseAdapter {
	private Context context;
	private List<FaceSet> items;
	/**
	 * This starts at 0, so the first set is highlighted until another position is chosen.
	 */
	private int selectedPosition = 0;// 选中的位置

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	public FaceNavAdapter(Context context, List<FaceSet> items) {
		this.context = context;
		this.items = items;
	}

	public void addItems(List<FaceSet> items) {
		this.items.addAll(items);
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public FaceSet getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final FaceSet item = getItemAt(position);

		FaceNavViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = inflater.inflate(R.layout.chat_face_nav_list_item,
					parent, false);

			holder = new FaceNavViewHolder();
			holder.icon = (ImageView) convertView
					.findViewById(R.id.img_chat_face_nav_list_item);
			holder.divider = convertView
					.findViewById(R.id.line_chat_face_nav_list_item);
			convertView.setTag(holder);
		} else {
			holder = (FaceNavViewHolder) convertView.getTag();
		}

		// This is checked on every bind because a view that was last may be recycled into the
		// middle of the list. With three sets, only position 2 hides its divider.
		if (position == getCount() - 1) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}
		
		holder.icon.setImageResource(item.iconRes);

		
		if (selectedPosition == position) {
			convertView.setBackgroundResource(R.drawable.talk_expression_bottom_iconbg_b);
		} else {
			convertView.setBackgroundResource(R.drawable.talk_expression_bottom_iconbg_a);
		}

		return convertView;
	}

	class FaceNavViewHolder {
		ImageView icon;
		View divider;
	}
}
