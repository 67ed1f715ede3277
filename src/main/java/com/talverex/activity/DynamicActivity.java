/*
 * Hosts three ranking list fragments in a pager under a tab bar and routes refreshes and returned
 * results to them. onCreate registers with ActivityStack and binds PaopaoService, and onDestroy
 * undoes both. After views are bound, init creates the ApiClient and builds the pager. refresh,
 * applyValue and onActivityResult dispatch on the current or requested page, so they depend on
 * setupViewPager having run.
 */
package com.talverex.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.galnebex.talverex.service.PaopaoService;
import com.prinovik.activity.fragment.FragmentViewPagerAdapter;
import com.prinovik.activity.fragment.MeiLiListFragment;
import com.prinovik.activity.fragment.RenQiListV2Fragment;
import com.prinovik.activity.fragment.TuHaoListFragment;
import com.prinovik.activity.view.PagerTabTopLebangView;
import com.prinovik.api.dto.DynamicComment;
import com.prinovik.api.request.ApiClient;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.ellaria.view.activity.ActivityStack;

@EActivity(R.layout.dynamicview)
public class DynamicActivity extends BaseFragmentActivity {

	private final static String TAG = DynamicActivity.class.getSimpleName();

	@ViewById
	PagerTabTopLebangView tabBar;

	@ViewById
	ViewPager viewPager;

	@App
	MyApplication myApplication;

	ApiClient api;

	private RenQiListV2Fragment renQiFragment;
	private MeiLiListFragment meiLiFragment;
	private TuHaoListFragment tuHaoFragment;
	private final String[] titles = { "", "", "" };

	List<Fragment> fragments;
	private FragmentViewPagerAdapter adapter;
	private final int PAGE_RENQI = 0;
	private final int PAGE_MEILI = 1;
	private final int PAGE_TUHAO = 2;

	private String cachedName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Pushed before super.onCreate, so the stack holds this activity even while the base setup
		// runs.
		ActivityStack.getInstance().push(this);
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		getApplication().bindService(
				new Intent(this, PaopaoService.class), serviceConnection,
				Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@AfterViews
	void init() {
		api = new ApiClient();
		setupViewPager();
	}

	/**
	 * 城市有变化
	 */
	public void applyValue(String city) {
		// Stores the city on the shared application object and refreshes only the page currently
		// shown.
		myApplication.currentCity = city;
		refresh();
	}

	/**
	 * 设置列表
	 */
	public void setupViewPager() {
		fragments = new ArrayList<Fragment>();
		if (fragments.isEmpty()) {
			renQiFragment = new RenQiListV2Fragment(myApplication, this);
			meiLiFragment = new MeiLiListFragment(myApplication, this);
			tuHaoFragment = new TuHaoListFragment(myApplication, this);

			fragments.add(renQiFragment);
			fragments.add(meiLiFragment);
			fragments.add(tuHaoFragment);
		}

		adapter = new FragmentViewPagerAdapter(getFragmentManager(), fragments,
				titles);
		viewPager.setAdapter(adapter);
		// A limit of 3 keeps all three pages alive across tab switches.
		viewPager.setOffscreenPageLimit(3);
		tabBar.setViewPager(viewPager);

		tabBar.setOnExtraPageChangeListener(new PagerTabTopLebangView.ExtraPageListener() {

			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
				Log.e(TAG, "onPageSelected--->" + position);
				// The selected page gets onPause and, if attached, onResume again, so its resume
				// logic reruns on every switch.
				fragments.get(position).onPause();
				if (fragments.get(position).isAdded()) {
					fragments.get(position).onResume();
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK results are handled. Codes 3402 and 3403 switch to PAGE_MEILI or
		// PAGE_TUHAO before refreshing, so refresh acts on the newly selected page.
		if (resultCode == RESULT_OK) {
			Bundle results = null;
			if (data != null) {
				results = data.getExtras();
			}
			switch (requestCode) {
			case 8002:
				refresh();
				break;
			case 3402:
				viewPager.setCurrentItem(PAGE_MEILI);
				refresh();
				break;
			case 3403:
				viewPager.setCurrentItem(PAGE_TUHAO);
				refresh();
				break;
			case 3400:
				if (results != null) {
					// getInt returns 0 when "type" is missing, which matches no case. Only type 2
					// forwards the comment to meiLiFragment; other types are dropped.
					int type = results.getInt("type");
					DynamicComment commentInfo = (DynamicComment) results
							.getSerializable("commentInfo");
					if (commentInfo == null) {
						break;
					}
					switch (type) {
					case 2:
						meiLiFragment.updateComment(commentInfo);
						break;
					}
				}
				break;
			}
		}
	}

	/**
	 * 刷新
	 */
	public void refresh() {
		// Does nothing before the pager has child views; otherwise each page gets its own refresh
		// method.
		if (viewPager == null || fragments == null
				|| viewPager.getChildCount() <= 0 || fragments.size() <= 0) {
			return;
		}

		switch (viewPager.getCurrentItem()) {
		case PAGE_RENQI:
			renQiFragment.broadcastXmppState();
			break;
		case PAGE_MEILI:
			meiLiFragment.refreshIfIdle();
			break;
		case PAGE_TUHAO:
			tuHaoFragment.refreshList2();
			break;
		}
	}

	/**
	 * 选择页面
	 * @param position 0人气，1魅力，2 土豪
	 */
	public void selectTab(int position) {
		if (viewPager == null) {
			return;
		}

		// Positions outside 0 to 2 are ignored rather than passed to the pager.
		if (position < PAGE_RENQI || position > PAGE_TUHAO) {
			return;
		}

		viewPager.setCurrentItem(position);
	}

	@Override
	protected void onDestroy() {
		// Unbinds with the same application context and connection used in onCreate, before the
		// base teardown.
		getApplication().unbindService(serviceConnection);
		ActivityStack.getInstance().finishActivity(this);
		super.onDestroy();
	}

}
