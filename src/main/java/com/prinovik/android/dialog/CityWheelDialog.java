/*
 * Province and city picker dialog built on GenericDialog. The constructor inflates the wheel
 * layout and builds a WheelCityPicker over it, at the given level. setSelection positions the
 * wheels. The getters read the wheels' current selection at call time, so they reflect whatever
 * the user last scrolled to.
 */
package com.prinovik.android.dialog;

import android.app.Activity;
import android.content.Context;

import com.galnebex.talverex.R;
import com.prinovik.activity.view.picker.WheelCityPicker;
import com.prinovik.android.utils.AppUtils;

/**
 * Province and city picker on wheels (WheelCityPicker over the CityDao table). setSelection opens
 * the wheels on the given province and city; the getters read what the wheels show.
 */
public class CityWheelDialog extends GenericDialog {

	private WheelCityPicker picker;

	/**
	 * @param level WheelCityPicker.PROVINCE_LEVEL, CITY_LEVEL or DISTRICT_LEVEL
	 */
	public CityWheelDialog(Context context, Activity activity, int level) {
		super(context);
		setContentLayout(R.layout.city_wheel_dialog);
		// The picker gets the root view reached through the province wheel, so the layout must
		// contain city_picker_province.
		picker = new WheelCityPicker(findViewById(R.id.city_picker_province).getRootView(), level);
		picker.textSize = AppUtils.getScreenWidth(activity);
	}

	public void setSelection(long provinceId, long cityId, int districtId) {
		// The ids are narrowed to int, which is what initWheels takes.
		picker.initWheels((int) provinceId, (int) cityId, districtId);
	}

	public Integer getProvinceId() {
		// getId() is narrowed with intValue and reboxed as Integer.
		return picker.getSelectedProvince().getId().intValue();
	}

	public Integer getCityId() {
		return picker.getSelectedCity().getId().intValue();
	}

	public String getProvinceName() {
		return picker.getSelectedProvince().getName();
	}

	public String getCityName() {
		return picker.getSelectedCity().getName();
	}
}
