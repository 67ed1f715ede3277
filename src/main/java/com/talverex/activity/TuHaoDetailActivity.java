/*
 * Shows the claim records for one DynamicInfo, ten per page. The title shows its creation date,
 * and a header shows the totals. A PaopaoService is bound in onCreate and its binder is handed to
 * RichDetailAdapter. setupViews loads page 1. Pull-to-refresh resets to page 1. Reaching the last
 * item loads the next page, guarded by enabled so only one request runs at a time. The
 * loadRichList callback updates the footer, creates or extends the adapter, and advances page.
 */
package com.talverex.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.galnebex.talverex.service.PaopaoService;
import com.prinovik.android.adapter.RichDetailAdapter;
import com.prinovik.android.dialog.LoadingDialog;
import com.prinovik.api.dto.ApiJsonResponseRichListDetail;
import com.prinovik.api.dto.DynamicInfo;
import com.prinovik.api.dto.Rich;
import com.prinovik.api.request.ApiClient;

import java.sql.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.view.dialog.AlertDialogs;

@EActivity(R.layout.tuhao_detail_listview)
public class TuHaoDetailActivity extends BaseActivity {

	@ViewById
	TextView titleText;
	@ViewById
	PullToRefreshListView listView;
	@App
	MyApplication app;
	@Extra
	DynamicInfo dynamicInfo;
	@ViewById
	TextView hintText;
	@ViewById
	TextView cntText;
	@ViewById
	TextView followsText;
	private ApiClient api;
	private LoadingDialog loadingDialog;
	private RichDetailAdapter adapter;
	/**
	 * Null until onServiceConnected runs; the adapter gets whatever value this holds when page 1
	 * arrives.
	 */
	private PaopaoService.PaopaoBinder serviceBinder;

	/**
	 * Number of the next page to request: reset to 1 by refresh and incremented after each
	 * non-empty page.
	 */
	int page = 1;
	private int pageSize = 10;
	private final int timeout = 60;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with unbindService in onDestroy.
		this.bindService(new Intent(this, PaopaoService.class), connection, Context.BIND_AUTO_CREATE);
	}	
	@Override
	protected void onDestroy() {
		this.unbindService(connection);
		super.onDestroy();
	}
	private ServiceConnection connection = new ServiceConnection() {
		public void onServiceDisconnected(ComponentName name) {
		}

		public void onServiceConnected(ComponentName name, IBinder service) {
			serviceBinder = (PaopaoService.PaopaoBinder) service;
		}
	};

	@Click
	void onBackClicked(){
		finish();
	}
	
	@AfterViews
	void setupViews(){
		api = new ApiClient();
		loadingDialog = new LoadingDialog(this);
	
		// getCreated is in seconds, so multiplying by 1000L gives milliseconds as a long. For
		// example, 1,500,000,000 becomes 1,500,000,000,000.
		titleText.setText("红包领取记录【"+org.ellaria.util.date.DateUtils.format(new Date(dynamicInfo.getCreated()*1000L), "yyyy.MM.dd")+"】");
		initFooterView();
		initEmptyView();
		emptyTipsView.setText("没有任何记录");
		listView.setEmptyView(emptyView);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnRefreshListener(refreshListener);
		listView.setOnLastItemVisibleListener(lastItemListener);
		ListView listView2 = listView.getRefreshableView();
		if(listView2!=null){
			// The footer goes on the inner ListView so the loading and all-loaded states show
			// below the rows.
			listView2.addFooterView(footerView);
		}
		loadingDialog.showLoading();
		loadRichList();
	}
	
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Row positions here run one ahead of adapter indices, so the rich record is taken at
			// position - 1.
			if (position <= adapter.getCount()) {
				Rich rich = adapter.getRich(position - 1);
				IntentHelper.startActivityWithObject(TuHaoDetailActivity.this, UserInfoActivity_.class, "user", rich.getUser());
			}
		}
	};
	PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			String label = DateUtils.formatDateTime(
					getApplicationContext(), System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);

			// Update the LastUpdatedLabel
			refreshView.getLoadingLayoutProxy()
					.setLastUpdatedLabel(label);
			// Restarting at page 1 makes the callback build a new adapter instead of appending.
			page = 1;
			loadRichList();
		}
	};
	PullToRefreshBase.OnLastItemVisibleListener lastItemListener = new PullToRefreshBase.OnLastItemVisibleListener() {
		
		@Override
		public void onLastItemVisible() {
			// Cleared before the request so repeated last-item events do nothing until the
			// callback sets it again.
			if(enabled){
				enabled = false;
				loadRichList();	
			}
		}
	};
	
	private void showDynamicInfo(DynamicInfo detail){
		hintText.setVisibility(View.GONE);
		cntText.setVisibility(View.VISIBLE);
		followsText.setVisibility(View.VISIBLE);
		cntText.setText("钻石总数: "+"  "+detail.getCnt());
		followsText.setText("领取人数: "+"  "+detail.getFollows());
	}
	private void loadRichList(){
		api.loadRichDetail(dynamicInfo.getDid(),page, new ResultCallback() {
			@Override
			public void onResult(Object jsonData) {
				loadingDialog.dismissLoading();
				listView.onRefreshComplete();
				ApiJsonResponseRichListDetail result = (ApiJsonResponseRichListDetail)jsonData;
				if(result!=null && "success".equalsIgnoreCase(result.getStatus())){
					if(result.getData() != null){
						List<Rich> list = result.getData().getList();
						if(list!=null && list.size()>0){
							// A short page is taken as the last one. For example, 7 rows shows
							// all-loaded, while 10 rows keeps the loading footer because more may
							// follow.
							if(list.size()<pageSize){
								showFooterAllLoaded();
							}else{
								showFooterLoading();
							}

							// Page 1 replaces the adapter and refreshes the header totals; later
							// pages only append rows.
							if(page==1 || adapter == null){
								adapter = new RichDetailAdapter(TuHaoDetailActivity.this, serviceBinder, list);
								listView.setAdapter(adapter);
								showDynamicInfo(result.getData().getDynamic());
							}else{
								adapter.addRiches(list);
							}							
							page++;
							enabled = true;
						}else{
							// An empty page ends paging, and enabled stays false.
							enabled = false;
							showFooterAllLoaded();
						}						
					}
				}else{
					// On failure the server message is shown if a response exists, and enabled is
					// set to true so scrolling to the end retries.
					if(result!=null){
						AlertDialogs.create(TuHaoDetailActivity.this, result.getMessage(), 0).show();
					}
					enabled = true;
				}
			}
		});
	}
	
}
