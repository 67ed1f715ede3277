/*
 * Lets the user pick a begin and end hour for the per-user denytime setting on two cyclic wheels
 * backed by the denytime string array. Stored hours, defaulting to 22 and 8, position the wheels
 * and the label text views. Wheel listeners keep the labels in step as the user scrolls. Leaving
 * by the title button or the back key saves the wheel positions, but only when the denytime flag
 * is already on, and returns RESULT_OK.
 */
package com.talverex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.api.request.ApiClient;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.app.helper.PreferenceHelper;
import org.ellaria.view.activity.ActivityStack;
import org.ellaria.view.time.ArrayWheelAdapter;
import org.ellaria.view.time.OnWheelChangedListener;
import org.ellaria.view.time.WheelView;

@EActivity(R.layout.me_setting_denytime)
@WindowFeature({ Window.FEATURE_NO_TITLE, Window.FEATURE_INDETERMINATE_PROGRESS })
public class MeSettingDenytimeActivity extends BaseActivity {
	
	// Not injected; onCreate fills it from getApplication() after super.onCreate.
	MyApplication app;
	
	@ViewById
	TextView titleView;
	
	@ViewById
	TextView beginTimeView;
	@ViewById
	TextView endTimeView;
	
	@ViewById
	WheelView beginWheel;
	
	@ViewById
	WheelView endWheel;
	
	// Hour labels; wheel positions and stored hours are indexes into this array.
	private String[] timeLabels;
	
	ApiClient accountApi;
	PreferenceHelper settings;
	
	private ArrayWheelAdapter timeAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityStack.getInstance().push(this);
		super.onCreate(savedInstanceState);
		app = (MyApplication) getApplication();
		// Preferences are keyed by the current user's uid, so getCurrentUser() must be non-null
		// here.
		settings = new PreferenceHelper(MeSettingDenytimeActivity.this, "setting"+app.getCurrentUser().getUid());
	}
	
	
	@Click
	void saveAndClose() {
		saveSettings();
		
		// An empty extras array returns RESULT_OK with no extra data.
		IntentHelper.setResultWithExtras(this, Activity.RESULT_OK, new String[0]);
		finish();
	}
	
	@AfterViews
	void loadSettings () {
		
		titleView.setText("勿扰时段");
		
		// 时间
		this.timeLabels = getResources().getStringArray(R.array.denytime);
		
		boolean enabled = settings.getBoolean("denytime", false);
		
		// Stored hours index timeLabels directly, so the array needs at least 23 entries for the
		// default of 22.
		int t1 = settings.getInt("denytime_begin_hour", 22);
		int t2 = settings.getInt("denytime_end_hour", 8);
		
		
		beginTimeView.setText(timeLabels[t1]);
		endTimeView.setText(timeLabels[t2]);

		setupWheels(t1, t2);
	}
	
	private void setupWheels(int t1, int t2) {
		// Item size is about 4% of the screen height: 1920 px gives 1920/100 = 19, then 19*40/10 =
		// 76, with integer division truncating at each step.
		int entireHeight = AppUtils.getScreenHeight(this)/100;
		int width = entireHeight*40/10;
		
		beginWheel.itemSize = width;
		endWheel.itemSize = width;
		
		// One adapter serves both wheels, as both offer the same labels.
		timeAdapter = new ArrayWheelAdapter<String>(timeLabels);
		
		beginWheel.setAdapter(timeAdapter);
		beginWheel.setCyclic(true);
		beginWheel.setCurrentItem(t1);
		
		endWheel.setAdapter(timeAdapter);
		endWheel.setCyclic(true);
		endWheel.setCurrentItem(t2);
		
		beginWheel.addChangingListener(beginListener);
		endWheel.addChangingListener(endListener);
	}
	
	OnWheelChangedListener beginListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// newValue is a wheel position, used directly as an index into timeLabels.
			beginTimeView.setText(timeLabels[newValue]);
		}
	};
	
	OnWheelChangedListener endListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			endTimeView.setText(timeLabels[newValue]);
		}
	};
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean result = false;
		/**
		 * 返回上一层
		 */
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			
			saveSettings();
			
			IntentHelper.setResultWithExtras(this, Activity.RESULT_OK, new String[0]);
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}
	
	private void saveSettings() {
		// When denytime is off, nothing is written and the stored hours stay as they were.
		boolean enabled = settings.getBoolean("denytime", false);
		
		if(enabled){
			settings.putInt("denytime_begin_hour", beginWheel.getCurrentItem());
			settings.putInt("denytime_end_hour", endWheel.getCurrentItem());
		}
	}
	
}
