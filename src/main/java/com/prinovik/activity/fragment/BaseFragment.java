/*
 * Base class for fragments that share an activity reference, a root view, an ApiClient, paging
 * flags and a list footer with loading and finished states. Subclasses must call initFooterView
 * before any footer show or hide helper, and must set rootView before using findViewById.
 */
package com.prinovik.activity.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.prinovik.api.request.ApiClient;

/**
 * Fragment父类
 * 
 */
public abstract class BaseFragment extends Fragment{
	protected Activity			activity;
	protected View				rootView;

	protected View				footerView;
	protected ProgressBar	footerProgress;
	protected TextView		footerText;

	protected ApiClient			apiService;

	/**
	 * 是否有更多数据
	 */
	protected boolean				hasMore		= true;
	/**
	 * Default page size for subclasses.
	 */
	protected int					pageSize		= 10;
	protected ProgressDialog	progressDialog	= null;

	protected void initFooterView() {
		// Inflates with getActivity(), so it must run while the fragment is attached.
		footerView = LayoutInflater.from(getActivity()).inflate(R.layout.pull_to_refreshlistview_footer_vertical, null);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.pullup_pb_foot_more);
		footerText = (TextView) footerView.findViewById(R.id.pullup_foot_click_more);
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

	/**
	 * Looks only inside rootView; calling it before rootView is set throws.
	 */
	protected View findViewById(int resId) {
		return rootView.findViewById(resId);
	}

}
