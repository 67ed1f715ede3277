/*
 * Shows a paged, pull-to-refresh list of comments, or of gift entries when a filter key is set,
 * loaded from ApiClient.getComments and tapped through to a detail screen. A subclass's
 * initCommentType sets commentType and calls loadData. loadData turns commentType into filterKey
 * and calls initListView, which builds the footer and empty views, wires the listeners and sends
 * the first request. loadCallback appends each page to the adapter, updates the footer and moves
 * the lastId cursor. A pull-to-refresh resets the cursor and the adapter, and reaching the last
 * row asks for the next page. The activity must be set, by the Activity constructor or by
 * onAttach, and listView must be assigned before loadData runs, because both are dereferenced
 * there.
 */
package com.prinovik.activity.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talverex.activity.DynamicDetailActivity_;
import com.galnebex.talverex.R;
import com.prinovik.android.adapter.DynamicCommentMessageAdapter;
import com.prinovik.android.dialog.LoadingDialog;
import com.prinovik.api.dto.ApiJsonRespneseCommentListData;
import com.prinovik.api.dto.ApiJsonResponseDynamicInfoDetail;
import com.prinovik.api.dto.DynamicComment;
import com.prinovik.api.request.ApiClient;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.view.dialog.AlertDialogs;

import java.util.HashMap;
import java.util.List;

import org.ellaria.app.callback.ResultCallback;
import org.ellaria.base.util.StringUtils;

public abstract class BaseDynamicCommentFragment extends Fragment{
	public final String	category	= "gift";

	/**
	 * Gates paging at the last row: it is cleared when a page request starts, set true again when
	 * a page with items arrives or a request fails, and left false after an empty page.
	 */
	protected boolean	hasMore	= true;
	/**
	 * Null means unfiltered comments; it is sent with every request and picks which empty-list
	 * text is shown.
	 */
	protected String	filterKey;

	private Activity		activity;
	protected View			footerView;
	protected ProgressBar	footerProgress;
	protected TextView	footerText;
	protected View			footerLine;
	protected View			emptyView;
	protected TextView	emptyText;

	PullToRefreshListView	listView;
	private LoadingDialog	loadingDialog;

	private ApiClient				apiService;
	/**
	 * Paging cursor: 0 asks for the first page, and after each page it holds the smallest id seen
	 * in that page.
	 */
	private long						lastId;
	private DynamicCommentMessageAdapter	adapter;

	/** The list's filter: "gift" for gifts, empty for comments; set by initCommentType. */
	protected String	commentType;

	public BaseDynamicCommentFragment() {
	}

	/**
	 * Creates the client and dialog at once; onAttach skips this when an activity was already
	 * given here.
	 */
	public BaseDynamicCommentFragment(Activity act) {
		activity = act;
		apiService = new ApiClient();
		loadingDialog = new LoadingDialog(activity);
	}

	@Override
	public void onAttach(Activity act) {
		super.onAttach(act);
		// Only fills these in when the no-argument constructor was used, so a fragment built with
		// an Activity keeps that activity and its dialog.
		if (activity == null) {
			activity = act;
			apiService = new ApiClient();
			loadingDialog = new LoadingDialog(activity);
		}
	}

