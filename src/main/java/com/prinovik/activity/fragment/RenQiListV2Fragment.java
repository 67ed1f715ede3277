/*
 * Shows a paged, pull-to-refresh list of users loaded with apiClient.loadHotUsers. It also has a
 * filter switch and a button that takes the current user out of, or back into, the list.
 * onCreateView runs loadInitial, initPreferences, refreshList and setupAdapter in that order:
 * views are looked up, the stored filter is read, listeners are attached, and the first request
 * for page 1 is sent. Every response goes through callback into a UserListTask, whose showResult
 * updates the adapter, footer, empty view, page and hasMore on the UI thread. Filter and opt-out
 * changes call broadcastXmppState to reload the list from the start.
 */
package com.prinovik.activity.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talverex.activity.DynamicActivity;
import com.talverex.activity.UserInfoActivity_;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.android.adapter.RenqiTagAdapter;
import com.prinovik.api.dto.ApiJsonResponse;
import com.prinovik.api.dto.ApiJsonResponseUserList;
import com.prinovik.api.dto.User;

import java.util.ArrayList;
import java.util.List;

import org.ellaria.app.callback.ResultCallback;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.app.helper.PreferenceHelper;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.dialog.AlertDialogs;
import org.ellaria.view.dialog.SweetAlert.SweetAlertDialog;

/**
 * ValidFragment is suppressed because the fragment is built through the two-argument constructor
 * below instead of a no-argument one.
 */
@SuppressLint("ValidFragment")
public class RenQiListV2Fragment extends DynamicBaseFragment {
	/**
	 * Page size sent with every request; a page with fewer users than this gets the all-loaded
	 * footer, e.g. 7 users out of 10.
	 */
	int listPageSize = 10;
	private RelativeLayout topLayout;
	private TextView notInListButton;
	private RadioGroup filterGroup;
	private RadioButton defaultFilterButton;
	private RadioButton allFilterButton;
	/**
	 * True when the user has opted out of the list; kept in step with the button background,
	 * yellow when true and grey when false.
	 */
	private boolean notInList;
	private PreferenceHelper preferences;
	private FilterHolder filter;

	private ListView listView;
	private RenqiTagAdapter adapter;
	/**
	 * Next page to request: reset to 1 by a pull-to-refresh and raised by one after each non-empty
	 * page in showResult.
	 */
	private int page = 1;
	PullToRefreshListView pullToRefreshList;
	ProgressBar progressBar;
	TextView emptyView;
	private boolean isLoading = false;
	private int selectedPosition = 0;

