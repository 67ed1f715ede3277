/*
 * Shows a pull-to-refresh staggered grid of other users, filtered by sex and distance order, with
 * an optional ad banner header and a location fix that is sent to the server. initViews builds the
 * FilterParams from per-user preferences, wires the radio, scroll, refresh and load-more
 * listeners, then requests feeds and the first user page and starts location. Server replies
 * arrive through ResultCallback objects and are handed to small AsyncTasks whose onPostExecute
 * does the UI work on the main thread. The shared filter object doubles as the paging cursor:
 * handleUserList writes its distance and onboard from each page, and a refresh resets both to
 * zero.
 */
package com.prinovik.activity.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.bulletnoid.android.widget.StaggeredGridView.StaggeredGridView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.talverex.activity.UserInfoActivity_;
import com.talverex.dao.gen.City;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.activity.view.AdBannerView;
import com.prinovik.android.adapter.DiscoveryPeopleAdapter;
import com.prinovik.android.data.FilterParams;
import com.prinovik.android.dialog.LoadingDialog;
import com.prinovik.android.utils.LocationUtils;
import com.prinovik.api.dto.AdActivity;
import com.prinovik.api.dto.ApiJsonResponseBaiduIpLocation;
import com.prinovik.api.dto.ApiJsonResponseFeedsList;
import com.prinovik.api.dto.ApiJsonResponsePageUserList;
import com.prinovik.api.dto.User;
import com.prinovik.api.request.ApiClient;
import com.prinovik.database.CityDao;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.app.helper.PreferenceHelper;
import org.ellaria.app.helper.TimeoutTimer;
import org.ellaria.util.geo.GeoUtils;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.dialog.AlertDialogs;

@EFragment(value = R.layout.discovery_people_fragment)
public class DiscoveryPeopleFragment extends BaseFragment {
	
	private static final String TAG = DiscoveryPeopleFragment.class.getSimpleName();
	private static final int REQUEST_CODE = 2301;
	private int mScrollThreshold;
	@App
	MyApplication app;
	@ViewById
	RelativeLayout filterLayout;
	@ViewById
	RadioGroup sexGroup;
	
	@ViewById
	RadioGroup distanceGroup;
	@ViewById
	RadioButton allSexRadio;
	@ViewById
	RadioButton manRadio;
	@ViewById
	RadioButton womanRadio;
	@ViewById
	RadioButton nearDistanceRadio;
	
	@ViewById
	RadioButton allDistanceRadio;
	
	@ViewById
	PullToRefreshStaggeredGridView listView;
	
	
	ApiClient apiClient;
	
	TimeoutTimer userDataHelper;
	
	FilterParams filter;
	
	LoadingDialog loadingDialog;
	
	private PreferenceHelper filterPrefs;
	private PreferenceHelper extraPrefs;
	private String savedFilterJson;
	TimeoutTimer feedDataHelper;
	
	/**
	 * Gate for load-more. onLoadmore clears it before fetching, so repeated scroll-end events send
	 * one request. handleUserList sets it true after a non-empty page and false after an empty
	 * one, and an error reply sets it true so the user can try again.
	 */
	protected boolean loading = true;
	
	/**
	 * Set once the banner is installed as the grid header; item click positions are shifted by one
	 * while it is true.
	 */
	private boolean hasAdHeader = false;
	
	/**
	 * False only while a finger drags the grid; onScroll ignores events in that state.
	 */
	private boolean scrollIdle = true;
	
	private boolean located;
	private PullToRefreshBase.OnRefreshListener<StaggeredGridView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<StaggeredGridView>() {
        @Override 
        public void onRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
            
            //更新refreshing时间
            String label = DateUtils.formatDateTime(app, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            
            // Marks the next reply as a replacement for the grid and zeroes both paging cursors,
            // so the server returns the first page again.
            refreshing = true;
            filter.distance = 0;
            filter.onboard = 0L;
            fetchUsers(filter);
        }
    };
	
