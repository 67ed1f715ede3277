/*
 * Popup for the nearby list's sex and order filter. The base constructor's hooks find the two
 * radio groups and the confirm button and wire the button. The constructor then checks the radios
 * whose tags match the current FilterParams.
 */
package com.prinovik.activity.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talverex.activity.NearActivity;
import com.galnebex.talverex.R;
import com.prinovik.android.data.FilterParams;

/**
 * Filter of the nearby board: sex and order. The confirm button hands the checked radios' tags to
 * NearActivity.saveFilter, which saves them and reloads the list.
 */
public class FilterPopup extends BasePopupWindow {
	private RadioGroup sexGroup;
	private RadioGroup orderGroup;
	private Button confirmButton;
	private Activity activity;

	public FilterPopup(Activity activity, FilterParams filter) {
		super(LayoutInflater.from(activity).inflate(
				R.layout.popup_near_filter, null),
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// activity is set after super returns, so the hooks cannot use it during construction. The
		// click listener reads it only when the button is tapped, by which time it is set.
		this.activity = activity;
		setAnimationStyle(R.style.near_filter_left);
		setFocusable(true);
		// Together with the transparent background from the base class, focus and outside touch
		// let a tap outside or the back key close the popup.
		setOutsideTouchable(true);

		checkTag(sexGroup, String.valueOf(filter.sex));
		checkTag(orderGroup, filter.order);
	}

	/** Checks the radio whose tag is the value, or the first radio when none has it. */
	private void checkTag(RadioGroup group, String value) {
		// Each group must hold at least one child and every child must be a RadioButton, since the
		// fallback casts child 0.
		for (int i = 0; i < group.getChildCount(); i++) {
			// tagOf maps a missing tag to "", so an untagged radio matches only an empty value. A
			// null filter.order matches nothing and falls back to the first radio.
			if (tagOf(group.getChildAt(i)).equals(value)) {
				((RadioButton) group.getChildAt(i)).setChecked(true);
				return;
			}
		}
		((RadioButton) group.getChildAt(0)).setChecked(true);
	}

	private static String tagOf(View view) {
		return view.getTag() == null ? "" : view.getTag().toString();
	}

	@Override
	public void findViews() {
		sexGroup = (RadioGroup) findView(R.id.rg_nearpop_filter_sex);
		orderGroup = (RadioGroup) findView(R.id.rg_nearpop_filter_order);
		confirmButton = (Button) findView(R.id.bt_nearpop_filter_ok);
	}

	@Override
	public void bindListeners() {
		// The sex radios' tags must be integer strings, or Integer.parseInt throws, and the
		// activity must be a NearActivity for the cast. checkTag always leaves a radio checked, so
		// getCheckedRadioButtonId returns a real id here.
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((NearActivity) activity).saveFilter(
						Integer.parseInt(tagOf(findView(sexGroup.getCheckedRadioButtonId()))),
						tagOf(findView(orderGroup.getCheckedRadioButtonId())));
				dismiss();
			}
		});
	}

}
