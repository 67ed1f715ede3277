/*
 * Stand-in for the PullToNextLayout library the app renamed to com.quaneren (not served):
 * the model of one page, with the lifecycle calls the ViewCacheAdapter makes on it.
 */
package com.quaneren.model;

import android.content.Context;
import android.view.View;

import com.quaneren.PullToNextView;

public abstract class ViewModel {

	protected Context context;
	protected View contentView;
	private boolean created;
	private boolean visibleToUser;

	public abstract int getLayoutId();

	public void onCreate(Context context) {
		this.context = context;
	}

	public boolean isCreated() {
		return created;
	}

	public void setCreated(boolean created) {
		this.created = created;
	}

	public View getView() {
		return contentView;
	}

	public void setView(View view) {
		contentView = view;
	}

	public boolean isVisibleToUser() {
		return visibleToUser;
	}

	public void setVisibleToUser(boolean visibleToUser) {
		this.visibleToUser = visibleToUser;
	}

	public void onCreateView(int position, View view, PullToNextView pullToNextView) {
	}

	public void onResumeView(int position, View view, PullToNextView pullToNextView) {
	}

	public void onPauseView(int position, View view, PullToNextView pullToNextView) {
	}

	public void onStopView(int position, View view, PullToNextView pullToNextView) {
	}
}
