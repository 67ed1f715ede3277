/*
 * A list fragment that, when its view is created, binds its views and registers a broadcast
 * receiver. It then installs pull-to-refresh and last-item listeners, adds a footer, and starts
 * the first load through loadRichList when a user is signed in. Pulling to refresh resets lastId
 * to 0 and pageNumber to 1 before loading. Reaching the last item loads only while hasMore is set.
 * When there is no user, or the user's gender code is not 2, a header text slides away on scroll
 * and, when tapped, asks the server to prepare a publish. That opens the publish screen on
 * "success" or shows the server's message. A broadcast whose action is this class's name removes
 * the item given by its "richDid" extra. The receiver is registered in refreshList and
 * unregistered in onDestroy.
 */
package com.prinovik.activity.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.QuickReturnListViewOnScrollListener;
import com.handmark.pulltorefresh.library.QuickReturnViewType;
import com.talverex.activity.DynamicActivity;
import com.talverex.activity.TuHaoPublish1Activity_;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.api.dto.ApiJsonResponse;
import com.prinovik.api.dto.DynamicComment;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.view.activity.DisplayUtils;
import org.ellaria.view.dialog.AlertDialogs;

/**
 * Suppresses the lint check for fragments without a default constructor; this class only has the
 * two-argument one.
 */
@SuppressLint("ValidFragment")
public class TuHaoListFragment extends DynamicBaseFragment{

	public TuHaoListFragment(MyApplication app, DynamicActivity activity) {
		super(app, activity);
	}

