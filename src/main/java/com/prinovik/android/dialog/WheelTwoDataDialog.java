/*
 * Shows two wheel pickers over the same string array, starting at the given indices, inside a
 * layout set on the GenericDialog base. Callers read the chosen entries back by position with
 * getFirstIndex and getSecondIndex. They read them as strings with getFirstValue and
 * getSecondValue.
 */
package com.prinovik.android.dialog;

import android.app.Activity;
import android.content.Context;

import com.galnebex.talverex.R;
import com.prinovik.android.utils.AppUtils;

import org.ellaria.view.time.ArrayWheelAdapter;
import org.ellaria.view.time.OnWheelScrollListener2;
import org.ellaria.view.time.WheelView;

public class WheelTwoDataDialog extends GenericDialog{
	
	private Activity activity;
	private WheelView firstWheel;
	private WheelView secondWheel;
	
	private int firstIndex;
	private int secondIndex;
	
	private ArrayWheelAdapter<String> adapter;

	private String[] items;
	
	public WheelTwoDataDialog(Context context,Activity activity,int firstIndex,int secondIndex,String[] items) {
		super(context);
		// The content layout must be set before initViews2, which finds both wheels inside it.
		setContentLayout(R.layout.wheel_two_data_dialog);
		this.firstIndex=firstIndex;
		this.secondIndex = secondIndex;
		this.activity=activity;
		this.items=items;
		initViews2();
	}
	private void initViews2() {
		firstWheel = (WheelView)findViewById(R.id.wheel_first_data_dialog);
		secondWheel = (WheelView)findViewById(R.id.wheel_second_data_dialog);
		// Integer division runs first: a 1920 px tall screen gives 1920/100 = 19, times 3 = 57.
		// Screens under 100 px tall give 0.
		int offset=AppUtils.getScreenHeight(activity)/100*3;
        firstWheel.offset = offset;
        secondWheel.offset = offset;
        
        adapter = new ArrayWheelAdapter<String>(items);
		
        firstWheel.setAdapter(adapter);
        firstWheel.setCurrentItem(firstIndex);
        
        // The adapter field now holds the second wheel's adapter, which both value getters use.
        // Both adapters wrap the same items array, so the lookup gives the same strings.
        adapter = new ArrayWheelAdapter<String>(items);
        secondWheel.setAdapter(adapter);
        secondWheel.setCurrentItem(secondIndex);

        firstWheel.addChangingListener(firstListener);
        secondWheel.addChangingListener(secondListener);
	}
	
	OnWheelScrollListener2 firstListener=new OnWheelScrollListener2() {
		
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			
		}
	};
	
	OnWheelScrollListener2 secondListener=new OnWheelScrollListener2() {
		
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			
		}
	};
	public String getFirstValue(){
		// Maps the wheel's current position back to its string in items.
		return adapter.getItem(firstWheel.getCurrentItem()).toString();
	}
	
	public String getSecondValue(){
		return adapter.getItem(secondWheel.getCurrentItem()).toString();
	}
	
	public int getFirstIndex(){
		return firstWheel.getCurrentItem();
	}
	
	public int getSecondIndex(){
		return secondWheel.getCurrentItem();
	}
}
