/*
 * Shows a paged, pull-to-refresh feed of dynamics loaded with ApiClient.loadAllDynamics, using its
 * own hasMore2 and pageSize2 rather than the base class fields. initViews runs once the views are
 * bound; it adds the footer, sets the listeners and loads the first page. Each request captures
 * loadGeneration, and a refresh increments it, so a response or task started before the latest
 * refresh is discarded. A response is handed to DynamicLoadTask, whose background step only passes
 * it through, and whose onPostExecute updates the list, footer, empty text and lastDid cursor on
 * the main thread.
 */
package com.prinovik.activity.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.android.adapter.WrapperAdapter;
import com.prinovik.android.adapter.DynamicListAdapter;
import com.prinovik.api.dto.ApiJsonResponseDynamicInfoList;
import com.prinovik.api.dto.DynamicInfo;
import com.prinovik.api.request.ApiClient;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.view.dialog.AlertDialogs;

@EFragment(R.layout.discovery_dynamic_fragment)
public class DiscoveryDynamicFragment extends BaseFragment {
	private static final String TAG = DiscoveryDynamicFragment.class.getSimpleName();
	@ViewById
	PullToRefreshListView listView;
	@ViewById
	ProgressBar loadingProgress;
	@ViewById
	TextView			emptyText;
	@App
	MyApplication		app;
	protected ApiClient apiService2;

	ListView infoListFragment;
	private WrapperAdapter<DynamicListAdapter> wrapperAdapter;
	private DynamicListAdapter dynamicAdapter;

	/**
	 * Puts the list into its refreshing state from code.
	 */
	public void refresh() {
		Log.e(TAG, "refresh()");
		listView.setRefreshing();
	}

	@AfterViews
	void initViews() {
		apiService2 = new ApiClient();
		initFooterView();

		infoListFragment = (ListView) listView.getRefreshableView();
		if (infoListFragment != null) {
			// The footer shows the loading and finished states set by showFooterLoading and
			// showAllLoaded.
			infoListFragment.addFooterView(footerView);
		}

		setupListeners();
		loadDynamics();
	}
	

	private void setupListeners() {
		listView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(app, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// 刷新
				lastDid = 0;
				wrapperAdapter = null;
				// Bumping the generation makes in-flight responses for the old cursor drop
				// themselves, so stale pages cannot be appended after the refresh.
				loadGeneration++;
				Log.e(TAG, "listview--->onRefresh---p--->" + lastDid);
				loadDynamics();
			}

		});

		listView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// Cleared before requesting so repeated last-row events start only one load at a
				// time.
				if (hasMore2) {
					hasMore2 = false;
					loadDynamics();
				}
			}

		});
	}

	protected boolean hasMore2 = true;
	private long lastDid = 0;
	/**
	 * Counts refreshes; a request or task whose captured value differs from this one is obsolete.
	 */
	private int loadGeneration = 0;
	int pageSize2 = 10;

	private ResultCallback loadCallback = new ResultCallback() {

		@Override
		public void onResult(Object obj) {
			ApiJsonResponseDynamicInfoList responseObj = (ApiJsonResponseDynamicInfoList) obj;
			DynamicLoadTask task = new DynamicLoadTask();
			task.execute(responseObj);
		}
	};

	private void loadDynamics() {
		// Captured when the request is sent and compared when it returns.
		final int generation = loadGeneration;
		apiService2.loadAllDynamics(Long.valueOf(lastDid), pageSize2, null, new ResultCallback() {

			@Override
			public void onResult(Object obj) {
				// responses to requests made before the latest refresh are dropped
				if (generation != loadGeneration) {
					return;
				}
				loadCallback.onResult(obj);
			}
		});
	}

	// 加载动态
	private class DynamicLoadTask extends AsyncTask<ApiJsonResponseDynamicInfoList, Void, ApiJsonResponseDynamicInfoList> {
		/**
		 * Captured when the task is created, and checked again in onPostExecute because a refresh
		 * can happen between the response and the task finishing.
		 */
		private final int generation = loadGeneration;

		@Override
		protected ApiJsonResponseDynamicInfoList doInBackground(ApiJsonResponseDynamicInfoList... params) {
			return extractFirst(params);
		}

		@Override
		protected void onPostExecute(ApiJsonResponseDynamicInfoList result) {
			if (generation != loadGeneration) {
				return;
			}
			showResult(result);
		}

		protected ApiJsonResponseDynamicInfoList extractFirst(ApiJsonResponseDynamicInfoList... params) {
			return params[0];
		}

		protected void showResult(ApiJsonResponseDynamicInfoList responseObj) {
			listView.onRefreshComplete();
			loadingProgress.setVisibility(View.GONE);
			if (responseObj != null && "success".equalsIgnoreCase(responseObj.getStatus())) {
				if (responseObj.getData() != null) {
					List<DynamicInfo> list = responseObj.getData().getList();
					if (list != null && list.size() > 0) {
						emptyText.setVisibility(View.GONE);
						// A page shorter than pageSize2 is the last: with pageSize2 10, 4 items
						// set the finished footer text and 10 keep the loading footer.
						if (list.size() < pageSize2) {
							showAllLoaded();
						} else {
							showFooterLoading();
						}
						// A first page (lastDid 0), or a missing adapter after a refresh, builds
						// and sets a new adapter pair; later pages are appended to the existing
						// one.
						if (lastDid == 0 || dynamicAdapter == null || wrapperAdapter == null) {
							dynamicAdapter = new DynamicListAdapter(activity, list);
							wrapperAdapter = new WrapperAdapter<DynamicListAdapter>(activity, dynamicAdapter);
							wrapperAdapter.setMode(2);
							listView.setAdapter(wrapperAdapter);
						} else {
							dynamicAdapter.addItems(list);
						}

						// the smallest did is the cursor for the next page
						lastDid = list.get(0).getDid();
						// Example: dids 90, 85, 88 give lastDid 85 as the cursor for the next
						// request.
						for (int i = 0; i < list.size(); i++) {
							if (lastDid > list.get(i).getDid()) {
								lastDid = list.get(i).getDid();
							}
						}
						hasMore2 = true;
					} else {
						hasMore2 = false;
						showAllLoaded();
						// An empty first page shows the empty text and hides the footer; an empty
						// later page only shows the finished footer text.
						if (lastDid == 0 && wrapperAdapter == null) {
							emptyText.setVisibility(View.VISIBLE);
							hideFooterLoading();
						} else {
							emptyText.setVisibility(View.GONE);
						}
					}
				}
			} else {
				if (responseObj != null) {
					// A non-success response shows the server's message; a null response shows
					// nothing, and both keep paging enabled for a retry.
					AlertDialogs.create(activity, responseObj.getMessage(), 0).show();
				}
				hasMore2 = true;
			}
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		// Stores the activity before the superclass call, so it is set before any later lifecycle
		// step runs.
		this.activity = activity;
		super.onAttach(activity);
	}
}
