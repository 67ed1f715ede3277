/*
 * Shows a pull-to-refresh list of nearby users, with an ad banner header, driven by a saved
 * filter, the device location and two repeating timers. After the views are bound, initViews
 * restores the filter and the cached list, requests the first page of users and the banner feeds,
 * and starts location. API callbacks hand their results to small AsyncTasks, whose onPostExecute
 * passes users to showUsers or adds the banner. The shared FilterParams carries sex, order,
 * distance and an onboard paging cursor: showUsers moves the cursor to the oldest onboard time of
 * the last page, and pull-to-refresh resets it to 0 and rebuilds the adapter.
 */
package com.talverex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talverex.dao.gen.CityEntity;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.activity.view.AdBannerView;
import com.prinovik.activity.view.FilterPopup;
import com.prinovik.activity.view.GuidePopup;
import com.prinovik.android.adapter.NearUserAdapter;
import com.prinovik.android.data.FilterParams;
import com.prinovik.android.dialog.LoadingDialog;
import com.prinovik.android.utils.AppUtils;
import com.prinovik.api.dto.AdActivity;
import com.prinovik.api.dto.ApiJsonResponse;
import com.prinovik.api.dto.ApiJsonResponseBaiduIpLocation;
import com.prinovik.api.dto.ApiJsonResponseBoardNewCnt;
import com.prinovik.api.dto.ApiJsonResponseFeedsList;
import com.prinovik.api.dto.ApiJsonResponsePageUserList;
import com.prinovik.api.dto.User;
import com.prinovik.api.request.ApiClient;
import com.prinovik.database.CityDao;

import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.ellaria.app.callback.ItemActionCallback;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.app.helper.PreferenceHelper;
import org.ellaria.app.helper.TimeoutTimer;
import org.ellaria.util.geo.GeoUtils;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.activity.ActivityStack;
import org.ellaria.view.dialog.AlertDialogs;

/**
 * 附近
 * 
 * 
 */
@EActivity(R.layout.nearnew)
public class NearActivity extends BaseActivity {

	/**
	 * onActivityResult starts a list refresh when an OK result comes back with this request code.
	 */
	private static final int REQUEST_CODE = 2301;
	private PreferenceHelper filterPrefs;
	private PreferenceHelper guidePrefs;
	/**
	 * Set by pull-to-refresh so that the next showUsers replaces the adapter instead of appending
	 * to it; showUsers clears it once it has done so.
	 */
	private boolean refreshing;
	private String filterJson;
	private double longitude;
	private double latitude;
	/**
	 * Holds the location's city, or its district when the city is blank, or the city from the IP
	 * lookup; loadNearby looks this name up in CityDao.
	 */
	private String city;
	// 定位失败后的重试次数
	private int locationRetry;
	private GuidePopup guidePopup;
	@App
	MyApplication app;// 全局变量
	@ViewById
	View popAnchor;
	@ViewById
	PullToRefreshListView listView;
	@ViewById
	Button rightButton;// 右上角刷新按钮
	@ViewById
	Button leftButton;// 左上角
	@ViewById
	TextView titleView;// 标题

	@ViewById
	TextView newTipView;// 最新推荐提示

	@ViewById
	TextView emptyView3;// 空锁空提示

	@ViewById
	LinearLayout mainLayout;// 主布局

	View adHeaderView;

	ApiClient api;
	FilterParams filter;
	/**
	 * The last accepted position; each new fix is compared with it, and the upload is skipped when
	 * the fix has moved less than 100.0 by GeoUtils.getDistance.
	 */
	double lastLongitude = 0;
	double lastLatitude = 0;
	boolean firstLoad = true;
	boolean pending = false;
	/**
	 * 300000 ms, five minutes, is the refresh timer's period and also the minimum gap
	 * refreshNearby keeps between board calls.
	 */
	int refreshInterval = 5 * 60 * 1000;
	boolean manualRefresh = false;
	/**
	 * Lets only one page request run at a time: the last-item listener clears it before
	 * requesting, and showUsers or an error response sets it again.
	 */
	boolean hasMore = true;

	/**
	 * Fired by refreshTimer; passing false means a throttled call returns silently, with no alert.
	 */
	ItemActionCallback refreshCallback = new ItemActionCallback() {

		@Override
		public void onAction(Object args) {
			// 定时从服务器上采样
			refreshNearby(false);
		}

	};

