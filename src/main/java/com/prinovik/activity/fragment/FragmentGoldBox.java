/*
 * Gold statement list. After the views are bound it creates the API client and loading dialog,
 * attaches a footer, requests a page, and installs the refresh, last-item and item-click
 * listeners. The page field starts at 1, so the first request asks for page 1, and dataCallback
 * receives the response. The activity and footerView fields come from BaseFragment.
 */
package com.prinovik.activity.fragment;

import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.android.adapter.GoldStatAdapter;
import com.prinovik.android.dialog.LoadingDialog;
import com.prinovik.api.request.ApiClient;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.ellaria.app.callback.ResultCallback;

/**
 * 金币账单界面
 * 
 */

@EFragment(R.layout.me_gold_stat_list)
public class FragmentGoldBox extends BaseFragment {

	@App
	MyApplication app;
	@ViewById
	PullToRefreshListView goldListView;

	ApiClient apiClient;
	GoldStatAdapter goldStatAdapter;
	LoadingDialog loadingDialog;
	int page = 1;

	@AfterViews
	void setupListAndLoad() {
		activity = getActivity();
		apiClient = new ApiClient();
		loadingDialog = new LoadingDialog(activity, "");
		// Called before footerView is added to the list below.
		initFooterView();

		loadingDialog.show();
		ListView lv = (ListView) goldListView.getRefreshableView();
		// The footer is added only if the pull-to-refresh widget has an inner list.
		if (lv != null) {
			lv.addFooterView(footerView);
		}
		// The listeners are installed after this request is sent.
		apiClient.getGoldStatList(page, null, dataCallback);
		goldListView.setOnRefreshListener(new GoldBoxRefreshListener(this));
		goldListView
				.setOnLastItemVisibleListener(new GoldBoxLastItemListener(this));
		goldListView.setOnItemClickListener(itemClickListener);
	}

	ResultCallback dataCallback = new GoldBoxDataCallback(this);
	AdapterView.OnItemClickListener itemClickListener = new GoldBoxItemClickListener(
			this);

}
