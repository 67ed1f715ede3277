/*
 * Shows DynamicInfo images in a grid with a check mark on each cell and lets the user pick up to
 * maxSelect of them. Selection lives in selectedMap, keyed by position. getView rebuilds each
 * recycled cell's check state from the map, and the image's click handler updates both the map and
 * the check view. getSelectedItems maps the true entries back to items by position, so the item
 * list must not be reordered while a selection is held.
 */
package com.prinovik.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galnebex.talverex.R;
import com.prinovik.api.dto.DynamicInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.ellaria.view.dialog.SweetAlert.SweetAlertDialog;
import org.ellaria.view.image.ImageViewCheck;

/**
 * 选择发送的图片
 * 
 */
public class ChoosePicAdapter extends BaseAdapter {
	private Activity activity;
	private List<DynamicInfo> items;
	private LayoutInflater inflater;
	/**
	 * This is zero until setMaxSelect is called. While it is zero, isSelectionFull returns true
	 * for every tap, so nothing can be selected.
	 */
	private int maxSelect;
	//已选中的
	private HashMap<Integer, Boolean> selectedMap = new HashMap<Integer, Boolean>(); 
	
	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}
	
	public ChoosePicAdapter(Activity activity, List<DynamicInfo> items) {
		this.activity = activity;
		this.items = items;
		this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setMaxSelect(int maxSelect) {
		this.maxSelect = maxSelect;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public DynamicInfo getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void addItems(List<DynamicInfo> items) {
		this.items.addAll(items);
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DynamicInfo item = getItemAt(position);
		
		ChoosePicViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.grid_choose_pic_item, parent, false);
			holder = new ChoosePicViewHolder();
			
			holder.image = (ImageView) convertView.findViewById(R.id.iv_grid_choose_pic_item);
			holder.checkBox = (ImageViewCheck) convertView.findViewById(R.id.check_grid_choose_pic_item);
			
			convertView.setTag(holder);
		} else {
			holder = (ChoosePicViewHolder) convertView.getTag();
		}
		
		bindItem(holder, item, position);
		return convertView;
	}

	private void bindItem(final ChoosePicViewHolder holder, DynamicInfo item, final int position) {
		com.squareup.picasso.Picasso.with(activity).load(item.getImageUrl(activity, true)).into(holder.image);
		
		// A position missing from the map counts as unchecked, the same as false. The icon
		// branches below follow the same rule.
		holder.checkBox.setChecked(Boolean.TRUE.equals(selectedMap.get(position)));
		if(selectedMap.get(position) == null){
			com.squareup.picasso.Picasso.with(activity).load(R.drawable.chosen_private_a).into(holder.checkBox);
		}else if(selectedMap.get(position)){
			com.squareup.picasso.Picasso.with(activity).load(R.drawable.chosen_private_b).into(holder.checkBox);
		}else{
			com.squareup.picasso.Picasso.with(activity).load(R.drawable.chosen_private_a).into(holder.checkBox);
		}
		
		holder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The limit is checked before toggling. When the limit is reached, an already
				// checked cell can still be unchecked, but tapping an unchecked cell shows the
				// dialog instead.
				if(isSelectionFull(position)){//已经满了
					new SweetAlertDialog(activity).setTitleText("图片已选" +maxSelect+ "张").setConfirmText("确定").show();
				}else{
					holder.checkBox.setChecked(!holder.checkBox.isChecked());
					if(holder.checkBox.isChecked()){
						selectedMap.put(position, true);
						com.squareup.picasso.Picasso.with(activity).load(R.drawable.chosen_private_b).into(holder.checkBox);
					}else{
						selectedMap.put(position, false);
						com.squareup.picasso.Picasso.with(activity).load(R.drawable.chosen_private_a).into(holder.checkBox);
					}
				}
			}
		});
	}
	
	private boolean isSelectionFull(int position) {
		boolean ret = false;
		int selected = 0; 
		Set<Map.Entry<Integer, Boolean>> set = selectedMap.entrySet();
		
		for(Map.Entry<Integer, Boolean> entry:set){
			// The tapped position is left out of the count. With maxSelect 3 and positions 1, 2
			// and 5 checked, tapping 5 counts 2 and allows unchecking it, while tapping 7 counts 3
			// and is refused.
			if(entry.getValue() && position != entry.getKey()){
				selected ++;
			}
		}
		if(selected >= maxSelect){
			ret = true;
		}
		return ret;
	}
	
	/**
	 * 获取当前选中的所有items
	 */
	public List<DynamicInfo> getSelectedItems(){
		List<DynamicInfo> ret = new ArrayList<DynamicInfo>();
		Set<Map.Entry<Integer, Boolean>> set = selectedMap.entrySet();
		
		for(Map.Entry<Integer, Boolean> entry:set){
			if(entry.getValue()){
				// Entries come out in HashMap order, not position order. Each key is used as an
				// index into items as the list stands now.
				ret.add(items.get(entry.getKey()));
			}
		}
		return ret;
	}

	private class ChoosePicViewHolder {
		private ImageView image;
		private ImageViewCheck checkBox;
	}
}
