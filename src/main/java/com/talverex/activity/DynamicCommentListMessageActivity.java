/*
 * Shows comment messages in two swipeable pages, ordinary comments at index 0 and gift comments at
 * index 1, with a radio tab group kept in step with the pager in both directions. The type extra
 * "gift", in any case, opens the gift page first; any other value, including null or empty, starts
 * on page 0.
 */
package com.talverex.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.galnebex.talverex.R;
import com.prinovik.activity.fragment.DynamicCommentGiftFragment;
import com.prinovik.activity.fragment.DynamicCommentListFragmentAdapter;
import com.prinovik.activity.fragment.DynamicCommentNomalFragment;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.ellaria.base.util.StringUtils;

@EActivity(R.layout.dynamic_comment_list_message)
public class DynamicCommentListMessageActivity extends FragmentActivity {

	@ViewById
	ViewPager viewPager;
	@ViewById
	RadioGroup tabGroup;
	@Extra
	String type;

	/**
	 * The list order is the page order and must match the order of the tab group's children.
	 */
	private List<Fragment> fragments; // fragment集合
	private DynamicCommentListFragmentAdapter pagerAdapter;
	private DynamicCommentGiftFragment giftFragment; // 礼物评论
	private DynamicCommentNomalFragment normalFragment; // 日志评论消息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@AfterViews
	void initViews() {
		fragments = new ArrayList<Fragment>();
		if (fragments.isEmpty()) {
			giftFragment = new DynamicCommentGiftFragment();
			normalFragment = new DynamicCommentNomalFragment();

			fragments.add(normalFragment);
			fragments.add(giftFragment);
		}

		pagerAdapter = new DynamicCommentListFragmentAdapter(getSupportFragmentManager(), fragments, this);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int pos) {
				// 页面切换时同步选中对应的标签
				View tab = tabGroup.getChildAt(pos);
				if (tab != null) {
					tabGroup.check(tab.getId());
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		tabGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// After the check is cleared, checkedId is -1, findViewById returns null,
				// indexOfChild gives -1, and the pager stays where it is.
				int index = group.indexOfChild(group.findViewById(checkedId));
				if (index >= 0) {
					viewPager.setCurrentItem(index);
				}
			}
		});
		if(!StringUtils.isEmpty(type)&&type.equalsIgnoreCase("gift")){
			// Moving to page 1 fires onPageSelected, which checks the second tab as well.
			viewPager.setCurrentItem(1);
		}
	}

	protected void replaceFragment(int contentId, Fragment fragment) {
		// commitAllowingStateLoss lets the swap run even after state has been saved, at the cost
		// that it may be lost when the activity is restored.
		getSupportFragmentManager().beginTransaction().replace(contentId, fragment).commitAllowingStateLoss();
	}

	@Click
	void onBackClicked() {
		finish();
	}
}