	protected void initFooterView() {
		footerView = LayoutInflater.from(activity).inflate(R.layout.pull_to_refreshlistview_footer_vertical, null);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.pullup_pb_foot_more);
		footerText = (TextView) footerView.findViewById(R.id.pullup_foot_click_more);
		footerLine = footerView.findViewById(R.id.view_line_listfoor_view);
		footerLine.setVisibility(View.VISIBLE);
	}

	protected void initEmptyView() {
		emptyView = LayoutInflater.from(activity).inflate(R.layout.listview_empty_view, null);
		emptyText = (TextView) emptyView.findViewById(R.id.tv_empty_view_listview_tips);
	}

	protected void hideFooterLoading() {
		footerProgress.setVisibility(View.GONE);
		footerText.setVisibility(View.GONE);
	}

	protected void showFooterLoading() {
		footerProgress.setVisibility(View.VISIBLE);
		footerText.setVisibility(View.VISIBLE);
		footerText.setText("正在加载...");
	}

	protected void showAllLoaded() {
		footerProgress.setVisibility(View.GONE);
		footerText.setVisibility(View.VISIBLE);
		footerText.setText("已加载全部");
	}

	private void loadComments() {
		// The result arrives asynchronously in loadCallback, which handles first pages, refreshes
		// and later pages alike.
		apiService.getComments(lastId, 0L, filterKey, 0, loadCallback);
	}

	private ResultCallback loadCallback = new ResultCallback() {

		@Override
		public void onResult(Object response) {
			if (loadingDialog != null) {
				loadingDialog.dismissLoading();
			}

			// Ends the pull indicator on every response, including failures, so the list never
			// stays stuck in the refreshing state.
			listView.onRefreshComplete();
			if (BaseDynamicCommentFragment.this.filterKey != null) {
				BaseDynamicCommentFragment.this.emptyText.setText("无未收礼物");
			} else {
				BaseDynamicCommentFragment.this.emptyText.setText("暂无评论");
			}
			ApiJsonRespneseCommentListData responseObj = (ApiJsonRespneseCommentListData) response;
			if (responseObj != null && "success".equalsIgnoreCase(responseObj.getStatus())) {
				if (responseObj.getData() != null) {
					List<DynamicComment> list = responseObj.getData().getList();
					if (list != null && list.size() > 0) {
						// A page shorter than 10 is treated as the last: 7 items set the finished
						// footer text, while exactly 10 keep the loading footer showing for the
						// next scroll.
						if (list.size() < 10) {
							showAllLoaded();
						} else {
							showFooterLoading();
						}
						// The adapter is null on the first load and after a refresh, so those
						// pages replace the list instead of being appended to the old one.
						if (adapter == null) {
							adapter = new DynamicCommentMessageAdapter(activity, list);
							listView.setAdapter(adapter);
						} else {
							adapter.addComments(list);
						}

						// the smallest id is the cursor for the next page
						lastId = list.get(0).getId();
						// Example: ids 40, 35, 38 give lastId 35, so the next request continues
						// below 35 whatever order the server used.
						for (int i = 0; i < list.size(); i++) {
							if (lastId > list.get(i).getId()) {
								lastId = list.get(i).getId();
							}
						}
						hasMore = true;
					} else {
						// An empty page ends paging, so later last-row events send no request
						// until a refresh.
						hasMore = false;
						showAllLoaded();
					}
				}
			} else {
				// A failed or null response leaves paging enabled, so scrolling to the end again
				// retries.
				hasMore = true;
			}
		}

	};

	void initListView() {
		initFooterView();
		initEmptyView();
		listView.setOnItemClickListener(itemClickListener);
		listView.setEmptyView(emptyView);
		ListView refreshableView = (ListView) listView.getRefreshableView();
		if (refreshableView != null) {
			// The footer is added with no data and as not selectable, so tapping it does not reach
			// itemClickListener.
			refreshableView.addFooterView(footerView, null, false);
		}

		// The first request goes out before the refresh and last-row listeners are set; its
		// response is handled asynchronously.
		loadComments();

		listView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(activity, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// Resetting the cursor and dropping the adapter makes the next response build a
				// fresh adapter from page one.
				lastId = 0;
				adapter = null;
				loadComments();
			}

		});

		listView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				if (hasMore) {
					// Cleared before the request so repeated last-row events during loading send
					// no duplicate requests.
					hasMore = false;
					loadComments();
				}
			}

		});

	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (adapter != null && position <= adapter.getCount()) {
				loadingDialog.showLoading();
				// The adapter index is one less than the list position passed in.
				final DynamicComment comment = adapter.getComment(position - 1);

				// Fetches the full item for the tapped comment's did; the loading dialog is
				// dismissed when the response arrives.
				apiService.getDynamicDetail(comment.getDid(), new ResultCallback() {

					@Override
					public void onResult(Object response) {
						if (loadingDialog != null) {
							loadingDialog.dismissLoading();
						}

						ApiJsonResponseDynamicInfoDetail responseObj = (ApiJsonResponseDynamicInfoDetail) response;
						if (responseObj != null) {
							// On a non-success status the server's message is shown in an alert
							// and no screen is opened.
							if (!responseObj.getStatus().equalsIgnoreCase("success")) {
								AlertDialogs.create(activity, responseObj.getMessage(), 0).show();
							} else {
								// The detail screen receives the fetched data, the tapped comment
								// and a true isMore flag as extras.
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("dynamicClass", responseObj.getData());
								map.put("comment", comment);
								map.put("isMore", true);
								IntentHelper.startActivity(activity, DynamicDetailActivity_.class, map);
							}
						}
					}

				});

			}
		}

	};

	/** Sets commentType and calls loadData. */
	protected abstract void initCommentType();

	/** Loads the first page of the list of commentType. */
	protected void loadData() {
		// An empty or null commentType becomes a null filterKey, so the request is unfiltered and
		// the empty text is the comment one.
		filterKey = StringUtils.isEmpty(commentType) ? null : commentType;
		initListView();
	}
}