	//滚动加载
	private StaggeredGridView.OnLoadmoreListener onLoadMoreListener = new StaggeredGridView.OnLoadmoreListener() {

		@Override
		public void onLoadmore() {
			if(loading){
				loading = false;
				fetchUsers(filter);
			}
		}
	};
	
	//item点击
	StaggeredGridView.OnItemClickListener onItemClickListener = new StaggeredGridView.OnItemClickListener() {
		
		@Override
		public void onItemClick(StaggeredGridView parent, View v, int position, long id) {
			
			// 转到用户详细信息页
			if (position <= userAdapter.getCount()) {
				// When the banner header is present it takes position 0, so grid position 1 maps
				// to adapter index 0.
				int adjustPosition = (hasAdHeader ? 1 : 0);
				User user = userAdapter.getUser(position - adjustPosition);
				IntentHelper.startActivityWithObject(activity, UserInfoActivity_.class, "user", user);
			}
		}
	};
	
	ResultCallback userListCallback = new ResultCallback() {
		@Override
		public void onResult(Object result) {
			ApiJsonResponsePageUserList response = (ApiJsonResponsePageUserList) result;
			// The task's background step only passes the response through; the real work runs in
			// onPostExecute on the main thread, where views may be touched.
			new UserListLoadTask().execute(new ApiJsonResponsePageUserList[]{response});
		}
	};
	
	private DiscoveryPeopleAdapter userAdapter;
	
	/**
	 * Set by pull-to-refresh and cleared only when a non-empty page is handled; while set, the
	 * next page replaces the adapter instead of being appended. An empty reply leaves it set.
	 */
	private boolean refreshing;
	
	boolean loadMoreEnabled = true;
	
	/**
	 * Position of the last fix that triggered an upload; starting at 0,0 makes the first usable
	 * fix count as a move.
	 */
	double lastLongitude = 0.0D;
	double lastLatitude = 0D;
	boolean firstLoad = true;
	//获取热荐
	ResultCallback feedsCallback = new ResultCallback() {
		@Override
		public void onResult(Object result) {
			final ApiJsonResponseFeedsList response = (ApiJsonResponseFeedsList)result;
			new FeedsLoadTask().execute(new ApiJsonResponseFeedsList[]{response});
		}
	};
	
	/**
	 * Null until FeedsLoadTask installs the banner; updateAdVisibility does nothing while it is
	 * null.
	 */
	View adBannerView = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		apiClient = new ApiClient();
		
