/*
 * Shows a pull-to-refresh grid of pictures fetched page by page from ApiClient.loadCharmDynamics
 * and lets the user pick some, returning the picks to the caller as the activity result.
 * setupViews sets the selection cap from isTuhao, shows a loading dialog and loads page 1. Pulling
 * down resets to page 1, and reaching the last item loads the next page only while the inherited
 * enabled flag is set. The page counter, adapter and enabled flag change only in the load
 * callback, so a page counts as used only when it returned items.
 */
package com.talverex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.galnebex.talverex.R;
import com.prinovik.android.adapter.ChoosePicAdapter;
import com.prinovik.android.dialog.LoadingDialog;
import com.prinovik.api.dto.ApiJsonResponseDynamicInfoList;
import com.prinovik.api.dto.DynamicInfo;
import com.prinovik.api.request.ApiClient;

import java.io.Serializable;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.view.dialog.AlertDialogs;
import org.ellaria.view.dialog.SweetAlert.SweetAlertDialog;

@EActivity(R.layout.dynamic_pic_choose_from_view)
public class DynamicPicGridActivity extends BaseActivity {

	private ApiClient apiService;

	@ViewById
	PullToRefreshGridView gridView;

	@ViewById
	Button confirmButton;
	
	@ViewById
	TextView titleView;
	
	@Extra
	boolean isTuhao;

	private ChoosePicAdapter adapter;

	private List<DynamicInfo> dynamicInfos;

	private LoadingDialog loadingDialog;

	/**
	 * Next page to request; it advances only after a non-empty page arrives.
	 */
	private int page = 1;
	
	private int maxSelect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Click
	void onBackClick() {
		finish();
	}

	@Click
	void onConfirmClick() {
		// With no adapter nothing has loaded, so the screen closes without setting a result;
		// otherwise at least one pick is required before the list goes back as RESULT_OK (-1)
		// under the key dynamicInfosChecked.
		if(adapter!=null){
			List<DynamicInfo> coverIdList = adapter.getSelectedItems();
			if (coverIdList.size() < 1) {
				new SweetAlertDialog(DynamicPicGridActivity.this).setContentText("图片至少选1张哦").setConfirmText("确定").show();
			}else {
				Intent i = new Intent();
				Bundle bundle = new Bundle();
				// The cast needs the list from getSelectedItems to be Serializable, otherwise it
				// throws ClassCastException.
				bundle.putSerializable("dynamicInfosChecked", (Serializable)coverIdList);
				i.putExtras(bundle);
				setResult(-1, i);
				finish();
			}	
		}else {
			finish();
		}
		
	}

	@AfterViews
	void setupViews() {
		if(isTuhao){
			titleView.setText("最多选择3张图片");
			// maxSelect is set here before the first load so the adapter built in the callback
			// receives it.
			maxSelect = 3;
		}else {
			titleView.setText("最多选择6张图片");
			maxSelect = 6;
		}
		
		confirmButton.setText("确定");
		apiService = new ApiClient();
		loadingDialog = new LoadingDialog(DynamicPicGridActivity.this);
		loadingDialog.show();
		loadDynamicPics();
		gridView.setOnRefreshListener(new OnRefreshListener<GridView>() {

			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Resetting to page 1 makes the callback build a fresh adapter instead of
				// appending.
				page = 1;
				loadDynamicPics();
			}

		});
		gridView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// Clearing the flag before loading stops repeated last-item events from firing
				// duplicate requests; the callback sets it again.
				if (enabled) {
					enabled = false;
					loadDynamicPics();
				}

			}
		});

	}

	private void loadDynamicPics() {
		// Requests 9 items per page.
		apiService.loadCharmDynamics(page, 9, new ResultCallback() {

			@Override
			public void onResult(Object obj) {
				loadingDialog.dismiss();
				gridView.onRefreshComplete();
				ApiJsonResponseDynamicInfoList data = (ApiJsonResponseDynamicInfoList) obj;
				if (data != null && "success".equalsIgnoreCase(data.getStatus())) {
					if (data.getData() != null) {
						dynamicInfos = data.getData().getList();
						if (dynamicInfos != null && dynamicInfos.size() > 0) {
							// Example: page 1 builds the adapter and page becomes 2; the next
							// last-item event fetches page 2, addItems appends it, and page
							// becomes 3.
							if (page == 1 || adapter == null) {
								adapter = new ChoosePicAdapter(DynamicPicGridActivity.this, dynamicInfos);
								gridView.setAdapter(adapter);
								adapter.setMaxSelect(maxSelect);
							} else {
								adapter.addItems(dynamicInfos);
							}
							page++;
							enabled = true;
						} else {
							// An empty page leaves enabled false, so no further page loads happen
							// until a refresh.
							enabled = false;
						}
					}

				} else {
					if (data != null) {
						AlertDialogs.create(DynamicPicGridActivity.this, data.getMessage(), Toast.LENGTH_SHORT).show();
					}
					// A failed response re-enables loading, so the next last-item event retries
					// the same page.
					enabled = true;
				}

			}
		});
	}

}
