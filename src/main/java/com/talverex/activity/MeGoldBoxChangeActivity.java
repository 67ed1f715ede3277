/*
 * Hosts two fragments in a ViewPager, FragmentChange_ at index 0 and FragmentGoldBox_ at index 1,
 * with a RadioGroup mirrored both ways: selecting a page checks the matching button, and checking
 * a button moves the pager. initViews builds the fragment list, the adapter and both listeners,
 * then opens initialPage, which comes from intent extras.
 */
package com.talverex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.galnebex.talverex.R;
import com.prinovik.activity.fragment.FragmentViewPagerAdapter;
import com.prinovik.activity.fragment.FragmentChange_;
import com.prinovik.activity.fragment.FragmentGoldBox_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * @Description: 金宝换零钱、币换雨滴 Activity
 */
@EActivity(R.layout.me_goldbox_change_view)
public class MeGoldBoxChangeActivity extends FragmentActivity {

	@ViewById
	ViewPager pager;

	@ViewById
	RadioGroup tabGroup;

	@Extra
	int initialType;

	/**
	 * Page to open first. It stays 0 unless the intent carries it, and index 0 is the change page.
	 */
	@Extra
	int initialPage;

	/**
	 * Compared directly with pager indices in the page listener.
	 */
	public static final int TAB_CHANGE = 0; // 雨滴换币
	public static final int TAB_GOLD_BOX = 1; // 购买金宝

	private List<Fragment> fragments;

	private FragmentChange_ changeFragment;

	private FragmentGoldBox_ goldBoxFragment;

	private FragmentViewPagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@AfterViews
	void initViews() {
		fragments = new ArrayList<Fragment>();
		if (fragments.isEmpty()) {
			changeFragment = new FragmentChange_();
			goldBoxFragment = new FragmentGoldBox_();
			fragments.add(changeFragment);
			fragments.add(goldBoxFragment);
		}
		// Uses the platform fragment manager to match the android.app.Fragment list, with one
		// empty title per page.
		pagerAdapter = new FragmentViewPagerAdapter(
				getFragmentManager(), fragments, new String[] { "", "" });

		pager.setAdapter(pagerAdapter);
		// With only two pages, a limit of 2 keeps both fragments alive while switching.
		pager.setOffscreenPageLimit(2);
		pager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				// Any index other than 0 checks the second button. Neither direction loops:
				// checking the already-checked button fires no change, and setting the page
				// already shown selects nothing new.
				if (TAB_CHANGE == index) {
					tabGroup.check(R.id.rb_buy_change_goldbox_zhuanhuan_all);
				} else {
					tabGroup.check(R.id.rb_buy_change_goldbox_jinbao_all);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		tabGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than the first button moves to page 1.
				if (R.id.rb_buy_change_goldbox_zhuanhuan_all == checkedId) {
					pager.setCurrentItem(0);
				} else {
					pager.setCurrentItem(1);
				}
			}
		});
		// Set after the listeners are attached, so the tab follows. For example, initialPage 1
		// moves from page 0 to 1, and onPageSelected then checks the gold box button.
		pager.setCurrentItem(initialPage);

	}

	/**
	 * commitAllowingStateLoss lets the replacement commit even after the activity's state has been
	 * saved.
	 */
	protected void replaceFragment(int resId, Fragment newFragment) {
		getFragmentManager().beginTransaction()
				.replace(resId, newFragment).commitAllowingStateLoss();
	}

	@Click
	void onBackClicked() {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
