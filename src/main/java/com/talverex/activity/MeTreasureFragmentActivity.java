package com.talverex.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.galnebex.talverex.R;
import com.prinovik.activity.fragment.FragmentViewPagerAdapter;
import com.prinovik.activity.fragment.TreasureDiamondFragment_;
import com.prinovik.activity.fragment.TreasureGoldFragment_;
import com.prinovik.activity.fragment.TreasureLeDianFragment_;
import com.galnebex.talverex.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 我的财富: 钻石（充值）、收到的钻石、乐点 as tabs; the extra page selects the tab.
 */
@EActivity(R.layout.me_treasure_fragment)
public class MeTreasureFragmentActivity extends Activity {

	private static final int[] TAB_IDS = { R.id.rb_treasure_gold, R.id.rb_treasure_diamond, R.id.rb_treasure_ledian };

	@ViewById
	ViewPager pager;

	@ViewById
	RadioGroup tabGroup;

	@Extra
	int page;

	List<Fragment> fragments;

	// 兑换后刷新余额
	BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			for (Fragment fragment : fragments) {
				if (fragment.isResumed()) {
					fragment.onResume();
				}
			}
		}
	};

	@AfterViews
	void initViews() {
		fragments = new ArrayList<Fragment>();
		fragments.add(new TreasureGoldFragment_());
		fragments.add(new TreasureDiamondFragment_());
		fragments.add(new TreasureLeDianFragment_());
		pager.setAdapter(new FragmentViewPagerAdapter(getFragmentManager(), fragments, new String[] { "钻石", "收到", "乐点" }));
		pager.setOffscreenPageLimit(2);
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				tabGroup.check(TAB_IDS[index]);
			}
		});
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				for (int i = 0; i < TAB_IDS.length; i++) {
					if (TAB_IDS[i] == checkedId) {
						pager.setCurrentItem(i);
					}
				}
			}
		});
		tabGroup.check(TAB_IDS[page]);
		IntentFilter filter = new IntentFilter(MeTreasureFragmentActivity.class.getName());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(refreshReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(refreshReceiver, filter, MyApplication.RECEIVER_PERMISSION, null);
		}
	}

	@Click
	void onBackClicked() {
		finish();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}
}
