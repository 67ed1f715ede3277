/*
 * Shows the current user's text chat history with one reported user as a paged, selectable list
 * and submits a report about that user. A background task pages through local messages, passing
 * cursor as the paging position and lowering it to the smallest key seen after each page. The
 * first non-empty page creates the adapter, and later pages are appended to it. Submitting takes
 * the adapter's selected items and runs two requests in order: a user report, then, only if that
 * succeeds, a chat post report whose result picks between an error message and the success dialog.
 */
package com.talverex.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talverex.dao.gen.WideRecord;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.galnebex.talverex.service.PaopaoService;
import com.prinovik.android.dialog.LoadingDialog;
import com.prinovik.api.dto.ApiJsonResponse;
import com.prinovik.api.dto.HomeReport;
import com.prinovik.api.dto.ReportClassModel;
import com.prinovik.api.dto.User;
import com.prinovik.api.request.ApiClient;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.view.dialog.AlertDialogs;
import org.ellaria.view.activity.ActivityStack;

@EActivity(R.layout.chat_jubao_view)
public class ChatJuBaoActivity extends BaseActivity {

	@ViewById
	PullToRefreshListView listView;
	@ViewById
	TextView titleView;
	@ViewById
	Button submitButton, secondSubmitButton;

	@Extra
	User reportedUser;

	@App
	MyApplication application;
	private ApiClient reportApi;
	private com.prinovik.android.adapter.ChatReportAdapter adapter;
	LoadingDialog loadingDialog;

	PaopaoService.PaopaoBinder serviceBinder;

	/**
	 * Smallest message key seen so far. It starts at Long.MAX_VALUE so any real key is smaller,
	 * and loadReports lowers it after each page and passes it back on the next query.
	 */
	long cursor = Long.MAX_VALUE;
	/**
	 * Number of messages requested per page from the local message store.
	 */
	int pageSize = 10;

