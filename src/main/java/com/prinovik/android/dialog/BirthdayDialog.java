/*
 * Shows a three-wheel birthday picker whose year range comes from static bounds shared by every
 * instance, by default 60 to 18 years before the current year. The constructor only binds the
 * wheels. setDate must run before any getter, since it installs the adapters, the current items
 * and the listeners. When the year or month wheel moves, a listener resizes the day wheel to that
 * month's length, with February following the Gregorian leap rule. The getters turn wheel indexes
 * back into year, month and day.
 */
package com.prinovik.android.dialog;

import android.app.Activity;
import android.content.Context;

import com.galnebex.talverex.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.ellaria.view.time.NumericWheelAdapter;
import org.ellaria.view.time.OnWheelChangedListener;
import org.ellaria.view.time.WheelView;

public class BirthdayDialog extends GenericDialog {
	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;
	private Context context;
	private Activity activity;
	
	private int screenWidth;

	/**
	 * Both bounds are read in setDate and in the getters. Changing them through the static setters
	 * affects every dialog, and must happen before setDate so that indexes and years stay in step.
	 */
	private static int minYear;
	private static int maxYear;
	
	static{
		minYear = Calendar.getInstance().get(Calendar.YEAR) - 60;
		maxYear = Calendar.getInstance().get(Calendar.YEAR) - 18;
	}
	
	public BirthdayDialog(Context context, Activity activity) {
		super(context);
		this.context = context;
		this.activity = activity;
		screenWidth = com.prinovik.android.utils.AppUtils.getScreenWidth(this.activity);
		setContentLayout(R.layout.reg_birthday_dialog);
		yearWheel = (WheelView) findViewById(R.id.birthday_picker_year);
		monthWheel = (WheelView) findViewById(R.id.birthday_picker_month);
		dayWheel = (WheelView) findViewById(R.id.birthday_picker_day);
		
	}
	
	public static int getMinYear() {
		return minYear;
	}
	public static void setMinYear(int _minYear) {
		minYear = _minYear;
	}
	public static int getMaxYear() {
		return maxYear;
	}
	public static void setMaxYear(int _maxYear){
		maxYear = _maxYear;
	}
	
	public void setDate(int year, int month, int day) {
		final String[] lunar31DayMonths = { "1", "3", "5", "7", "8", "10", "12" };
		final String[] lunar30DayMonths = { "4", "6", "9", "11" };
		
		final List<String> longMonth = Arrays.asList(lunar31DayMonths);
		final List<String> shortMonth = Arrays.asList(lunar30DayMonths);
		
		yearWheel.setAdapter(new NumericWheelAdapter(minYear, maxYear));
		
		yearWheel.setLabel("年");
		// A year above maxYear selects the last item. Any other year maps to index year - minYear,
		// so minYear + 25 selects item 25.
		if (year > maxYear) {
			yearWheel.setCurrentItem(maxYear - minYear);
		} else {
			yearWheel.setCurrentItem(year - minYear);
		}
		
		monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
		
		monthWheel.setLabel("月");
		// A month of 0 or less shows January, but the day count below is still chosen from the
		// month value as given.
		monthWheel.setCurrentItem(month > 0 ? month - 1 : 0);
		
		// Any month in neither list, which is February or any value outside 1 to 12, takes the
		// leap-year branch. A year divisible by 4 but not by 100, or divisible by 400, gets 29
		// days; otherwise it gets 28.
		if (longMonth.contains(String.valueOf(month))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (shortMonth.contains(String.valueOf(month))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
		} else if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
		} else {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
		}
		dayWheel.setLabel("日");
		dayWheel.setCurrentItem(day - 1);

		// 年份滚动监听器
		final OnWheelChangedListener yearChangeListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int y = minYear + newValue;
				if (longMonth.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
					dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (shortMonth.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
					dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
					// If the day wheel's current item now lies past the new last day, it is moved
					// to the last item. For example, day 31 in a 30-day month becomes item 29.
					if (getSelectedDay() > 30) {
						dayWheel.setCurrentItem(29);
					}
				} else if ((y % 4 == 0 && y % 100 != 0) || (y % 400) == 0) {
					dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
					if (getSelectedDay() > 29) {
						dayWheel.setCurrentItem(28);
					}
				} else {
					dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
					if (getSelectedDay() > 28) {
						dayWheel.setCurrentItem(27);
					}
				}
			}
		};

		// 月份滚动监听器
		final OnWheelChangedListener monthChangeListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int m = newValue + 1;
				if (longMonth.contains(String.valueOf(m))) {
					dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (shortMonth.contains(String.valueOf(m))) {
					dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
					if (getSelectedDay() > 30) {
						dayWheel.setCurrentItem(29);
					}
				} else if (((yearWheel.getCurrentItem() + minYear) % 4 == 0 && (yearWheel.getCurrentItem() + minYear) % 100 != 0)
						|| (yearWheel.getCurrentItem() + minYear) % 400 == 0) {
					dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
					if (getSelectedDay() > 29) {
						dayWheel.setCurrentItem(28);
					}
				} else {
					dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
					if (getSelectedDay() > 28) {
						dayWheel.setCurrentItem(27);
					}
				}
			}
		};
		
		// The listeners are attached only after the initial items are set, so the setup above
		// never runs them.
		this.yearWheel.addChangingListener(yearChangeListener);
		this.monthWheel.addChangingListener(monthChangeListener);

		// 根据屏幕宽度来指定选择器字体的大小
		int textSize = screenWidth / 100 * 3;
		dayWheel.textSize = textSize;
		monthWheel.textSize = textSize;
		yearWheel.textSize = textSize;
	}

	public String getSelectedDate() {
		StringBuffer buffer = new StringBuffer();
		// The parts are not zero-padded, so month index 2 and day index 6 end the string in -3-7.
		buffer.append(yearWheel.getCurrentItem() + minYear).append("-").append(monthWheel.getCurrentItem() + 1)
				.append("-").append(dayWheel.getCurrentItem() + 1);
		return buffer.toString();
	}

	public int getSelectedYear() {
		return yearWheel.getCurrentItem() + minYear;
	}

	public int getSelectedMonth() {
		return monthWheel.getCurrentItem() + 1;
	}

	public int getSelectedDay() {
		return dayWheel.getCurrentItem() + 1;
	}
}