		loadingDialog = new LoadingDialog(getActivity());
	}
	
	@Override
	public void onAttach(Activity activity) {
		
		// activity is assigned before super.onAttach runs, so it is already set for anything the
		// base class does there.
		this.activity = activity;
		super.onAttach(activity);
	}
	/**
	 * 根据数据源，设置过滤条件radio按钮状态
	 * @param filterParams
	 */
	private void restoreFilterChecks(FilterParams filterParams){
		if(filterParams != null){
			
			if (filterParams.sex == 1) {
				manRadio.setChecked(true);
			} else if (filterParams.sex == 2) {
				womanRadio.setChecked(true);
			} else {
				allSexRadio.setChecked(true);
			}
			if ("city".equals(filterParams.order)) {// 同城
				nearDistanceRadio.setChecked(true);
			} else {// 附近
				allDistanceRadio.setChecked(true);
			}
		}
	}
	@AfterViews
	void initViews() {
		
		try {
			// Preferences are kept per user by appending the uid to the file name. On the first
			// visit the filter defaults to the opposite sex (user sex 1 gives filter sex 2,
			// anything else gives 1) and is saved as JSON; later visits start from sex -1 and are
			// replaced by the saved JSON in loadSavedFilter. Any exception here, such as no
			// current user, is swallowed.
			filterPrefs = new PreferenceHelper(activity, "nearfilter"
					+ app.getCurrentUser().getUid());
			if (filterPrefs.getBoolean("nearfilterfirsttime", true)) {
				if (app.getCurrentUser().getSex() != null && 1 == app.getCurrentUser().getSex().intValue())
					filter = new FilterParams(2, 0L, 0, "");
				else {
					filter = new FilterParams(1, 0L, 0, "");
				}
				String filterString = new Gson().toJson(filter);
				filterPrefs.putString("nearfilter_object", filterString);
				filterPrefs.putBoolean("nearfilterfirsttime", false);
			} else {
				filter = new FilterParams(-1, 0L, 0, "");
			}
		} catch (Exception e) {
		}
		
		//默认过滤器隐藏
		filterLayout.setVisibility(View.GONE);

		
		//设置下拉刷新
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        final StaggeredGridView gridView = listView.getRefreshableView();

		
		sexGroup
		.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_near_filter_all:
					// Each button's tag holds its numeric sex code, so the value sent to the
					// server comes from the layout, not from this switch.
					filter.sex = Integer.parseInt(allSexRadio.getTag()
							.toString());
					break;
				case R.id.rb_near_filter_man:
					filter.sex = Integer.parseInt(manRadio.getTag()
							.toString());
					break;
				case R.id.rb_near_filter_woman:
					filter.sex = Integer.parseInt(womanRadio
							.getTag().toString());
					break;
				}
				
				// Saves the whole filter, paging fields included, then starts a refresh so the new
				// criteria apply from the first page.
				String filterString = new Gson().toJson(filter);
				filterPrefs.putString("nearfilter_object", filterString);

				finishRefresh();				
			}
		});
		
		distanceGroup
		.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_near_filter_distance_near:
					// The distance buttons' tags hold the order string sent to the server.
					filter.order = nearDistanceRadio.getTag().toString();
					break;
				case R.id.rb_near_filter_distance_all:
					filter.order = allDistanceRadio.getTag().toString();
					break;
				}
				
				String filterString = new Gson().toJson(filter);
				filterPrefs.putString("nearfilter_object", filterString);

				finishRefresh();				
			}
		});
		
		//默认勾选项
		restoreFilterChecks(loadSavedFilter());
		
		initFooterView();
		gridView.setFooterView(footerView);
		
		//点击事件
		gridView.setOnItemClickListener(onItemClickListener);
		
		//设置刷新和加载更多监听事件
		listView.setOnRefreshListener(onRefreshListener);
		listView.setOnLoadmoreListener(onLoadMoreListener);
		
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            	// Only a finger drag counts as non-idle; a fling or rest sets idle, so the checks
            	// in onScroll run while the grid moves on its own or has stopped.
            	if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){//拖动
                	scrollIdle = false;
                }else{
                    scrollIdle = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
            	
            	if(!scrollIdle){
                return;
            	}
            	
            	// At the top of the grid the filter bar fades in, elsewhere it fades out;
            	// updateAdVisibility may then override that from the banner's screen position.
            	if(firstVisibleItem == 0){
            		showFilterBar();
            	}else{
            		hideFilterBar();
            	}
            	updateAdVisibility();
            }
        });
		
		//拉取热荐
		apiClient.loadFeeds(feedsCallback);
		
		//加载推荐
		fetchUsers(filter);
		
		//启动定位
		startLocation();
		
	}
	
	/**
	 * Shows or hides the filter bar from the banner's on-screen y compared with two limits: status
	 * bar plus 45dp, and status bar plus 95dp. With a 50px status bar and density 2, the limits
	 * are 140 and 240px: y 140 shows the bar, y 100 hides it, y 300 leaves it as it is.
	 */
	private void updateAdVisibility() {
        if (adBannerView == null)
            return;

        int[] location = new int[2];

        adBannerView.getLocationOnScreen(location);
        final int x = location[0];
        final int y = location[1];
        Log.e(TAG, "广告在屏幕x,y--->" + x + "," + y);
        try {
        	//获取状态栏高度 
        	 Class<?> c = Class.forName("com.android.internal.R$dimen");  
             Object obj = c.newInstance();  
             Field field = c.getField("status_bar_height");  
             int x1 = Integer.parseInt(field.get(obj).toString());  
             int statusBarHeight = getResources().getDimensionPixelSize(x1);  
        	Log.e(TAG, "状态栏高度像素" + statusBarHeight);
            final int height = statusBarHeight + (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, activity.getResources().getDisplayMetrics());
            final int height_all = statusBarHeight + (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45+50, activity.getResources().getDisplayMetrics());
            
            
            Log.e(TAG, "height,height_all--->" + height + "," + height_all);
            
            // Only exact equality shows the bar; any y below height_all hides it, and y at or
            // above height_all changes nothing.
            if (y == height) {
            	filterLayout.setVisibility(View.VISIBLE);
            } else if (y < height_all) {
            	filterLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	//显示过滤栏
	private void showFilterBar(){
		// Runs only while the bar is hidden; the bar becomes visible when the fade-in starts, so
		// the animation plays on a visible view.
		if (!filterLayout.isShown()) {
			filterLayout.clearAnimation();
			Animation animation = AnimationUtils.loadAnimation(
					activity,
					R.anim.fading_in);
			
			animation.setAnimationListener(new Animation.AnimationListener() {
				 
				@Override
				public void onAnimationStart(Animation animation) {
					
					Log.i("tag", "动画onstart()");
					filterLayout.setVisibility(View.VISIBLE);

				}

				@Override
				public void onAnimationRepeat(Animation animation) {
					Log.i("tag", "动画onRepeat()");
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					Log.i("tag", "动画onEnd()");
				}
			});

			filterLayout.startAnimation(animation);
		}
	}
	
	//隐藏过滤栏
	private void hideFilterBar(){
		// Runs only while the bar is shown; visibility switches to GONE as soon as the fade-out
		// starts.
		if (filterLayout.isShown()) {
			Animation animation = AnimationUtils.loadAnimation(
					activity,
					R.anim.fading_out);
			animation.setAnimationListener(new Animation.AnimationListener() {
				 
				@Override
				public void onAnimationStart(Animation animation) {
					Log.i("tag", "动画onstart()");
					filterLayout.setVisibility(View.GONE);

				}

				@Override
				public void onAnimationRepeat(Animation animation) {
					Log.i("tag", "动画onRepeat()");
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					Log.i("tag", "动画onEnd()");
				}
			});

			filterLayout.startAnimation(animation);
		}
	}

	/**
	 * Reads the numeric sex code from the tag of the checked button in sexGroup.
	 */
	public int getCheckedSexTag() {
		return Integer
				.parseInt(((RadioButton) getView().findViewById(
						sexGroup.getCheckedRadioButtonId())).getTag().toString());
	}
	
	public String getCheckedDistanceTag() {
		return ((RadioButton) getView().findViewById(
				distanceGroup.getCheckedRadioButtonId())).getTag().toString();
	}
	
	/**
	 * 获取推荐列表
	 * @param filter
	 */
	void fetchUsers(FilterParams filter) {
		Log.e(TAG, filter.toString());
		// filter is sent as it stands; its distance and onboard fields tell the server where the
		// next page begins, and both are 0 for the first page.
		apiClient.getBoardUsers(filter, userListCallback);
	}

	/**
	 * Normalises the saved JSON: order keeps only "distance" and anything else becomes empty, sex
	 * keeps 1 or 2 and anything else becomes -1, and both cursors reset to 0. A saved sex 3 with
	 * order "city" comes back as sex -1, order "". With no saved JSON or a parse error, the filter
	 * built in initViews is returned unchanged.
	 */
	private FilterParams loadSavedFilter() {
		savedFilterJson = filterPrefs.getString("nearfilter_object",
				"");
		if (!StringUtils.isEmpty(savedFilterJson)) {
			try {
				filter = new Gson().fromJson(savedFilterJson,
						FilterParams.class);
				
				String order = "";
				if ("distance".equals(filter.order)) {
					order = "distance";
				}
				int sex = -1;
				if(1 == filter.sex){
					sex = 1;
				}else if(2 == filter.sex){
					sex = 2;
				}
				filter.sex = sex;
				filter.order = order;
				filter.distance = 0;
				filter.onboard = 0L;
				
			} catch (Exception e) {
			}
		}
		return filter;
	}
	
	void handleUserList(ApiJsonResponsePageUserList response) {
		int i = 0;
		List<User> list = null;
		try
		{
			list = response.getData().getList();
		}
		catch (Exception localException)
		{
		}
		// A missing list returns without touching loading or the cursors.
		if (list == null)
			return;
		// Users with uid 10000 or below are removed first, so every size check below counts only
		// the remaining entries.
		for (Iterator<User> it = list.iterator(); it.hasNext();) {
			if (it.next().getUid() <= 10000L)
				it.remove();
		}
		if (list.size() > 0) {
			
			if(list.size() < filter.limit){
				//当只有一页数据
			}
			// A new adapter is built for the first page and for any refresh; otherwise the page is
			// appended to the existing adapter.
			if (refreshing || userAdapter == null) {
				if ((refreshing) && (userAdapter != null)) {
					userAdapter.clearUsers();
					userAdapter = null;
					
					// The first user of a refreshed page is flagged for the custom entry
					// animation.
					list.get(0).setShowAnimCustom(true);
				}
				// Puts the signed-in user second in the grid, after removing any copy the server
				// already returned, so they appear exactly once. If no other user is left, they
				// appear first.
				if (app.getCurrentUser() != null) {
					if (list.contains(app.getCurrentUser()))
						list.remove(app.getCurrentUser());
					list.add(Math.min(1, list.size()), app.getCurrentUser());
				}
				userAdapter = new DiscoveryPeopleAdapter(activity, list);
				listView.setAdapter(userAdapter);
				
				if(refreshing){
					//只有刷新的时候才显示动画
					userAdapter.setAnimationPending(true);
				}else{
					userAdapter.setAnimationPending(false);
				}

				refreshing = false;
				userAdapter.notifyDataSetChanged();
			} else {
				userAdapter.addUsers(list);
			}
			
			//过滤条件
			int maxDistance = (list.get(0).getDistance() != null ? list.get(0)
					.getDistance().intValue() : 0);
			for (int k = 0; k < list.size(); k++) {
				if (list.get(k).getDistance() == null)
					continue;
				int distance = list.get(k).getDistance().intValue();
				if (maxDistance < distance)
					maxDistance = distance;
			}
			filter.distance = maxDistance;

			// The onboard cursor becomes the smallest positive value, starting from the first
			// user's: 500, 300, 0, 400 give 300. If the first value is 0 or less it stays, since
			// only positive values below it replace it.
			long max_validate_time = list.get(0).getOnboard();
			for (i = 0; i < list.size(); i++) {
				long validate_time = list.get(i).getOnboard();
				if ((max_validate_time > validate_time)
						&& (validate_time > 0L))
					max_validate_time = list.get(i).getOnboard();
			}
			filter.onboard = max_validate_time;
			loading = true;
		} else {
			// An empty page stops load-more; with no onboard cursor and order "city", order is
			// cleared for later requests.
			loading = false;
			if ((filter.onboard == 0) && (filter.order.equalsIgnoreCase("city"))) {
				filter.order = "";
			}
		}
	}
	
	/**
	 * Public entry that only starts the pull-to-refresh state; the refresh listener performs the
	 * fetch.
	 */
	public void refresh(){
		Log.e(TAG, "refresh()");
		finishRefresh();
		
	}
	
	//---------以下为定位代码--------
	private LocationClient locationClient;
	private BDLocationListener locationListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			Log.i(TAG, "onReceiveLocation");
			// A null fix only dismisses the loading dialog; nothing is stored or uploaded.
			if (location == null) {
				if (loadingDialog != null) {
							loadingDialog.dismiss();
				}
				return;
			}
			Log.i(TAG, "经度：" + location.getLongitude() + "纬度："
					+ location.getLatitude());
			Log.i(TAG, "add:" + location.getAddrStr() + "city:"
					+ location.getCity() + "code:" + location.getCityCode());
			Log.i(TAG, "dis:" + location.getDistrict() + "pro:"
					+ location.getProvince() + "street:" + location.getStreet());

			longitude = location.getLongitude();
			latitude = location.getLatitude();

			// 获取当前城市
			city = location.getCity();
			// The district name stands in when the fix has no city name.
			if (StringUtils.isEmpty(city)) {
				city = location.getDistrict();
			}
			
			// A coordinate within 0.1 of zero counts as no fix. Up to five re-requests are made,
			// each returning to wait for the next callback; after the fifth, the near-zero values
			// fall through and the counter resets.
			if ((Math.abs(longitude) < 0.100000000000000000000D) || (Math.abs(latitude) < 0.100000000000000000000D))
				if (locateRetries < 5) {
					locationClient.requestLocation();
					locateRetries++;
					return;
			}
			locateRetries = 0;
			
			// The distance from the last uploaded position is compared with 100; a smaller move
			// dismisses the dialog and skips both upload and stored coordinates.
			boolean locationChanged = (GeoUtils.calculateDistance(lastLatitude, lastLongitude,
					latitude, longitude) >= 100D);
			
			if (!locationChanged) {
				
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				return;
			}
			lastLatitude = Double.valueOf(latitude);
			lastLongitude = Double.valueOf(longitude);
			
			// If coordinates or the city name are still missing, the IP lookup fills them in. Its
			// point X is stored as longitude and Y as latitude, and uploading waits for that
			// callback.
			if ((Math.abs(longitude) < 0.100000000000000000000D)
					|| (Math.abs(latitude) < 0.100000000000000000000D)
					|| (StringUtils.isEmpty(city))) {
				apiClient.getIpLocation(new ResultCallback(){

					@Override
					public void onResult(Object result) {
						ApiJsonResponseBaiduIpLocation bdloc = (ApiJsonResponseBaiduIpLocation) result;
						if ((bdloc != null) && (bdloc.getStatus() == 0)) {
							city = bdloc.getContent().getAddress_detail()
									.getCity();
							if ((Math.abs(longitude) < 0.100000000000000000000D)
									|| (Math.abs(latitude) < 0.100000000000000000000D)) {
								lastLatitude = bdloc.getContent().getPoint()
										.getY();
								lastLongitude = bdloc.getContent().getPoint()
										.getX();
								latitude = lastLatitude;
								longitude = lastLongitude;
							}
							uploadLocation();
						}
						
					}});
				
			} else {
				uploadLocation();
			}
			// This runs right after the IP lookup is issued, not when it answers, so it stores
			// only coordinates produced by the location client, as floats.
			if ((Math.abs(longitude) > 0.100000000000000000000D)
					&& (Math.abs(latitude) > 0.100000000000000000000D)) {
				filterPrefs.putFloat("longitude", (float)longitude);
				filterPrefs.putFloat("latitude", (float)latitude);
			}
		}
	};
	private int locateRetries;
	private String city;
	private double longitude;
	private double latitude;
	Handler handler = new Handler();
	/**
	 * Like UserListLoadTask, doInBackground returns its single argument and showAdBanner runs on
	 * the main thread.
	 */
	private class FeedsLoadTask extends AsyncTask {
		@Override
		protected ApiJsonResponseFeedsList doInBackground(Object[] params) {
			return pickFirstFeeds((ApiJsonResponseFeedsList[])params);
		}
		
		@Override
		protected void onPostExecute(Object result) {
			showAdBanner((ApiJsonResponseFeedsList) result);
		}
		
		protected ApiJsonResponseFeedsList pickFirstFeeds(ApiJsonResponseFeedsList... endpoints) {
			return endpoints[0];
		}
		
		protected void showAdBanner(final ApiJsonResponseFeedsList response) {
			if ((response == null) || (!"success".equalsIgnoreCase(response.getStatus()))) {
				return;
			}
			List<AdActivity> list = response.getData().getList();
			// The banner is added at most once, and only before the user adapter exists and when
			// the feeds list is non-empty.
			if ((listView != null)
					&& ((listView.getRefreshableView()).getAdapter() == null) && (list != null)
					&& (list.size() > 0) && (adBannerView == null)) {
				adBannerView = new AdBannerView(activity, list,app);

				//将广告添加到头部
				(listView.getRefreshableView()).setHeaderView(adBannerView);
				//设置状态
				hasAdHeader = true;
			}
		}
	}
	
	private class UserListLoadTask extends AsyncTask {
		@Override
		protected ApiJsonResponsePageUserList doInBackground(Object[] params) {
			return pickFirstPage((ApiJsonResponsePageUserList[])params);
		}
		
		@Override
		protected void onPostExecute(Object result) {
			// 处理用户列表
			onUsersLoaded((ApiJsonResponsePageUserList) result);
		}
		
		protected ApiJsonResponsePageUserList pickFirstPage(ApiJsonResponsePageUserList... endpoints) {
			return endpoints[0];
		}
		
		/**
		 * Refresh spinner and loading dialog are stopped for every reply, failed or not, before
		 * the response is checked.
		 */
		protected void onUsersLoaded(ApiJsonResponsePageUserList response) {
			// 停止下拉刷新
			if (listView != null) {
				listView.onRefreshComplete();
			}
			
			//隐藏进度框
			if (loadingDialog != null) {
						loadingDialog.dismiss();
			}
			
			// A failed or missing reply re-opens load-more so scrolling can request the same page
			// again; a non-null failure shows its server message.
			if ((response == null) || (!"success".equalsIgnoreCase(response.getStatus()))) {
				// 处理错误
				if (response != null) {
					AlertDialogs.makeText(activity, response.getMessage(), 0).show();
				}
				loading = true;
				return;
			}
			handleUserList(response);
		}
	}
	
	/**
	 * Creates a new client on each call with the options from LocationUtils; fixes arrive in
	 * locationListener until onDestroyView stops it.
	 */
	private void startLocation() {
		locationClient = new LocationClient(app.getApplicationContext());
		locationClient.setLocOption(LocationUtils.createOption());
		locationClient.registerLocationListener(locationListener);
		locationClient.start();
	}
	
	@Override
	public void onDestroyView() {
		// Stopping and dropping the client ends location callbacks once the views, which the
		// listener touches, are gone.
		if (locationClient != null) {
			locationClient.stop();
			locationClient = null;
		}
		super.onDestroyView();
	}
	
	/**
	 * Puts the list into its refreshing state; the library then calls onRefreshListener, which
	 * resets the cursors and fetches.
	 */
	private void finishRefresh() {
		if (listView != null) {
			listView.setRefreshing();
		}
	}
	
	/**
	 * Resolves the city name to province and city ids through the local city table; an unknown
	 * name sends nothing.
	 */
	private void uploadLocation() {
		if (activity != null) {
			City c = CityDao.getInstance(activity.getApplicationContext()).findByName(city);
			if (c != null) {
				long provinceId = c.getProvinceId();
				long cityId = c.getCityId();
				Log.d(TAG, "pro:" + provinceId + ",city:" + cityId);
				// The application's stored location is updated only when both ids are positive and
				// both coordinates are away from zero.
				if ((provinceId > 0L) && (cityId > 0L)
						&& (Math.abs(longitude) > 0.100000000000000000000D)
						&& (Math.abs(latitude) > 0.100000000000000000000D)) {
					app.updateLocation(provinceId, cityId, longitude,
							latitude);
				}
				//上送位置
				apiClient.refreshHome("", provinceId, cityId,
						longitude, latitude, new ResultCallback() {
							@Override
							public void onResult(Object result) {
							}
						});
			}
		}
	}

}