	/**
	 * Asks the server how many users joined the board after the onboard time of the first row, and
	 * shows that count on newTipView; the tip stays hidden while the guide popup is showing.
	 */
	ItemActionCallback newCountCallback = new ItemActionCallback() {

		@Override
		public void onAction(Object args) {
			if (adapter != null && adapter.getCount() > 0) {
				long onboard = adapter.getUser(0).getOnboard();
				api.getBoardNewCount(onboard, new ResultCallback() {

					@Override
					public void onResult(Object result) {
						ApiJsonResponseBoardNewCnt resultObj = (ApiJsonResponseBoardNewCnt) result;
						if (resultObj != null && resultObj.getStatus().equalsIgnoreCase("success") && resultObj.getData() != null
						        && resultObj.getData().getNewcnt() > 0) {
							newTipView.setText(String.format(getResources().getString(R.string.near_has_new), resultObj.getData().getNewcnt()));
							if (guidePopup != null && guidePopup.isShowing()) {
								newTipView.setVisibility(View.GONE);
							} else {
								newTipView.setVisibility(View.VISIBLE);
							}
						}
					}

				});
			}
		}
	};

	/**
	 * Takes a location fix, re-requests it while it is near 0,0, and uploads the city or falls
	 * back to IP location before reloading nearby data.
	 */
	private BDLocationListener locationListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {
			Log.i("tag", "onReceiveLocation");
			if (location == null) {
				if (loadingDialog != null) {
					loadingDialog.hideLoading();
				}
			} else {
				Log.i("tag", "经度：" + location.getLongitude() + "纬度：" + location.getLatitude());
				Log.i("tag", "add:" + location.getAddrStr() + "city:" + location.getCity() + "code:" + location.getCityCode());
				Log.i("tag", "dis:" + location.getDistrict() + "pro:" + location.getProvince() + "street:" + location.getStreet());
				longitude = location.getLongitude();
				latitude = location.getLatitude();
				city = location.getCity();
				if (StringUtils.isBlank(city)) {
					city = location.getDistrict();
				}
				// && binds tighter than ||, so a fix is accepted when both coordinates are at
				// least 0.1 from zero, or after 5 retries. Example: a fix of (0.0, 0.0) with
				// locationRetry at 2 goes to the else branch, requests another fix and sets the
				// count to 3.
				if (!(Math.abs(longitude) < 0.1) && !(Math.abs(latitude) < 0.1) || locationRetry >= 5) {
					locationRetry = 0;
					if (GeoUtils.getDistance(lastLatitude, lastLongitude, latitude, longitude) < 100.0) {
						// 位置变化不大，不重新上传
						if (loadingDialog != null) {
							loadingDialog.hideLoading();
						}
					} else {
						lastLatitude = latitude;
						lastLongitude = longitude;
						// Only a complete fix that also has a city is used directly; otherwise the
						// city, and possibly the point, come from the IP lookup.
						if (!(Math.abs(longitude) < 0.1) && !(Math.abs(latitude) < 0.1) && !StringUtils.isEmpty(city)) {
							loadNearby();
						} else {
							// 定位不完整时改用IP定位
							api.getIpLocation(new ResultCallback() {

								@Override
								public void onResult(Object result) {
									ApiJsonResponseBaiduIpLocation ipLocation = (ApiJsonResponseBaiduIpLocation) result;
									if (ipLocation != null && ipLocation.getStatus() == 0) {
										city = ipLocation.getContent().getAddress_detail().getCity();
										// The IP lookup always replaces the city, but it replaces
										// the coordinates only when the device fix is near zero.
										if (Math.abs(longitude) < 0.1 || Math.abs(latitude) < 0.1) {
											lastLatitude = ipLocation.getContent().getPoint().getY();
											lastLongitude = ipLocation.getContent().getPoint().getX();
											latitude = lastLatitude;
											longitude = lastLongitude;
										}
										loadNearby();
									}
								}
							});
						}
						// This runs before the asynchronous IP result arrives, so it saves only
						// device coordinates that are non-zero.
						if (Math.abs(longitude) > 0.1 && Math.abs(latitude) > 0.1) {
							filterPrefs.putFloat("longitude", (float) longitude);
							filterPrefs.putFloat("latitude", (float) latitude);
						}
					}
				} else {
					locationClient.requestLocation();
					locationRetry++;
				}
			}
		}
	};

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Header views, such as the banner, shift list positions: with one header, a click at
			// position 1 opens adapter user 0. Clicks on headers or on the footer are ignored.
			int hlist = ((ListView) listView.getRefreshableView()).getHeaderViewsCount();
			if (position - hlist >= 0 && position - hlist < adapter.getCount()) {
				User user = adapter.getUser(position - hlist);
				IntentHelper.startActivityWithObject(NearActivity.this, UserInfoActivity_.class, "user", user);
			}
		}
	};

	private NearUserAdapter adapter;
	/**
	 * The page is passed to UserListTask, whose onPostExecute runs on the UI thread and calls
	 * onUsersLoaded.
	 */
	ResultCallback userListCallback = new ResultCallback() {

		@Override
		public void onResult(Object result) {
			ApiJsonResponsePageUserList resp = (ApiJsonResponsePageUserList) result;
			new UserListTask().execute(resp);
		}
	};

	ResultCallback feedsCallback = new ResultCallback() {

		@Override
		public void onResult(Object result) {
			ApiJsonResponseFeedsList resp = (ApiJsonResponseFeedsList) result;
			new FeedsTask().execute(resp);
		}
	};

	LoadingDialog loadingDialog;
	TimeoutTimer refreshTimer;
	TimeoutTimer newCheckTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityStack.getInstance().push(this);
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		app = (MyApplication) this.getApplication();
		initApi();
		// 进度条
		loadingDialog = new LoadingDialog(this);
		// The dialog stays up until a user page, an empty location fix, an unchanged position or a
		// board call hides it.
		loadingDialog.showLoading();
		// 创建一个实例,防止空指针
		filter = new FilterParams(-1, 0, 0, "");

	}

	@Override
	protected void onResume() {
		super.onResume();
		AppUtils.onActivityResume(this);
		// Each timer is created at most once per activity, only for a logged-in user; onDestroy
		// stops both.
		if (app.getCurrentUser() != null && refreshTimer == null) {
			refreshTimer = new TimeoutTimer(1000, refreshInterval, refreshCallback);
		}
		if (app.getCurrentUser() != null && newCheckTimer == null) {
			newCheckTimer = new TimeoutTimer(1 * 60 * 1000, 1 * 60 * 1000, newCountCallback);
		}
	}

	/**
	 * Deliberately empty and does not call super, so nothing is put into the bundle.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 不保存界面状态
	}

	@AfterViews
	void initViews() {

		leftButton.setText("筛选");
		titleView.setText("遇见");
		rightButton.setText("秀一下");

		// add footerview
		initFooterView();
		// The footer is added before any adapter is set on the list.
		ListView vlist = (ListView) listView.getRefreshableView();
		if (vlist != null) {
			vlist.addFooterView(footerView);
		}

		// filterPrefs must exist before loadFilter and the cached-list read below both use it.
		filterPrefs = new PreferenceHelper(this, "nearfilter");
		loadFilter();
		api.loadFeeds(feedsCallback);

		try {
			// The cached page is shown at once. An empty or unparsable string gives showUsers a
			// null or broken response, which leaves the list unchanged.
			String nearJson = filterPrefs.getString("near_json", "");
			Gson gson = new Gson();
			ApiJsonResponsePageUserList resp = gson.fromJson(nearJson, ApiJsonResponsePageUserList.class);
			showUsers(resp);
		} catch (Exception e) {
			// ok
		}

		// The guide case forces the female filter (sex 2) for this request only; the change is not
		// saved to prefs.
		if (shouldShowGuide()) {
			filter.sex = 2;
			updateFilterLabel(filter);
			requestList(filter);
		} else {
			requestList(filter);
		}

		startLocation();
		locationClient.registerLocationListener(locationListener);

		listView.setOnItemClickListener(itemClickListener);
		listView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(app, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
				        | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Resetting distance and the onboard cursor makes the request fetch the first page
				// again, and refreshing makes showUsers replace the adapter.
				refreshing = true;
				filter.distance = 0;
				filter.onboard = 0;
				newTipView.setVisibility(View.GONE);
				requestList(filter);
			}
		});

		listView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				if (hasMore) {
					hasMore = false;
					requestList(filter);
				}
			}
		});

	}

	/**
	 * Returns true only for a logged-in user whose sex is 1, whose per-uid prefs still hold
	 * near_item_need_click as true (the default), and whose need_guide is true (default false).
	 */
	private boolean shouldShowGuide() {
		if (app.getCurrentUser() == null) {
			return false;
		}
		if (guidePrefs == null) {
			// The preference file name includes the uid, so it is built only for a logged-in user.
			guidePrefs = new PreferenceHelper(this, "guidemark" + app.getCurrentUser().getUid());
		}
		boolean needGuide = guidePrefs.getBoolean("near_item_need_click", true);
		if (app.getCurrentUser() == null || app.getCurrentUser().getSex() == null || app.getCurrentUser().getSex() != 1 || !needGuide) {
			return false;
		}

		boolean showGuide = guidePrefs.getBoolean("need_guide", false);
		return showGuide;
	}

	/**
	 * Sex 1 adds "(男)" and sex 2 adds "(女)"; any other value leaves the bare label.
	 */
	private void updateFilterLabel(FilterParams filter) {
		String suffix = "";
		if (1 == filter.sex) {
			suffix = "(男)";
		} else if (2 == filter.sex) {
			suffix = "(女)";
		}
		leftButton.setText("筛选" + suffix);
	}

	// 提示最新数据的按钮
	@Click
	void onNewTipClick() {
		refresh();
	}

	/**
	 * Restores the saved filter JSON and normalises it. Example: saved sex 5 and order "city"
	 * become sex -1 and order "". Distance and the cursor are reset to 0. With no saved JSON, or a
	 * JSON that fails to parse, the current filter object is returned.
	 */
	private FilterParams loadFilter() {
		filterJson = filterPrefs.getString("nearfilter_object", "");
		if (StringUtils.isEmpty(filterJson)) {
			return filter;
		}
		try {
			Gson gson = new Gson();
			filter = gson.fromJson(filterJson, FilterParams.class);
			// 根据上次的设置重新计算筛选条件
			String order = "distance".equals(filter.order) ? "distance" : "";
			int sex = -1;
			if (1 == filter.sex) {
				sex = 1;
			} else if (2 == filter.sex) {
				sex = 2;
			}
			filter.sex = sex;
			filter.order = order;
			filter.distance = 0;
			filter.onboard = 0;

			updateFilterLabel(filter);
		} catch (Exception e) {
			// ignore
		}
		return filter;

	}

	/**
	 * 重新刷苏
	 */
	public void refresh() {

		// setRefreshing starts the pull-to-refresh state, which calls the OnRefreshListener set in
		// initViews and so reloads from the first page.
		if (listView == null || !listView.isRefreshing()) {
			listView.setRefreshing();
		}
	}

	/**
	 * 上传自己的城市
	 */
	private void loadNearby() {
		// If the city is in CityDao and both ids are positive and the coordinates are non-zero,
		// the app location is updated. refreshHome is then called for any city that was found, and
		// its result is ignored. An unknown city sends nothing.
		listView.setRefreshing();
		CityEntity city1 = CityDao.from(this).findByCity(city);
		if (city1 != null) {
			final long cityId = city1.getCityId();
			final long areaId = city1.getAreaId();
			if (cityId > 0 && areaId > 0 && Math.abs(longitude) > 0.1 && Math.abs(latitude) > 0.1) {
				app.updateLocation(cityId, areaId, longitude, latitude);
			}
			api.refreshHome("", cityId, areaId, longitude, latitude, new ResultCallback() {

				@Override
				public void onResult(Object result) {
				}
			});
		}
	}

	void initApi() {
		api = new ApiClient();
	}

	void requestList(FilterParams filterParams) {
		api.getBoardUsers(filterParams, userListCallback);
	}

	// 为用户列表布置数据
	void showUsers(ApiJsonResponsePageUserList resp) {
		List<User> users = null;
		try {
			users = resp.getData().getList();
		} catch (Exception e) {
			// ignore
		}
		if (users != null) {
			for (Iterator iterator = users.iterator(); iterator.hasNext();) {
				User user = (User) iterator.next();
				// Users with uid 10000 or less are dropped before counting, so the page-size check
				// uses the filtered size.
				if (user.getUid() <= 10000) {
					iterator.remove();
				}
			}
			if (users.size() > 0) {
				// A page shorter than filter.limit shows the all-loaded footer. A full page shows
				// the loading footer, because more may follow.
				if (users.size() < filter.limit) {
					showFooterAllLoaded();
				} else {
					showFooterLoading();
				}

				if (refreshing || adapter == null) {
					adapter = new NearUserAdapter(this, users);
					listView.setAdapter(adapter);
					refreshing = false;
				} else {
					adapter.appendUsers(users);
				}

				// The cursor becomes the smallest positive onboard time, starting from the first
				// user. Example: onboards 500, 0, 300 give 300. If the first user's onboard is 0,
				// the cursor stays 0.
				long minTime = users.get(0).getOnboard();
				for (int i = 0; i < users.size(); i++) {
					if (minTime > users.get(i).getOnboard() && users.get(i).getOnboard() > 0) {
						minTime = users.get(i).getOnboard();
					}
				}

				filter.onboard = minTime;
				// 设置hasmore为true
				hasMore = true;
			} else {
				hasMore = false;
				showFooterAllLoaded();
				// An empty first page under order "city" drops the order and refreshes once more
				// with no order.
				if (filter.onboard == 0 && filter.order.equalsIgnoreCase("city")) {
					filter.order = "";
					refresh();
				}
			}

			View head = listView.getChildAt(1);
			if (head == null) {
			}

		}
	}

	/**
	 * 获取指定位置的View对象。该View对象若已经被创建，且处于可视化区域，那么直接获取已被创建的View。
	 * 如果该View对象未被创建或未处于可视化区域，那么重新Adapter的方式重新生成该View对象。
	 * 
	 * @param position
	 * @return
	 */
	private View getItemView(int position, ListView listView) {
		int start = listView.getFirstVisiblePosition();
		int last = start + listView.getChildCount() - 1;
		View v = null;

		if (position >= start && position <= last) {
			v = listView.getChildAt(position - start);
		} else {
			v = listView.getAdapter().getView(position, null, listView);
		}

		return v;
	}

	@Override
	protected void onStop() {
		// Ends the pull-to-refresh animation so it is not left running when the activity returns.
		listView.onRefreshComplete();
		super.onStop();
	}

	/**
	 * Persists sex and order with the cursor reset to 0, then setRefreshing reloads from the first
	 * page using the new filter.
	 */
	public void saveFilter(int sex, String order) {
		filter.sex = sex;
		filter.order = order;
		filter.onboard = 0;
		Gson gson = new Gson();
		String json = gson.toJson(filter);
		filterPrefs.putString("nearfilter_object", json);
		listView.setRefreshing();
		updateFilterLabel(filter);
	}

	@Click
	void showFilterPopup() {
		FilterPopup filterPopup = new FilterPopup(this, filter);
		filterPopup.showAsDropDown(popAnchor);
	}

	@Click
	void onManualRefresh() {
		refreshNearby(true);
	}

	/**
	 * Throttled by the time of the last successful call stored in prefs. Example: a success at T
	 * followed by a call at T+120000 returns early, because 120000 is less than 300000. A failed
	 * call stores no time, so it can be retried at once.
	 */
	void refreshNearby(boolean manual) {
		this.manualRefresh = manual;
		// 有间隔期的强制刷新按钮
		long last = filterPrefs.getLong("near_refresh_lasttime", 0);
		if (System.currentTimeMillis() - last < refreshInterval) {
			// 太过频繁
			if (manualRefresh) {
				AlertDialogs.create(this, "秀的太频繁了哦，5分钟后再来试试吧", 0).show();
			}
			return;
		}
		if (manual) {
			loadingDialog.showLoading();
		}
		api.turnBoardOn(new ResultCallback() {

			@Override
			public void onResult(Object result) {
				listView.onRefreshComplete();
				if (loadingDialog != null) {
					loadingDialog.hideLoading();
				}
				ApiJsonResponse resp = (ApiJsonResponse) result;
				if (resp == null) {
					return;
				}
				if (resp.getStatus().equalsIgnoreCase("success")) {
					filterPrefs.putLong("near_refresh_lasttime", System.currentTimeMillis());
				} else {
					if (manualRefresh) {
						AlertDialogs.create(NearActivity.this, resp.getMessage(), 0).show();
					}
				}
				// A manual call restarts the list refresh whether or not the server accepted it.
				if (manualRefresh) {
					listView.setRefreshing();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_CODE) {
				listView.setRefreshing();
			}
			if (data.getExtras() == null) {
				return;
			}

		}
	}

	/**
	 * 异步刷新各种数据的地方
	 */
	private class FeedsTask extends AsyncTask<ApiJsonResponseFeedsList, Void, ApiJsonResponseFeedsList> {

		@Override
		protected ApiJsonResponseFeedsList doInBackground(ApiJsonResponseFeedsList... params) {
			return pickList(params);
		}

		@Override
		protected void onPostExecute(ApiJsonResponseFeedsList result) {
			onFeedsLoaded(result);
		}

		protected ApiJsonResponseFeedsList pickList(ApiJsonResponseFeedsList... params) {
			return params[0];
		}

		/**
		 * Adding the banner as a list header shifts every row position by one. The guide is
		 * offered whether the feeds loaded or not.
		 */
		protected void onFeedsLoaded(ApiJsonResponseFeedsList resp) {
			listView.onRefreshComplete();
			if (resp == null || !"success".equalsIgnoreCase(resp.getStatus())) {
				// 出错
				showGuide();
				return;
			}
			List<AdActivity> feeds = resp.getData().getList();
			ListView vlist = (ListView) listView.getRefreshableView();
			if (vlist != null && feeds != null && feeds.size() > 0) {
				adHeaderView = new AdBannerView(NearActivity.this, feeds, app);
				vlist.addHeaderView(adHeaderView);
			}

			showGuide();

		}

	}

	/**
	 * 异步刷新各种数据的地方
	 */
	private class UserListTask extends AsyncTask<ApiJsonResponsePageUserList, Void, ApiJsonResponsePageUserList> {

		@Override
		protected ApiJsonResponsePageUserList doInBackground(ApiJsonResponsePageUserList... params) {
			return pickList(params);
		}

		@Override
		protected void onPostExecute(ApiJsonResponsePageUserList result) {
			onUsersLoaded(result);
		}

		protected ApiJsonResponsePageUserList pickList(ApiJsonResponsePageUserList... params) {
			return params[0];
		}

		protected void onUsersLoaded(ApiJsonResponsePageUserList resp) {
			listView.onRefreshComplete();

			if (loadingDialog != null) {
				loadingDialog.hideLoading();
			}

			// On failure hasMore is set back to true so the next scroll to the bottom can retry. A
			// null response shows no alert.
			if (resp == null || !"success".equalsIgnoreCase(resp.getStatus())) {
				// 出错
				if (resp != null) {
					AlertDialogs.create(NearActivity.this, resp.getMessage(), 0).show();
				}
				hasMore = true;
				return;
			}
			showUsers(resp);

		}

	}

	@Override
	protected void onDestroy() {

		if (loadingDialog != null) {
			loadingDialog.hideLoading();
		}
		// The timers are stopped so their callbacks stop reaching this destroyed activity.
		if (newCheckTimer != null) {
			newCheckTimer.stop();
		}
		if (refreshTimer != null) {
			refreshTimer.stop();
		}
		super.onDestroy();
	}

	/**
	 * When the guide applies, one popup is created and reused. Tapping it marks the guide as done
	 * and opens a user profile: adapter item 1 without a banner, item 2 with one. With a banner,
	 * the popup height is first set to a quarter of the screen width.
	 */
	private void showGuide() {
		if (shouldShowGuide()) {
			if (guidePopup == null) {
				guidePopup = new GuidePopup(this, new ItemActionCallback() {

					@Override
					public void onAction(Object args) {
						guidePrefs.putBoolean("near_item_need_click", false);
						if (adHeaderView == null) {
							IntentHelper.startActivityWithObject(NearActivity.this, UserInfoActivity_.class, "user",
							        ((ListView) listView.getRefreshableView()).getAdapter().getItem(1));
						} else {
							IntentHelper.startActivityWithObject(NearActivity.this, UserInfoActivity_.class, "user",
							        ((ListView) listView.getRefreshableView()).getAdapter().getItem(2));
						}

						guidePopup.dismiss();
					}
				});
			}
			if (!guidePopup.isShowing() && !isFinishing() && null == adHeaderView) {
				guidePopup.showAsDropDown(popAnchor);
			} else if (!guidePopup.isShowing() && !isFinishing() && null != adHeaderView) {
				guidePopup.adjustHeight(AppUtils.getScreenWidth((Context) this) / 4);
				guidePopup.showAsDropDown(popAnchor);
			}

		}

	}

}