	/**
	 * Set in onCreateView from the hosting activity's application; refreshList and setupAdapter
	 * read it, so it must be set before they run.
	 */
	MyApplication app2;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.dynamic_ta_frament_view, container, false);
		
		app2 = (MyApplication) getActivity().getApplication();
		
		// The order matters. loadInitial binds listView, statusText and the other views that
		// refreshList and setupAdapter use. refreshList also registers the receiver that onDestroy
		// unregisters.
		loadInitial();
		refreshList();
		setupAdapter();
		return contentView;
	}
	
	@Override
	public void onDestroy() {
		// Undoes the registration made in refreshList.
		getActivity().unregisterReceiver(receiver);
		super.onDestroy();
	}

	void broadcastXmppState() {
	}

	@Override
	public void updateComment(DynamicComment c) {
		// Before an adapter exists the comment is dropped.
		if(adapter!=null)
		adapter.addComment(c);
	}
	
	@Override
	protected void loadInitial() {
		statusText=(TextView) findContentView(R.id.tv_shang_ban);
		listView=(PullToRefreshListView) findContentView(R.id.listview_ta_fragment_dynamic);
		loadingProgress=(ProgressBar) findContentView(R.id.pb_dynamic_ta_fragment);
		emptyText=(TextView) findContentView(R.id.tv_ta_list_list_kong);
		emptyText.setText(getResources().getString(R.string.kong_near));
		loadingProgress.setVisibility(View.VISIBLE);
		// Holds 40dp converted to pixels; refreshList negates it as the header's minimum
		// translation, so the header can slide up by at most that much.
		unusedCounter =DisplayUtils.dip2px(getActivity(), 40);
	}
	
	@Override
	public void refreshList() {
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction(TuHaoListFragment.class.getName());
		// From API 33 the receiver is registered with the not-exported flag. Earlier versions
		// instead limit senders to holders of MyApplication.RECEIVER_PERMISSION.
		if (Build.VERSION.SDK_INT >= 33) {
			getActivity().registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(receiver, intentFilter, MyApplication.RECEIVER_PERMISSION, null);
		}
		if(app2.getCurrentUser()!=null){
			// A user with gender code 2 gets loadEnabled cleared; with no signed-in user the flag
			// keeps its current value.
			if(2 == app2.getCurrentUser().getGender()){
				loadEnabled=false;
			}
		}
		
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The label shows the current date and time in abbreviated form and uses the
				// constructor-supplied app as context.
				String label = DateUtils.formatDateTime(app, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Resetting the paging cursor makes loadRichList start again from the first page.
				lastId=0;
				pageNumber=1;
				loadRichList();
			}
		});
		listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// hasMore is cleared before the call, so further last-item events during this load
				// start no second request until something sets hasMore again.
				if(hasMore){
					hasMore=false;
					loadRichList();
				}
			}
		});
		// True when there is no user, or when the user's gender code differs from 2; only then is
		// the header shown and made scroll-reactive and clickable.
		if(app2.getCurrentUser()==null||(app2.getCurrentUser()!=null&&2!=(app2.getCurrentUser().getGender()))){
			statusText.setVisibility(View.VISIBLE);
		// The quick-return listener moves statusText between 0 and -unusedCounter pixels as the
		// list scrolls.
		refreshListener=new QuickReturnListViewOnScrollListener.Builder(QuickReturnViewType.HEADER)
		.header(statusText)
		.minHeaderTranslation(-unusedCounter).build();
		listView.setOnScrollListener(refreshListener);
		statusText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestPublish();
			}
		});
		}
	}
	
	@Override
	protected void setupAdapter() {
		// initFooter must build footerView before it is added to the inner ListView.
		initFooter();
		ListView lv = listView.getRefreshableView();
		if (lv != null)
			lv.addFooterView(footerView);
		// With no signed-in user no first page is requested.
		if(app2.getCurrentUser()!=null){
		loadRichList ();
		}
	}
	
	
	
	/**
	 * Starts the pull-to-refresh state programmatically. It does nothing while a refresh is
	 * running or before listView is bound.
	 */
	public void refreshList2(){
		if(listView!=null&&!listView.isRefreshing())
		listView.setRefreshing();
	}
	
	  private void requestPublish(){
	      // The callback's object is cast to ApiJsonResponse, so prepareRichPublish must deliver
	      // that type.
	      apiClient.prepareRichPublish(new ResultCallback() {
	            @Override
	            public void onResult(Object object) {
	              ApiJsonResponse response= (ApiJsonResponse)object;
	              // The task's background step only passes the response through; onPostExecute
	              // then handles it on the main thread, where the dialog and activity start
	              // happen.
	              new PublishCheckTask().execute(response);
	            }
	      });
	    }

	    /**
	     * Carries one ApiJsonResponse through AsyncTask and acts on it in onPostExecute.
	     */
	    private class PublishCheckTask extends AsyncTask<ApiJsonResponse, Object, ApiJsonResponse> {

	      @Override
	      protected ApiJsonResponse doInBackground(ApiJsonResponse... params) {
	    	  return pickFirst(params);
	      }

	      @Override
	      protected void onPostExecute(ApiJsonResponse response) {
	    	  handleResult(response);
	      }

	      protected ApiJsonResponse pickFirst(ApiJsonResponse... params) {
	        // execute is called with exactly one response, so index 0 is that response.
	        return params[0];
	      }

	      protected void handleResult(ApiJsonResponse response) {
	        // The status is compared to "success" ignoring case; on a match the publish screen is
	        // started for result with request code 3403. A null response does nothing.
	        if(response!= null && "success".equalsIgnoreCase(response.getStatus())){
	            IntentHelper.startActivityForResult(getActivity(), TuHaoPublish1Activity_.class, 3403);
	          
	        }
	        else if(response!=null){
	        	 // Any other status shows the server's message in an alert.
	        	 AlertDialogs.makeText(getActivity(), response.getMessage(),0).show();
	        }
	      }
	    }

	
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only intents carrying this class's name as their action are handled.
			if (TuHaoListFragment.class.getName().equals(intent.getAction())) {
				try {
					// A missing or non-numeric "richDid" makes Long.parseLong throw; the catch
					// prints the trace and no item is removed.
					long richDid = Long.parseLong(intent.getStringExtra("richDid"));
					if (adapter != null) {
						adapter.removeItem(richDid);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
}