	public RenQiListV2Fragment(MyApplication app, DynamicActivity activity) {
		super(app, activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.contentView = inflater.inflate(R.layout.dynamic_near_frament_view,
				container, false);

		// Order matters: initPreferences checks radio buttons found by loadInitial, and the first
		// request made by setupAdapter reads filter.value set by initPreferences.
		loadInitial();
		initPreferences();
		refreshList();
		setupAdapter();
		return contentView;
	}

	/**
	 * Puts the list into the refreshing state, which runs the OnRefreshListener from refreshList
	 * and so reloads from page 1; it does nothing before loadInitial has found the list.
	 */
	public void broadcastXmppState() {
		if (pullToRefreshList != null) {
			// onRefreshComplete() is the same call that ends a refresh in showResult, and
			// setRefreshing() follows it here whenever the filter or the opt-out state changes.
			pullToRefreshList.onRefreshComplete();

			pullToRefreshList.setRefreshing();
		}
	}

	@Override
	protected void loadInitial() {
		pullToRefreshList = (PullToRefreshListView) findContentView(R.id.listview);
		progressBar = (ProgressBar) findContentView(R.id.pb_dynamic_near_fragment);
		emptyView = (TextView) findContentView(R.id.tv_near_list_list_kong);
		emptyView.setText(getResources().getString(R.string.kong_near));
		progressBar.setVisibility(View.VISIBLE);
		topLayout = (RelativeLayout) findContentView(R.id.re_tujian_topviewid);
		filterGroup = (RadioGroup) findContentView(R.id.rg_tuijian_filter_moren);
		defaultFilterButton = (RadioButton) findContentView(R.id.rb_tuijian_filter_moren);
		allFilterButton = (RadioButton) findContentView(R.id.rb_tuijian_filter_all);
		notInListButton = (TextView) findContentView(R.id.btn_tuijian_not_inlist);
	}

	private void initPreferences() {
		// The filter is stored under the key "sex" in the "tuijian_sp" preferences and is empty if
		// nothing was saved.
		preferences = new PreferenceHelper(this.activity, "tuijian_sp");
		String value = preferences.getString("sex", "");
		filter = new FilterHolder(value);
		// Buttons are checked here before setupFilterListeners attaches its listener, so this
		// neither saves the value nor triggers a refresh.
		if (StringUtils.isNotEmpty(value)) {
			allFilterButton.setChecked(true);
		} else {
			defaultFilterButton.setChecked(true);
		}
	}

	@Override
	protected void refreshList() {
		setupScrollListener();
		setupFilterListeners();
		pullToRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						app,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// A refresh always starts over at page 1, so showResult replaces the adapter
				// instead of appending to it.
				page = 1;
				requestData();

			}
		});
		pullToRefreshList
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
						// hasMore is cleared before the request, so repeated last-item callbacks
						// while it is in flight send no duplicate; showResult sets it true again
						// after a non-empty page or a failed response.
						if (hasMore) {
							hasMore = false;
							requestData();
						}
					}
				});

		pullToRefreshList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (position <= adapter.getCount()) {
					int headerViewsCount = listView.getHeaderViewsCount();// 获取headerview的数量
					{
						// List positions count header views, so they are subtracted to get the
						// adapter index; e.g. with one header, position 1 opens the first user.
						User user = adapter.getUser(position - headerViewsCount);
						IntentHelper.startActivityWithObject(getActivity(),
								UserInfoActivity_.class, "user", user);
					}
				}

			}
		});
	}

	private void setupFilterListeners() {
		notInListButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When opted out, one tap calls enableCharmHot directly; opting out goes through a
				// confirm dialog first and then calls disableCharmHot.
				if (notInList) {
					// 点击不出现在这里（出现）
					apiClient.enableCharmHot(new ResultCallback() {

						@Override
						public void onResult(Object apiResponse) {
							ApiJsonResponse jsonResponse = (ApiJsonResponse) apiResponse;

							// Any non-empty server message is shown whether or not the call
							// succeeded; the button and notInList change only on status success.
							if (jsonResponse != null
									&& StringUtils.isNotEmpty(jsonResponse
											.getMessage())) {
								AlertDialogs.createDialog(activity,
										jsonResponse.getMessage(),
										0).show();
							}

							if (jsonResponse != null
									&& "success"
											.equalsIgnoreCase(jsonResponse
													.getStatus())) {
								notInListButton
										.setBackgroundResource(R.drawable.lebang_tuijian_nothere_greybg);
								notInList = false;
								broadcastXmppState();
							}
						}

					});
				} else {
					final SweetAlertDialog dialog = new SweetAlertDialog(
							activity);
					dialog.setCancelText("取消");
					dialog.setConfirmText("确定");
					dialog.setTitleText("确定不出现在这里?");
					dialog.setContentText("确认后将不会被推荐到该榜单");
					dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							dialog.dismiss();
							apiClient.disableCharmHot(new ResultCallback() {

								@Override
								public void onResult(Object apiResponse) {

									ApiJsonResponse jsonResponse = (ApiJsonResponse) apiResponse;

									if (jsonResponse != null
											&& StringUtils
													.isNotEmpty(jsonResponse
															.getMessage())) {
										AlertDialogs
												.createDialog(
														activity,
														jsonResponse
																.getMessage(),
														0)
												.show();
									}

									if (jsonResponse != null
											&& "success"
													.equalsIgnoreCase(jsonResponse
															.getStatus())) {
										notInListButton
												.setBackgroundResource(R.drawable.lebang_tuijian_nothere_yellowbg);

										notInList = true;
										broadcastXmppState();
									}
								}

							});
						}
					});
					dialog.show();
				}
			}
		});

		filterGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_tuijian_filter_moren: // 默认筛选

					// The filter sent to the server is the tag of the checked button, so the tags
					// in the layout decide what is requested.
					filter.value = defaultFilterButton.getTag().toString();
					break;
				case R.id.rb_tuijian_filter_all: // 全部筛选

					filter.value = allFilterButton.getTag().toString();
					break;
				default:
					break;
				}

				// The value is saved and the list reloaded on every checked change, including ids
				// not matched above, where filter.value stays as it was.
				preferences.putString("sex", filter.value);
				broadcastXmppState();
			}
		});
	}

	private void setupScrollListener() {

		pullToRefreshList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The top bar is shown only when the list comes to rest with its first row
				// visible, and hidden at any other resting position; other scroll states change
				// nothing.
				switch (scrollState) {
				// 当不滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// 判断滚动到最顶部
					if (((ListView) pullToRefreshList.getRefreshableView())
							.getFirstVisiblePosition() == 0) {
						topLayout.setVisibility(View.VISIBLE);
					} else {
						topLayout.setVisibility(View.GONE);
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

	}

	@Override
	protected void setupAdapter() {
		initFooter();
		listView = (ListView) pullToRefreshList.getRefreshableView();
		if (listView != null) {
			// The footer is added before the first request so showResult can switch it between its
			// loading, all-loaded and hidden states.
			listView.addFooterView(footerView);
		}

		requestData();
	}

	private void requestData() {
		apiClient.loadHotUsers(page, filter.value, listPageSize, callback);
	}

	private ResultCallback callback = new ResultCallback() {

		@Override
		public void onResult(Object apiResponse) {
			ApiJsonResponseUserList jsonResponse = (ApiJsonResponseUserList) apiResponse;
			// A new task is needed for each response because an AsyncTask can run only once; its
			// onPostExecute applies the result on the UI thread.
			UserListTask task = new UserListTask();
			task.execute(jsonResponse);
		}
	};

	private class UserListTask extends
			AsyncTask<ApiJsonResponseUserList, Integer, ApiJsonResponseUserList> {

		@Override
		protected ApiJsonResponseUserList doInBackground(
				ApiJsonResponseUserList... params) {
			return selectResponse(params);
		}

		@Override
		protected void onPostExecute(ApiJsonResponseUserList result) {
			showResult(result);
		}

		/**
		 * Picks the first response passed to execute; no other work is done in the background.
		 */
		protected ApiJsonResponseUserList selectResponse(
				ApiJsonResponseUserList... params) {

			return params[0];
		}

		protected void showResult(ApiJsonResponseUserList jsonResponse) {
			// The refresh indicator and the progress bar are ended for every response, including
			// null or failed ones.
			pullToRefreshList.onRefreshComplete();
			progressBar.setVisibility(View.GONE);
			if (jsonResponse != null
					&& "success".equalsIgnoreCase(jsonResponse.getStatus())) {
				// A success with null data changes nothing else, leaving hasMore as it was before
				// the request.
				if (jsonResponse.getData() != null) {

					List<User> users = jsonResponse.getData().getList();
					if (page == 1 && users != null && users.size() < 1) {
						users = new ArrayList<User>();
					}
					if (users != null && users.size() > 0) {
						emptyView.setVisibility(View.GONE);
						if (users.size() < listPageSize) {
							showAllLoadedFooter();
						} else {
							showLoadingFooter();
						}
						// 当page等于1或者adapter为空时，从布局初始化
						if (page == 1 || adapter == null) {
							adapter = new RenqiTagAdapter(activity, users,
									apiClient);
							pullToRefreshList.setAdapter(adapter);

							// The opt-out button state is read from btnstatus only when the
							// adapter is rebuilt, not on appended pages.
							applyNotInListState(jsonResponse.getData()
									.getBtnstatus());

						} else {
							adapter.addUsers(users);
						}

						// hasMore becomes true after any non-empty page, even a short one, so
						// reaching the end sends one more request whose empty result then sets
						// hasMore false.
						page++;
						hasMore = true;

					} else {
						hasMore = false;
						showAllLoadedFooter();
						// 当结果为空的时候
						if (page == 1) {
							adapter = new RenqiTagAdapter(activity,
									new ArrayList<User>(), apiClient);
							pullToRefreshList.setAdapter(adapter);
							emptyView.setVisibility(View.VISIBLE);
							hideFooter();
						} else {
							emptyView.setVisibility(View.GONE);
						}
					}

				}
			} else {
				if (jsonResponse != null) {
					AlertDialogs.createDialog(activity,
							jsonResponse.getMessage(),
							0).show();
				}
				// After a failed or null response hasMore is set true, so reaching the last item
				// again retries the same page.
				hasMore = true;
			}

		}
	}

	private void applyNotInListState(String btnStatus) {
		// 根据btnStatus显示或隐藏“不在这里”按钮

		if (StringUtils.isEmpty(btnStatus)) {
			return;
		}

		// Only "no", "on" and "off" are acted on, compared ignoring case; any other non-empty
		// value leaves the button unchanged.
		if ("no".equalsIgnoreCase(btnStatus)) {
			this.notInListButton.setVisibility(View.GONE);
		} else {
			if ("on".equalsIgnoreCase(btnStatus)) {
				notInList = true;
				notInListButton.setVisibility(View.VISIBLE);
				notInListButton
						.setBackgroundResource(R.drawable.lebang_tuijian_nothere_yellowbg);
			} else if ("off".equalsIgnoreCase(btnStatus)) {
				notInList = false;
				notInListButton.setVisibility(View.VISIBLE);
				notInListButton
						.setBackgroundResource(R.drawable.lebang_tuijian_nothere_greybg);
			}
		}

	}

	/**
	 * Mutable holder for the current filter string: set from preferences, written by the radio
	 * listener and read by requestData.
	 */
	private class FilterHolder {
		public FilterHolder(String value) {
			this.value = value;
		}

		public String value;

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}
}
