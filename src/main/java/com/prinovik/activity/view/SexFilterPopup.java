/*
 * Drop-down filter that lets the user choose all, man or woman. On confirm it passes the chosen
 * value to DynamicActivity.applyValue and closes.
 */
package com.prinovik.activity.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talverex.activity.DynamicActivity;
import com.galnebex.talverex.R;

public class SexFilterPopup extends BasePopupWindow {
	private RadioGroup sexGroup;
	private RadioButton allRadio;
	private RadioButton manRadio;
	private RadioButton womanRadio;
	private DynamicActivity activity;
	private Button confirmButton;

	public SexFilterPopup(DynamicActivity activity, String sex) {
		super(LayoutInflater.from(activity).inflate(
				R.layout.dynamic_view_choose_sex_left, null),
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.activity = activity;
		setAnimationStyle(R.style.near_filter_left);
		setFocusable(true);
		setOutsideTouchable(true);

		selectSex(sex);
	}

	/**
	 * The codes "1" and "2" check the man and woman buttons; any other non-null code checks all,
	 * and null leaves the layout's own checked state. This is called from the constructor, so the
	 * radio fields must already be set.
	 */
	private void selectSex(String sex) {
		if (sex != null) {
			if ("1".equals(sex)) {
				manRadio.setChecked(true);
			} else if ("2".equals(sex)) {
				womanRadio.setChecked(true);
			} else {
				allRadio.setChecked(true);
			}
		}
	}

	@Override
	public void findViews() {
		confirmButton = (Button) findView(R.id.titile_bt_left);
		sexGroup = (RadioGroup) findView(R.id.rg_near_filter_sex);
		allRadio = (RadioButton) findView(R.id.rb_near_filter_all);
		manRadio = (RadioButton) findView(R.id.rb_nearpop_filter_man);
		womanRadio = (RadioButton) findView(R.id.rb_nearpop_filter_woman);
		confirmButton.setText("确定");
	}

	@Override
	public void bindListeners() {
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.applyValue(getSelectedSex());
				dismiss();
			}
		});
	}

	/**
	 * Returns the checked radio button's tag as a string, so each button needs a tag in the layout
	 * and one must be checked. With none checked, the group returns -1 and no view is found.
	 */
	public String getSelectedSex() {
		return ((RadioButton)findView(sexGroup.getCheckedRadioButtonId())).getTag().toString();
	}

}
