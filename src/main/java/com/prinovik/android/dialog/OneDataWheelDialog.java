/*
 * Shows a single wheel of text items and tracks which one is chosen. The items come either from a
 * map or from a plain array. With a map, its values fill the wheel in iteration order and indexMap
 * records the key at each position. With an array, the initial position is given as a 1-based key.
 * The wheel listener copies every move into selectedIndex, which the getters turn into the item
 * text, a 1-based position or the map key.
 */
package com.prinovik.android.dialog;

import android.app.Activity;
import android.content.Context;

import com.galnebex.talverex.R;
import com.prinovik.android.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.ellaria.view.time.ArrayWheelAdapter;
import org.ellaria.view.time.OnWheelChangedListener;
import org.ellaria.view.time.WheelView;

public class OneDataWheelDialog extends GenericDialog {

	private String[] items;//选项列表
	private LinkedHashMap<Integer,String> valueMap = null;//集合
	private Map<Integer,Integer> indexMap = new HashMap<Integer,Integer>();
	private int selectedIndex;//当前索引
	private Context context2;

	private WheelView wheelView;
	private Activity activity;
	private ArrayWheelAdapter wheelAdapter;
	
	/**
	 * 
	 * @param context
	 * @param activity
	 * @param valueMap 填充值
	 * @param selectedKey 当前值
	 */
	public OneDataWheelDialog(Context context, Activity activity,LinkedHashMap<Integer,String> valueMap, int selectedKey){
		super(context);
		this.context2 = context;
		this.activity = activity;
		this.valueMap = valueMap;
		setContentLayout(R.layout.wheel_one_data_dialog);
		wheelView = (WheelView) findViewById(R.id.wv_one_data_wheel_dialog);
		// With a null map, no adapter is installed and items stays null.
		if(valueMap != null){
			fillItems(valueMap, selectedKey);//从集合中取值并填充
			setupWheel();
		}
		
	}
	
	public OneDataWheelDialog(Context context, Activity activity,String[] items, int selectedKey){
		super(context);
		this.context2 = context;
		this.activity = activity;
		this.items = items;
		// Keys 0 and 1 both select the first item; key 3 selects index 2.
		this.selectedIndex = selectedKey <= 1 ? 0 : (selectedKey - 1);//传过来的key值是1开始的，因此减掉一
		setContentLayout(R.layout.wheel_one_data_dialog);
		wheelView = (WheelView) findViewById(R.id.wv_one_data_wheel_dialog);
		setupWheel();
	}

	@SuppressWarnings("unchecked")
	private void fillItems(LinkedHashMap<Integer,String> valueMap,Integer selectedKey) {
		try {
			if(selectedKey == null){
				selectedKey = 0;
			}
			int count = 0;
			ArrayList<String> _items = new ArrayList<String>();
			HashMap<Integer,Integer> _indexMap = new HashMap<Integer,Integer>();
			for(Map.Entry<Integer,String> entry : valueMap.entrySet()){
				Integer selectKey = entry.getKey();
				_items.add(entry.getValue());
				_indexMap.put(selectKey, count);//key为value值 count为索引
				this.indexMap.put(count, selectKey);
				count ++;
			}
			
			// items is set before the key lookup. If selectedKey is missing from the map, unboxing
			// the null lookup result throws and the catch swallows it. The wheel still gets every
			// item, with index 0 selected.
			items = _items.toArray(new String[_items.size()]);
			this.selectedIndex = _indexMap.get(selectedKey);
		} catch (Exception e) {
		}
	}

	private void setupWheel() {
		wheelAdapter = new ArrayWheelAdapter<String>(items);
		wheelView.setAdapter(wheelAdapter);
		wheelView.setCurrentItem(this.selectedIndex);
		// The listener is added after setCurrentItem. Because it is a field initializer, it is
		// already non-null when a constructor calls this method.
		wheelView.addChangingListener(wheelListener);//listener
		int width = AppUtils.getScreenWidth(this.activity);
		// Integer division first: a 720-pixel width gives 7 * 3 = 21.
		int textSize = width / 100 * 3;
		wheelView.textSize = textSize;
	}
	
	OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
		
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			selectedIndex = newValue;
		}
	};

	public String getSelectedValue() {
		return items[selectedIndex];
	}
	
	public int getSelectedPosition() {
		return (selectedIndex + 1);
	}
	
	public int getSelectedKey(){
		// Index 0 reports key 1 only when the index map is empty; the array constructor
		// leaves the index map empty, so a nonzero index there unboxes null and throws.
		return (this.indexMap != null && (this.selectedIndex != 0 || this.indexMap.containsKey(0))) ? indexMap.get(this.selectedIndex) : 1;//选中首项时默认1
	}
}
