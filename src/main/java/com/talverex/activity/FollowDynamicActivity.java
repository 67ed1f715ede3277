/*
 * Shows two tab pages in a ViewPager, a discovery list and the current user's own list, and
 * toggles a red dot on the tab bar on request. onCreate binds PaopaoService through the
 * application and registers a receiver for broadcasts whose action is this class's name; onDestroy
 * undoes both. The views and app are filled in by FollowDynamicActivity_, whose view callback
 * calls initViews, so setupViewPager runs only once the layout exists and app is set. Activity
 * results go either to AppHelper or to the multi-picture capture screen.
 */
package com.talverex.activity;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.galnebex.talverex.service.PaopaoService;
import com.prinovik.activity.fragment.DiscoveryDynamicFragment_;
import com.prinovik.activity.fragment.DynamicMeFragment;
import com.prinovik.activity.fragment.FragmentViewPagerAdapter;
import com.prinovik.activity.view.PagerTabTopDynamicView;
import com.prinovik.android.utils.AppHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.ellaria.view.activity.ActivityStack;

/**
 * 关注标签与自己的显示的界面
 */
@EActivity(R.layout.dynamic_me_frament_view_activityfollow)
public class FollowDynamicActivity extends BaseFragmentActivity {
    /**
     * Bound by FollowDynamicActivity_ before initViews runs.
     */
    @ViewById
    PagerTabTopDynamicView tabLayout;
    @ViewById
    ViewPager viewPager;
    @App
    MyApplication app;

    /** 分页适配器 */
    private FragmentViewPagerAdapter pagerAdapter;

    /** 我的动态页面 Fragment */
    private DynamicMeFragment meFragment;

    /** 发现动态页面 Fragment */
    private DiscoveryDynamicFragment_ discoveryFragment;

    /** 各标签页对应的 Fragment */
    List<Fragment> fragments;

    /** 标签页 */
    private final String[] tabTitles = new String[] {
            "\u63a8\u8350",
            "\u73cd\u85cf" };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bound through the application context, which is why onDestroy also unbinds through
        // getApplication.
        getApplication().bindService(new Intent(this, PaopaoService.class), serviceConnection, BIND_AUTO_CREATE);
        IntentFilter intentfilter = new IntentFilter(FollowDynamicActivity.class.getName());
        // On API 33 and above the receiver is registered as not exported; below that, senders must
        // hold MyApplication.RECEIVER_PERMISSION.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(refreshReceiver, intentfilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(refreshReceiver, intentfilter, MyApplication.RECEIVER_PERMISSION, null);
        }
    }

    /**
     * 初始化控件
     */
    @AfterViews
    void initViews() {
        setupViewPager();
    }

    /**
     * 更新关注页面红点显示
     * 
     * @param isShow 是否显示
     */
    public void updateRedPoint(boolean isShow) {
        // tabLayout is null until the views are bound, so a broadcast that arrives earlier has no
        // effect.
        if (tabLayout != null) {
            tabLayout.setZCRedPointView(isShow);
        }
    }

    /**
     * 初始化分页与标签
     */
    public void setupViewPager() {
        // The list is created fresh on each call, so the isEmpty check always passes and both
        // fragments are rebuilt, with discovery as page 0 and the user's own list as page 1.
        fragments = new ArrayList<Fragment>();
        if (fragments.isEmpty()) {
            meFragment = new DynamicMeFragment();
            discoveryFragment = new DiscoveryDynamicFragment_();
            fragments.add(discoveryFragment);
            fragments.add(meFragment);
            // The own-list fragment receives the current user's uid and type 1, so
            // app.getCurrentUser() must not be null here.
            meFragment.setUserAndType(app.getCurrentUser().getUid(), 1);
        }
        pagerAdapter = new FragmentViewPagerAdapter(getFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both pages alive off screen.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(viewPager);

        /** 切换界面后调用 */
        tabLayout.setOnExtraPageChangeListener(new PagerTabTopDynamicView.ExtraPageListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageSelected(int aPosition) {
                // On each tab switch the chosen fragment's onPause and then onResume are called
                // directly, the second only when the fragment is added.
                super.onPageSelected(aPosition);
                fragments.get(aPosition).onPause();
                if (fragments.get(aPosition).isAdded()) {
                    fragments.get(aPosition).onResume();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        });

    }

    /**
     * 更新界面显示
     */
    public void refreshCurrentPage() {
        // Does nothing until the pager has child views and fragments exist; on page 0 it refreshes
        // discovery, and on page 1 it calls broadcastXmppState on the own-list fragment.
        if (viewPager != null && fragments != null && viewPager.getChildCount() > 0 && fragments.size() > 0) {
            switch (viewPager.getCurrentItem()) {
                case 0:
                    discoveryFragment.refresh();
                    break;
                case 1:
                    meFragment.broadcastXmppState();
                default:
                    break;
            }
        }
    }

    /** 接收红点显示的更新 */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver()
    {

        @Override
        public void onReceive(final Context context, Intent intent)
        {
            // A broadcast without the "isshow" extra defaults to false and hides the dot.
            boolean isShow = intent.getBooleanExtra("isshow", false);
            updateRedPoint(isShow);
        }
    };

    @Override
    protected void onPause() {
        // Application sounds are paused whenever this screen leaves the foreground.
        app.pauseSounds();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Reverses the bind and register from onCreate, then removes the activity from the shared
        // stack.
        getApplication().unbindService(serviceConnection);
        unregisterReceiver(refreshReceiver);
        ActivityStack.getInstance().finishActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with RESULT_OK (-1) are handled; request 5111 goes to
        // AppHelper.onRecordResult, and the others need non-null extras.
        if (resultCode == -1) {
            if (5111 == requestCode) {
                AppHelper.getInstance().onRecordResult(this, requestCode, resultCode, data);
            } else {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }

                switch (requestCode) {
                    case 1020:// 从相册多选
                        // The chosen paths from "select_result" are passed on as "mItems", with
                        // "type" set to the request code and ispublishdynamic set to true.
                        ArrayList<String> list = bundle.getStringArrayList("select_result");
                        if (list != null) {
                            Intent captureIntent = new Intent();
                            captureIntent.setClass(this, CaptureMultiplePictureActivity_.class);
                            captureIntent.putExtra("mItems",(Serializable) list);
                            captureIntent.putExtra("type", requestCode);
                            captureIntent.putExtra("ispublishdynamic",true);
                            startActivity(captureIntent);
                        }
                        break;
                }
            }
        }
    }

}
