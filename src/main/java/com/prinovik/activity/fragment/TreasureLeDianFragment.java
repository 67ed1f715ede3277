/*
 * Shows the user's gold balance and a paged, pull-to-refresh list of exchange records, and opens
 * the exchange screen on a tap. initViews adds a footer, requests the first page with nextPageId 0
 * and sets two listeners. Pull-to-refresh resets nextPageId to 0 and refetches; reaching the last
 * item fetches the next page only while hasMore is true. listCallback handles every reply: it
 * creates an adapter for a first page or hands later pages to setData, then moves nextPageId to
 * the smallest id in the page and sets hasMore.
 */
package com.prinovik.activity.fragment;

import android.text.format.DateUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talverex.activity.MeExchangeActivity_;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.android.adapter.ExchangeRecordAdapter;
import com.prinovik.android.dialog.LoadingDialog;
import com.prinovik.api.dto.ApiJsonResponseG2DList;
import com.prinovik.api.dto.G2DInfo;
import com.prinovik.api.request.ApiClient;

import java.util.List;

import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.view.dialog.AlertDialogs;

@EFragment(R.layout.me_treasure_ledian)
public class TreasureLeDianFragment extends BaseFragment {
	private static final String TAG = TreasureLeDianFragment.class
			.getSimpleName();

	@ViewById
	TextView goldTextView;

	@ViewById
	TextView exchangeTextView;

	@App
	MyApplication app;

	/**
	 * Bound to clicks on the tv_exchange view.
	 */
	@Click
	void openExchange() {
        IntentHelper.startActivity(getActivity(), MeExchangeActivity_.class);
	}

    @ViewById
    PullToRefreshListView refreshListView;

    ApiClient paopaoApi;
    ExchangeRecordAdapter exchangeRecordAdapter;

    LoadingDialog loadingDialog;

    /**
     * The footer is added to the inner ListView before any data arrives; the loading dialog shown
     * here is dismissed in listCallback.
     */
    @AfterViews
    void initViews(){
        paopaoApi = new ApiClient();
        loadingDialog = new LoadingDialog(getActivity(), "");
        initFooterView();
        loadingDialog.show();
        ListView lv = refreshListView.getRefreshableView();
        if (lv != null) {
            lv.addFooterView(footerView);
        }
        paopaoApi.fetchG2dList(nextPageId, listCallback);
        refreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Do work to refresh the list here.
                        String label = DateUtils.formatDateTime(app,
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);
                        // Update the LastUpdatedLabel
                        refreshView.getLoadingLayoutProxy()
                                .setLastUpdatedLabel(label);
                        // Resetting to 0 makes listCallback build a new adapter instead of passing
                        // the page to setData.
                        nextPageId = 0;
                        paopaoApi.fetchG2dList(nextPageId, listCallback);
                    }
                });
        refreshListView
                .setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

                    @Override
                    public void onLastItemVisible() {
                        // hasMore is cleared before the request so repeated last-item events send
                        // no duplicate requests; listCallback sets it again.
                        if (hasMore) {
                            hasMore = false;
                            paopaoApi.fetchG2dList(nextPageId, listCallback);
                        }
                    }
                });
    }

	@Override
	public void onResume() {
		super.onResume();
		updateGoldLabel();
	}

	/**
	 * Posts to the UI thread and writes the balance only when the user, the gold value and the
	 * view all exist.
	 */
	private void updateGoldLabel() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (app.getCurrentUser() != null && app.getCurrentUser().getGold() != null
						&& goldTextView != null) {
					goldTextView.setText(app.getCurrentUser().getGold() + "");
				}
			}
		});

	}

    /**
     * 0 requests the first page; after each non-empty page it holds the smallest id in that page
     * and serves as the cursor for the next request.
     */
    int nextPageId = 0;

    private ResultCallback listCallback = new ResultCallback() {

        @Override
        public void onResult(Object arg0) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            // Called on every reply, error or not, so the pull-to-refresh indicator always stops.
            refreshListView.onRefreshComplete();
            ApiJsonResponseG2DList hashResponse = (ApiJsonResponseG2DList) arg0;
            if (hashResponse != null
                    && "success".equalsIgnoreCase(hashResponse.getStatus())) {
                if (hashResponse.getData() != null) {
                    List<G2DInfo> products = hashResponse.getData();
                    if (products != null && products.size() > 0) {
                        // A page shorter than pageSize is treated as the last one. If pageSize
                        // were 20, a 12-item page would show all loaded, and a 20-item page would
                        // show the footer loading.
                        if (products.size() < pageSize) {
                            showAllLoaded();
                        } else {
                            showFooterLoading();
                        }
                        // A first page or a missing adapter creates a new adapter; any later page
                        // is passed to setData.
                        if (nextPageId == 0 || exchangeRecordAdapter == null) {
                            exchangeRecordAdapter = new ExchangeRecordAdapter(getActivity(),
                                    products);
                            refreshListView.setAdapter(exchangeRecordAdapter);
                        } else {
                            exchangeRecordAdapter.setData(products);
                        }
                        // Finds the minimum id: for ids 45, 42, 47 the loop leaves nextPageId at
                        // 42.
                        nextPageId = products.get(0).getId();
                        for (int i = 0; i < products.size(); ++i) {
                            if (nextPageId > products.get(i).getId()) {
                                nextPageId = products.get(i).getId();
                            }
                        }
                        hasMore = true;
                    } else {
                        // An empty page stops further scroll loading. A success reply with null
                        // data changes nothing, so hasMore stays as the scroll listener left it.
                        hasMore = false;
                        showAllLoaded();
                    }
                }
            } else {
                if (hashResponse != null)
                    AlertDialogs.create(getActivity(),
                            hashResponse.getMessage(), 0)
                            .show();
                // After an error or a null response, hasMore is set again so the next scroll to
                // the end retries the same page.
                hasMore = true;
            }
        }
    };


}