	/**
	 * Both pull directions load the next page. Because the list is in PULL_FROM_END mode, only the
	 * pull-up callback can fire until paging is disabled.
	 */
	PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			new LoadReportsTask().execute();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			new LoadReportsTask().execute();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registers this screen in the shared activity stack before the base onCreate runs.
		ActivityStack.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		bindPaopaoService();
	}

	private void bindPaopaoService() {
		// reportApi is created here in onCreate, so it exists before any click handler or callback
		// uses it.
		reportApi = new ApiClient();
		Intent i = new Intent(this, PaopaoService.class);
		bindService(i, serviceConnection, BIND_AUTO_CREATE);
	}

	@AfterViews
	void initViews() {
		// Requires reportedUser to be set from the userInfo extra; without it this dereference
		// throws.
		titleView.setText(reportedUser.getNick());
		submitButton.setText("提交");
		secondSubmitButton.setText("提交");
		// Only pulling up at the end of the list asks for more messages.
		listView.setMode(Mode.PULL_FROM_END);
		listView.setOnRefreshListener(refreshListener);

		// Loads the first page as soon as the views are bound.
		new LoadReportsTask().execute();
	}

	/*
	 * 加载举报信息
	 */
	private List<WideRecord> loadReports() {

		// Runs on the AsyncTask worker thread with the current user's uid, the reported user's
		// uid, the cursor and the page size.
		List<WideRecord> list = application.getMessageDao().loadTextHistory(cursor, application.getCurrentUser().getUid(), reportedUser.getUid(), pageSize);
		// Example: cursor is Long.MAX_VALUE and the page has keys 57, 55 and 50, so cursor becomes
		// 50 for the next query. An empty page leaves cursor unchanged.
		cursor = findMinId(list, cursor);
		return list;
	}
	
	/**
	 * Linear scan that returns currentMinId when the list is empty or holds no smaller key.
	 */
	long findMinId(List<WideRecord> messages, long currentMinId){
		long minId = currentMinId;
		for(WideRecord m:messages){
			if(m.getKey()<minId)
				minId=m.getKey();
		}
		return minId;
	}

	@Click
	void onBackClicked() {
		finish();
	}

	@Click
	void onSubmitClicked() {
		// A null adapter means no non-empty page has loaded yet, so nothing can be selected, and
		// the same hint as for an empty selection is shown.
		if (adapter == null) {
			AlertDialogs.makeText(this, getResources().getString(R.string.chat_jubao_view_toast), 0).show();
		} else {
			List<HomeReport> hrs = adapter.getSelectedReports();
			if (hrs.size() == 0) {
				AlertDialogs.makeText(this, getResources().getString(R.string.chat_jubao_view_toast), 0).show();
			} else {
				// Kept in a field so both result callbacks can hide it.
				loadingDialog = new LoadingDialog(this, R.string.dlg_text_posting);
				loadingDialog.showLoading();
				// The post report is sent only after the user report succeeds; only reportCallback
				// shows the success dialog and closes the screen.
				reportApi.reportUser(reportedUser.getUid(), hrs, submitCallback);
			}

		}
	}

	@Override
	protected void onDestroy() {
		try {
			// Any exception from unbinding, for example when the service was never bound, is
			// ignored so that super.onDestroy still runs.
			unbindService(serviceConnection);
		} catch (Exception e) {
		}
		
		super.onDestroy();
	}

	/**
	 * Queries off the UI thread and renders on it. A new instance is created for each load because
	 * an AsyncTask can execute only once.
	 */
	class LoadReportsTask extends AsyncTask<Void, Void, List<WideRecord>> {

		@Override
		protected List<WideRecord> doInBackground(Void... params) {
			return loadReports();
		}

		@Override
		protected void onPostExecute(List<WideRecord> result) {
			showReports(result);
		}

		protected void showReports(List<WideRecord> reports) {
			// Stops the pull indicator first, so it also stops when paging ends.
			listView.onRefreshComplete();
			
			if (reports == null || reports.size() == 0) {
				// A null or empty page means there is nothing older to load, and disabling pull
				// prevents further requests.
				listView.setMode(Mode.DISABLED);
			} else {
				if (adapter == null) {
					adapter = new com.prinovik.android.adapter.ChatReportAdapter(ChatJuBaoActivity.this, reports);
					listView.setAdapter(adapter);
				} else {
					adapter.appendData(reports);
				}
			}
		}
	};

	private ResultCallback reportCallback = new ResultCallback() {

		@Override
		public void onResult(Object result) {
			ApiJsonResponse response = (ApiJsonResponse) result;
			// This callback runs only after reportUser succeeded, so success here means both were
			// stored.
			loadingDialog.hideLoading();
			// The status is compared case-insensitively with "success"; any other status shows the
			// server's message and keeps the screen open.
			if("success".equalsIgnoreCase(response.getStatus())){
			showReportSuccess();
			}else{
				AlertDialogs.makeText(ChatJuBaoActivity.this, response.getMessage(), 0).show();
			}
		}
	};

	private ServiceConnection serviceConnection = new ServiceConnection() {

		public void onServiceConnected(ComponentName className, IBinder service) {
			serviceBinder = (PaopaoService.PaopaoBinder) service;
		}

		public void onServiceDisconnected(ComponentName arg0) {

		}
	};

	/**
	 * Handles the reportUser result. On failure it hides the dialog and shows the message so the
	 * user can retry. On success the dialog stays up while reportPost runs.
	 */
	private ResultCallback submitCallback = new ResultCallback() {

		@Override
		public void onResult(Object result) {
			ApiJsonResponse response = (ApiJsonResponse) result;
			if (!"success".equalsIgnoreCase(response.getStatus())) {
				loadingDialog.hideLoading();
				AlertDialogs.makeText(ChatJuBaoActivity.this, response.getMessage(), 0).show();
			} else {
				reportApi.reportPost(reportedUser.getUid(), 0, new ReportClassModel(0L, "chat", null), reportCallback);
			}
		}
	};

	/**
	 * Shows a one-button tip dialog. Confirming dismisses it and finishes the activity, so the
	 * screen closes only after the user acknowledges.
	 */
	final void showReportSuccess() {
		final com.prinovik.android.widget.TipDialog dlg = new com.prinovik.android.widget.TipDialog(this);
		dlg.setTitle("举报完成");
		dlg.setContent("感谢举报，我们将尽快处理!");
		dlg.setSingleButton();
		dlg.setConfirmButton("确定", new OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.cancel();
				ChatJuBaoActivity.this.finish();
			}
		});
		dlg.show();
	}
}
