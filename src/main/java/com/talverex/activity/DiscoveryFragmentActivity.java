/*
 * Hosts a two-page pager of people and recommendation fragments under a custom top tab view. For
 * its lifetime it binds PaopaoService through the inherited serviceConnection and registers itself
 * with ActivityStack, undoing both in onDestroy. After views are bound, setupViewPager builds the
 * fragments. refresh and the public helpers then call into whichever fragment is needed, so they
 * require setupViewPager to have run.
 */
package com.talverex.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.galnebex.talverex.R;
import com.galnebex.talverex.service.PaopaoService;
import com.prinovik.activity.fragment.DiscoveryPeopleFragment_;
import com.prinovik.activity.fragment.DiscoveryRecommendPullFragment_;
import com.prinovik.activity.fragment.FragmentViewPagerAdapter;
import com.prinovik.activity.view.PagerTabTopDiscoveryView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.ellaria.view.activity.ActivityStack;

@EActivity(R.layout.discovery_fragment_activity)
public class DiscoveryFragmentActivity extends BaseFragmentActivity {

	private final static String TAG = DiscoveryFragmentActivity.class
			.getSimpleName();

	@ViewById
	PagerTabTopDiscoveryView tabTop;

	@ViewById
	ViewPager viewPager;

	private DiscoveryPeopleFragment_ peopleFragment;
	private DiscoveryRecommendPullFragment_ recommendFragment;
	private final String[] titles = { "", "" };

	List<Fragment> fragments;
	private FragmentViewPagerAdapter adapter;
	private final int PAGE_PEOPLE = 0;
	private final int PAGE_RECOMMEND = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binding on the application context pairs with the unbind in onDestroy, which must use
		// the same context and connection.
		getApplication().bindService(
				new Intent(this, PaopaoService.class), serviceConnection,
				Context.BIND_AUTO_CREATE);

		ActivityStack.getInstance().push(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getApplication().unbindService(serviceConnection);
		ActivityStack.getInstance().finishActivity(this);
	}

	@AfterViews
	void init() {
		setupViewPager();
	}

	public void setupViewPager() {
		fragments = new ArrayList<Fragment>();
		if (fragments.isEmpty()) {
			peopleFragment = new DiscoveryPeopleFragment_();
			recommendFragment = new DiscoveryRecommendPullFragment_();

			fragments.add(peopleFragment);
			fragments.add(recommendFragment);
		}

		adapter = new FragmentViewPagerAdapter(getFragmentManager(), fragments,
				titles);
		viewPager.setAdapter(adapter);
		// A limit of 2 keeps both pages alive, so switching tabs does not recreate either
		// fragment.
		viewPager.setOffscreenPageLimit(2);
		tabTop.setViewPager(viewPager);

		tabTop.setOnExtraPageChangeListener(new PagerTabTopDiscoveryView.ExtraPageListener() {

			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
				Log.e(TAG, "onPageSelected--->" + position);
				// Calls onPause and then, if the fragment is attached, onResume on the newly
				// selected page, so its resume logic runs again on every tab switch.
				fragments.get(position).onPause();
				if (fragments.get(position).isAdded()) {
					fragments.get(position).onResume();
				}

				// The recommendation page gets a chance to show its guide each time it is
				// selected.
				if (position == PAGE_RECOMMEND) {
					recommendFragment.showGuideIfNeeded();
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				super.onPageScrolled(arg0, arg1, arg2);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				super.onPageScrollStateChanged(arg0);
			}
		});
	}

	/**
	 * 刷新
	 */
	public void refresh() {
		Log.e(TAG, "refresh()");
		// Returns early before the pager has child views or before fragments exist, so a call made
		// too soon does nothing.
		if (viewPager == null || fragments == null
				|| viewPager.getChildCount() <= 0 || fragments.size() <= 0) {
			return;
		}

		// The people page refreshes unconditionally; the recommendation page refreshes only
		// through refreshIfEmpty.
		switch (viewPager.getCurrentItem()) {
		case PAGE_PEOPLE:
			peopleFragment.refresh();
			break;
		case PAGE_RECOMMEND:
			recommendFragment.refreshIfEmpty();
			break;
		}
	}

	public void refreshRecommend() {
		recommendFragment.refresh();
	}

	public int getRecommendCount() {
		// Returns the recommendation fragment's getRemainingSeconds value; it throws if
		// setupViewPager has not run.
		return recommendFragment.getRemainingSeconds();
	}

}
