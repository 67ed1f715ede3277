/*
 * Pager adapter over a caller-supplied list of support fragments; it gives no page titles.
 */
package com.prinovik.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;

import java.util.List;

public class DynamicCommentListFragmentAdapter extends FragmentPagerAdapter{

	private List<Fragment> fragments;
	private Activity activity;
	
	public DynamicCommentListFragmentAdapter(FragmentManager fm,
			List<Fragment> fragments,Activity activity) {
		super(fm);
		this.activity=activity;
		this.fragments = fragments;
	}
	
	/**
	 * Sets neither the fragment list nor the activity.
	 */
	public DynamicCommentListFragmentAdapter(FragmentManager fm,Context ctx) {
		super(fm);
	}

	@Override 
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return null;
	}

	@Override
	public int getItemPosition(Object object) {
		// Reporting every page as gone makes the pager rebuild all pages on notifyDataSetChanged,
		// so changes to the list show up.
		return PagerAdapter.POSITION_NONE;
	}
}
